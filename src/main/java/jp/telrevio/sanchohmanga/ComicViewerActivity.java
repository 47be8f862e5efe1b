/*
 * Shows one comic as a swipeable page viewer. The id from the launching intent builds the link
 * that the loader fetches, and onLoadFinished hands the returned image links to changePageView,
 * which builds the pager adapter and its page listener. Each page change updates the counter and
 * seek bar and writes the position to the History database, while the bookmark button writes it to
 * the Bookmark database. The single or double page layout is kept in shared preferences and read
 * again on every width and page change. Toolbars, seek bar and banner are shown and hidden
 * together by two tap areas.
 */
package jp.telrevio.sanchohmanga;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Date;

public class ComicViewerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<String>> {
    /**
     * Index of the page last selected; the page listener compares each new position with it to
     * tell forward moves from backward ones in double page mode.
     */
    private int mPosition = 0;
    private String mID;
    private ViewPager mViewPager;
    private Toolbar mTopToolbar;
    private LinearLayout mBottomToolbar;
    private LinearLayout mAdLinearLayout;
    private RelativeLayout mShowSwitch;
    private RelativeLayout mHideSwitch;
    private String mTitle;
    private String mSeries;
    private String mThumbnail;
    private ReversedSeekBar mSeekBar;
    private TextView mCurrentPageView, mMaxPageView;
    private String mLink;
    /**
     * Image links from the loader, one per page; null until onLoadFinished stores them.
     */
    private ArrayList<String> mLinkArray;
    /**
     * Rebuilt by changePageView on each load and each layout toggle; null before the first load,
     * which showToolbar and changePageView check for.
     */
    private PageViewPagerAdapter mPageViewPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Immersive sticky keeps the system bars hidden and lets a swipe bring them back
            // briefly; these flags need API 19, hence the version check.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }

        setContentView(R.layout.activity_comic_viewer);
        // Fresco is initialised here, before the page fragments created after loading inflate
        // their drawee views.
        Fresco.initialize(getApplicationContext());

        // Intentデータの受け取り
        final String id = getIntent().getStringExtra("id");
        mID = id;
        // The viewer link for this id is what the page loader requests.
        mLink = "http://comics-host.example/viewer/" + id;
        mSeries = getIntent().getStringExtra("series");
        mThumbnail = getIntent().getStringExtra("thumbnail");
        final CharSequence title = getIntent().getCharSequenceExtra("title");
        // The title extra is required: toString would throw if it were absent.
        mTitle = title.toString();

        // Loader id 2 must match the restartLoader call in onLoadFinished; onCreateLoader builds
        // the loader and onLoadFinished receives the page links.
        getSupportLoaderManager().initLoader(2, null, this);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");   // AD

        mShowSwitch = findViewById(R.id.showSwitch);
        mHideSwitch = findViewById(R.id.hideSwitch);
        mAdLinearLayout = findViewById(R.id.ad_layout);
        mBottomToolbar = findViewById(R.id.bottomToolbar);
        mTopToolbar = findViewById(R.id.topToolbar);
        mSeekBar = findViewById(R.id.seekBar);
        mBottomToolbar = findViewById(R.id.bottomToolbar);
        mCurrentPageView = findViewById(R.id.currentPageView);
        mMaxPageView = findViewById(R.id.maxPageView);
        mViewPager = findViewById(R.id.comicViewPager);

        // Keeps five pages on each side of the current one alive, so images near the current page
        // stay loaded while swiping.
        mViewPager.setOffscreenPageLimit(5);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setTitle(title); //今から開く作品名をタイトルに表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel);

