/*
 * Runs at launch to decide whether the comic catalogue needs reloading. It initialises Realm and
 * the Mobile Ads SDK, then compares the time stored in the LoadTime preferences with the current
 * time. If more than six hours have passed, it starts loader 1, an AsyncRealmResultRequest;
 * otherwise it goes straight to MainActivity. When the loader delivers data, the load time is
 * saved and MainActivity starts, while a null result restarts the loader. A banner ad is added to
 * the ad layout once the window gains focus.
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.realm.Realm;
import io.realm.RealmResults;

public class StartActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<RealmResults<Comic>> {

    /**
     * The field is static so it can be reached without a reference to this activity, and it points
     * at this activity's view until the next onCreate replaces it.
     */
    public static ProgressBar mProgressBar;
    private LinearLayout mAdLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        mProgressBar = findViewById(R.id.progressBar5);
        mAdLinearLayout = findViewById(R.id.ad_layout);

        Realm.init(getApplicationContext());
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        SharedPreferences loadTime = getSharedPreferences("LoadTime", MODE_PRIVATE);
        // The value is 0 when nothing is stored, so a first launch always loads, because now minus
        // 0 far exceeds 21,600,000 ms.
        Long time = loadTime.getLong("LoadedCurrentTime", 0);

        // Reload the catalogue when the last load is older than six hours
        if (System.currentTimeMillis()-time > 6 * (1000 * 3600)) {
            getSupportLoaderManager().initLoader(1, null, this);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }

    @NonNull
    @Override
    public Loader<RealmResults<Comic>> onCreateLoader(int id, @Nullable Bundle args) {

        AsyncRealmResultRequest asyncRealmResultRequest = new AsyncRealmResultRequest(this, "http://comics.example/Comic.php");
        // forceLoad starts the fetch right away.
        asyncRealmResultRequest.forceLoad();

        return asyncRealmResultRequest;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<RealmResults<Comic>> loader, RealmResults<Comic> data) {

        if (data == null) {
            // A null result means no data arrived, so the loader is restarted and the stored time
            // stays unchanged, which makes the next launch reload as well.
            getSupportLoaderManager().restartLoader(1, null, this);
            return;
        }

        SharedPreferences.Editor editor = getSharedPreferences("LoadTime", MODE_PRIVATE).edit();
        editor.putLong("LoadedCurrentTime", System.currentTimeMillis());
        editor.apply();

        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<RealmResults<Comic>> loader) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One banner: later focus changes keep the one already added.
        if (mAdLinearLayout.getChildCount() > 0)
            return;

        String AD_UNIT_ID = getResources().getString(R.string.banner_ad_unit_id);
        PublisherAdView publisherAdView = new PublisherAdView(this);
        publisherAdView.setAdUnitId(AD_UNIT_ID);

        float scale = getResources().getDisplayMetrics().density;
        // Layout sizes are in pixels and AdSize takes dp, so each size is divided by density; a
        // 1080 px wide layout at density 3.0 gives 360. The sizes are read in this focus callback,
        // after layout, so they are not still 0 as they would be in onCreate.
        int adWidth = (int) (mAdLinearLayout.getWidth() / scale);
        int adHeight = (int) (mAdLinearLayout.getHeight() / scale);
        AdSize adSize = new AdSize(adWidth, adHeight);
        publisherAdView.setAdSizes(adSize);
        mAdLinearLayout.addView(publisherAdView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        publisherAdView.loadAd(adRequest);
    }

}
