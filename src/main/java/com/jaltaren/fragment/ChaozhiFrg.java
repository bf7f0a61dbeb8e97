/*
 * Builds a tab page with eleven category titles. It creates two sets of eleven ChaoZhiListFrg
 * pages, where page i gets type i. The first set keeps the default mode 0, and the second is set
 * to mode 1. Only the mode-1 set is bound to the view pager, using this fragment's child fragment
 * manager. onDetach then clears that manager by reflection.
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

public class ChaozhiFrg extends Fragment {

	private List<String> mData = null;
	private List<Fragment> mJKJFragment = null;
	private List<Fragment> mCZGFragment = null;
	//超值购中的fragment
	private NFViewPager mCZGNFViewPager = null;
	//包邮区中的fragment
	private NFViewPager mJKJNFViewPager = null;
	private LinearLayout mMainContainer=null;
	private MyOnChangeListerner ifc=null;
	
	@Override
	public void onDetach() {
		// Sets the support Fragment's private mChildFragmentManager to null after detaching. The
		// lookup depends on that exact field name. If the field is missing or cannot be set, the
		// checked exception is rethrown as a RuntimeException, which crashes the detach.
		super.onDetach();
		// clear the support library's private child fragment manager via reflection
		try {
		    Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		    childFragmentManager.setAccessible(true);
		    childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		    throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
		    throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stores the listener and returns this so it can be chained after construction.
	 */
	public ChaozhiFrg setOnChangeListerner(MyOnChangeListerner ifc){
		this.ifc=ifc;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The lists are rebuilt on every onCreateView, so each new view gets fresh page fragments.
		// Title i labels page i, so the title list and the page list must stay the same length of
		// eleven.
		mData = new ArrayList<String>();
		mCZGFragment = new ArrayList<Fragment>();
		mJKJFragment = new ArrayList<Fragment>();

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
		
		// setmode(1) comes before settype, and both return the same fragment, so each page has
		// mode 1 and type 0 to 10 in title order.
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
		View view=inflater.inflate(R.layout.frg_chaozhi, container, false);
		mJKJNFViewPager=(NFViewPager)view.findViewById(R.id.jiukuaijiucontent);
		// Binds the titles and the mode-1 pages, with nested fragments handled by the child
		// manager. The numeric sizes and the four RGB colors are passed straight to
		// NFViewPager.init.
		mJKJNFViewPager.init(mData, mJKJFragment, getChildFragmentManager(), 3,30,30,12,12,
				Color.rgb(253, 220, 229),Color.rgb(255, 94, 135),Color.rgb(5, 5, 5),Color.rgb(255, 94, 135),16);
		return view;
	}

}
