/*
 * Shows the comics saved in the "Bookmark" realm as a vertical list, newest created first, with a
 * draggable scroll bar. Rows use adapter type 3, so each shows its title and page, and a click
 * opens ComicViewerActivity with the clicked comic's fields, page included.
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
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.comicRecyclerView);
        // The scroll bar attaches itself to the list, and the adapter supplies each row's index
        // letter through getCharacterForElement.
        new DragScrollBar(getContext(), recyclerView, true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RealmConfiguration config = new RealmConfiguration.Builder().name("Bookmark").build();
        Realm realm = Realm.getInstance(config);
        RealmResults<Comic> list = realm.where(Comic.class).sort("created", Sort.DESCENDING).findAll();
        // Copied into an ArrayList because the adapter takes one, so the set and order of rows are
        // fixed when the view is created.
        ArrayList<Comic> comics = new ArrayList<>(list);
        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), comics, 3);
        recyclerView.setAdapter(comicAdapter);
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                // The adapter stores the clicked row's position before calling this listener, so
                // these getters all read that same comic.
                intent.putExtra("id", comicAdapter.getID());
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                // Only this screen adds the page extra, and ComicFragment leaves it out.
                intent.putExtra("page", comicAdapter.getPage());
                startActivity(intent);
            }
        });
        return view;
    }
}
