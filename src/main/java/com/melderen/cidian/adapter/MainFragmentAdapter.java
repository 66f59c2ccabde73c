/*
 * Supplies the main pager's four pages. Titles come from string resources, in the same order as
 * the positions that getItem maps to fragments. A new fragment is built whenever the pager asks
 * for a position.
 */
package com.melderen.cidian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melderen.cidian.R;
import com.melderen.cidian.fragment.MainPinYinFragment;
import com.melderen.cidian.fragment.MainRandomFragment;
import com.melderen.cidian.fragment.MainReadListFragment;
import com.melderen.cidian.fragment.MainSearchFragment;

/**
 * 主界面的四个页面：搜索、随机、拼音、生词表
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * The index here is the page position. Reordering this array without changing getItem would
	 * mislabel the pages.
	 */
	private static final int[] TITLES = { R.string.tab_search, R.string.tab_random,
			R.string.tab_pinyin, R.string.tab_read_list };
	private Context context;

	public MainFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new MainSearchFragment();
		case 1:
			return new MainRandomFragment();
		case 2:
			return new MainPinYinFragment();
		// Covers position 3 and any other position not listed above.
		default:
			return new MainReadListFragment();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		return context.getString(TITLES[position]);
	}

	@Override
	public int getCount() {
		// The page count comes from TITLES, so four pages.
		return TITLES.length;
	}
}
