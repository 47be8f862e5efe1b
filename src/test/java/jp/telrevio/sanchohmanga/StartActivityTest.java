/*
 * Covers the start screen's catalogue load. A stale load time makes it fetch comics.txt, store the
 * parsed lines in the Comic Realm, record the time and open MainActivity. A recent one opens
 * MainActivity at once. A failed fetch keeps retrying behind one banner until the file appears.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;
import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends AppTest {

    @Test
    public void staleLoadStoresEachLineAndOpensMain() throws Exception {
        // Four lines: a valid A1, a non-JSON line, C1 with an unparseable date, and A1 again with
        // 99 views.
        serve(comic("A1", "Alpha", 30, "2026-01-03 10:00:00"), "not json",
                comic("C1", "Gamma", 5, "yesterday"), comic("A1", "Alpha", 99, "2026-01-03 10:00:00"));
        long before = System.currentTimeMillis();
        StartActivity start = Host.start(Host.launcher());
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The progress bar counts every line, the bad one included, reaching 4.
        assertEquals(4, StartActivity.mProgressBar.getProgress());
        assertTrue(start.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("LoadTime", Context.MODE_PRIVATE).getLong("LoadedCurrentTime", 0) >= before);

        List<Comic> comics = Realm.getInstance(new RealmConfiguration.Builder().name("Comic").build())
                .where(Comic.class).sort("id", Sort.ASCENDING).findAll();
        // Only two comics are stored. The later A1 line replaces the earlier one, the text line is
        // skipped, and C1 is kept with a null date.
        assertEquals(2, comics.size());
        assertEquals(99, comics.get(0).getView());
        assertEquals("Gamma - 1", comics.get(1).getTitle());
        assertNull(comics.get(1).getCreated());
    }

    @Test
    public void loadWithinSixHoursGoesStraightToMainWithTheStoredCatalogue() throws Exception {
        Host.launch();
        serve(comic("C1", "Gamma", 5, "2026-02-01 10:00:00"));
        // 5 × 3600 × 1000 = 18,000,000 ms, inside the six-hour window.
        long fiveHoursAgo = System.currentTimeMillis() - 5 * 3600 * 1000;
        app.getSharedPreferences("LoadTime", Context.MODE_PRIVATE).edit().putLong("LoadedCurrentTime", fiveHoursAgo).commit();

        StartActivity start = Host.start(Host.launcher());
        assertTrue(start.isFinishing());
        // The New tab still shows the six generated comics, not the served Gamma line.
        assertEquals("Alpha - 3, Beta - 1, Beta - 3, Alpha - 1, Beta - 2, Alpha - 2",
                texts(rows(tab(Host.startNext(), 1), R.id.comicRecyclerView), R.id.titleView));

        // Two hours earlier makes the load seven hours old, so the next launch reloads, and Gamma
        // - 1 comes first.
        app.getSharedPreferences("LoadTime", Context.MODE_PRIVATE).edit().putLong("LoadedCurrentTime", fiveHoursAgo - 2 * 3600 * 1000).commit();
        assertEquals("Gamma - 1", texts(rows(tab(Host.launch(), 1), R.id.comicRecyclerView), R.id.titleView).split(", ")[0]);
    }

    @Test
    public void failedLoadIsRetriedUnderOneBannerUntilTheCatalogueArrives() throws Exception {
        // Without comics.txt the first fetch fails.
        new File(catalogue, "comics.txt").delete();
        StartActivity start = Host.start(Host.launcher());
        start.onWindowFocusChanged(false);
        start.onWindowFocusChanged(true);
        Thread.sleep(300);
        idle();
        // After 300 ms the start screen is still open, no load time is saved, and the focus change
        // left one banner.
        assertFalse(start.isFinishing());
        assertEquals(0, app.getSharedPreferences("LoadTime", Context.MODE_PRIVATE).getLong("LoadedCurrentTime", 0));
        assertEquals(1, ((LinearLayout) start.findViewById(R.id.ad_layout)).getChildCount());

        // Once the file appears, a later retry loads it and opens main, which now lists only Gamma
        // - 1.
        serve(comic("C1", "Gamma", 5, "2026-02-01 10:00:00"));
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(start.isFinishing());
        assertEquals("Gamma - 1", texts(rows(tab(Host.startNext(), 1), R.id.comicRecyclerView), R.id.titleView));
    }
}
