/*
 * Hosts the bottom tab bar and swaps pages in one container without recreating them. fragments
 * holds five pages: indices 0, 2 and 3 belong to the first, third and fourth tabs, while 1 and 4
 * are two pages of the second tab, switched by the left and right arrows or by a page itself
 * through NFOnChangeListerner. Every switch adds the target on first use, hides the page at
 * tabIndex, shows the target and then sets tabIndex, so tabIndex has to name the visible page. The
 * static initImageLoader configures the image loader singleton, and the back key needs two presses
 * within two seconds to exit.
 */
package com.jaltaren.nfssgou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.jaltaren.fragment.ChaozhiFrg;
import com.jaltaren.fragment.ChuanyiFrg;
import com.jaltaren.fragment.FaxianFrg;
import com.jaltaren.fragment.JKJFrg;
import com.jaltaren.fragment.MeimeiFrg;
import com.jaltaren.nfinterface.MyOnChangeListerner;
import com.jaltaren.util.ImageDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

public class MainActivity extends FragmentActivity {
	public static ImageLoader mImageLoader;

	private FrameLayout maincontent = null;
	private ImageView btnsearch = null;
	private ImageView imgleft = null;
	private ImageView imgright = null;
	// 是否可以退出应用
	private boolean mIsCanfinish = false;
	// 上一次点击返回键的时间
	private long lastesttime = 0;
	// 当前的子栏目索引
	private int chaozhicurrent = 1;
	// 赚的小圆点
	private LinearLayout mImgIndecator = null;
	private TextView mTxtTitle = null;
	// 标题文字
	private String mTitle = null;
	// 是否显示标题
	private boolean mIsTitleShow = false;
	// 是否显示搜索图标
	private boolean mIsSearchShow = false;

	// 下面是放标签的框框，还有一些标签
	private RadioGroup rdg = null;
	private RadioButton radio_chuanyi = null;
	private RadioButton radio_chaozhi = null;
	private RadioButton radio_faxian = null;
	private RadioButton radio_meimei = null;

	// 当前Fragment的索引
	private int tabIndex = 0;
	/**
	 * Index into fragments that the next switch targets; it starts at 0, so onCreate adds the
	 * first tab's page.
	 */
	private int tag = 0;

	// 页面切换的储存陈列
	private Fragment[] fragments = new Fragment[] { new ChuanyiFrg(), new ChaozhiFrg().setOnChangeListerner(new NFOnChangeListerner()), new FaxianFrg(), new MeimeiFrg(), new JKJFrg().setOnChangeListerner(new NFOnChangeListerner()), };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored: the tabs are the new instances in fragments, and a restored
		// tab check shows its fragment again.
		super.onCreate(null);
		super.setContentView(R.layout.activity_main);
		PushAgent.getInstance(this).onAppStart();
		radio_chuanyi = (RadioButton) super.findViewById(R.id.radio_chuanyi);
		radio_chaozhi = (RadioButton) super.findViewById(R.id.radio_chaozhi);
		radio_faxian = (RadioButton) super.findViewById(R.id.radio_faxian);
		radio_meimei = (RadioButton) super.findViewById(R.id.radio_meimei);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab is a quarter of the screen width, e.g. 1080 px gives 270 px.
		int width = dm.widthPixels / 4;
		// 标签栏高度按 240:147 的宽高比计算
		int height = width * 147 / 240;
		this.initImageLoader(this);
		maincontent = (FrameLayout) super.findViewById(R.id.maincontent);
		// Only fragments[0] is added now; the others are added the first time they are shown.
		this.getSupportFragmentManager().beginTransaction().add(R.id.maincontent, fragments[tag]).commit();

