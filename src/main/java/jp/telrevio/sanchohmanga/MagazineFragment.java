/*
 * Shows the comics of one series in a three column grid. The series name comes from the Series
 * argument, and the matching records are read from the Comic Realm file sorted by title. Tapping
 * one opens the viewer with its id, title, series and thumbnail.
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;

public class MagazineFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; without a bundle this line throws.
        String series = bundle.getString("Series");

        RecyclerView recyclerView = view.findViewById(R.id.comicRecyclerView);
        // The divider is built with vertical orientation, so it draws a horizontal line below each
        // item.
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                new LinearLayoutManager(getContext()).getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // Realm is initialised here too, so the query works even if this fragment is the first to
        // open a database.
        Realm.init(getContext());
        Realm realm = Realm.getInstance(
                new RealmConfiguration.Builder()
                        .name("Comic")
                        .build()
        );

        final ArrayList<Comic> comics = new ArrayList<>(realm
                .where(Comic.class)
                .equalTo("series", series)
                .sort("title", Sort.ASCENDING)
                .findAll()
        );

        final ComicAdapter mComicAdapter = new ComicAdapter(getContext(), comics, 2);
        recyclerView.setAdapter(mComicAdapter);

        mComicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                intent.putExtra("id", mComicAdapter.getID());
                intent.putExtra("title", mComicAdapter.getTitle());
                intent.putExtra("series", mComicAdapter.getSeries());
                intent.putExtra("thumbnail", mComicAdapter.getThumbnail());
                // No page extra is sent, so the viewer starts on its first page.
                startActivity(intent);
            }
        });
        return view;
    }
}
