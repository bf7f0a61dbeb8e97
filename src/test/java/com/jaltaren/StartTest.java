package com.jaltaren;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.jaltaren.util.MyHelper;
import com.jaltaren.util.SingleLoadBannerItem;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashLoadsBannersThenOpensHome() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		WelcomeActivity welcome = start(WelcomeActivity.class, launch);
		assertEquals(0, MyHelper.mLineState);
		assertEquals(3, SingleLoadBannerItem.getSingleLoadBannerItem().getBannerItems().length);
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertEquals(true, welcome.isFinishing());
	}
}
