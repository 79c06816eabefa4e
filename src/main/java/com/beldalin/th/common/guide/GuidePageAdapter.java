/*
 * Feeds fragments from a caller-supplied list to a ViewPager. Position n shows pageList.get(n),
 * and the page count is the list size.
 */
package com.beldalin.th.common.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的Fragment适配器，页数与顺序即pageList
 */
public class GuidePageAdapter extends FragmentPagerAdapter {

	private List<Fragment> pageList;

	/**
	 * The list is stored by reference, so later changes by the caller change the pages.
	 */
	public GuidePageAdapter(FragmentManager fm, List<Fragment> pageList) {
		super(fm);
		this.pageList = pageList;
	}

	@Override
	public Fragment getItem(int position) {
		return pageList.get(position);
	}

	@Override
	public int getCount() {
		return pageList.size();
	}
}
