package com.ningfengview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner pager: one fragment per banner, no automatic switching.
 */
public class NFImageSwitcher extends ViewPager {

	public NFImageSwitcher(Context context) {
		super(context);
	}

	public NFImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the fragments (the list is copied), added to fm under this pager's id. */
	public void init(List<Fragment> fragments, FragmentManager fm) {
		final List<Fragment> pages = new ArrayList<Fragment>(fragments);
		if (getId() == View.NO_ID) {
			// FragmentPagerAdapter needs a container id
			setId(View.generateViewId());
		}
		setAdapter(new FragmentPagerAdapter(fm) {

			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});
	}
}
