package com.jaltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.SingleLoadBannerItem;
import com.ningfengview.NFImageSwitcher;
import com.ningfengview.NFViewPager;

import hezi.shangou.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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

	/** Banner feeds that give no banner, or a bad one, still lead home; a bad banner's page opens nothing. */
	@Test
	public void badBannerFeedsStillOpenHome() throws Exception {
		JSONObject broken = new JSONObject(MyHelper.getJsonString(WelcomeActivity.BANNER_URL, 1));
		broken.getJSONArray("data").getJSONObject(0).remove("link");
		WelcomeActivity welcome = null;
		for (String body : new String[] { "<html>502</html>", "{}", "{\"data\":[]}", broken.toString() }) {
			phone();
			MyHelper.writeFileAllText("" + WelcomeActivity.BANNER_URL.hashCode(), body);
			welcome = start(WelcomeActivity.class, launchIntent());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(body, MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		}
		assertNull(SingleLoadBannerItem.getSingleLoadBannerItem().getBannerItems()[0]);
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		NFImageSwitcher banners = (NFImageSwitcher) HomeTest.page((NFViewPager) main.findViewById(R.id.indecatorheader)).findViewById(R.id.viewpager);
		HomeTest.tap(((ViewGroup) ((FragmentPagerAdapter) banners.getAdapter()).getItem(0).getView()).getChildAt(0));
		assertNull(nextStarted(main));
	}

	private Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}
}
