/*
 * Lists reading history newest first. Every record in the History Realm file, which the viewer
 * writes on each page change, is sorted by created time descending and shown in a vertical list
 * with a drag scroll bar. Tapping an item reopens the viewer on the saved page.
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

public class HistoryFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.comicRecyclerView);
        DragScrollBar dragScrollBar = new DragScrollBar(getContext(), recyclerView, true);

        // A new LinearLayoutManager is vertical by default, so dividers go between rows.
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                new LinearLayoutManager(getActivity()).getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        Realm realm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .name("History")
                        .build()
        );

        // The results are copied into a list when the view is created, so the list stays as it was
        // until the view is created again.
        final ArrayList<Comic> comics = new ArrayList<>(realm.where(Comic.class).sort("created", Sort.DESCENDING).findAll());

        final ComicAdapter mComicAdapter = new ComicAdapter(getContext(), comics, 3);
        recyclerView.setAdapter(mComicAdapter);

        mComicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                intent.putExtra("id", mComicAdapter.getID());
                intent.putExtra("title", mComicAdapter.getTitle());
                intent.putExtra("series", mComicAdapter.getSeries());
                intent.putExtra("thumbnail", mComicAdapter.getThumbnail());
                // This is the one based number the viewer saved, which it turns back into a zero
                // based index once loaded; MagazineFragment sends no page, so its comics open on
                // the first page.
                intent.putExtra("page", mComicAdapter.getPage());
                startActivity(intent);
            }
        });
        return view;
    }
}
