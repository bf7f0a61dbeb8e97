/*
 * Shows one list screen whose content is a ChaoZhiListFrg built from the starting intent's "type",
 * "mode" and "keywords" extras, with the "title" extra as its heading. onCreate also records the
 * screen size into MyHelper, sets up the shared image loader and wires the back arrow to finish.
 * The mode is kept in mMode so that the options menu adds its clear button only for mode 8.
 * Choosing any menu item empties the fragment's list and shows a toast.
 */
package com.jaltaren.nfssgou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.fragment.ChaoZhiListFrg;
import com.jaltaren.util.MyHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

public class ItemListActivity extends FragmentActivity {
	private ImageView imgBack = null;
	private TextView txtTitle = null;
	private int mMode = 0;
	private ChaoZhiListFrg chaozhifrg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No fragment is restored: the list fragment is built anew from the intent below.
		super.onCreate(null);
		super.setContentView(R.layout.aty_itemlist);
		PushAgent.getInstance(this).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MainActivity.initImageLoader(this);
		txtTitle = (TextView) super.findViewById(R.id.listTitle);
		imgBack = (ImageView) super.findViewById(R.id.listback);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemListActivity.this.finish();
			}
		});
		Intent it = super.getIntent();
		String title = it.getStringExtra("title");
		txtTitle.setText(title);
		int type = it.getIntExtra("type", 0);
		// Defaults are type 0 and mode 2 when the extras are absent, so a bare intent still builds
		// a list.
		int mode = it.getIntExtra("mode", 2);
		this.mMode = mode;
		String keywords = it.getStringExtra("keywords");
		chaozhifrg = new ChaoZhiListFrg().setmode(mode).settype(type).setkeywords(keywords);
		// The fragment is created anew on each onCreate and kept in chaozhifrg so the menu handler
		// can reach it.
		this.getSupportFragmentManager().beginTransaction().add(R.id.listContainer, chaozhifrg).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 清空列表内容
		chaozhifrg.cleanOfflineShoppingByke();
		Toast.makeText(this, "清除成功！", Toast.LENGTH_LONG).show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Any other mode falls through to the default menu handling and adds no items.
		if (mMode == 8) {
			// 判断是否是离线购物篮，如果是，那么就要显示清除按钮
			getMenuInflater().inflate(R.menu.offlinesbmenu, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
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
