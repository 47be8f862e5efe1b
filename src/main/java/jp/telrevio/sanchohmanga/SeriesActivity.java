/*
 * Shows one series with a banner ad, a toolbar titled with the series name, its thumbnail, and two
 * tabs backed by a ViewPager. The series name and thumbnail arrive as intent extras. The series
 * name is also passed down to each tab's fragment as the "Series" argument. The tabs are
 * ComicFragment at position 0 and MagazineFragment at position 1, and their titles come from
 * pageTitle.
 */
package jp.telrevio.sanchohmanga;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

public class SeriesActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_series);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final String series = getIntent().getStringExtra("series");
        String thumbnail = getIntent().getStringExtra("thumbnail");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is installed as the action bar before the title and up button are set on it
        // through getSupportActionBar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(series);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        TextView seriesTextView = findViewById(R.id.seriesTextView);
        ImageView comicImageView = findViewById(R.id.comicImageView);
        seriesTextView.setText(series);
        // Picasso scales the image to 189 by 300 pixels and crops from the centre to fill that
        // box.
        Picasso.with(getApplicationContext()).load(thumbnail).centerCrop().resize(189, 300).into(comicImageView);

        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final ViewPager viewPager = findViewById(R.id.viewPager);

        final String[] pageTitle = {"単行本", "雑誌"};

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // This is the default page type: any position other than 0 or 1 keeps this
                // ComicFragment, though getCount limits positions to 0 and 1.
                Fragment fragment = new ComicFragment();
                
                switch (position) {
                    case 0:
                        fragment = new ComicFragment();
                        break;
                    case 1:
                        fragment = new MagazineFragment();
                        break;
                }

                Bundle data = new Bundle();
                // The key is "Series" with a capital S, unlike the intent extra "series", so the
                // tab fragments must read it under this spelling.
                data.putString("Series", series);
                fragment.setArguments(data);

                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitle[position];
            }

            @Override
            public int getCount() {
                return pageTitle.length;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // This runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
