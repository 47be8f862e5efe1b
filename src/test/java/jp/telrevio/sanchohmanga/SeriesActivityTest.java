/*
 * Opens a series from the series tab. It checks that both of the series' tabs list the episodes in
 * order and open the viewer, and that a series name with symbols still resolves.
 */
package jp.telrevio.sanchohmanga;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeriesActivityTest extends AppTest {

    @Test
    public void seriesScreenListsTheSeriesComicsByEpisodeInBothTabs() throws Exception {
        // Appends a comic whose series name has a plus sign, parentheses and a space, to check
        // that such a name still selects its comics.
        Files.write(new File(catalogue, "comics.txt").toPath(), Collections.singletonList(comic("G1", "Gamma+ (2nd)", 5, "2026-02-01 10:00:00")), StandardOpenOption.APPEND);
        // Row 1 of the series tab is Beta.
        tap(rows(tab(Host.launch(), 3), R.id.comicRecyclerView).get(1));
        SeriesActivity series = Host.startNext();
        assertEquals("Beta", series.getSupportActionBar().getTitle());
        assertEquals("Beta", ((TextView) series.findViewById(R.id.seriesTextView)).getText().toString());

        TabLayout tabs = series.findViewById(R.id.tabLayout);
        ViewPager pager = series.findViewById(R.id.viewPager);
        for (int position = 0; position < 2; position++) {
            tabs.getTabAt(position).select();
            idle();
            View page = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
            List<View> rows = rows(page, R.id.comicRecyclerView);
            // Rows show only the episode part of the title, so Beta's three comics read 1, 2, 3 in
            // each tab.
            assertEquals("1, 2, 3", texts(rows, R.id.titleView));
            // Tab 0 taps row 0 and expects B1; tab 1 taps row 1 and expects B2.
            assertOpensViewer(tap(rows.get(position)), "B" + (position + 1), "Beta");
        }
        assertEquals("単行本", tabs.getTabAt(0).getText());
        assertEquals("雑誌", tabs.getTabAt(1).getText());

        shadowOf(series).clickMenuItem(android.R.id.home);
        assertTrue(series.isFinishing());

        tap(rows(tab(Host.launch(), 3), R.id.comicRecyclerView).get(2));
        pager = ((SeriesActivity) Host.startNext()).findViewById(R.id.viewPager);
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The third series row has a single comic, so its first tab lists one row.
        assertEquals("1", texts(rows(page, R.id.comicRecyclerView), R.id.titleView));
    }
}