        // toolbar表示
        mShowSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolbar();
            }
        });

        // toolbar非表示
        mHideSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideToolbar();
            }
        });

        // SeekBar Listener
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The pager jumps only when the thumb is released, not while dragging; progress is
                // the zero based page index, shown one based.
                int item = seekBar.getProgress();
                mViewPager.setCurrentItem(item);
                mCurrentPageView.setText(String.valueOf(item + 1));
            }
        });

        // ImageViewでシリーズの作品一覧へ移動
        ImageView mListView = findViewById(R.id.listView);
        mListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SeriesActivity.class);
                intent.putExtra("series", mSeries);
                intent.putExtra("thumbnail", mThumbnail);
                startActivity(intent);
            }
        });

        // ImageViewでしおりに追加
        ImageView mBookmarkView = findViewById(R.id.bookmarkView);
        mBookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarks go to a Realm file named Bookmark, separate from the History file
                // written on page changes.
                Realm realm = Realm.getInstance(
                        new RealmConfiguration.Builder()
                                .name("Bookmark")
                                .build()
                );

                ArrayList<Comic> comics = new ArrayList<>(realm.where(Comic.class).findAll());

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Comic comic = new Comic();
                        comic.setId(id);
                        comic.setTitle(title.toString());
                        comic.setSeries(mSeries);
                        comic.setThumbnail(mThumbnail);
                        // The page on screen, 1-based like History.
                        comic.setPage(mViewPager.getCurrentItem() + 1);
                        Date date = new Date(System.currentTimeMillis());
                        comic.setCreated(date);
                        // copyToRealmOrUpdate replaces a stored object with the same primary key
                        // instead of adding a second one.
                        realm.copyToRealmOrUpdate(comic);
                    }
                });
                realm.close();

                Toast.makeText(getApplicationContext(), "しおりを追加しました", Toast.LENGTH_LONG).show();
            }
        });

        // ページ表示を1ページ or 見開きで表示
        final ImageView pageView = findViewById(R.id.pageTypeView);
        // The icon shows the saved layout; false, the default, means single page.
        if (isDoublePage())
            pageView.setImageResource(R.drawable.double_page);
        else
            pageView.setImageResource(R.drawable.single_page);

        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the saved layout: the icon switches to the new mode, the choice is saved,
                // and the adapter is rebuilt so page widths follow it.
                boolean doublePage = true;
                if (!isDoublePage())
                    pageView.setImageResource(R.drawable.double_page);
                else {
                    pageView.setImageResource(R.drawable.single_page);
                    doublePage = false;
                }

                setIsDoublePage(doublePage);
                changePageView();
            }
        });
        // Reports a view once for each creation of this activity.
        viewCountRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Fullscreen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Repeats the onCreate flags so fullscreen is restored each time the viewer resumes.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void viewCountRequest() {
        // The comic id is the only parameter sent.
        String ViewCountURL = "http://stats-host.example/viewer/ViewCount.php?id=" + mID;
        new AsyncViewCountRequest().execute(ViewCountURL);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the viewer returns to whichever screen started it.
        finish();
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Realm is initialised on every start, ahead of the Bookmark and History databases that
        // the bookmark button and page listener open.
        Realm.init(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // One banner: later focus changes keep the one already added.
        if (mAdLinearLayout.getChildCount() > 0)
            return;
        // The layout has its size once the window has focus. Dividing pixels by density gives the
        // ad size in dp; for example, a 720 by 100 pixel area at density 2.0 asks for a 360 by 50
        // ad.
        String mBannerUnitId = getResources().getString(R.string.banner_ad_unit_id);
        PublisherAdView mPublisherAdView = new PublisherAdView(this);
        mPublisherAdView.setAdUnitId(mBannerUnitId);
        float density = getResources().getDisplayMetrics().density;
        int adViewWidth = (int) (mAdLinearLayout.getWidth() / density);
        int adViewHeight = (int) (mAdLinearLayout.getHeight() / density);
        mPublisherAdView.setAdSizes(new AdSize(adViewWidth, adViewHeight));
        mAdLinearLayout.addView(mPublisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
    }

    // ページタイプ読み込み
    private boolean isDoublePage() {
        // An unsaved preference reads as false, so the viewer opens in single page mode by
        // default.
        SharedPreferences pref = getSharedPreferences("PageViewType", MODE_PRIVATE);
        return pref.getBoolean("isDoublePage", false);
    }

    // ページタイプ保存
    private void setIsDoublePage(boolean doublePage) {
        SharedPreferences preferences = getSharedPreferences("PageViewType", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDoublePage", doublePage);
        // apply writes to disk in the background, and the new value is readable at once.
        editor.apply();
    }

    @NonNull
    @Override
    public Loader<ArrayList<String>> onCreateLoader(int id, @Nullable Bundle args) {
        // forceLoad starts fetching mLink now, and the result arrives in onLoadFinished.
        final AsyncArrayRequest mAsyncArrayRequest = new AsyncArrayRequest(this, mLink);
        mAsyncArrayRequest.forceLoad();
        return mAsyncArrayRequest;
    }

    // ComicViewer切り替え
    private void changePageView() {
        // 現在のページを取得
        int currentPage = 0;
        // The page on screen is read from the old adapter before it is replaced, so the viewer
        // stays on that page after the rebuild.
        if (mPageViewPagerAdapter != null)
            currentPage = mPageViewPagerAdapter.getCurrentFragment().getID();

        mPageViewPagerAdapter = new PageViewPagerAdapter(getSupportFragmentManager(), mLinkArray) {
            @Override
            public float getPageWidth(int position) {
                // In double page mode each page takes half the width, so two pages show side by
                // side.
                if (isDoublePage())
                    return 0.5f;
                else
                    return super.getPageWidth(position);
            }
        };

        mViewPager.setAdapter(mPageViewPagerAdapter);
        // The listener of an earlier call is replaced, so each page change is handled once.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Keeps pairs aligned in double page mode. A forward move onto an odd index jumps
                // one further, so 2 to 3 becomes 4. A backward move onto an even index steps one
                // back, so 5 to 4 becomes 3. setCurrentItem fires this listener again for the
                // corrected page.
                if (isDoublePage() && position % 2 == 1 && position > mPosition)
                    mViewPager.setCurrentItem(position + 1);

                else if (isDoublePage() && position % 2 == 0 && position < mPosition)
                    mViewPager.setCurrentItem(position - 1);

                mPosition = position;
                // The counter and seek bar read the pager's current item, so after a jump they
                // show the corrected page.
                mCurrentPageView.setText(String.valueOf(mViewPager.getCurrentItem() + 1));
                mSeekBar.setProgress(mViewPager.getCurrentItem());

                // Each selected page is saved to History with its one based page number, which
                // HistoryFragment passes back as the page extra.
                Realm realm = Realm.getInstance(
                        new RealmConfiguration.Builder()
                                .name("History")
                                .build()
                );

                ArrayList<Comic> comics = new ArrayList<>(realm.where(Comic.class).findAll());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        Comic comic = new Comic();
                        comic.setId(mID);
                        comic.setTitle(mTitle);
                        comic.setSeries(mSeries);
                        comic.setThumbnail(mThumbnail);
                        comic.setPage(position + 1);
                        Date date = new Date(System.currentTimeMillis());
                        comic.setCreated(date);
                        realm.copyToRealmOrUpdate(comic);
                    }
                });
                realm.close();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // On the first build there is no old adapter, so this starts at page 0.
        mViewPager.setCurrentItem(currentPage);
    }

    // 画像Loadされたら実行
    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<String>> loader, ArrayList<String> links) {
        // A null result restarts the same loader, so a failed fetch is retried until links arrive.
        if (links == null){
            getSupportLoaderManager().restartLoader(2, null, this);
            return;
        }
        mLinkArray = links;
        changePageView();

        mMaxPageView.setText(String.valueOf(mLinkArray.size()));
        // Progress runs from 0, the first page, to the last page's index.
        mSeekBar.setMax(mLinkArray.size() - 1);

        Intent intent = getIntent();
        // The page extra is one based, so page 5 opens index 4; an absent or 0 extra opens the
        // first page.
        int pageNumber = intent.getIntExtra("page", 0);

        if (pageNumber > 0)
            pageNumber--;

        mViewPager.setCurrentItem(pageNumber);
        mCurrentPageView.setText(String.valueOf(pageNumber + 1));
        mSeekBar.setProgress(pageNumber);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<String>> loader) {}

    // ツールバーの非表示
    private void hideToolbar() {
        // The banner hides with the toolbars, and the show area takes over taps.
        mAdLinearLayout.setVisibility(View.GONE);
        mTopToolbar.setVisibility(View.GONE);
        mBottomToolbar.setVisibility(View.GONE);
        mSeekBar.setVisibility(View.GONE);
        mCurrentPageView.setVisibility(View.GONE);
        mMaxPageView.setVisibility(View.GONE);
        mHideSwitch.setVisibility(View.GONE);
        mShowSwitch.setVisibility(View.VISIBLE);
    }

    //ツールバーの表示
    private void showToolbar() {
        // Before the first load there is no adapter, so a tap leaves the toolbars hidden.
        if (mPageViewPagerAdapter == null)
            return;

        int pageNumber = 0;
        // Syncs the seek bar and counter to the page now shown before they become visible.
        if (mPageViewPagerAdapter.getCurrentFragment() != null)
            pageNumber = mPageViewPagerAdapter.getCurrentFragment().getID();

        mSeekBar.setProgress(pageNumber);
        mCurrentPageView.setText(String.valueOf(pageNumber + 1));

        mAdLinearLayout.setVisibility(View.VISIBLE);
        mTopToolbar.setVisibility(View.VISIBLE);
        mBottomToolbar.setVisibility(View.VISIBLE);
        mSeekBar.setVisibility(View.VISIBLE);
        mCurrentPageView.setVisibility(View.VISIBLE);
        mMaxPageView.setVisibility(View.VISIBLE);
        mShowSwitch.setVisibility(View.GONE);
        mHideSwitch.setVisibility(View.VISIBLE);
    }
}
