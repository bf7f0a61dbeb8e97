/*
 * Builds a tabbed pager of eleven product-category lists. Each onCreateView makes fresh title and
 * fragment lists, in which the title at index i sits beside a ChaoZhiListFrg of type i. It hands
 * the titles and the first fragment list to an NFViewPager run by the child fragment manager.
 * onDetach clears that manager again so a later attach starts with a new one.
 */
package com.jaltaren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ningfengview.NFViewPager;
import com.jaltaren.nfinterface.MyOnChangeListerner;

import hezi.shangou.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JKJFrg extends Fragment {

	private List<String> mData = null;

	private List<Fragment> mJKJFragment = null;
	private List<Fragment> mCZGFragment = null;

	private NFViewPager mCZGNFViewPager = null;
	private NFViewPager mJKJNFViewPager = null;

	private LinearLayout mMainContainer;

	private MyOnChangeListerner ifc = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mData = new ArrayList<String>();
		mCZGFragment = new ArrayList<Fragment>();
		mJKJFragment = new ArrayList<Fragment>();
		// Tab titles are All, Digital, Women's wear, Men's wear, Home, Mother and baby, Shoes and
		// bags, Accessories, Beauty, Food and Other; their order must match the types 0 to 10 set
		// below.
		mData.add("全部");
		mData.add("数码");
		mData.add("女装");
		mData.add("男装");
		mData.add("家居");
		mData.add("母婴");
		mData.add("鞋包");
		mData.add("配饰");
		mData.add("美妆");
		mData.add("美食");
		mData.add("其他");

		mCZGFragment.add(new ChaoZhiListFrg().settype(0));
		mCZGFragment.add(new ChaoZhiListFrg().settype(1));
		mCZGFragment.add(new ChaoZhiListFrg().settype(2));
		mCZGFragment.add(new ChaoZhiListFrg().settype(3));
		mCZGFragment.add(new ChaoZhiListFrg().settype(4));
		mCZGFragment.add(new ChaoZhiListFrg().settype(5));
		mCZGFragment.add(new ChaoZhiListFrg().settype(6));
		mCZGFragment.add(new ChaoZhiListFrg().settype(7));
		mCZGFragment.add(new ChaoZhiListFrg().settype(8));
		mCZGFragment.add(new ChaoZhiListFrg().settype(9));
		mCZGFragment.add(new ChaoZhiListFrg().settype(10));

		// A second set of the same eleven types, each with mode 1 set before the type.
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(0));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(1));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(2));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(3));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(4));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(5));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(6));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(7));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(8));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(9));
		mJKJFragment.add(new ChaoZhiListFrg().setmode(1).settype(10));

		View view = inflater.inflate(R.layout.frg_chaozhi, container, false);
		mJKJNFViewPager = (NFViewPager) view.findViewById(R.id.jiukuaijiucontent);
		// Only the titles and mCZGFragment go to the pager, together with sizes, colours and a
		// text size whose meaning is set by NFViewPager.
		mJKJNFViewPager
		.init(mData,
				mCZGFragment,
				getChildFragmentManager(),
				3,
				30,
				30,
				12,
				12,
				Color.rgb(253, 220, 229),
				Color.rgb(255, 94, 135),
				Color.rgb(5, 5, 5), Color.rgb(255, 94, 135),
				16.0f);
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Same reset as in the other list fragment: the private child-manager field is set to
			// null, and a missing field ends in a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores the listener and returns this for chaining.
	 */
	public JKJFrg setOnChangeListerner(MyOnChangeListerner ifc) {
		this.ifc = ifc;
		return this;
	}
}
