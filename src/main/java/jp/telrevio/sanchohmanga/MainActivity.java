/*
 * Sets up the main screen: a banner ad, Realm, and tabs driven by ViewPagerAdapter, then
 * subscribes to the notice topic. The notice dialog appears when the target version saved by
 * MyFirebaseMessagingService is not above the installed version code.
 */
package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // ads
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Realm.init(this);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab());

        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        FirebaseMessaging.getInstance().subscribeToTopic("notice");

        SharedPreferences sharedPreferences = getSharedPreferences(NOTICE_PREFERENCES_KEY, MODE_PRIVATE);
        // With nothing saved, the default 99999 keeps the dialog hidden. A saved 12 with installed
        // 15 shows it, and a message without a version saves 0, which shows it too.
        int version = sharedPreferences.getInt(NOTICE_TARGET_VERSION, 99999);
        Log.d("NoticeLog", version + " : " + getVersionCode(this));
        if (version <= getVersionCode(this)) {
            DialogFragment newFragment = new NoticeFunctionDialogFragment();
            newFragment.show(getSupportFragmentManager(), "notice_dialog");
        }
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Shared with MyFirebaseMessagingService: the preferences file name and the keys for the
     * notice link and target version.
     */
    public static final String NOTICE_PREFERENCES_KEY = "notice_preferences";
    public static final String NOTICE_URL = "notice_url";
    public static final String NOTICE_TARGET_VERSION = "notice_version";
}
