/*
 * Shows a titled screen whose body is an NFViewPager filled from the static page data and
 * fragments held in FenLeiConfig. onCreate records the screen size into MyHelper and sets up the
 * shared image loader before any page can load images. It then wires the back arrow to finish the
 * activity and takes the heading from the intent's "title" extra. The pause and resume hooks
 * report to both analytics libraries.
 */
package com.jaltaren.nfssgou;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ningfengview.NFViewPager;
import com.jaltaren.util.FenLeiConfig;
import com.jaltaren.util.MyHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

public class FenLeiListActivity extends FragmentActivity {
	private ImageView imgBack = null;
	private TextView txtTitle = null;
	private NFViewPager nfViewPager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No fragment is restored: the pages are the ones FenLeiConfig holds, added below.
		super.onCreate(null);
		super.setContentView(R.layout.aty_fenleilist);
		PushAgent.getInstance(this).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen size goes into static MyHelper fields that other code reads; each activity
		// refreshes them when it is created.
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MainActivity.initImageLoader(this);
		txtTitle = (TextView) super.findViewById(R.id.listTitle);
		imgBack = (ImageView) super.findViewById(R.id.listback);
		nfViewPager = (NFViewPager) super.findViewById(R.id.fenleiviewpager);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FenLeiListActivity.this.finish();
			}
		});
		Intent it = super.getIntent();
		String title = it.getStringExtra("title");
		txtTitle.setText(title);
		// The pager reads FenLeiConfig.mData and mFragments as they stand when this runs, so
		// whatever fills them has to run before this activity starts.
		nfViewPager.init(FenLeiConfig.mData, FenLeiConfig.mFragments,
				this.getSupportFragmentManager(), 3, 30, 30, 12, 12,
				Color.rgb(0xfd, 0xdc, 0xe5), Color.rgb(0xff, 0x5e, 0x87),
				Color.rgb(5, 5, 5), Color.rgb(0xff, 0x5e, 0x87), 16.0F);
	}

	@Override
	protected void onPause() {
		super.onPause(); // 统计时长
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume(); // 统计时长
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

}
