/*
 * ViewPager adapter that keeps fragments in the order they were added, one per page, so page i
 * returns the i-th fragment passed to addFragment.
 */
package com.elsania.friday.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 按加入顺序一页一个 Fragment 的 ViewPager 适配器.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

	public TabFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addFragment(Fragment fragment) {
		fragmentList.add(fragment);
		// Notifying after each add makes an attached ViewPager pick up the new page count.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
