package jp.telrevio.sanchohmanga;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeriesActivityTest extends AppTest {

    @Test
    public void seriesScreenListsTheSeriesComicsByEpisodeInBothTabs() throws Exception {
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
            assertEquals("1, 2, 3", texts(rows, R.id.titleView));
            assertOpensViewer(tap(rows.get(position)), "B" + (position + 1), "Beta");
        }
        assertEquals("単行本", tabs.getTabAt(0).getText());
        assertEquals("雑誌", tabs.getTabAt(1).getText());

        shadowOf(series).clickMenuItem(android.R.id.home);
        assertTrue(series.isFinishing());
    }
}
