package com.jaltaren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.jaltaren.util.MyHelper;
import com.jaltaren.util.SingleLoadBannerItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A phone as the app meets it: external storage mounted, the network up, the shop API stand-in
 * answering (stubs/start-server.sh). AsyncTasks run their background step inline, so idle()
 * delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {

	protected Context app;

	@Before
	public void phone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MyHelper.mLineState = 0;
		// the banner loader is one per process: each test starts with a fresh one
		Field single = SingleLoadBannerItem.class.getDeclaredField("sLoadBannerItems");
		single.setAccessible(true);
		single.set(null, null);
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void networkOff() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The file that the app keeps under chuanyidapei on external storage. */
	protected static File appFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "chuanyidapei" + File.separator + name);
	}
}
