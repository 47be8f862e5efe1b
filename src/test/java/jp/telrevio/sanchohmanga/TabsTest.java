/*
 * Checks the list tabs of MainActivity against the generated catalogue. There, created times order
 * the comics as A3, B1, B3, A1, B2, A2, and views as A2 60, B1 50, B3 40, A1 30, B2 20, A3 10.
 * Each test selects a tab, reads the laid-out row titles and taps one row to check the Intent it
 * starts.
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.turingtechnologies.materialscrollbar.DragScrollBar;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabsTest extends AppTest {

    @Test
    public void topListsFiveMostViewedAndFiveNewest() throws Exception {
        View top = tab(Host.launch(), 0);
        // The top tab keeps five of each. A3, with the fewest views, drops from the popular list,
        // and A2, the oldest, drops from the newest list.
        assertEquals("Alpha - 2, Beta - 1, Beta - 3, Alpha - 1, Beta - 2", texts(rows(top, R.id.popularityRecyclerView), R.id.titleView));
        List<View> newest = rows(top, R.id.newRecyclerView);
        assertEquals("Alpha - 3, Beta - 1, Beta - 3, Alpha - 1, Beta - 2", texts(newest, R.id.titleView));
        assertOpensViewer(tap(newest.get(0)), "A3", "Alpha");
    }

    @Test
    public void newListsAllComicsNewestFirst() throws Exception {
        List<View> rows = rows(tab(Host.launch(), 1), R.id.comicRecyclerView);
        assertEquals("Alpha - 3, Beta - 1, Beta - 3, Alpha - 1, Beta - 2, Alpha - 2", texts(rows, R.id.titleView));
        assertOpensViewer(tap(rows.get(1)), "B1", "Beta");
    }

    @Test
    public void rankingListsAllComicsMostViewedFirst() throws Exception {
        List<View> rows = rows(tab(Host.launch(), 2), R.id.comicRecyclerView);
        // All six by views, so A3 with 10 comes last.
        assertEquals("Alpha - 2, Beta - 1, Beta - 3, Alpha - 1, Beta - 2, Alpha - 3", texts(rows, R.id.titleView));
        assertOpensViewer(tap(rows.get(0)), "A2", "Alpha");
    }

    @Test
    public void searchListsByTitleAndKeepsTitlesContainingTheTextInAnyCase() throws Exception {
        View search = tab(Host.launch(), 4);
        List<View> rows = rows(search, R.id.recyclerView);
        // Search starts with every comic sorted by title, so row 3 is B1.
        assertEquals("Alpha - 1, Alpha - 2, Alpha - 3, Beta - 1, Beta - 2, Beta - 3", texts(rows, R.id.titleView));
        assertOpensViewer(tap(rows.get(3)), "B1", "Beta");

        ((EditText) search.findViewById(R.id.edit_text)).setText("bETA - ");
        rows = rows(search, R.id.recyclerView);
        assertEquals("Beta - 1, Beta - 2, Beta - 3", texts(rows, R.id.titleView));
        assertOpensViewer(tap(rows.get(1)), "B2", "Beta");
    }

    @Test
    public void seriesListsEachSeriesOnceAndTheBarScrollsWithALetter() throws Exception {
        // Thirteen lines: A-series twice (A2 and A1) and one comic each for L-series down to
        // B-series, written in reverse letter order.
        List<String> lines = new ArrayList<>(Collections.singletonList(comic("A2", "A-series", 0, "2026-01-01 10:00:00")));
        for (char letter = 'L'; letter >= 'A'; letter--) {
            lines.add(comic(letter + "1", letter + "-series", 0, "2026-01-01 10:00:00"));
        }
        serve(lines.toArray(new String[0]));
        View series = tab(Host.launch(), 3);
        RecyclerView list = series.findViewById(R.id.comicRecyclerView);
        // Twelve series are counted from the adapter, since rows only holds laid-out rows; the
        // duplicate A-series appears once.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("A-series", ((TextView) rows(series, R.id.comicRecyclerView).get(0).findViewById(R.id.titleView)).getText().toString());

        ViewGroup parent = (ViewGroup) list.getParent();
        DragScrollBar bar = null;
        TextView indicator = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof DragScrollBar) bar = (DragScrollBar) parent.getChildAt(i);
            if (parent.getChildAt(i) instanceof TextView) indicator = (TextView) parent.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // A touch at the bar's bottom edge drags to the end of the list, so the letter indicator
        // shows L and the list has scrolled.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight(), 0));
        idle();
        assertEquals("L", indicator.getText().toString());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // Row 0 after the scroll is some later series, so only its suffix is checked.
        Intent open = tap(rows(series, R.id.comicRecyclerView).get(0));
        assertEquals(SeriesActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("series").endsWith("-series"));
    }
}
