// The start: runs the app the way its launcher does, in its host, Robolectric, against ComicServer
// on a catalogue folder (-Dcatalogue, stubs/catalogue by default). It starts the launcher activity,
// lets it load and hand over, prints what the main screen shows (the tab titles and the rows of the
// open tab), saves a screenshot of it (-Dscreenshot, target/main-screen.png by default) and exits.
package jp.telrevio.sanchohmanga.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.telrevio.sanchohmanga.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Rule
    public Host host = new Host(new File(System.getProperty("catalogue", "stubs/catalogue")));

    @Test
    public void start() throws Exception {
        Activity main = Host.launch();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == pager.getCurrentItem() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()).append(' ');
        }
        System.out.println("Tabs: " + titles.toString().trim());

        Fragment open = (Fragment) ((FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        final List<View> rows = new ArrayList<>();
        collectRows(open.getView(), rows);
        Host.waitUntil(() -> {
            for (View row : rows) {
                if (((ImageView) row.findViewById(R.id.imageView)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Lets the thumbnails finish fading in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View row : rows) {
            System.out.println("  " + ((TextView) row.findViewById(R.id.titleView)).getText());
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot", "target/main-screen.png"));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void collectRows(View view, List<View> rows) {
        if (view.getId() == R.id.linearLayout) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
