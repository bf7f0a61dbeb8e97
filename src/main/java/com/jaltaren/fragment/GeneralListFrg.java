/*
 * Shows one product category as a pull-to-refresh list, optionally topped by a banner pager.
 * onCreateView wires the views and then starts a DownLoadJSON task for the category chosen by
 * settype. The task fetches rows off the main thread into mAlldata. Back on the UI thread, it
 * either builds the adapter (first load) or swaps the data into the existing one
 * (pull-to-refresh). settype and setmode must be called before the view is created, since both
 * values are only read there.
 */
package com.jaltaren.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ningfengview.NFImageSwitcher;
import com.ningfengview.NFListView;
import com.jaltaren.adapters.GeneralListAdapter;
import com.jaltaren.bean.BannerItem;
import com.jaltaren.bean.ProductBeanTwo;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.NetworkDetector;
import com.jaltaren.util.SingleLoadBannerItem;

import hezi.shangou.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GeneralListFrg extends Fragment {

	private NFListView mGeneralNFListVIew = null;
	private ListView mNFInnerListView = null;
	private List<ProductBeanTwo> mAlldata = null;
	private GeneralListAdapter mAdp = null;
	/**
	 * Category id sent to the loader as its decimal string, e.g. 3 becomes "3".
	 */
	private int mType = 0;
	private NFImageSwitcher nfswitcher = null;
	private ImageView pic = null;
	private ImageView searchResultIsGoingTips = null;
	/**
	 * 1 adds the banner header; any other value shows the plain list.
	 */
	private int mode = 0;
	private List<Fragment> frgs = null;
	private BannerItem[] items = null;
	private AnimationDrawable draw = null;// 加载动画

	private RelativeLayout mTopContainer = null;
	private ImageView mTop = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_generallist, container,
				false);

		mTopContainer = (RelativeLayout) view
				.findViewById(R.id.generallistbtntopcontainer);
		mTop = (ImageView) view.findViewById(R.id.generallistbtntop);

		mGeneralNFListVIew = (NFListView) view
				.findViewById(R.id.generallistview);
		pic = (ImageView) view.findViewById(R.id.pic);
		searchResultIsGoingTips = (ImageView) view
				.findViewById(R.id.searchResultIsGoingTips);
		searchResultIsGoingTips.setBackgroundResource(R.anim.loading);
		draw = (AnimationDrawable) searchResultIsGoingTips.getBackground();
		draw.setOneShot(false);
		// Starts the looping animation as the view is about to draw; the listener is never
		// removed, so start() runs on every pre-draw pass, and returning true lets each draw go
		// ahead.
		ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				draw.start();
				return true;
			}
		};
		searchResultIsGoingTips.getViewTreeObserver()
				.addOnPreDrawListener(opdl);
		mGeneralNFListVIew.init(R.drawable.refresh_bg,
				R.drawable.pulltorefresh_down_arrow,
				R.drawable.pulltorefresh_up_arrow, new ProgressBar(
						super.getActivity()), new View(super.getActivity()),
				new View(super.getActivity()),
				new NFListView.NFListRefreshInterface() {

					@Override
					public void refresh() {
						boolean networkState = NetworkDetector
								.detect(getActivity());
						// Without a connection the refresh is closed at once here; with one, it is
						// closed in onPostExecute after the download finishes.
						if (networkState) {
							new DownLoadJSON(1, 1).execute(mType + "");
						} else {
							Toast.makeText(getActivity(),
									"无网络连接，刷新功能不可用！", Toast.LENGTH_LONG)
									.show();
							mGeneralNFListVIew.notifyRefreshCompleted();
						}
					}

					@Override
					public void loadmore() {
						// Load-more never fetches anything; it only tells the user there is no
						// more data.
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onstable() {
						// The back-to-top button is hidden while the list scrolls and shown again
						// once it settles.
						mTopContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onscroll() {
						mTopContainer.setVisibility(View.INVISIBLE);
					}
				});
		mNFInnerListView = mGeneralNFListVIew.getListView();

		// 0xffffff has a zero alpha byte, so the divider is fully transparent and only leaves a
		// 20-pixel gap between rows.
		mNFInnerListView.setDivider(new ColorDrawable(0xffffff));
		mNFInnerListView.setDividerHeight(20);
		// mode 1 shows the banners loaded at start above the list, one page each
		items = SingleLoadBannerItem.getSingleLoadBannerItem().getBannerItems();
		// With no banners loaded, no header is added even in mode 1; when there is one, it is
		// added here, before the download task later calls setAdapter.
		if (mode == 1 && items != null) {
			View header = inflater.inflate(R.layout.imagechanger, mNFInnerListView, false);
			nfswitcher = (NFImageSwitcher) header.findViewById(R.id.viewpager);
			frgs = new ArrayList<Fragment>();
			// One ImgSwitcherFrg per banner, in banner order; the pager runs on the child fragment
			// manager that onDetach clears.
			for (int i = 0; i < items.length; i++) {
				frgs.add(new ImgSwitcherFrg().setBannerItem(items[i]));
			}
			nfswitcher.init(frgs, getChildFragmentManager());
			mNFInnerListView.addHeaderView(header);
		}
		// The initial load uses the one-argument constructor, so refresh stays 0 and onPostExecute
		// creates a new adapter.
		new DownLoadJSON(0).execute(mType + "");

		mTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps to position 0, which is the banner header when one was added.
				mNFInnerListView.setSelection(0);
			}
		});
		return view;
	}

	/**
	 * Loads the list for the category given as params[0]; refresh chooses between creating the
	 * adapter (0) and updating it (1), and mRfmode is passed to the loader as its second argument.
	 */
	public class DownLoadJSON extends AsyncTask<String, String, String> {
		private int refresh = 0;
		private int mRfmode = 0;

		public DownLoadJSON(int nfmode) {
			mRfmode = nfmode;
		}

		public DownLoadJSON(int refresh, int nfmode) {
			this.refresh = refresh;
			mRfmode = nfmode;
		}

		@Override
		protected void onPostExecute(String result) {
			// The loading animation is hidden either way; an empty result shows the placeholder
			// image instead of the list.
			if (mAlldata.size() <= 0) {
				searchResultIsGoingTips.setVisibility(View.INVISIBLE);
				pic.setVisibility(View.VISIBLE);
			} else {
				searchResultIsGoingTips.setVisibility(View.INVISIBLE);
				mGeneralNFListVIew.setVisibility(View.VISIBLE);
			}
			// The refresh path relies on mAdp having been set by an earlier initial load; it
			// replaces the adapter's data and then ends the pull-to-refresh indicator.
			if (refresh == 1) {
				mAdp.data = mAlldata;
				mAdp.notifyDataSetChanged();
				mGeneralNFListVIew.notifyRefreshCompleted();
			} else {
				mAdp = new GeneralListAdapter(getActivity(), mAlldata);
				mNFInnerListView.setAdapter(mAdp);
			}
		}

		@Override
		protected void onPreExecute() {
			pic.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the UI thread and hands the result over through the shared mAlldata field,
			// so the return value is unused.
			mAlldata = MyHelper.getGeneralListItems(params[0], mRfmode);
			return null;
		}
	}

	/**
	 * Setters return this so they can be chained on construction, e.g. new
	 * GeneralListFrg().setmode(1).settype(3).
	 */
	public GeneralListFrg settype(int type) {

		mType = type;
		return this;
	}

	public GeneralListFrg setmode(int mode) {
		this.mode = mode;
		return this;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Resets the support Fragment's private child-manager field so the next
			// getChildFragmentManager call creates a new manager; if the field is missing or not
			// writable, the detach fails with a RuntimeException.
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
}
