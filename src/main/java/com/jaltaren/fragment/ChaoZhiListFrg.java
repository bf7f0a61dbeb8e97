/*
 * Shows one product list in a pull-to-refresh list view. The chained setters choose the list's
 * source, and they must run before onCreateView, which starts the first load. DownLoadJSON fetches
 * the list in the background through the MyHelper loader that mode selects and stores it in the
 * shared mAlldata. Its onPostExecute then swaps the loading image, the empty-list picture and the
 * list, and builds or updates the adapter. Pull-to-refresh runs the same task with refresh mode 1,
 * and the top button scrolls back to the first row.
 */
package com.jaltaren.fragment;

import android.graphics.Color;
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

import com.ningfengview.NFListView;
import com.jaltaren.adapters.ChaoZhiListAdapter;
import com.jaltaren.bean.ProductBean;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.NetworkDetector;

import hezi.shangou.R;

import java.util.Collections;
import java.util.List;

public class ChaoZhiListFrg extends Fragment {
	private NFListView mGeneralNFListVIew = null;
	private ListView mNFInnerListView = null;
	/**
	 * Written by the background task and handed to the adapter. Clearing this list and notifying
	 * the adapter empties what is shown.
	 */
	private List<ProductBean> mAlldata = null;

	//货源类型 女装，男装等
	private int mType = 0;
	//搜索方式 keywords 分类编号
	private int mode = 0;
	private String keywords = null;
	private ImageView pic = null;
	private ImageView searchResultIsGoingTips = null;
	public ChaoZhiListAdapter mAdp = null;
	private String typecode = null;
	/**
	 * Frame animation on searchResultIsGoingTips that loops while a load is running.
	 */
	private AnimationDrawable draw = null;
	private RelativeLayout mTopContainer=null;
	private ImageView mTop=null;

	/**
	 * Deletes the saved wish-list file, shows the empty-list picture and clears the current list.
	 * Any exception from the first two steps is printed, and the list is still cleared, so the
	 * method returns true on every path.
	 */
	public boolean cleanOfflineShoppingByke() {
		try {
			MyHelper.deleteFile("wantproducts.txt");
			pic.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mAlldata != null) {
			mAlldata.clear();
			mAdp.notifyDataSetChanged();
		}
		return true;
	}

	/**
	 * Each setter returns this so calls chain, as in new ChaoZhiListFrg().setmode(1).settype(3).
	 * mType reaches the loaders as the string params[0].
	 */
	public ChaoZhiListFrg settype(int type) {
		mType = type;
		return this;
	}

