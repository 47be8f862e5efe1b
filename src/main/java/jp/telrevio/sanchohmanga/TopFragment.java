/*
 * Builds the top page from two short lists over the Realm named "Comic": up to five comics with
 * the highest view counts and up to five with the newest created values. Each list copies the
 * first rows of a sorted query into an ArrayList and wraps it in its own ComicAdapter. When a row
 * is tapped, its listener opens ComicViewerActivity with that adapter's id, title, series and
 * thumbnail. Both RecyclerViews turn off nested scrolling and share one divider decoration.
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

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class TopFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_top, container, false);
        final RecyclerView popularityRecyclerView = layout.findViewById(R.id.popularityRecyclerView);
        RecyclerView.ItemDecoration popularityItemDecoration = new DividerItemDecoration(popularityRecyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        popularityRecyclerView.addItemDecoration(popularityItemDecoration);
        popularityRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        popularityRecyclerView.setNestedScrollingEnabled(false);

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build());
        RealmResults realmResults = realm.where(Comic.class).sort("view", Sort.DESCENDING).findAll();
        ArrayList ranking = new ArrayList();

        // The loop stops at five or at the result size, whichever comes first; with 3 comics
        // stored it copies 3, and with 40 it copies the top 5.
        for (int i = 0; i < 5 && i < realmResults.size(); i++) {
            ranking.add(realmResults.get(i));
        }

        // viewComicAdapter is final because the click listener below reads its extras from it.
        final ComicAdapter viewComicAdapter = new ComicAdapter(getContext(), ranking, 0);
        popularityRecyclerView.setAdapter(viewComicAdapter);
        viewComicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", viewComicAdapter.getID());
                intent.putExtra("title", viewComicAdapter.getTitle());
                intent.putExtra("series", viewComicAdapter.getSeries());
                intent.putExtra("thumbnail", viewComicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        final RecyclerView updateRecyclerView = layout.findViewById(R.id.newRecyclerView);
        // The decoration built for the popularity list is reused here, so both lists draw the same
        // vertical dividers.
        updateRecyclerView.addItemDecoration(popularityItemDecoration);
        updateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        updateRecyclerView.setNestedScrollingEnabled(false);

        // This follows the same pattern as the ranking list but orders by created, so the newest
        // five come first.
        RealmResults realmResults2 = realm.where(Comic.class).sort("created", Sort.DESCENDING).findAll();
        ArrayList latest = new ArrayList();

        for (int i = 0; i < 5 && i < realmResults2.size(); i++) {
            latest.add(realmResults2.get(i));
        }

        final ComicAdapter newComicAdapter = new ComicAdapter(getContext(), latest, 0);
        updateRecyclerView.setAdapter(newComicAdapter);
        newComicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", newComicAdapter.getID());
                intent.putExtra("title", newComicAdapter.getTitle());
                intent.putExtra("series", newComicAdapter.getSeries());
                intent.putExtra("thumbnail", newComicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        return layout;
    }

}
