/*
 * Base for the app's Robolectric tests. Each test instance writes a fresh temporary catalogue of
 * page images and a comics.txt of JSON lines, and hands that folder to the Host rule. The helpers
 * drive the UI in a fixed order: select a tab, idle the main looper, collect the laid-out rows of
 * a list, join their texts, and tap a row to read the Intent it started. A test may rewrite
 * comics.txt with serve before launching, to change what the app loads.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on a catalogue that the test makes: six comics over two series, four pages each,
 * with views, dates and titles in different orders.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run in order, so the folder exists before the Host rule below is built
     * from it.
     */
    final File catalogue = catalogue();
    @Rule
    public final Host host = new Host(catalogue);

    /**
     * Builds one catalogue line whose title is the series plus the id without its first letter, so
     * comic("B2", "Beta", 20, ...) gives title "Beta - 2" and thumbnail "B2/1.png".
     */
    static String comic(String id, String series, int view, String created) {
        return "{\"id\":\"" + id + "\",\"series\":\"" + series + "\",\"title\":\"" + series + " - " + id.substring(1)
                + "\",\"thumbnail\":\"" + id + "/1.png\",\"view\":" + view + ",\"created\":\"" + created + "\"}";
    }

    private File catalogue() {
        try {
            File folder = Files.createTempDirectory("catalogue").toFile();
            for (String id : new String[]{"A1", "A2", "A3", "B1", "B2", "B3"}) {
                new File(folder, id).mkdir();
                for (int page = 1; page <= 4; page++) {
                    ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(folder, id + "/" + page + ".png"));
                }
            }
            Files.write(new File(folder, "comics.txt").toPath(), Arrays.asList(
                    comic("A1", "Alpha", 30, "2026-01-03 10:00:00"), comic("A2", "Alpha", 60, "2026-01-01 10:00:00"),
                    comic("A3", "Alpha", 10, "2026-01-06 10:00:00"), comic("B1", "Beta", 50, "2026-01-05 10:00:00"),
                    comic("B2", "Beta", 20, "2026-01-02 10:00:00"), comic("B3", "Beta", 40, "2026-01-04 10:00:00")),
                    StandardCharsets.UTF_8);
            return folder;
        } catch (IOException e) {
            // Wrapped unchecked so the field initializer needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the whole comics.txt, so only the given lines remain; the page folders stay.
     */
    void serve(String... lines) throws IOException {
        Files.write(new File(catalogue, "comics.txt").toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View tab(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        ViewPager pager = main.findViewById(R.id.view_pager);
        idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static List<View> rows(View root, int listId) {
        // Idles first so the adapter's rows are laid out; only attached children are read, so rows
        // off screen are not included.
        idle();
        RecyclerView list = root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String texts(List<View> rows, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return String.join(", ", texts);
    }

    /**
     * Taps the row and returns the Intent that the app started.
     */
    Intent tap(View row) {
        row.performClick();
        // Peeks rather than takes, so the Intent stays queued and can still be taken afterwards.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static void assertOpensViewer(Intent intent, String id, String series) {
        assertEquals(ComicViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(series + " - " + id.substring(1), intent.getStringExtra("title"));
        assertEquals(series, intent.getStringExtra("series"));
        // The relative thumbnail path from comics.txt must arrive prefixed with the host's files
        // path.
        assertEquals("http://comics.example/files/" + id + "/1.png", intent.getStringExtra("thumbnail"));
    }
}
