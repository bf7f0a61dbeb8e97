package com.jaltaren;

import static com.jaltaren.HomeTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jaltaren.bean.ProductBean;
import com.jaltaren.nfssgou.FenLeiListActivity;
import com.jaltaren.nfssgou.ItemDetailActivity;
import com.jaltaren.nfssgou.ItemListActivity;
import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.util.MyHelper;
import com.ningfengview.NFViewPager;

import hezi.shangou.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The tabs 超值, 发现 and 美眉中心. */
public class HomeTabsTest extends AppTestBase {

	@Test
	public void chaozhiListsProductsAndTheArrowShowsTheOtherList() {
		MainActivity main = tab(R.id.radio_chaozhi);
		NFViewPager categories = categories(main);
		assertEquals(11, titles(categories).size());
		assertEquals("[全部, 数码, 女装, 男装]", titles(categories).subList(0, 4).toString());
		ListView list = page(categories);
		assertEquals("2014夏季新款碎花连衣裙", texts(list, R.id.titile1).get(0));
		assertEquals("￥59", texts(list, R.id.price1).get(0));
		assertEquals("￥118.0", texts(list, R.id.orgprice1).get(0));
		assertEquals("5.0折", texts(list, R.id.discount1).get(0));
		tapTitle(categories, 3);
		assertEquals("夏季新款经典格纹男式T恤", texts(page(categories), R.id.titile1).get(0));
		tap(main.findViewById(R.id.imgright));
		assertEquals("甜美淑女朋克女式T恤", texts(page(categories(main)), R.id.titile1).get(0));
	}

	@Test
	public void faxianCellsOpenSubCategoriesAndBrands() {
		MainActivity main = tab(R.id.radio_faxian);
		GridView grid = (GridView) main.findViewById(R.id.faxianfenleigrid);
		assertEquals(28, grid.getCount());
		assertEquals("女装", texts(grid, R.id.fenleiname).get(0));
		assertEquals("初见女装", texts(grid, R.id.pinpainame).get(1));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent category = nextStarted(main);
		assertEquals("女装", category.getStringExtra("title"));
		NFViewPager subs = (NFViewPager) start(FenLeiListActivity.class, category).findViewById(R.id.fenleiviewpager);
		assertEquals("连衣裙", titles(subs).get(0));
		assertEquals("[2014夏季新款碎花连衣裙, 韩版修身经典格纹连衣裙]", texts(page(subs), R.id.titile1).toString());
		grid.performItemClick(grid.getChildAt(9), 9, 9);
		Intent brand = nextStarted(main);
		assertEquals(ItemListActivity.class.getName(), brand.getComponent().getClassName());
		assertEquals("初见女装", brand.getStringExtra("title"));
		assertEquals(1, brand.getIntExtra("type", 0));
		assertFalse(brand.hasExtra("mode"));
		View list = start(ItemListActivity.class, brand).findViewById(R.id.generallistview);
		assertEquals("韩版修身经典格纹连衣裙", texts(list, R.id.titile1).get(0));
	}

	@Test
	public void anotherCategoryReplacesTheSubCategories() {
		MainActivity main = tab(R.id.radio_faxian);
		GridView grid = (GridView) main.findViewById(R.id.faxianfenleigrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		NFViewPager subs = (NFViewPager) start(FenLeiListActivity.class, nextStarted(main)).findViewById(R.id.fenleiviewpager);
		assertEquals(10, titles(subs).size());
		assertEquals("T恤", titles(subs).get(0));
		assertEquals("夏季新款经典格纹男式T恤", texts(page(subs), R.id.titile1).get(0));
	}

	/** Recreated (a rotation), the sub-category screen holds only the pages that it shows. */
	@Test
	public void recreatedSubCategoriesHoldTheirPagesOnce() {
		GridView grid = (GridView) tab(R.id.radio_faxian).findViewById(R.id.faxianfenleigrid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ActivityController<FenLeiListActivity> c = Robolectric.buildActivity(FenLeiListActivity.class,
				nextStarted((MainActivity) grid.getContext())).setup();
		idle();
		int pages = c.get().getSupportFragmentManager().getFragments().size();
		c.recreate();
		idle();
		assertEquals(pages, c.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void meimeiLinksAndTheOfflineCartNewestFirst() throws Exception {
		save("10001", "2014夏季新款碎花连衣裙", 100);
		save("10067", "保湿补水面膜", 200);
		MainActivity main = tab(R.id.radio_meimei);
		View meimei = shown(main).getView();
		int[] links = { R.id.meimeiLoginImg, R.id.item1, R.id.item2, R.id.item3, R.id.item4 };
		String[] titles = { "登录淘宝", "订单查询", "物流查询", "购物车", "最近浏览" };
		Set<String> urls = new HashSet<String>();
		for (int i = 0; i < links.length; i++) {
			tap(meimei.findViewById(links[i]));
			Intent page = nextStarted(main);
			assertEquals(ItemDetailActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(titles[i], page.getStringExtra("title"));
			assertEquals(1, page.getIntExtra("type", 0));
			assertTrue(urls.add(page.getStringExtra("url")) && !urls.contains(null));
		}
		tap(meimei.findViewById(R.id.item7));
		Intent cart = nextStarted(main);
		assertEquals("离线购物车", cart.getStringExtra("title"));
		assertEquals(8, cart.getIntExtra("mode", 0));
		View list = start(ItemListActivity.class, cart).findViewById(R.id.generallistview);
		assertEquals("[保湿补水面膜, 2014夏季新款碎花连衣裙]", texts(list, R.id.titile1).toString());
	}

	@Test
	public void cleanEmptiesTheOfflineCartAndOnlyItOffersIt() throws Exception {
		save("10001", "2014夏季新款碎花连衣裙", 100);
		assertNull(start(ItemListActivity.class, new Intent(app, ItemListActivity.class)).findViewById(R.id.clean));
		Intent cart = new Intent(app, ItemListActivity.class).putExtra("title", "离线购物车").putExtra("mode", 8);
		ItemListActivity list = start(ItemListActivity.class, cart);
		tap(list.findViewById(R.id.clean));
		assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(appFile("wantproducts.txt").exists());
		assertTrue(texts(list.findViewById(R.id.generallistview), R.id.titile1).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.pic).getVisibility());
		// opened again, the empty cart shows the no-data picture
		assertEquals(View.VISIBLE, start(ItemListActivity.class, cart).findViewById(R.id.pic).getVisibility());
	}

	private MainActivity tab(int radio) {
		MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
		tap(main.findViewById(radio));
		return main;
	}

	private static NFViewPager categories(MainActivity main) {
		return (NFViewPager) shown(main).getView().findViewById(R.id.jiukuaijiucontent);
	}

	/** Saved as an offline product tap saves it. */
	private static void save(String id, String title, long time) throws Exception {
		ProductBean product = new ProductBean("http://img.shop.example/p/" + id + ".jpg", id, title, "￥9.9", "￥30.0", "3.3折");
		product.lastestUseTime = time;
		MyHelper.writeProductsAt(MyHelper.GetItemString(product));
	}
}