	public ChaoZhiListFrg setkeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}

	public ChaoZhiListFrg settypecode(String typecode) {
		this.typecode = typecode;
		return this;
	}

	public ChaoZhiListFrg setmode(int mode) {
		this.mode = mode;
		return this;
	}

	/**
	 * refresh 1 is a pull-to-refresh: the existing adapter, or a new one if there is none yet,
	 * gets the new list and the pull header is released. Any other value builds a new adapter.
	 * nfmode is passed through to every loader.
	 */
	public class DownLoadJSON extends AsyncTask<String, String, String> {
		/**
		 * Stays 0 when the one-argument constructor is used, which marks a first load rather than
		 * a refresh.
		 */
		private int refreshmode=0;
		private int mRfmode=0;
		public DownLoadJSON(int nfmode){
			mRfmode=nfmode;
		}
		public DownLoadJSON(int refresh,int nfmode){
			refreshmode=refresh;
			mRfmode=nfmode;
		}
		@Override
		protected void onPostExecute(String result) {
			// The loading image is hidden on every path. A null or empty result shows the
			// placeholder picture, and a non-empty one shows the list.
			if (mAlldata != null) {
				if (mAlldata.size() <= 0) {
					searchResultIsGoingTips.setVisibility(View.INVISIBLE);
					pic.setVisibility(View.VISIBLE);
				} else {
					searchResultIsGoingTips.setVisibility(View.INVISIBLE);
					mGeneralNFListVIew.setVisibility(View.VISIBLE);
				}
			} else {
				searchResultIsGoingTips.setVisibility(View.INVISIBLE);
				pic.setVisibility(View.VISIBLE);
			} 
			if(mAlldata!=null){
				// A refresh after a first load that made no adapter builds it.
				if(refreshmode==1 && mAdp!=null){
					mAdp.data=mAlldata;
					mAdp.notifyDataSetChanged();
				}
				else{
					mAdp = new ChaoZhiListAdapter(getActivity(), mAlldata,mode);
					mNFInnerListView.setAdapter(mAdp);
				}
			}
			// The pull header is released for every refresh task, even when the loader returned
			// null.
			if(refreshmode==1){
				mGeneralNFListVIew.notifyRefreshCompleted();
			}
		}

		@Override
		protected void onPreExecute() {
			pic.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// For modes 0, 1, 2 and 6, params[0] is mType as a string. Modes 3, 4 and 5 ignore it
			// and use typecode, keywords or nothing. A mode outside 0 to 8 leaves mAlldata as it
			// was, and the returned null is not read by onPostExecute.
			if (mode == 0) {
				mAlldata = MyHelper.getChaoZhiListItems(params[0],mRfmode);
			} else if (mode == 1) {
				mAlldata = MyHelper.getJKJListItems(params[0],mRfmode);
			} else if (mode == 2) {
				mAlldata = MyHelper.getBrandItems(params[0],mRfmode);
			} else if (mode == 3) {
				mAlldata = MyHelper.geFenleiItems(typecode,mRfmode);
			} else if (mode == 4) {
				mAlldata = MyHelper.searchByKeywordsX(keywords,mRfmode);
			} else if (mode == 5) {
				mAlldata = MyHelper.geMingriItems(mRfmode);
			} else if (mode == 6) {
				mAlldata = MyHelper.getDJremaiItems(params[0],mRfmode);
			}
			else if (mode == 7) {
				mAlldata = MyHelper.getJKJBaoyouItems(mType+"",mRfmode,getActivity());
			}
			else if (mode==8){
				// saved wish-list items are read from the local file
				try {
					mAlldata=MyHelper.getAllWantItem(MyHelper.readFileAllText("wantproducts.txt"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(mAlldata!=null){
					ProductBean comp=new ProductBean();
					// ProductBean itself serves as the comparator that orders the saved items.
					Collections.sort(mAlldata, comp);
				}
			}
			return null;
		}

		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_chaozhilist, container, false);
		mTopContainer=(RelativeLayout)view.findViewById(R.id.chaozhilistbtntopcontainer);
		mTop=(ImageView)view.findViewById(R.id.chaozhilistbtntop);
		pic = (ImageView) view.findViewById(R.id.pic);
		searchResultIsGoingTips = (ImageView) view
				.findViewById(R.id.searchResultIsGoingTips);
		searchResultIsGoingTips.setBackgroundResource(R.anim.loading);
		draw = (AnimationDrawable) searchResultIsGoingTips.getBackground();
		draw.setOneShot(false);
		
		// Starts the loading animation whenever the view tree is about to draw. Returning true
		// lets the draw proceed.
		ViewTreeObserver.OnPreDrawListener opdl=new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				draw.start();
				return true;
			}
		};
		searchResultIsGoingTips.getViewTreeObserver().addOnPreDrawListener(opdl);
		
		mGeneralNFListVIew = (NFListView) view.findViewById(R.id.generallistview);
		mGeneralNFListVIew.init(R.drawable.refresh_bg,
				R.drawable.pulltorefresh_down_arrow,
				R.drawable.pulltorefresh_up_arrow, new ProgressBar(
						super.getActivity()), new View(super.getActivity()),
				new View(super.getActivity()),
				new NFListView.NFListRefreshInterface() {
					@Override
					public void refresh() {
						// With no network, the toast is shown and the header is released at once,
						// so the pull state does not hang.
						boolean networkState = NetworkDetector.detect(getActivity());
						if (networkState) {
							//刷新状态
							new DownLoadJSON(1,1).execute(""+mType);
						} else {
							Toast.makeText(getActivity(), "无网络连接，刷新功能不可用！", Toast.LENGTH_LONG)
									.show();
							mGeneralNFListVIew.notifyRefreshCompleted();
						}
					}

					@Override
					public void loadmore() {
						// Every load-more request only shows a "no more data" toast, because the
						// list has no paging.
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onstable() {
						// The back-to-top button shows only while the list is still and hides
						// while it scrolls.
						mTopContainer.setVisibility(View.VISIBLE);
					}

					@Override
					public void onscroll() {
						mTopContainer.setVisibility(View.INVISIBLE);
					}
				});
		mNFInnerListView = mGeneralNFListVIew.getListView();
		mNFInnerListView.setFooterDividersEnabled(false);
		mNFInnerListView.setDivider(new ColorDrawable(Color.LTGRAY));
		mNFInnerListView.setDividerHeight(1);
		// The first load uses refresh mode 0 and nfmode 0. A refresh uses 1 and 1.
		new DownLoadJSON(0).execute(""+mType);
		
		mTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNFInnerListView.setSelection(0);
			}
		});
		return view;
	}
}
