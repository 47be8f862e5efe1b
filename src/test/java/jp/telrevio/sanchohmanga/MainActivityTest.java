/*
 * Checks the main screen's tab strip and the notice flow, in which a pushed message carries a URL
 * that the next launch shows in a dialog.
 */
package jp.telrevio.sanchohmanga;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.telrevio.sanchohmanga.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void mainShowsSevenTabsAndNoNoticeByDefault() throws Exception {
        MainActivity main = Host.launch();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText());
        }
        // The labels of all seven tabs, joined without separators in tab order.
        assertEquals("トップ新着人気作品検索しおり履歴", titles.toString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("notice_dialog"));
    }

    @Test
    public void pushedNoticeForTheInstalledVersionShowsAndOpensItsUrl() throws Exception {
        // The version extra equals the installed version code, so the notice targets this install.
        Intent message = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("url", "http://comics.example/notice")
                .putExtra("version", String.valueOf(MainActivity.getVersionCode(app)));
        // Starting the service with the message as its command must leave the notice in place
        // before MainActivity launches.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        MainActivity main = Host.launch();
        idle();
        // The dialog is found by its fragment tag, and its positive button must start a view
        // intent for the pushed URL.
        DialogFragment notice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("notice_dialog");
        ((AlertDialog) notice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://comics.example/notice", opened.getDataString());
    }
}
