/*
 * Lists each series once, alphabetically, and opens SeriesActivity for the tapped series. The
 * Realm query on the database named "Comic" keeps one Comic per distinct series value and sorts by
 * series. The drag scroll bar gets an alphabet indicator to match that order. The adapter receives
 * 1 as its third argument, where the comic lists pass 0.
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

import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;

public class SeriesFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.fragment_series, container, false);
        RecyclerView comicRecyclerView = layout.findViewById(R.id.comicRecyclerView);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(comicRecyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        comicRecyclerView.addItemDecoration(itemDecoration);
        comicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DragScrollBar dragScrollBar = new DragScrollBar(getContext(), comicRecyclerView, true);
        // The letter indicator matches the rows only because the list below is sorted by series.
        dragScrollBar.setIndicator(new AlphabetIndicator(getContext()), false);

        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build());
        // Realm decides which Comic stands for each series after distinct, so the thumbnail passed
        // on comes from that one row.
        ArrayList itemArray = new ArrayList(realm.where(Comic.class).distinct("series").sort("series", Sort.ASCENDING).findAll());

        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), itemArray, 1);
        comicRecyclerView.setAdapter(comicAdapter);

        //RecyclerViewにClickListenerを登録
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), SeriesActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        return layout;
    }
}
