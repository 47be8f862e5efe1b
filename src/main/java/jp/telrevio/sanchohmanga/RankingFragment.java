/*
 * Lists every stored comic by the view field, highest first, and opens ComicViewerActivity for the
 * tapped row. It reuses the fragment_new layout and the same setup steps as the newest-first list:
 * divider, drag scroll bar and vertical layout manager. It then builds a ComicAdapter over a Realm
 * query on the database named "Comic".
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.turingtechnologies.materialscrollbar.DragScrollBar;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;

public class RankingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.fragment_new, container, false);
        RecyclerView comicRecyclerView = layout.findViewById(R.id.comicRecyclerView);

        DragScrollBar dragScrollBar = new DragScrollBar(getContext(), comicRecyclerView, true);
        // The orientation comes from a fresh LinearLayoutManager, which defaults to vertical and
        // so matches the manager set just below.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(comicRecyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        comicRecyclerView.addItemDecoration(itemDecoration);
        comicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build());
        // The copy is a snapshot, so rows written to Realm after this point appear only when
        // onCreateView runs again.
        ArrayList itemArray = new ArrayList(realm.where(Comic.class).sort("view", Sort.DESCENDING).findAll());

        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), itemArray, 0);
        comicRecyclerView.setAdapter(comicAdapter);

        //RecyclerViewにClickListenerを登録
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", comicAdapter.getID());
                // The extras are read from the adapter inside the listener, so they reflect what
                // the adapter holds when the row is tapped.
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        return layout;
    }
}
