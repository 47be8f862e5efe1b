/*
 * Feeds a ViewPager one ComicViewerFragment per image link in the given list, so the page count
 * equals the list size and page n shows link n. The pager reports the page on screen through
 * setPrimaryItem, and getCurrentFragment returns the page stored there.
 */
package jp.telrevio.sanchohmanga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PageViewPagerAdapter extends FragmentStatePagerAdapter {

    private ComicViewerFragment currentFragment;
    private ArrayList<String> mRequestLinkArray;

    PageViewPagerAdapter(FragmentManager fm, ArrayList<String> stringArray) {
        super(fm);
        mRequestLinkArray = stringArray;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("imgLink", mRequestLinkArray.get(position));
        return ComicViewerFragment.newInstance(bundle);

    }

    @Override
    public int getCount() {
        return mRequestLinkArray.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // This stays null until the pager first calls here. The cast holds because getItem builds
        // every page with ComicViewerFragment.newInstance.
        currentFragment = (ComicViewerFragment) object;
    }

    public ComicViewerFragment getCurrentFragment() {
        return currentFragment;
    }

    public ComicViewerFragment findFragmentByPosition(ViewPager viewPager, int position) {
        // instantiateItem returns the fragment already held for that position, or builds one
        // through getItem.
        return (ComicViewerFragment) instantiateItem(viewPager, position);
    }

}
