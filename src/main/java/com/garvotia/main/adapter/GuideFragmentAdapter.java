/*
 * Supplies the three main tab fragments to a ViewPager from a fixed array built once in the
 * constructor. getCount and getItem both read that array, so valid positions are 0 to 2 and each
 * position returns the same fragment instance every time.
 */
package com.garvotia.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.garvotia.main.fragment.ApplicationPlazaFragment;
import com.garvotia.main.fragment.PersonalCenterFragment;
import com.garvotia.main.fragment.ReceivablesFragment;

public class GuideFragmentAdapter extends FragmentStatePagerAdapter {

	private Fragment[] fragments;

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);

		// Array order sets the page index: 0 is the plaza, 1 receivables and 2 the personal
		// center.
		fragments = new Fragment[]{
				new ApplicationPlazaFragment(),
				new ReceivablesFragment(),
				new PersonalCenterFragment()
		};
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside 0 to 2 throws ArrayIndexOutOfBoundsException, because the array is
		// indexed directly.
		return fragments[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// pages are kept alive instead of being destroyed
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
