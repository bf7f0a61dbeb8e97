package com.jaltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.SingleLoadBannerItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsBannersThenOpensHome() {
		WelcomeActivity welcome = start(WelcomeActivity.class, launchIntent());
		assertEquals(0, MyHelper.mLineState);
		assertEquals(3, SingleLoadBannerItem.getSingleLoadBannerItem().getBannerItems().length);
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals(true, welcome.isFinishing());
	}

	@Test
	public void emptyBannerLoadEndingAfterTheSplashStillOpensHome() {
		// offline with nothing cached: the banner feed reads as "", after the animation has ended
		networkOff();
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		WelcomeActivity welcome = start(WelcomeActivity.class, launchIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, MyHelper.mLineState);
		assertNull(nextStarted(welcome));
		loads.get(0).run();
		idle();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	private Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}
}
