/*
 * Shows a list of hot search words inside a pull-to-refresh NFListView; tapping a word opens
 * ItemListActivity in mode 4 with that word and closes this screen. onCreate starts a looping
 * loading animation and runs DownloadJSON in mode 0, which fetches the words into mData and
 * creates the adapter. A pull refresh runs it in mode 1, which reuses that adapter and ends the
 * refresh. onPostExecute hides the loading animation and shows either the list or the pic image,
 * depending on whether any words came back.
 */
package com.jaltaren.nfssgou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ningfengview.NFListView;
import com.jaltaren.adapters.SearchRankingAdapter;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.NetworkDetector;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

import java.util.List;

public class SearchRankingActivity extends Activity{
	private NFListView nfRankinglist    = null; 
	private ListView mNFInnerListView   = null;
	/**
	 * Replaced as a whole by each DownloadJSON run; read by the adapter and by the row click
	 * handler.
	 */
	private List<String> mData          = null; 
	private ImageView pic 				= null;
	private ImageView searchResultIsGoingTips = null; // 用来指示搜索是否正在加载
	private AnimationDrawable draw 		= null;
	private SearchRankingAdapter adp    = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_searchranking);	
		PushAgent.getInstance(this).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyHelper.screenwidth = dm.widthPixels ;   
		MyHelper.screenheight = dm.heightPixels ;
		MainActivity.initImageLoader(this);	
		pic = (ImageView)super.findViewById(R.id.pic);
		searchResultIsGoingTips = (ImageView)super.findViewById(R.id.searchResultIsGoingTips);
        searchResultIsGoingTips.setBackgroundResource(R.anim.loading);
        draw = (AnimationDrawable)searchResultIsGoingTips.getBackground();
        draw.setOneShot(false);     
        // The animation is started from a pre-draw callback because AnimationDrawable.start called
        // directly in onCreate does not animate before the view is attached; returning true lets
        // the draw go ahead.
        ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				draw.start();
				return true;
			}
        };
        searchResultIsGoingTips.getViewTreeObserver().addOnPreDrawListener(opdl);
        
		nfRankinglist = (NFListView) super.findViewById(R.id.searchrankinglist);
		nfRankinglist.init(R.drawable.refresh_bg, R.drawable.pulltorefresh_down_arrow, R.drawable.pulltorefresh_up_arrow,
		        new ProgressBar(this), new View(this), new View(this), new NFListView.NFListRefreshInterface() {
		            @Override
		            public void refresh() {     
		            	// Without a network the refresh is ended at once, so the list leaves its
		            	// refreshing state.
		            	boolean networkState = NetworkDetector.detect(SearchRankingActivity.this);        
		            	if(networkState){
		            		// Mode 1 reuses the adapter built by the first load, and getHotwords
		            		// receives 1 here, not the 0 used on first load.
		            		new DownloadJSON(1,1).execute(); 
		            	}else{
		            		Toast.makeText(SearchRankingActivity.this, "无网络连接，刷新功能不可用！", Toast.LENGTH_LONG).show();
		            		nfRankinglist.notifyRefreshCompleted();      		
		            	}
		            }
		            @Override
		            public void loadmore() {
		            	Toast.makeText(SearchRankingActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
		            }
		            @Override
		            public void onstable() {
		            	
		            }
		            @Override
		            public void onscroll() {
		            	
		            }
		        });
		mNFInnerListView = nfRankinglist.getListView();
		// 设置分隔线
		mNFInnerListView.setDivider(new ColorDrawable(Color.LTGRAY));
		mNFInnerListView.setDividerHeight(1);
		
		// ListView Item点击事件
		mNFInnerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it = new Intent(SearchRankingActivity.this,ItemListActivity.class);
				// Positions are offset by one, so the first word row at position 1 reads
				// mData.get(0).
				it.putExtra("keywords", mData.get(position-1));
				it.putExtra("title", mData.get(position-1));
				it.putExtra("mode", 4);
				startActivity(it);	
				SearchRankingActivity.this.finish();
			}			
		});
		// First load: mode 0 creates adp, which a later mode 1 refresh depends on.
		new DownloadJSON(0,0).execute("");		
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	class DownloadJSON extends AsyncTask<String, String, String> {
		/**
		 * mode picks the onPostExecute branch, 0 creating the adapter and 1 updating it and ending
		 * the refresh; mRfmode is only passed to MyHelper.getHotwords.
		 */
		private int mode = 0;
		private int mRfmode = 0;
		public DownloadJSON(int mode,int nfmode)
		{
			mRfmode = nfmode;
			this.mode = mode;
		}
		@Override
		protected void onPostExecute(String result) {
			// A null or empty result shows pic; a non-empty one shows the ranking list; the
			// loading animation view is hidden either way.
			if(mData != null){ //先判空
				if(mData.size() <= 0){
					searchResultIsGoingTips.setVisibility(View.INVISIBLE);
					pic.setVisibility(View.VISIBLE);
				}
				else{
					searchResultIsGoingTips.setVisibility(View.INVISIBLE);
					nfRankinglist.setVisibility(View.VISIBLE);
				}
			}
			else{
				searchResultIsGoingTips.setVisibility(View.INVISIBLE);
				pic.setVisibility(View.VISIBLE);
			}
			
			if(mode == 0){
				// The adapter is created even when mData is null or empty.
				adp = new SearchRankingAdapter(SearchRankingActivity.this, mData);
				mNFInnerListView.setAdapter(adp);
			}
			else if (mode == 1)
			{
				adp.data = mData;		
				adp.notifyDataSetChanged();
				nfRankinglist.notifyRefreshCompleted();
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			mData = MyHelper.getHotwords(mRfmode);
			return null;
		}
	}
}
