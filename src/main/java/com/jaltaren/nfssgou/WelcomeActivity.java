package com.jaltaren.nfssgou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.NetworkDetector;
import com.jaltaren.util.SingleLoadBannerItem;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

/**
 * Splash screen and launcher. It sets the line state, loads the banners and opens MainActivity
 * once both the banners and the splash animation are done.
 */
public class WelcomeActivity extends Activity {
	public static final String BANNER_URL = "http://api.shop.example/sx/dev/banner/get.php";

	private ImageView welcomeImg = null;
	private SingleLoadBannerItem mBannerLoader = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.welcome_layout);
		PushAgent.getInstance(this).onAppStart();
		// 0 online, 1 offline: offline lists are read from the cache
		MyHelper.mLineState = NetworkDetector.detect(this) ? 0 : 1;
		final Intent intent = new Intent(this, MainActivity.class);
		mBannerLoader = SingleLoadBannerItem.getSingleLoadBannerItem();
		mBannerLoader.init(this, intent);
		mBannerLoader.downLoadItems(BANNER_URL);
		welcomeImg = (ImageView) super.findViewById(R.id.welcomeImg);
		AlphaAnimation splash = new AlphaAnimation(0.3f, 1.0f);
		splash.setDuration(2000);
		splash.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Loading ended first: the loader left isLoadComplete for us to act on.
				if (mBannerLoader.isLoadComplete) {
					mBannerLoader.isLoadComplete = false;
					startActivity(intent);
					finish();
				} else {
					mBannerLoader.isAnimComplete = true;
				}
			}
		});
		welcomeImg.startAnimation(splash);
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
}
