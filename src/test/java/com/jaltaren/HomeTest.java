/*
 * Robolectric tests that drive the home activity through its tab radio buttons, the arrow images
 * of the 超值 tab, recreation, the back key and the 穿衣搭配 style pager. They check which fragment is
 * visible, the title bar and the intents that were started. Each test gets its activity from
 * home(), which starts MainActivity directly, or from afterSplash(), which starts it with the
 * intent the welcome screen fires. The static helpers find views by child position, so they depend
 * on each NFViewPager having its title strip at child 0 and a ViewPager at child 1. tap idles
 * after every click so that fragment transactions and posted work finish before the next
 * assertion.
 */
package com.jaltaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.fragment.ChaozhiFrg;
import com.jaltaren.fragment.ChuanyiFrg;
import com.jaltaren.fragment.FaxianFrg;
import com.jaltaren.fragment.JKJFrg;
import com.jaltaren.fragment.MeimeiFrg;
import com.jaltaren.nfssgou.ItemDetailActivity;
import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.nfssgou.SearchInputActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.ningfengview.NFImageSwitcher;
import com.ningfengview.NFListView;
import com.ningfengview.NFViewPager;

import hezi.shangou.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home screen and its first tab, 穿衣搭配. */
public class HomeTest extends AppTestBase {

