/*
 * Exercises the comic viewer end to end against the generated catalogue, from opening a comic
 * through paging, zoom, bookmarks, history and view counting. Most tests set up through open and
 * loaded: a tap on a New-tab row queues the viewer, Host.startNext starts it, and loaded blocks
 * until the page count text is filled. swipe and pinch build raw MotionEvent streams, so that
 * gestures reach the pager as a finger's would.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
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
        tap(rows(tab(Host.launch(), 1), R.id.comicRecyclerView).get(row));
        return loaded(Host.startNext());
    }

    static ComicViewerActivity loaded(ComicViewerActivity viewer) throws Exception {
        TextView max = viewer.findViewById(R.id.maxPageView);
        // The max page text stays empty until the page list arrives, so non-empty text marks the
        // viewer as loaded.
        Host.waitUntil(() -> max.length() > 0);
        return viewer;
    }

    static String text(ComicViewerActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    @Test
    public void viewerShowsPagesJumpsByTheReversedBarTogglesBarsAndCountsTheView() throws Exception {
        // Row 3 of the New order is A1, titled Alpha - 1, with four pages and a stored view count
        // of 30.
        ComicViewerActivity viewer = open(3);
        ViewPager pager = viewer.findViewById(R.id.comicViewPager);
        SeekBar bar = viewer.findViewById(R.id.seekBar);
        assertEquals("Alpha - 1", viewer.getSupportActionBar().getTitle());
        assertEquals("4", text(viewer, R.id.maxPageView));
        assertEquals("1", text(viewer, R.id.currentPageView));
        // Four pages give a bar range of 0 to 3, one step per page index.
        assertEquals(3, bar.getMax());
        assertEquals(0, bar.getProgress());
        Host.waitUntil(() -> ((PageViewPagerAdapter) pager.getAdapter()).getCurrentFragment().mDraweeView.getHierarchy().hasImage());

        long now = SystemClock.uptimeMillis();
        // x = 1 is the bar's left edge, and the bar mirrors touches, so it lands at full progress
        // 3: the last page index, shown as 4.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 10, 0));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("4", text(viewer, R.id.currentPageView));

        // Losing and regaining focus must still leave exactly one banner view in the ad layout.
        viewer.onWindowFocusChanged(false);
        viewer.onWindowFocusChanged(true);
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.ad_layout)).getChildCount());

        // Hiding and showing the toolbars must not move the page: the text stays 4 and the bar
        // stays at 3.
        viewer.findViewById(R.id.hideSwitch).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.topToolbar).getVisibility());
        viewer.findViewById(R.id.showSwitch).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomToolbar).getVisibility());
        assertEquals("4", text(viewer, R.id.currentPageView));
        assertEquals(3, bar.getProgress());

        // Opening A1 should raise its count from 30 to 31, so the test polls the Comic.php listing
        // until the JSON shows it.
        Host.waitUntil(() -> new Scanner(new URL("http://comics.example/Comic.php").openStream()).useDelimiter("\\A").next().contains("\"view\":31"));

        viewer.findViewById(R.id.listView).performClick();
        Intent series = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("Alpha", series.getStringExtra("series"));
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Ten moves 10 ms apart at y = 300, then a lift at 110 ms; from 300 to 20 the finger travels
     * 280 px leftward.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 300, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, 300, 0));
        // The host draws no frames, so the pager's scroll is settled here as a frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll();
        view.computeScroll();
    }

    /**
     * Two fingers about x = 160 move from fromSpan apart to toSpan apart.
     */
    static void pinch(View view, float fromSpan, float toSpan) {
        // Seven events: first finger down, second finger down, three moves, second finger up,
        // first finger up. The pointer index bits in the action mark finger 1 as the one going
        // down or up.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Steps are clamped to 0..3 thirds, so 180 to 300 gives spans 180, 180, 220, 260, 300,
            // 300, 300, and only the three moves change the span.
            float span = fromSpan + (toSpan - fromSpan) * Math.max(0, Math.min(3, i - 1)) / 3;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 160 - span / 2;
            at[1].x = 160 + span / 2;
            at[0].y = at[1].y = 300;
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void pinchZoomsThePageInAndOutAndOnlyAnUnzoomedPageSwipes() throws Exception {
        ViewPager pager = open(3).findViewById(R.id.comicViewPager);
        // At normal scale the swipe turns from page 0 to 1.
        swipe(pager, 300, 20);
        assertEquals(1, pager.getCurrentItem());
        // Spreading from 180 to 300 zooms in by about 1.67. While zoomed, the page view keeps the
        // gesture, so the next swipe leaves the pager on 1.
        pinch(pager, 180, 300);
        swipe(pager, 300, 20);
        assertEquals(1, pager.getCurrentItem());
        // Closing from 300 to 180 brings the scale back down to 1, the lower clamp, so swiping
        // turns the page again.
        pinch(pager, 300, 180);
        swipe(pager, 300, 20);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void doublePageModeIsKeptAndStepsOverTheFacingPage() throws Exception {
        ComicViewerActivity viewer = open(3);
        // The page type button saves double-page mode. Reopening must read it back, giving each
        // pager item half the width.
        viewer.findViewById(R.id.pageTypeView).performClick();
        assertTrue(app.getSharedPreferences("PageViewType", Context.MODE_PRIVATE).getBoolean("isDoublePage", false));
        viewer = open(3);
        ViewPager pager = viewer.findViewById(R.id.comicViewPager);
        assertEquals(0.5f, pager.getAdapter().getPageWidth(0), 0f);
        // In double mode the pager moves two items at a time: asking for 1 from 0 lands on 2, and
        // asking for 2 from 3 lands on 1.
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

        // The bookmark list holds just this comic, with its page counted from 1.
        List<View> rows = rows(tab(Host.launch(), 5), R.id.comicRecyclerView);
        assertEquals("Alpha - 1", texts(rows, R.id.titleView));
        assertEquals("3ページ目", texts(rows, R.id.pageView));
        // The page extra is 1-based (3), while the pager index it reopens at is 0-based (2).
        assertEquals(3, tap(rows.get(0)).getIntExtra("page", 0));
        viewer = loaded(Host.startNext());
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.comicViewPager)).getCurrentItem());
        assertEquals("3", text(viewer, R.id.currentPageView));
    }

    @Test
    public void historyKeepsTheLastPageOfEachComicNewestFirst() throws Exception {
        // Row 1 is B1. Visiting index 1 and returning to 0 must record the last page shown, not
        // the furthest.
        ViewPager pager = open(1).findViewById(R.id.comicViewPager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        ((ViewPager) open(5).findViewById(R.id.comicViewPager)).setCurrentItem(2);

        // Row 5 is A2, left on index 2. The history tab lists A2 before B1 because A2 was opened
        // last.
        List<View> rows = rows(tab(Host.launch(), 6), R.id.comicRecyclerView);
        assertEquals("Alpha - 2, Beta - 1", texts(rows, R.id.titleView));
        assertEquals("3ページ目, 1ページ目", texts(rows, R.id.pageView));
        // Tapping B1 passes page 1 and reopens at index 0.
        assertEquals(1, tap(rows.get(1)).getIntExtra("page", 0));
        ComicViewerActivity viewer = loaded(Host.startNext());
        assertEquals(0, ((ViewPager) viewer.findViewById(R.id.comicViewPager)).getCurrentItem());
        assertEquals("1", text(viewer, R.id.currentPageView));
    }

    @Test
    public void viewerRetriesUntilThePageListArrives() throws Exception {
        // C1 has no page folder yet, so after 300 ms the page count is still empty.
        ComicViewerActivity viewer = Host.start(new Intent(app, ComicViewerActivity.class)
                .putExtra("id", "C1").putExtra("title", "Gamma - 1"));
        Thread.sleep(300);
        idle();
        assertEquals("", text(viewer, R.id.maxPageView));
        // Moving B2's four pages into place as C1 must be picked up by the viewer's retries,
        // without reopening it.
        Files.move(new File(catalogue, "B2").toPath(), new File(catalogue, "C1").toPath());
        assertEquals("4", text(loaded(viewer), R.id.maxPageView));
    }

    @Test
    public void viewCounterAnswersTheCountOrFinish() {
        // The count endpoint answers 1 for B2; an address with no counter behind it yields the
        // string finish.
        assertEquals("1", new AsyncViewCountRequest().doInBackground("http://stats-host.example/viewer/ViewCount.php?id=B2"));
        assertEquals("finish", new AsyncViewCountRequest().doInBackground("http://stats-host.example/none"));
    }
}
