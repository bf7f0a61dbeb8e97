/*
 * Tests of MyHelper: the JSON fetch with its cache file and mode argument, the offline flag
 * mLineState, the feed getters that map JSON into product beans, and the cart file. Cache files
 * are named by the decimal hash code of the url, and a cache's age is set with setLastModified.
 */
package com.jaltaren;

import static org.junit.Assert.*;

import android.os.Environment;

import com.jaltaren.bean.ProductBean;
import com.jaltaren.bean.ProductBeanTwo;
import com.jaltaren.util.MyHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class MyHelperTest extends AppTestBase {

	private static final String HOT = "http://api.shop.example/sx/dev/paiming.php";

	@Test
	public void jsonCacheModes() throws Exception {
		File cache = appFile("" + HOT.hashCode());
		// A cache 11 minutes old counts as stale in mode 0: it is fetched again and rewritten,
		// while a fresh cache is returned unchanged.
		long old = System.currentTimeMillis() - 11 * 60 * 1000;
		String body = MyHelper.getJsonString(HOT, 0);
		assertTrue(body.startsWith("[{\"title\":\"连衣裙\"}"));
		assertEquals(body, MyHelper.readFileAllText(cache.getName()));
		MyHelper.writeFileAllText(cache.getName(), "edited");
		assertEquals("edited", MyHelper.getJsonString(HOT, 0));
		cache.setLastModified(old);
		assertEquals(body, MyHelper.getJsonString(HOT, 0));
		assertEquals(body, MyHelper.readFileAllText(cache.getName()));

		MyHelper.writeFileAllText(cache.getName(), "edited");
		cache.setLastModified(old);
		// With mLineState at 1, mode 0 returns a stale cache as it is, and an empty string for a
		// url that has no cache.
		MyHelper.mLineState = 1;
		assertEquals("edited", MyHelper.getJsonString(HOT, 0));
		assertEquals("", MyHelper.getJsonString(HOT + "?never", 0));
		MyHelper.mLineState = 0;

		MyHelper.writeFileAllText(cache.getName(), "edited");
		// Mode 1 fetches and rewrites the cache even when the cache is fresh. Mode 2 gives an
		// empty string for this url.
		assertEquals(body, MyHelper.getJsonString(HOT, 1));
		assertEquals(body, MyHelper.readFileAllText(cache.getName()));
		assertEquals("", MyHelper.getJsonString(HOT, 2));

		// no storage: mode 0 fetches, even offline, and stores nothing
		String men = "http://list.shop.example/jkjby/view/list_api.php?cid=3";
		// With external storage removed, mode 0 still fetches even though mLineState is 1, and it
		// writes no cache file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MyHelper.mLineState = 1;
		assertTrue(MyHelper.getJsonString(men, 0).contains("夏季新款经典格纹男式T恤"));
		assertFalse(appFile("" + men.hashCode()).exists());
	}

	/** Expected values from stubs/catalogue.tsv (10001: brand 0, sub-category 50025145, 当季热卖 page 0, style 0). */
	@Test
	public void gettersReadTheirFeedsOwnKeys() {
		String p = "http://img.shop.example/p/";
		String dress = "10001 2014夏季新款碎花连衣裙 ￥59 ￥118.0 5.0折 " + p + "10001.jpg";
		// The brand, 9.9 and category getters add the _200x200 thumbnail suffix, while the keyword
		// search keeps the bare picture url.
		assertBean(dress + "_200x200.jpg", MyHelper.getBrandItems("0", 1).get(0));
		assertBean(dress + "_200x200.jpg", MyHelper.getJKJBaoyouItems("0", 1, app).get(0));
		assertBean(dress + "_200x200.jpg", MyHelper.geFenleiItems("50025145", 1).get(0));
		assertBean(dress, MyHelper.searchByKeywordsX("碎花", 1).get(0));
		assertBean("10015 百搭显瘦学院打底裤 ￥9.9 ￥30.0 3.3折 " + p + "10015.jpg_200x200.jpg",
				MyHelper.getDJremaiItems("0", 1).get(0));
		List<ProductBeanTwo> rows = MyHelper.getGeneralListItems("0", 1);
		// The general list pairs products two per row. Its beans hold plain numbers without ￥ or
		// 折, and a 400x400q90 picture.
		assertEquals(2, rows.size());
		assertBean("10001 2014夏季新款碎花连衣裙 59 118.0 5.0 " + p + "10001.jpg_400x400q90.jpg", rows.get(0).item1);
		assertBean("10012 简约纯色碎花雪纺衫 44.9 81.0 5.5 " + p + "10012.jpg_400x400q90.jpg", rows.get(0).item2);
		List<String> words = MyHelper.getHotwords(1);
		assertEquals(12, words.size());
		assertEquals("连衣裙", words.get(0));
	}

	private static void assertBean(String expected, ProductBean b) {
		assertEquals(expected, b.ID + " " + b.title + " " + b.nowPrice + " " + b.orgPrice + " " + b.discount + " " + b.picURL);
	}

	@Test
	public void offlineCartAppendsInOrder() throws Exception {
		// An empty cart serializes to an empty data array.
		assertEquals("{\"data\":[]}", MyHelper.putAllWantItem(new ArrayList<ProductBean>()));
		ProductBean a = new ProductBean("a.jpg", "1", "甲", "￥1", "￥2", "5.0折");
		ProductBean b = new ProductBean("b.jpg", "2", "乙", "￥3", "￥4", "");
		a.lastestUseTime = 100;
		b.lastestUseTime = 200;
		// Each call appends one item. The order of appends is kept, along with lastestUseTime, in
		// the parsed cart.
		MyHelper.writeProductsAt(MyHelper.GetItemString(a));
		MyHelper.writeProductsAt(MyHelper.GetItemString(b));
		String text = MyHelper.readFileAllText("wantproducts.txt");
		List<ProductBean> cart = MyHelper.getAllWantItem(text);
		assertEquals(2, cart.size());
		assertEquals("1", cart.get(0).ID);
		assertEquals("乙", cart.get(1).title);
		assertEquals(200, cart.get(1).lastestUseTime);
		// the file is exactly the array that putAllWantItem writes: valid JSON, nothing left over
		assertEquals(MyHelper.putAllWantItem(cart), text);
	}
}
