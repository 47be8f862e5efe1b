/*
 * Lets the user filter the stored comics by title while typing. onCreateView opens the Realm named
 * "Comic", shows every comic in title order and registers this fragment as the EditText's
 * TextWatcher. Each onTextChanged call then runs a case-insensitive substring query on title and
 * swaps in a fresh ComicAdapter with its own click listener. The realm and recyclerView fields
 * carry state between those two steps, so onTextChanged depends on onCreateView having run first.
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements TextWatcher {

    /**
     * This stays open after onCreateView so each keystroke can query it without reopening the
     * database.
     */
    private Realm realm;
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_search, container, false);

        recyclerView = layout.findViewById(R.id.recyclerView);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), new LinearLayoutManager(getActivity()).getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        realm = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build());
        ArrayList itemArray = new ArrayList(realm.where(Comic.class).sort("title", Sort.ASCENDING).findAll());

        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), itemArray, 0);
        recyclerView.setAdapter(comicAdapter);

        //RecyclerViewにClickListenerを登録
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", comicAdapter.getID());
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

        EditText editText = layout.findViewById(R.id.edit_text);
        // The watcher is registered last, after the list and adapter exist, so the first callback
        // finds recyclerView and realm already set.
        editText.addTextChangedListener(this);


        return layout;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // For example, typing "ab" matches titles such as "Abc" or "XABY", because the match
        // ignores case and may start anywhere in the title. The results stay sorted by title.
        ArrayList itemArray = new ArrayList(realm.where(Comic.class).contains("title", s.toString(), Case.INSENSITIVE).sort("title", Sort.ASCENDING).findAll());

        // The adapter is rebuilt on every change, so the click listener set in onCreateView stays
        // with the discarded adapter and has to be registered again here.
        final ComicAdapter comicAdapter = new ComicAdapter(getContext(), itemArray, 0);
        recyclerView.setAdapter(comicAdapter);

        //RecyclerViewにClickListenerを登録
        comicAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ComicViewerActivity.class);
                //intentで繋いだ先に送るID(一意性をもたせる！)
                intent.putExtra("id", comicAdapter.getID());
                intent.putExtra("title", comicAdapter.getTitle());
                intent.putExtra("series", comicAdapter.getSeries());
                intent.putExtra("thumbnail", comicAdapter.getThumbnail());
                startActivity(intent);

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
