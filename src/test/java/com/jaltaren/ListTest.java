/*
 * Tests of the product list screens: rows, taps online and offline, the offline cart dialog,
 * recreation, two-product rows, pull-to-refresh, scrolling feedback and image loading. Feeds are
 * steered by writing cache files named by the hash code of their url and by switching the network
 * off. Looper time is advanced with frames() so that layout, scroll callbacks and posted work run
 * before the assertions.
 */
package com.jaltaren;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.bean.ProductBean;
import com.jaltaren.nfssgou.ItemDetailActivity;
import com.jaltaren.nfssgou.ItemListActivity;
import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.util.MyHelper;
import com.ningfengview.NFListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import hezi.shangou.R;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make Robolectric decode real bitmaps, which rowImageComesThroughImageLoader
 * needs in order to read their config.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTest extends AppTestBase {

	/** The 女装 list of 今日上新 (JKJFrg page 2): list_api.php?cid=2. */
	private ItemListActivity list() {
		return start(ItemListActivity.class, new Intent(app, ItemListActivity.class)
				.putExtra("mode", 1).putExtra("type", 2).putExtra("title", "女装"));
	}

	private static ListView rows(View root) {
		return ((NFListView) root.findViewById(R.id.generallistview)).getListView();
	}

	/** The row of the first product, below the list's headers. */
	private static View firstRow(ListView lv) {
		// A child index is the adapter position minus the first visible position, and the header
		// count is the adapter position of the first product.
		return lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/** Lets the main looper run its frames (layout, scroll callbacks). */
	private static void frames() {
		// This advances the main looper's clock by 100 ms and runs every task that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void touch(View v, int action, float y, long time) {
		// The arguments are down time 0, event time time, action, x 100, y and no meta state. The
		// event is recycled once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, time, action, 100, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void productTapOpensItemOnlineAndOffersCartOffline() throws Exception {
		ItemListActivity online = list();
		View row = firstRow(rows(online.getWindow().getDecorView()));
		assertEquals("2014夏季新款碎花连衣裙", ((TextView) row.findViewById(R.id.titile1)).getText().toString());
		row.performClick();
		Intent detail = nextStarted(online);
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").endsWith("&id=10001"));
		assertEquals("2014夏季新款碎花连衣裙", detail.getStringExtra("title"));

		// With the network off, a fresh list shows a dialog on a row tap instead of opening the
		// product.
		networkOff();
		ItemListActivity offline = list();
		row = firstRow(rows(offline.getWindow().getDecorView()));
		row.performClick();
		// The negative button writes no cart file and starts nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(appFile("wantproducts.txt").exists());
		assertNull(nextStarted(offline));
		row.performClick();
		// The positive button toasts and appends this one product to wantproducts.txt.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		List<ProductBean> cart = MyHelper.getAllWantItem(MyHelper.readFileAllText("wantproducts.txt"));
		assertEquals(1, cart.size());
		ProductBean p = cart.get(0);
		// The stored bean keeps the displayed forms: prices with ￥ and the discount with 折.
		assertEquals("10001 2014夏季新款碎花连衣裙 ￥59 ￥118.0 5.0折",
				p.ID + " " + p.title + " " + p.nowPrice + " " + p.orgPrice + " " + p.discount);
	}

	/** Recreated (a rotation), the list screen holds its own list once. */
	@Test
	public void recreatedListShowsItsListOnce() {
		// list() starts one activity only to supply its intent; the controller then builds a
		// second one from it.
		ActivityController<ItemListActivity> c = Robolectric.buildActivity(ItemListActivity.class, list().getIntent()).setup();
		idle();
		c.recreate();
		idle();
		// A single fragment after recreation means the restored list fragment is not added a
		// second time.
		assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
		assertEquals("2014夏季新款碎花连衣裙", ((TextView) firstRow(rows(c.get().getWindow().getDecorView())).findViewById(R.id.titile1)).getText().toString());
	}

	@Test
	public void twoProductRowHalvesOpenTheirOwnProduct() {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		// The home screen's first style list is the one checked here, and frames() lets it lay
		// out.
		frames();
		View row = firstRow(rows(main.getWindow().getDecorView()));
		assertEquals("简约纯色碎花雪纺衫", ((TextView) row.findViewById(R.id.titile2)).getText().toString());
		// item2 is the right half of the row and opens the second product.
		row.findViewById(R.id.item2).performClick();
		Intent detail = nextStarted(main);
		assertTrue(detail.getStringExtra("url").endsWith("&id=10012"));
		assertEquals("简约纯色碎花雪纺衫", detail.getStringExtra("title"));
	}

	/** A style with an odd number of products shows the last one in half a row. */
	@Test
	public void oddLastProductFillsHalfARow() throws Exception {
		String style = "http://api.shop.example/sx/dev/nvzhuang/qu.php?type=0";
		JSONObject feed = new JSONObject(MyHelper.getJsonString(style, 1));
		// The feed is fetched with mode 1, which always uses the network, and loses its element 3.
		// It is then written back under the cache name, so the home screen reads three products
		// from a fresh cache.
		feed.getJSONArray("list").remove(3);
		MyHelper.writeFileAllText("" + style.hashCode(), feed.toString());
		ListView lv = rows(start(MainActivity.class, new Intent(app, MainActivity.class)).getWindow().getDecorView());
		frames();
		// Three products fill two rows. The second row holds product index 2 in its left half, and
		// its right half is invisible.
		assertEquals(1 + 2 + 1, lv.getCount());
		View last = lv.getChildAt(lv.getHeaderViewsCount() + 1 - lv.getFirstVisiblePosition());
		assertEquals(feed.getJSONArray("list").getJSONObject(2).getString("title"), ((TextView) last.findViewById(R.id.titile1)).getText().toString());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.item2).getVisibility());
	}

	/** Online the pull fetches the feed again (the stale cache is rewritten); offline it only toasts. */
	@Test
	public void pullDownRefreshesOnlineAndToastsOffline() throws Exception {
		ItemListActivity a = list();
		NFListView nf = a.findViewById(R.id.generallistview);
		ListView lv = nf.getListView();
		// For a header position, HeaderViewListAdapter returns the header view itself, so its
		// height can be watched.
		View header = ((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv);
		String feed = "" + "http://list.shop.example/jkjby/view/list_api.php?cid=2".hashCode();
		// An empty cached list means only a network fetch can produce the 26 products counted
		// below.
		MyHelper.writeFileAllText(feed, "{\"list\":[]}");
		pull(nf, header);
		frames();
		assertTrue(MyHelper.readFileAllText(feed).contains("\"num_iid\":\"10001\""));
		assertEquals(26 + 2, lv.getCount()); // cid=2 products, the pull header and the footer
		// Once the refresh finishes, the header collapses back to zero height.
		assertEquals(0, header.getHeight());

		networkOff();
		pull(nf, header);
		assertEquals("无网络连接，刷新功能不可用！", ShadowToast.getTextOfLatestToast());
		frames();
		assertEquals(0, header.getHeight());
	}

	/** A finger at the top of the list drawn down by 180 dp: the header shows past its 50 dp row. */
	private void pull(NFListView nf, View header) {
		// density turns the dp distances into pixels. The first move of 30 dp starts the drag, and
		// the second at 180 dp stretches the header.
		float dp = app.getResources().getDisplayMetrics().density;
		touch(nf, MotionEvent.ACTION_DOWN, 20, 0);
		touch(nf, MotionEvent.ACTION_MOVE, 20 + 30 * dp, 100);
		touch(nf, MotionEvent.ACTION_MOVE, 20 + 180 * dp, 200);
		frames();
		assertTrue(header.getHeight() >= 50 * dp);
		touch(nf, MotionEvent.ACTION_UP, 20 + 180 * dp, 300);
	}

	/** While a finger drags, the back-to-top button hides; the end in view toasts; the button goes to the top. */
	@Test
	public void scrollingShowsLoadMoreAndBackToTop() {
		ItemListActivity a = list();
		ListView lv = rows(a.getWindow().getDecorView());
		View top = a.findViewById(R.id.chaozhilistbtntopcontainer);
		// Moving y from 400 to 300 drags the list upward by 100 px. The back-to-top button is
		// invisible while the finger is down and visible after it lifts, with no toast yet.
		touch(lv, MotionEvent.ACTION_DOWN, 400, 0);
		touch(lv, MotionEvent.ACTION_MOVE, 300, 500);
		assertEquals(View.INVISIBLE, top.getVisibility());
		touch(lv, MotionEvent.ACTION_UP, 300, 1500);
		assertEquals(View.VISIBLE, top.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		// Selecting the second-last position brings the end of the list into view, which causes
		// the no-more-data toast.
		lv.setSelection(lv.getCount() - 2);
		frames();
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.chaozhilistbtntop).performClick();
		frames();
		assertEquals(0, lv.getFirstVisiblePosition());
	}

	/** The stub picture is the ARGB_8888 resource img_list; Universal Image Loader decodes to RGB_565. */
	@Test
	public void rowImageComesThroughImageLoader() throws Exception {
		ImageView img = (ImageView) firstRow(rows(list().getWindow().getDecorView())).findViewById(R.id.listitemimg);
		Bitmap shown = null;
		// The loop polls up to 100 times with 50 ms between tries, about 5 s in all, because the
		// image loader decodes off the main thread. idle then delivers the result. The loop stops
		// as soon as an RGB_565 bitmap is shown.
		for (int i = 0; i < 100 && (shown == null || shown.getConfig() != Bitmap.Config.RGB_565); i++) {
			Thread.sleep(50);
			idle();
			shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
		}
		assertEquals(Bitmap.Config.RGB_565, shown.getConfig());
		// The loaded url, with its _200x200 suffix, must also have a file in the disc cache.
		assertTrue(ImageLoader.getInstance().getDiscCache().get("http://img.shop.example/p/10001.jpg_200x200.jpg").exists());
	}
}