	/**
	 * Each tab in the table below has its radio id, the fragment class it should show, the title
	 * text, and then the visibility of the title, the search button and the indicator image.
	 */
	@Test
	public void tabsShowTheirFragmentsAndTitleBar() {
		MainActivity main = home();
		assertTrue(shown(main) instanceof ChuanyiFrg);
		// 穿衣搭配 is tapped last, so the loop also checks that the first tab comes back correctly
		// after the others.
		Object[][] tabs = { { R.id.radio_chaozhi, ChaozhiFrg.class, "", View.INVISIBLE, View.VISIBLE, View.VISIBLE },
				{ R.id.radio_faxian, FaxianFrg.class, "发现", View.VISIBLE, View.VISIBLE, View.INVISIBLE },
				{ R.id.radio_meimei, MeimeiFrg.class, "美眉中心", View.VISIBLE, View.INVISIBLE, View.INVISIBLE },
				{ R.id.radio_chuanyi, ChuanyiFrg.class, "穿衣搭配", View.VISIBLE, View.VISIBLE, View.INVISIBLE } };
		for (Object[] tab : tabs) {
			tap(main.findViewById((Integer) tab[0]));
			assertEquals(tab[1], shown(main).getClass());
			TextView title = (TextView) main.findViewById(R.id.title);
			assertEquals(tab[2], title.getText().toString());
			assertEquals(tab[3], title.getVisibility());
			assertEquals(tab[4], main.findViewById(R.id.searchbtn).getVisibility());
			assertEquals(tab[5], main.findViewById(R.id.imgIndecator).getVisibility());
		}
		// The loop ends on 穿衣搭配, where the search button is visible, so tapping it must start the
		// search input screen.
		tap(main.findViewById(R.id.searchbtn));
		assertEquals(SearchInputActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void arrowsSwitchChaozhiListsAndTheTabKeepsTheChoice() {
		MainActivity main = home();
		tap(main.findViewById(R.id.radio_chaozhi));
		// The right arrow moves the 超值 tab to JKJFrg and shows the right arrow's selected
		// drawable. A trip to 发现 and back must keep JKJFrg; only the left arrow returns to
		// ChaozhiFrg.
		tap(main.findViewById(R.id.imgright));
		assertTrue(shown(main) instanceof JKJFrg);
		// resOf compares the resource id the drawable's shadow records, not the pixels.
		assertEquals(R.drawable.nav_page_right_s, resOf(main, R.id.imgright));
		assertEquals(R.drawable.nav_page_left_n, resOf(main, R.id.imgleft));
		tap(main.findViewById(R.id.radio_faxian));
		tap(main.findViewById(R.id.radio_chaozhi));
		assertTrue(shown(main) instanceof JKJFrg);
		tap(main.findViewById(R.id.imgleft));
		assertTrue(shown(main) instanceof ChaozhiFrg);
		assertEquals(R.drawable.nav_page_left_s, resOf(main, R.id.imgleft));
	}

	/** Recreated (a rotation), home shows the tab it showed, and only that one. */
	@Test
	public void recreatedHomeShowsOneTab() {
		// This test builds the activity through an ActivityController rather than home() so that
		// it can call recreate(). If restored fragments and newly added ones are both visible,
		// shown() fails with "two tabs shown".
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		idle();
		tap(c.get().findViewById(R.id.radio_chaozhi));
		c.recreate();
		idle();
		assertTrue(shown(c.get()) instanceof ChaozhiFrg);
		// A tab switch after recreation checks that the restored fragments still hide and show one
		// at a time.
		tap(c.get().findViewById(R.id.radio_faxian));
		assertTrue(shown(c.get()) instanceof FaxianFrg);
	}

	@Test
	public void backTwiceExitsButAHeldKeyDoesNot() {
		MainActivity main = home();
		// The first back press only shows the toast, and the activity keeps running.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用程序！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// This event has a repeat count of 1, as a held key sends, and it must not count as the
		// second press.
		main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertFalse(main.isFinishing());
		// A new press with a repeat count of 0 is the second press, and it finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void chuanyiListsStylesWithTheBannersOnTop() {
		// Banners only load through the splash path, so this test needs afterSplash().
		MainActivity main = afterSplash();
		NFViewPager styles = (NFViewPager) main.findViewById(R.id.indecatorheader);
		assertEquals(11, titles(styles).size());
		assertEquals("碎花", titles(styles).get(0));
		ListView list = page(styles);
		// texts collects in depth-first order, so each list holds the left (titile1) or right
		// (titile2) product of each row, in row order.
		assertEquals("[2014夏季新款碎花连衣裙, 甜美淑女碎花中老年妈妈装]", texts(list, R.id.titile1).toString());
		assertEquals("[简约纯色碎花雪纺衫, 简约纯色碎花中老年妈妈装]", texts(list, R.id.titile2).toString());
		assertEquals("[59, 59]", texts(list, R.id.price1).toString());
		NFImageSwitcher banners = (NFImageSwitcher) list.findViewById(R.id.viewpager);
		// The banner switcher is a list header at adapter position 1, below another header at
		// position 0.
		assertEquals(1, list.getPositionForView(banners));
		assertEquals(3, banners.getAdapter().getCount());
		View banner = ((FragmentPagerAdapter) banners.getAdapter()).getItem(0).getView();
		assertNotNull(((ImageView) banner.findViewById(R.id.switcherimg)).getDrawable());
		// Tapping the first child of the first banner page opens the item detail with type 2.
		// ItemDetailTest shows that type 2 hides sharing.
		tap(((ViewGroup) banner).getChildAt(0));
		Intent item = nextStarted(main);
		assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("http://cloud.shop.example/goto/item.php?id=10001", item.getStringExtra("url"));
		assertEquals(2, item.getIntExtra("type", 0));
	}

	@Test
	public void bannersOnlyOnTheFirstStyleAndOnlyOnceLoaded() {
		// no splash, no banners: the first style still lists its products
		ListView first = page((NFViewPager) home().findViewById(R.id.indecatorheader));
		// Started without the splash, the first style has a single header and still lists its
		// products.
		assertEquals(1, first.getHeaderViewsCount());
		assertEquals("2014夏季新款碎花连衣裙", texts(first, R.id.titile1).get(0));
		MainActivity main = afterSplash();
		NFViewPager styles = (NFViewPager) main.findViewById(R.id.indecatorheader);
		// Title index 1 selects the second style. After the splash it also has a single header, so
		// banners are added only to the first style.
		tapTitle(styles, 1);
		ListView second = page(styles);
		assertEquals(1, second.getHeaderViewsCount());
		assertEquals("韩版修身经典格纹连衣裙", texts(second, R.id.titile1).get(0));
	}

	/** Home as the splash opens it, with the banners loaded. */
	private MainActivity afterSplash() {
		// The package's launch intent starts WelcomeActivity. The next intent that activity starts
		// is then used to start MainActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(MainActivity.class, nextStarted(start(WelcomeActivity.class, launch)));
	}

	private MainActivity home() {
		return start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	static void tap(View view) {
		view.performClick();
		idle();
	}

	/** The one fragment of the home screen that is not hidden. */
	static Fragment shown(MainActivity main) {
		// Null entries in the support fragment list are skipped. The method returns null when no
		// fragment is visible and fails on a second visible one.
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				assertNull("two tabs shown", shown);
				shown = f;
			}
		}
		return shown;
	}

	private static int resOf(MainActivity main, int id) {
		// This returns the resource id the image's drawable was created from.
		return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static List<String> titles(NFViewPager pager) {
		// Titles are the TextViews under the strip whose id is View.NO_ID, that is, TextViews that
		// have no id set.
		return texts(pager.getChildAt(0), View.NO_ID);
	}

	static void tapTitle(NFViewPager pager, int index) {
		// The strip's first child holds one view per title, and index picks which one is clicked.
		tap(((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(index));
	}

	/** The list on the page that a titled pager shows. */
	static ListView page(NFViewPager pager) {
		ViewPager pages = (ViewPager) pager.getChildAt(1);
		// Only the page fragment at the pager's current item is read, so the other pages are never
		// checked here.
		Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
		return ((NFListView) page.getView().findViewById(R.id.generallistview)).getListView();
	}

	/** The texts of the TextViews with this id under view, in screen order. */
	static List<String> texts(View view, int id) {
		List<String> texts = new ArrayList<String>();
		// The view itself is checked first and its children after it, so the result is in
		// depth-first pre-order. The loop condition stops recursion at views that are not
		// ViewGroups.
		if (view instanceof TextView && view.getId() == id) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
		}
		return texts;
	}
}
