/*
 * Shows all comics of one series from the "Comic" realm in a three-column grid, sorted by title.
 * The series comes from the "Series" argument, and rows use adapter type 2, so each shows only the
 * episode part of its title. A click opens ComicViewerActivity with the clicked comic's id, title,
 * series and thumbnail.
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
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class ComicFragment extends Fragment {
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        // The fragment must be created with arguments holding "Series", and without any arguments
        // this call throws.
        String series = getArguments().getString("Series");
        RecyclerView recyclerView = view.findViewById(R.id.comicRecyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(getContext()).getOrientation()));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Realm must be initialized before getInstance is called.
        Realm.init(getContext());
        RealmConfiguration config = new RealmConfiguration.Builder().name("Comic").build();
        Realm realm = Realm.getInstance(config);
        // Only comics whose series equals the argument exactly are listed, and titles sort as
        // strings, so "10" comes before "2".
        RealmResults<Comic> list = realm.where(Comic.class).equalTo("series", series).sort("title", Sort.ASCENDING).findAll();
        ArrayList<Comic> comics = new ArrayList<>(list);
        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), comics, 2);
        recyclerView.setAdapter(comicAdapter);
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                intent.putExtra("id", comicAdapter.getID());
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                // No page extra is added here, unlike in BookmarkFragment.
                startActivity(intent);
            }
        });
        return view;
    }
}
