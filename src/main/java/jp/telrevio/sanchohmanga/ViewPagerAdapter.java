/*
 * Supplies the seven pages of the main ViewPager and their tab titles. getItem and getPageTitle
 * use the same position order, 0 to 6, so page n and title n must change together. getCount fixes
 * the number of pages at 7.
 */
package jp.telrevio.sanchohmanga;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call, and FragmentPagerAdapter calls getItem only when
        // it holds no fragment for that position.
        switch (position) {
            case 0:
                return new TopFragment();
            case 1:
                return new NewComicFragment();
            case 2:
                return new RankingFragment();
            case 3:
                return new SeriesFragment();
            case 4:
                return new SearchFragment();
            case 5:
                return new BookmarkFragment();
            case 6:
                return new HistoryFragment();
            // This branch is not reached while getCount returns 7, since positions run from 0 to
            // 6.
            default:
                return new NewComicFragment();
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "トップ";
            case 1:
                return "新着";
            case 2:
                return "人気";
            case 3:
                return "作品";
            case 4:
                return "検索";
            case 5:
                return "しおり";
            case 6:
                return "履歴";
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 7;
    }
}
