package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComicViewerActivityTest extends AppTest {

    /**
     * Opens the comic in that row of the New tab (A3, B1, B3, A1, B2, A2) and waits for its pages.
     */
    ComicViewerActivity open(int row) throws Exception {
        tap(rows(tab(launch(), 1), R.id.comicRecyclerView).get(row));
        return loaded(Host.startNext());
    }

    static ComicViewerActivity loaded(ComicViewerActivity viewer) throws Exception {
        TextView max = viewer.findViewById(R.id.maxPageView);
        Host.waitUntil(() -> max.length() > 0);
        return viewer;
    }

    static String text(ComicViewerActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerShowsPagesJumpsByTheReversedBarTogglesBarsAndCountsTheView() throws Exception {
        ComicViewerActivity viewer = open(3);
        ViewPager pager = viewer.findViewById(R.id.comicViewPager);
        SeekBar bar = viewer.findViewById(R.id.seekBar);
        assertEquals("Alpha - 1", viewer.getSupportActionBar().getTitle());
        assertEquals("4", text(viewer, R.id.maxPageView));
        assertEquals("1", text(viewer, R.id.currentPageView));
        assertEquals(3, bar.getMax());
        assertEquals(0, bar.getProgress());
        Host.waitUntil(() -> ((PageViewPagerAdapter) pager.getAdapter()).getCurrentFragment().mDraweeView.getHierarchy().hasImage());

        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 10, 0));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("4", text(viewer, R.id.currentPageView));

        viewer.findViewById(R.id.hideSwitch).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.topToolbar).getVisibility());
        viewer.findViewById(R.id.showSwitch).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomToolbar).getVisibility());
        assertEquals("4", text(viewer, R.id.currentPageView));
        assertEquals(3, bar.getProgress());

        Host.waitUntil(() -> new Scanner(new URL("http://comics.example/Comic.php").openStream()).useDelimiter("\\A").next().contains("\"view\":31"));

        viewer.findViewById(R.id.listView).performClick();
        Intent series = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("Alpha", series.getStringExtra("series"));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void doublePageModeIsKeptAndStepsOverTheFacingPage() throws Exception {
        ComicViewerActivity viewer = open(3);
        viewer.findViewById(R.id.pageTypeView).performClick();
        assertTrue(app.getSharedPreferences("PageViewType", Context.MODE_PRIVATE).getBoolean("isDoublePage", false));
        viewer = open(3);
        ViewPager pager = viewer.findViewById(R.id.comicViewPager);
        assertEquals(0.5f, pager.getAdapter().getPageWidth(0), 0f);
        pager.setCurrentItem(1);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        pager.setCurrentItem(2);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void bookmarkKeepsThePageOnScreenAndReopensThere() throws Exception {
        ComicViewerActivity viewer = open(3);
        ((ViewPager) viewer.findViewById(R.id.comicViewPager)).setCurrentItem(2);
        assertEquals("3", text(viewer, R.id.currentPageView));
        viewer.findViewById(R.id.bookmarkView).performClick();
        assertEquals("しおりを追加しました", ShadowToast.getTextOfLatestToast());

        List<View> rows = rows(tab(launch(), 5), R.id.comicRecyclerView);
        assertEquals("Alpha - 1", texts(rows, R.id.titleView));
        assertEquals("3ページ目", texts(rows, R.id.pageView));
        assertEquals(3, tap(rows.get(0)).getIntExtra("page", 0));
        viewer = loaded(Host.startNext());
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.comicViewPager)).getCurrentItem());
        assertEquals("3", text(viewer, R.id.currentPageView));
    }

    @Test
    public void historyKeepsTheLastPageOfEachComicNewestFirst() throws Exception {
        ((ViewPager) open(1).findViewById(R.id.comicViewPager)).setCurrentItem(1);
        ((ViewPager) open(5).findViewById(R.id.comicViewPager)).setCurrentItem(2);

        List<View> rows = rows(tab(launch(), 6), R.id.comicRecyclerView);
        assertEquals("Alpha - 2, Beta - 1", texts(rows, R.id.titleView));
        assertEquals("3ページ目, 2ページ目", texts(rows, R.id.pageView));
        assertEquals(2, tap(rows.get(1)).getIntExtra("page", 0));
    }

    @Test
    public void viewerRetriesUntilThePageListArrives() throws Exception {
        ComicViewerActivity viewer = Host.start(new Intent(app, ComicViewerActivity.class)
                .putExtra("id", "C1").putExtra("title", "Gamma - 1"));
        Thread.sleep(300);
        idle();
        assertEquals("", text(viewer, R.id.maxPageView));
        Files.move(new File(catalogue, "B2").toPath(), new File(catalogue, "C1").toPath());
        assertEquals("4", text(loaded(viewer), R.id.maxPageView));
    }

    @Test
    public void viewCounterAnswersTheCountOrFinish() {
        assertEquals("1", new AsyncViewCountRequest().doInBackground("http://stats-host.example/viewer/ViewCount.php?id=B2"));
        assertEquals("finish", new AsyncViewCountRequest().doInBackground("http://stats-host.example/viewer/ViewCount.php"));
    }
}
