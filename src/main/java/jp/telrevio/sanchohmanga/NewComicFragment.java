/*
 * Shows every stored comic, newest first, in a scrolling list, and tapping a row opens
 * ComicViewerActivity for that comic. onCreateView inflates the layout and gives the list a
 * divider, a drag scroll bar and a vertical layout manager. It then reads all Comic rows from the
 * Realm named "Comic", sorted by the created field in descending order. It hands them to a
 * ComicAdapter, whose click listener builds the viewer intent.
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

public class NewComicFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.fragment_new, container, false);
        RecyclerView comicRecyclerView = layout.findViewById(R.id.comicRecyclerView);

        DragScrollBar dragScrollBar = new DragScrollBar(getContext(), comicRecyclerView, true);
        // The throwaway LinearLayoutManager only supplies its default orientation, vertical, so
        // the dividers run between stacked rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(comicRecyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        comicRecyclerView.addItemDecoration(itemDecoration);
        comicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build());
        // Copying the results into an ArrayList fixes the list at this moment, so rows written to
        // Realm later appear only when the view is rebuilt.
        ArrayList itemArray = new ArrayList(realm.where(Comic.class).sort("created", Sort.DESCENDING).findAll());

        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), itemArray, 0);
        comicRecyclerView.setAdapter(comicAdapter);

        //RecyclerViewにClickListenerを登録
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Title, series and thumbnail are read from the adapter when the row is tapped and
                // sent with the id under the keys below.
                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", comicAdapter.getID());
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        return layout;
    }
}
