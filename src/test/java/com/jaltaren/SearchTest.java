/*
 * Tests of the search screens: keyword input and its history file his.txt, the shortcut buttons to
 * the 9块9包邮, 当季热卖 and 明日预告 pages, shortcuts tapped before their titles have loaded, and the
 * hot-word ranking list with pull-to-refresh. History is read back from the file after pause() on
 * an ActivityController. The helpers read row text after populateItems and walk pager strips by
 * child position.
 */
package com.jaltaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.bean.SearchHistoryItem;
import com.jaltaren.nfssgou.FenLeiListActivity;
import com.jaltaren.nfssgou.ItemListActivity;
import com.jaltaren.nfssgou.SearchInputActivity;
import com.jaltaren.nfssgou.SearchRankingActivity;
import com.jaltaren.util.MyHelper;
import com.ningfengview.NFListView;

import hezi.shangou.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

	private ActivityController<SearchInputActivity> input() {
		// A controller is kept so that a test can pause the activity; the history file is read
		// back only after a pause.
		ActivityController<SearchInputActivity> c = Robolectric.buildActivity(SearchInputActivity.class,
				new Intent(app, SearchInputActivity.class)).setup();
		idle();
		return c;
	}

	private static List<SearchHistoryItem> saved() throws Exception {
		// his.txt is read straight from disk and parsed with MyHelper.getAllSearchItem.
		return MyHelper.getAllSearchItem(new String(Files.readAllBytes(appFile("his.txt").toPath())));
	}

	/** Text of view id in row i as laid out. */
	private static String row(ListView list, int i, int id) {
		// populateItems lays out the list's children, so that i is a child index in layout order.
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
	}

	private static ListView productList(Activity a) {
		return ((NFListView) a.findViewById(R.id.generallistview)).getListView();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.listTitle)).getText().toString();
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** it opens pager title with these titles; page 1 lists first on top. */
	private static void page(Intent it, String title, String titles, String first) {
		assertEquals(FenLeiListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(title, it.getStringExtra("title"));
		FenLeiListActivity p = start(FenLeiListActivity.class, it);
		assertEquals(title, title(p));
		// The pager's child 0 is the strip, the strip's child 0 holds one tab per title, and each
		// tab's child 0 is its TextView.
		ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) p.findViewById(R.id.fenleiviewpager)).getChildAt(0)).getChildAt(0);
		String shown = "";
		for (int i = 0; i < strip.getChildCount(); i++) {
			shown += " " + ((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText();
		}
		assertEquals(titles, shown.trim());
		assertEquals(first, row(productList(p), 1, R.id.titile1));
	}

	/** A finger pulls down from the top and lets go. */
	private static void pull(View v) {
		// Every event shares time t. The finger goes down at y 10, moves in 20 px steps from 30 to
		// 250, and lifts at 250.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 250; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 250, 0));
	}

	/** The pull header's tip. */
	private static String tip(ListView l) {
		ViewGroup header = (ViewGroup) l.getAdapter().getView(0, null, l);
		// The tip text is child 2 of the header's child 1.
		return ((TextView) ((ViewGroup) header.getChildAt(1)).getChildAt(2)).getText().toString();
	}

	@Test
	public void keywordOpensResultsAndGoesIntoHistory() throws Exception {
		ActivityController<SearchInputActivity> c = input();
		((TextView) c.get().findViewById(R.id.searchinputbox)).setText("连衣裙");
		tap(c.get(), R.id.searchgo);
		Intent results = nextStarted(c.get());
		assertEquals(ItemListActivity.class.getName(), results.getComponent().getClassName());
		c.pause();
		// After the pause, the new keyword is the first history entry.
		assertEquals("连衣裙", saved().get(0).keywords);

		ItemListActivity list = start(ItemListActivity.class, results);
		assertEquals("连衣裙", title(list));
		// Two matching products plus the pull header and the footer.
		assertEquals(2 + 2, productList(list).getAdapter().getCount());
		assertTrue(row(productList(list), 2, R.id.titile1).contains("连衣裙"));

		// 情侣装 finds nothing, so the list screen shows its pic image.
		results.putExtra("keywords", "情侣装");
		list = start(ItemListActivity.class, results);
		assertEquals(View.VISIBLE, list.findViewById(R.id.pic).getVisibility());
	}

	/** A history that cannot be parsed, or storage that is not mounted, opens with no history. */
	@Test
	public void unreadableHistoryStartsEmpty() throws Exception {
		// The history here is cut off mid-JSON and cannot be parsed.
		MyHelper.writeFileAllText("his.txt", "{\"data\":[{\"keywords\":");
		ActivityController<SearchInputActivity> c = input();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.searchHaveNoHis).getVisibility());
		((TextView) c.get().findViewById(R.id.searchinputbox)).setText("面膜");
		tap(c.get(), R.id.searchgo);
		c.pause();
		// A new search still saves, replacing the unreadable content.
		assertEquals("面膜", saved().get(0).keywords);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Unmounted storage also opens with the no-history view.
		assertEquals(View.VISIBLE, input().get().findViewById(R.id.searchHaveNoHis).getVisibility());
	}

	@Test
	public void historyIsSortedSearchedAgainSavedAndCleared() throws Exception {
		appFile("").mkdirs();
		// The expected order is 面膜 (2 searches), then T恤 (1 search, time 300), then 碎花 (1 search,
		// time 100). The list is sorted by searchCount descending, then by lastestUseTime
		// descending.
		Files.write(appFile("his.txt").toPath(), ("{\"data\":["
				+ "{\"keywords\":\"碎花\",\"searchCount\":1,\"lastestUseTime\":100},"
				+ "{\"keywords\":\"面膜\",\"searchCount\":2,\"lastestUseTime\":50},"
				+ "{\"keywords\":\"T恤\",\"searchCount\":1,\"lastestUseTime\":300}]}").getBytes());
		ActivityController<SearchInputActivity> c = input();
		SearchInputActivity s = c.get();
		ListView history = (ListView) s.findViewById(R.id.searchhistory);
		assertEquals(View.GONE, s.findViewById(R.id.searchHaveNoHis).getVisibility());
		assertEquals("面膜", row(history, 0, R.id.searchHistoryText));
		assertEquals("T恤", row(history, 1, R.id.searchHistoryText));
		assertEquals("碎花", row(history, 2, R.id.searchHistoryText));

		// With an empty input box, go only toasts and starts nothing.
		tap(s, R.id.searchgo);
		assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(s));

		// Tapping the 碎花 row repeats that search with mode 4 and raises its count to 2.
		history.performItemClick(history.getChildAt(2), 2, 2);
		Intent again = nextStarted(s);
		assertEquals("碎花", again.getStringExtra("keywords"));
		assertEquals(4, again.getIntExtra("mode", 0));
		c.pause();

		// 碎花: 2 searches like 面膜, but newer
		c = input();
		s = c.get();
		history = (ListView) s.findViewById(R.id.searchhistory);
		// The three entries are followed by one clear-history row.
		assertEquals(3 + 1, history.getAdapter().getCount());
		assertEquals("碎花", row(history, 0, R.id.searchHistoryText));
		assertEquals("面膜", row(history, 1, R.id.searchHistoryText));
		View clear = history.getChildAt(3);
		assertEquals("清空历史记录", ((TextView) clear).getText().toString());
		clear.performClick();
		// Confirming the clear hides the list and shows the no-history view. After the pause, the
		// file holds no entries.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.searchHaveNoHis).getVisibility());
		c.pause();
		assertEquals(0, saved().size());
	}

	@Test
	public void shortcutsOpenTheirPages() {
		SearchInputActivity s = input().get();
		tap(s, R.id.searchhot);
		page(nextStarted(s), "当季热卖", "夏装热卖 鞋包配饰 美妆个护", "2014夏季新款碎花连衣裙");
		tap(s, R.id.searchmingri);
		Intent tomorrow = nextStarted(s);
		// 明日预告 opens the list screen with mode 5.
		assertEquals(5, tomorrow.getIntExtra("mode", 0));
		ItemListActivity list = start(ItemListActivity.class, tomorrow);
		assertEquals("明日预告", title(list));
		assertEquals("宽松休闲学院半身裙", row(productList(list), 1, R.id.titile1));
	}

	@Test
	public void shortcutTappedBeforeTitlesLoadOpensWhenTheyArrive() {
		tapBeforeLoad(R.id.searchnew, R.id.newprogress, "9块9包邮", "今日上新 昨日上新 前日上新", "百搭显瘦学院打底裤");
		tapBeforeLoad(R.id.searchhot, R.id.hotprogress, "当季热卖", "夏装热卖 鞋包配饰 美妆个护", "2014夏季新款碎花连衣裙");
	}

	private void tapBeforeLoad(int tapped, int progress, String title, String titles, String first) {
		List<Runnable> loads = new ArrayList<>();
		// Queuing the AsyncTasks instead of running them keeps the page titles unloaded when the
		// shortcut is tapped. The spinner must then show, and nothing is started.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		SearchInputActivity s = input().get();
		tap(s, tapped);
		assertEquals(View.VISIBLE, s.findViewById(progress).getVisibility());
		assertNull(nextStarted(s));
		// The executor is set back to run tasks inline, the queued loads are run, and idle
		// delivers their results. The spinner hides and the tapped page opens with no second tap.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		loads.forEach(Runnable::run);
		idle();
		assertEquals(View.GONE, s.findViewById(progress).getVisibility());
		page(nextStarted(s), title, titles, first);
	}

	@Test
	public void rankingShowsHotWordsAndSearchesTappedOne() {
		SearchInputActivity s = input().get();
		tap(s, R.id.searchranking);
		SearchRankingActivity r = start(SearchRankingActivity.class, nextStarted(s));
		ListView words = ((NFListView) r.findViewById(R.id.searchrankinglist)).getListView();
		// The list holds the header, the 12 hot words and the footer, and row 1 shows rank "1".
		assertEquals(1 + 12 + 1, words.getAdapter().getCount());
		assertEquals("1", row(words, 1, R.id.searchrankingorder));
		assertEquals("连衣裙", row(words, 1, R.id.searchrankingtitle));
		// The arguments are the child view, adapter position 1 and id 0.
		words.performItemClick(words.getChildAt(1), 1, 0);
		Intent search = nextStarted(r);
		assertEquals(ItemListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("连衣裙", search.getStringExtra("keywords"));
		assertEquals(4, search.getIntExtra("mode", 0));
	}

	@Test
	public void rankingPullReloadsFromNetworkOrSaysOffline() throws Exception {
		// a fresh cache opens the screen; a pull must use the network
		File cache = appFile("" + "http://api.shop.example/sx/dev/paiming.php".hashCode());
		appFile("").mkdirs();
		Files.write(cache.toPath(), "[{\"title\":\"旧词\"}]".getBytes());
		Activity r = start(SearchRankingActivity.class, new Intent(app, SearchRankingActivity.class));
		NFListView pulled = (NFListView) r.findViewById(R.id.searchrankinglist);
		ListView words = pulled.getListView();
		assertEquals("旧词", row(words, 1, R.id.searchrankingtitle));
		pull(pulled);
		// During the reload the tip reads 正在刷新...; after idle it is back to 下拉刷新, with the 12
		// words from the network.
		assertEquals("正在刷新...", tip(words));
		idle();
		assertEquals("下拉刷新", tip(words));
		assertEquals(1 + 12 + 1, words.getAdapter().getCount());
		assertEquals("连衣裙", row(words, 1, R.id.searchrankingtitle));

		networkOff();
		// An offline pull only toasts, and the tip stays at 下拉刷新.
		pull(pulled);
		assertEquals("无网络连接，刷新功能不可用！", ShadowToast.getTextOfLatestToast());
		assertEquals("下拉刷新", tip(words));
	}
}
