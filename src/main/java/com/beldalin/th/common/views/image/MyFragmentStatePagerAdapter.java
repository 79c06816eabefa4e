/*
 * Serves the image pager's pages straight from a caller-supplied Fragment list, so list order is
 * page order and the list size is the page count.
 */
package com.beldalin.th.common.views.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 图片浏览的Fragment适配器：每页一个ImageViewFragment，离开屏幕的页只保留状态
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentsList;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same Fragment instance that sits at this index, so nothing is built here.
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragmentsList == null ? 0 : fragmentsList.size();
    }
}
