/*
 * Tests of the product web page screen. They cover loading the url extra into its WebView,
 * sharing, showing or hiding the share, back and forward images by the type extra, routing links
 * through its WebViewClient, and the push-launch back behaviour. Some activities come from
 * hand-built intents carrying URL, and one from the intent a search result row started.
 */
package com.jaltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.jaltaren.nfssgou.ItemDetailActivity;
import com.jaltaren.nfssgou.ItemListActivity;
import com.jaltaren.nfssgou.WelcomeActivity;
import com.ningfengview.NFListView;

import hezi.shangou.R;

import org.junit.Test;

public class ItemDetailTest extends AppTestBase {

	/**
	 * This is the url extra for screens that are not opened from a list row.
	 */
	private static final String URL = "http://cloud.shop.example/p";

	private static WebView web(ItemDetailActivity a) {
		return (WebView) a.findViewById(R.id.webItemDetail);
	}

	/**
	 * This returns the View visibility constant, not a boolean.
	 */
	private static int shown(ItemDetailActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void productPageLoadsItsUrlAndSharesIt() {
		// Mode 4 is the keyword search that SearchTest's history and ranking taps also send.
		ItemListActivity list = start(ItemListActivity.class, new Intent(app, ItemListActivity.class)
				.putExtra("keywords", "面膜").putExtra("title", "面膜").putExtra("mode", 4));
		ListView rows = ((NFListView) list.findViewById(R.id.generallistview)).getListView();
		// populateItems lays out the rows so that getChildAt works. Child 1 is the first product
		// below the header.
		shadowOf(rows).populateItems();
		rows.getChildAt(1).performClick();
		Intent it = nextStarted(list);
		ItemDetailActivity a = start(ItemDetailActivity.class, it);
		String url = it.getStringExtra("url");
		assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
		// An item opened from a list row shows sharing and hides the back and forward images.
		assertEquals(View.GONE, shown(a, R.id.webbackimg));
		assertEquals(View.GONE, shown(a, R.id.webforwardimg));
		a.findViewById(R.id.webshareimg).performClick();
		Intent chooser = nextStarted(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT. Its text must hold both
		// the product title and the page url.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("保湿补水面膜"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
	}

	@Test
	public void accountAndBannerPagesBrowseInsteadOfSharing() {
		// Types 1 and 2 both give a browsing page: no share button, but back and forward images.
		for (int type = 1; type <= 2; type++) {
			ItemDetailActivity a = start(ItemDetailActivity.class,
					new Intent(app, ItemDetailActivity.class).putExtra("url", URL).putExtra("type", type));
			assertEquals(View.GONE, shown(a, R.id.webshareimg));
			assertEquals(View.VISIBLE, shown(a, R.id.webbackimg));
			assertEquals(View.VISIBLE, shown(a, R.id.webforwardimg));
		}
	}

	@Test
	public void webLinksLoadHereOtherLinksGoToOtherApps() {
		ItemDetailActivity a = start(ItemDetailActivity.class, new Intent(app, ItemDetailActivity.class).putExtra("url", URL));
		WebViewClient client = shadowOf(web(a)).getWebViewClient();
		for (String link : new String[] {"http://cloud.shop.example/a", "https://cloud.shop.example/b"}) {
			// Links with http and https schemes are handled, returning true, and load in the same
			// WebView without starting anything.
			assertTrue(client.shouldOverrideUrlLoading(web(a), link));
			assertEquals(link, shadowOf(web(a)).getLastLoadedUrl());
		}
		assertNull(nextStarted(a));
		assertFalse(a.isFinishing());
		// A link with any other scheme goes out as an ACTION_VIEW intent carrying that link as its
		// data, and the page then finishes.
		client.shouldOverrideUrlLoading(web(a), "weixin://x");
		Intent out = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("weixin://x", out.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushLaunchReturnsToWelcomeOnBack() {
		// The "tuisong" extra set to "shi" marks a push launch. Both ways of leaving then start
		// the welcome screen. Without the extra, neither starts anything.
		Intent push = new Intent(app, ItemDetailActivity.class).putExtra("url", URL).putExtra("tuisong", "shi");
		assertEquals(WelcomeActivity.class.getName(), back(push, false).getComponent().getClassName());
		assertEquals(WelcomeActivity.class.getName(), back(push, true).getComponent().getClassName());
		push.removeExtra("tuisong");
		assertNull(back(push, false));
		assertNull(back(push, true));
	}

	/** Leaves by back image or back key: what that opened. */
	private static Intent back(Intent launch, boolean key) {
		// Each call starts a new activity from the same intent. key chooses between the back key
		// and the back image. The page must finish either way, and the method returns whatever it
		// started, or null.
		ItemDetailActivity a = start(ItemDetailActivity.class, launch);
		if (key) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			a.findViewById(R.id.backimg).performClick();
		}
		assertTrue(a.isFinishing());
		return nextStarted(a);
	}
}