		rdg = (RadioGroup) super.findViewById(R.id.tab_menus);
		// 重新规划RadioGroup的大小
		LinearLayout.LayoutParams nfparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		rdg.setLayoutParams(nfparam);
		mTxtTitle = (TextView) super.findViewById(R.id.title);
		mImgIndecator = (LinearLayout) super.findViewById(R.id.imgIndecator);
		imgleft = (ImageView) super.findViewById(R.id.imgleft);
		imgright = (ImageView) super.findViewById(R.id.imgright);
		// 向左滑
		imgleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only when page 4 is current: it swaps both arrow images and moves to page
				// 1.
				if (chaozhicurrent == 4) {
					imgleft.setImageResource(R.drawable.nav_page_left_s);
					imgright.setImageResource(R.drawable.nav_page_right_n);
					chaozhicurrent = 1;
					// 转换Fragmnet
					tag = chaozhicurrent;
					Fragment newFragment = fragments[tag];
					FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
					// getFragments() lists what this manager already holds, so each page is added
					// once and afterwards only shown or hidden.
					if (!MainActivity.this.getSupportFragmentManager().getFragments().contains(newFragment)) {
						transaction.add(R.id.maincontent, newFragment);
					}
					// The previous page must be hidden before tabIndex is overwritten, or it would
					// stay visible under the new one.
					transaction.hide(fragments[tabIndex]);
					transaction.show(newFragment);
					transaction.commit();
					tabIndex = tag;
				}
			}
		});
		// 向右滑
		imgright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the left arrow: acts only from page 1 and moves to page 4.
				if (chaozhicurrent == 1) {
					imgleft.setImageResource(R.drawable.nav_page_left_n);
					imgright.setImageResource(R.drawable.nav_page_right_s);
					chaozhicurrent = 4;
					// 转换Fragmnet
					tag = chaozhicurrent;
					Fragment newFragment = fragments[tag];
					FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
					if (!MainActivity.this.getSupportFragmentManager().getFragments().contains(newFragment)) {
						transaction.add(R.id.maincontent, newFragment);
					}
					transaction.hide(fragments[tabIndex]);
					transaction.show(newFragment);
					transaction.commit();
					tabIndex = tag;
				}
			}
		});

		rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_chuanyi:
					tag = 0;
					mTitle = "穿衣搭配";
					mIsTitleShow = true;
					mIsSearchShow = true;
					break;
				case R.id.radio_chaozhi:
					mTitle = "";
					mIsTitleShow = false;
					mIsSearchShow = true;
					// The second tab restores whichever of pages 1 and 4 the arrows chose last.
					tag = chaozhicurrent;
					break;
				case R.id.radio_faxian:
					mTitle = "发现";
					mIsSearchShow = true;
					mIsTitleShow = true;
					tag = 2;
					break;
				case R.id.radio_meimei:
					mTitle = "美眉中心";
					mIsTitleShow = true;
					mIsSearchShow = false;
					tag = 3;
					break;
				default:
					break;
				}
				if (mIsSearchShow) {
					// btnsearch is assigned only further down in onCreate, so this listener must
					// not run before then.
					btnsearch.setVisibility(View.VISIBLE);
				} else {
					btnsearch.setVisibility(View.INVISIBLE);
				}
				// Tabs with a title show it and hide the dot indicator; the second tab does the
				// reverse with an empty title.
				if (mIsTitleShow) {
					mTxtTitle.setVisibility(View.VISIBLE);
					mTxtTitle.setText(mTitle);
					mImgIndecator.setVisibility(View.INVISIBLE);
				} else {
					mTxtTitle.setVisibility(View.INVISIBLE);
					mTxtTitle.setText(mTitle);
					mImgIndecator.setVisibility(View.VISIBLE);
				}
				// 更改Fragmnet
				Fragment newFragment = fragments[tag];
				FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
				if (!MainActivity.this.getSupportFragmentManager().getFragments().contains(newFragment)) {
					transaction.add(R.id.maincontent, newFragment);
				}
				transaction.hide(fragments[tabIndex]);
				transaction.show(newFragment);
				transaction.commit();
				tabIndex = tag;
			}
		});

		btnsearch = (ImageView) super.findViewById(R.id.searchbtn);
		btnsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MainActivity.this, SearchInputActivity.class);
				MainActivity.this.startActivity(it);
			}
		});

	}

	/**
	 * Static so the other activities can call it from their onCreate before loading images; it
	 * configures the process-wide ImageLoader instance.
	 */
	public static void initImageLoader(Context context) {
		StorageUtils.getCacheDirectory(context);
		// Images show a placeholder for empty URIs and while loading, are cached on disk, are
		// down-sampled by an integer factor and are decoded as RGB_565 at 2 bytes per pixel
		// instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_list)
				.showStubImage(R.drawable.img_list).resetViewBeforeLoading().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer())
				.build();
		// Ten loader threads at priority 4 (MIN_PRIORITY 1 plus 3), a 1,048,576-byte LRU memory
		// cache, and one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(10).threadPriority(Thread.MIN_PRIORITY + 3).memoryCache(new LruMemoryCache(1024 * 1024)).denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config); // singleton，App级别的配置
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is enabled but empty.
		return true;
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

	// 返回键两次退出
	@SuppressLint("ShowToast")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With lastesttime starting at 0, the first press always passes this check, arms exit
			// and shows a toast; a second press within 2000 ms finishes. E.g. presses at t and
			// t+1500 exit, while presses at t and t+2500 only re-arm.
			if (System.currentTimeMillis() - lastesttime > 2000) {
				mIsCanfinish = true;
				lastesttime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出应用程序！", Toast.LENGTH_LONG).show();
			} else {
				if (mIsCanfinish) {
					this.finish();
				} else {
					mIsCanfinish = true;
					lastesttime = System.currentTimeMillis();
					Toast.makeText(this, "再按一次退出应用程序！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return false;
	}

	/**
	 * Called by ChaozhiFrg and JKJFrg with an index into fragments (0 to 4); it switches pages
	 * like the tab listener but updates only tabIndex, leaving tag, chaozhicurrent and the arrow
	 * images unchanged.
	 */
	public class NFOnChangeListerner implements MyOnChangeListerner {

		@Override
		public void notifyChange(int position) {
			Fragment newFragment = fragments[position];
			FragmentTransaction transaction = MainActivity.this.getSupportFragmentManager().beginTransaction();
			if (!MainActivity.this.getSupportFragmentManager().getFragments().contains(newFragment)) {
				transaction.add(R.id.maincontent, newFragment);
			}
			transaction.hide(fragments[tabIndex]);
			transaction.show(newFragment);
			transaction.commit();
			tabIndex = position;
		}

	}

}
