/*
 * Builds a tab page of eleven clothing-style titles, each backed by a GeneralListFrg. Its view
 * pager is hosted through the child fragment manager, and onDetach clears that manager by
 * reflection.
 */
package com.jaltaren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ningfengview.NFViewPager;

import hezi.shangou.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChuanyiFrg extends Fragment {
	private List<String> mData = null;
	private List<Fragment> mFragment = null;
	private NFViewPager mNFViewPager = null;
	
	@Override
	public void onDetach() {
		// Nulls the support Fragment's private mChildFragmentManager field after detaching. If
		// that field name is absent or cannot be set, the detach fails with a RuntimeException.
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
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Rebuilt on each onCreateView. Title i labels mFragment i, so both lists must keep the
		// same order and length of eleven.
		mData = new ArrayList<String>();
		mFragment = new ArrayList<Fragment>();

		mData.add("碎花");
		mData.add("经典格纹");
		mData.add("街头");
		mData.add("学院");
		mData.add("朋克");
		mData.add("民族风");
		mData.add("森女系");
		mData.add("欧美");
		mData.add("小清新");
		mData.add("波点");
		mData.add("海军条纹");

		
		// Only the first page also calls setmode(1). The type values run 0, 2, 3, 4, 5, 6, 9, 13,
		// 17, 19, 20, not the page index, so a new title needs its own type value here.
		mFragment.add(new GeneralListFrg().settype(0).setmode(1));
		mFragment.add(new GeneralListFrg().settype(2));
		mFragment.add(new GeneralListFrg().settype(3));
		mFragment.add(new GeneralListFrg().settype(4));
		mFragment.add(new GeneralListFrg().settype(5));
		mFragment.add(new GeneralListFrg().settype(6));
		mFragment.add(new GeneralListFrg().settype(9));
		mFragment.add(new GeneralListFrg().settype(13));
		mFragment.add(new GeneralListFrg().settype(17));
		mFragment.add(new GeneralListFrg().settype(19));
		mFragment.add(new GeneralListFrg().settype(20));
		View view=inflater.inflate(R.layout.frg_chuanyi, container, false);
		mNFViewPager=(NFViewPager)view.findViewById(R.id.indecatorheader);
		// The titles and pages go to the pager through this fragment's child manager. The numbers
		// and colors match those in ChaozhiFrg.
		mNFViewPager.init(mData, mFragment, getChildFragmentManager(), 3,30,30,12,12,
				Color.rgb(253, 220, 229),Color.rgb(255, 94, 135),Color.rgb(5, 5, 5),Color.rgb(255, 94, 135),16);
		return view;
	}
}
