/*
 * A single test of starting with no network. An online start caches the first 穿衣搭配 feeds, and a
 * second start with the network off must set mLineState to 1 and still open home. The cached page
 * lists its products, while a page never loaded online shows its pic image and hides the list.
 */
package com.jaltaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.jaltaren.util.MyHelper;
import com.ningfengview.NFListView;

import hezi.shangou.R;

import java.time.Duration;

import org.junit.Test;

public class OfflineStartTest extends AppTestBase {

	@Test
	public void offlineStartShowsCachedListsAndEmptyPictureForOthers() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// online once: the first two 穿衣搭配 pages (styles 0 and 2) cache their feeds
		start(MainActivity.class, nextStarted(start(WelcomeActivity.class, launch)));

		networkOff();
		WelcomeActivity welcome = start(WelcomeActivity.class, launch);
		// The welcome screen records the offline state in MyHelper.mLineState before it opens
		// home.
		assertEquals(1, MyHelper.mLineState);
		Intent home = nextStarted(welcome);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, home);
		frames();
		// Fragment 0 of the home activity's manager is the 穿衣搭配 tab.
		Fragment chuanyi = main.getSupportFragmentManager().getFragments().get(0);
		ViewGroup pager = (ViewGroup) chuanyi.getView().findViewById(R.id.indecatorheader);
		// Page 0 read its products from the cache written by the online start.
		View cached = page(chuanyi, pager, 0);
		NFListView nf = (NFListView) cached.findViewById(R.id.generallistview);
		assertEquals(View.VISIBLE, nf.getVisibility());
		ListView lv = nf.getListView();
		View row = lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		assertEquals("2014夏季新款碎花连衣裙", ((TextView) row.findViewById(R.id.titile1)).getText().toString());

		// 街头 (style 3) was never loaded online
		((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
		frames();
		View never = page(chuanyi, pager, 2);
		assertEquals(View.VISIBLE, never.findViewById(R.id.pic).getVisibility());
		assertEquals(View.INVISIBLE, never.findViewById(R.id.generallistview).getVisibility());
	}

	private static View page(Fragment host, ViewGroup nfpager, int position) {
		int id = nfpager.getChildAt(1).getId();
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the page at position in the host's child manager.
		return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + id + ":" + position).getView();
	}

	private static void frames() {
		// This advances the main looper by 100 ms, so that layout and posted tasks run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
