/*
 * Shows the search screen: a keyword box whose submissions go into a saved history list, plus four
 * shortcut images that open other listing screens. onCreate starts two background downloads, wires
 * the click handlers and then calls initHistory, which loads his.txt, sorts the entries and binds
 * them to the list view; onPause writes the list back to the same file. Each download task pairs
 * with one shortcut through a completed flag and a clicked flag, so a tap made before its download
 * finishes is remembered and acted on when the download completes. Both paths fill the static
 * FenLeiConfig lists before starting FenLeiListActivity.
 */
package com.jaltaren.nfssgou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapters.SearchHistoryListAdapter;
import com.jaltaren.bean.SearchHistoryItem;
import com.jaltaren.fragment.ChaoZhiListFrg;
import com.jaltaren.util.FenLeiConfig;
import com.jaltaren.util.MyHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class SearchInputActivity extends Activity {
	/**
	 * Search history shared by the search button, the history rows and onPause; initHistory
	 * assigns it at the end of onCreate, so it is non-null by the time any click handler can run.
	 */
	private List<SearchHistoryItem> list = null;
	private TextView txtHaveNoHis = null;
	private SearchHistoryListAdapter adp = null;
	private ListView historyList = null;
	private TextView txtSearch = null;
	private EditText keywordsInput = null;
	private ImageView imgBack = null;
	private ImageView imghot = null;
	private ImageView imgmryugao = null;
	private ImageView imgjrshangxin = null;
	private ImageView imgssrebang = null;
	/**
	 * Set only in the download tasks' onPostExecute and read in the click handlers; both run on
	 * the main thread, so a tap either sees the flag set or records itself in
	 * ishotclicked/isjinriclicked before onPostExecute checks it.
	 */
	private boolean isHotLoadCompleted = false;
	private boolean isJinRiLoadCompleted = false;

	private ProgressBar hotprogress = null;
	private ProgressBar newprogress = null;
	/**
	 * Set when a shortcut is tapped before its download finishes, telling that task's
	 * onPostExecute to open the channel page itself.
	 */
	private boolean ishotclicked = false;
	private boolean isjinriclicked = false;

	/**
	 * Written by the download tasks on a background thread and read only after the matching
	 * completed flag has been set in onPostExecute.
	 */
	private List<String> listdate = null;
	private List<String> listhot = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_searchinput);
		PushAgent.getInstance(this).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Publishes the screen size into static fields on MyHelper.
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MainActivity.initImageLoader(this);
		// 预加载
		new DownloaddateJSON(0).execute("");
		new DownloadhotJSON(0).execute("");
		txtHaveNoHis = (TextView) super.findViewById(R.id.searchHaveNoHis);
		historyList = (ListView) super.findViewById(R.id.searchhistory);
		keywordsInput = (EditText) super.findViewById(R.id.searchinputbox);
		txtSearch = (TextView) super.findViewById(R.id.searchgo);
		imgBack = (ImageView) super.findViewById(R.id.searchback);
		imghot = (ImageView) super.findViewById(R.id.searchhot);
		imgmryugao = (ImageView) super.findViewById(R.id.searchmingri);
		hotprogress = (ProgressBar) super.findViewById(R.id.hotprogress);
		newprogress = (ProgressBar) super.findViewById(R.id.newprogress);
		imgjrshangxin = (ImageView) super.findViewById(R.id.searchnew); // 今日上新
		imgssrebang = (ImageView) super.findViewById(R.id.searchranking); // 搜索热榜

		// 当季热卖
		imghot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ready: one tab per downloaded name, each a ChaoZhiListFrg with mode 7 and its
				// list index as type, so three names give types 0, 1 and 2. Not ready: show the
				// spinner and leave the launch to DownloadhotJSON.onPostExecute.
				if (isHotLoadCompleted) {
					if (listhot.size() > 0) {
						// Both static lists are cleared first so entries from an earlier fill are
						// not kept alongside the new ones.
						FenLeiConfig.mData.clear();
						FenLeiConfig.mFragments.clear();
						for (int i = 0; i < listhot.size(); i++) {
							FenLeiConfig.mData.add(listhot.get(i));
							FenLeiConfig.mFragments.add(
									new ChaoZhiListFrg().setmode(7).settype(i));
						}
						// Jump the channel page
						Intent it = new Intent(SearchInputActivity.this,
								FenLeiListActivity.class);
						it.putExtra("title", "当季热卖");
						startActivity(it);
					} else {
						Toast.makeText(SearchInputActivity.this, "没查询到数据！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					hotprogress.setVisibility(View.VISIBLE);
					ishotclicked = true;
				}
			}
		});

		// 今日上新
		imgjrshangxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the hot shortcut, using listdate and mode 6, with DownloaddateJSON
				// completing a tap made too early.
				if (isJinRiLoadCompleted) {
					if (listdate.size() > 0) {
						FenLeiConfig.mData.clear();
						FenLeiConfig.mFragments.clear();
						for (int i = 0; i < listdate.size(); i++) {
							FenLeiConfig.mData.add(listdate.get(i));
							FenLeiConfig.mFragments.add(
									new ChaoZhiListFrg().setmode(6).settype(i));
						}
						// Jump the channel page
						Intent it = new Intent(SearchInputActivity.this,
								FenLeiListActivity.class);
						it.putExtra("title", "9块9包邮");
						startActivity(it);
					} else {
						Toast.makeText(SearchInputActivity.this, "没查询到数据！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					newprogress.setVisibility(View.VISIBLE);
					isjinriclicked = true;
				}

			}
		});

		// 明日预告
		imgmryugao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SearchInputActivity.this,
						ItemListActivity.class);
				it.putExtra("title", "明日预告");
				it.putExtra("mode", 5);
				startActivity(it);
			}
		});

		// 搜索热榜
		imgssrebang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SearchInputActivity.this,
						SearchRankingActivity.class);
				startActivity(it);
			}
		});

		// 返回按钮
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchInputActivity.this.finish();
			}
		});

		// 搜索按钮
		txtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked, so whitespace-only text is accepted as a search.
				if (keywordsInput.getText().toString().length() == 0) {
					Toast.makeText(SearchInputActivity.this, "输入内容不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					// A new entry starts with count 1 and the current time in milliseconds.
					SearchHistoryItem tmp = new SearchHistoryItem(
							keywordsInput.getText().toString(), 1,
							System.currentTimeMillis());
					addHistory(tmp); // 添加到历史记录
					Intent it = new Intent(SearchInputActivity.this,
							ItemListActivity.class);
					it.putExtra("keywords",
							keywordsInput.getText().toString());
					it.putExtra("title", keywordsInput.getText().toString());
					it.putExtra("mode", 4);
					startActivity(it);
					// finish() leads to onPause, which writes the list, including the entry just
					// added, to his.txt.
					SearchInputActivity.this.finish();
				}
			}
		});
		initHistory(); // 初始化
	}

	/**
	 * Appends without looking for an existing entry with the same keywords, so searching the same
	 * word twice stores two items.
	 */
	public void addHistory(SearchHistoryItem item) {
		list.add(item);
	}

	@Override
	protected void onPause() {
		// Saving on every pause means entries added by a search and counts raised by a history tap
		// are written right after those handlers call finish().
		if (list != null) {
			saveHistory();
		}
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	/**
	 * Serializes the whole list with MyHelper.putAllSearchItem and overwrites his.txt; errors from
	 * either step are printed and not rethrown.
	 */
	public void saveHistory() {
		String JSONStr = null;
		try {
			JSONStr = MyHelper.putAllSearchItem(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 将JSON字符串写入文件
		try {
			MyHelper.writeFileAllText("his.txt", JSONStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a non-empty list is sorted, bound to the adapter and given the clear footer and row
	 * handler; otherwise the list view gets no adapter and txtHaveNoHis keeps the visibility the
	 * layout gave it.
	 */
	public void initHistory() {
		String JSONStr = null;
		// 从文件读取JSON字符串
		try {
			JSONStr = MyHelper.readFileAllText("his.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing, empty or unreadable file, or one that fails to parse, starts a fresh list;
		// anything else is parsed as the saved history.
		if (JSONStr == null || "".equals(JSONStr)) {
			list = new ArrayList<SearchHistoryItem>();
		} else {
			try {
				list = MyHelper.getAllSearchItem(JSONStr);
			} catch (JSONException e) {
				e.printStackTrace();
				list = new ArrayList<SearchHistoryItem>();
			}
			if (list.size() > 0) {
				txtHaveNoHis.setVisibility(View.GONE);
				// 读取后才对list进行操作
				SearchHistoryItem comp = new SearchHistoryItem();
				// Order comes from the Comparator implemented by SearchHistoryItem; rows are shown
				// in this sorted order, so a row position indexes the sorted list directly.
				Collections.sort(list, comp);
				// 数据适配
				adp = new SearchHistoryListAdapter(this, list);
				adp.changeMode(0);
				// A plain TextView serves as the clear button and is added below the rows as a
				// list footer.
				TextView btn = new TextView(this);
				btn.setTextColor(Color.rgb(97, 97, 97));
				btn.setText("清空历史记录");
				btn.setPadding(0, 20, 0, 30);
				btn.setGravity(Gravity.CENTER_HORIZONTAL);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog dialog = new AlertDialog.Builder(
								SearchInputActivity.this).setTitle("穿衣搭配")
										.setMessage(
												"将彻底删除历史记录并且不能恢复！\n是否删除？")
										.setPositiveButton("是",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// Empties the shared list and swaps the list view
														// for the no-history text; the next onPause then
														// writes the empty list to his.txt, so the history
														// cannot be restored.
														list.clear();
														historyList.setVisibility(
																View.GONE);
														txtHaveNoHis
																.setVisibility(
																		View.VISIBLE);
													}
												})
										.setNegativeButton("否",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int whichButton) {

													}
												})
										.create();
						dialog.show();

					}
				});
				historyList.setSelector(android.R.color.transparent);
				historyList.setCacheColorHint(Color.TRANSPARENT);
				// addFooterView comes before setAdapter, which older Android versions require for
				// a ListView footer.
				historyList.addFooterView(btn);
				historyList.setAdapter(adp);
				historyList.setOnItemClickListener(
						new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The count is raised in memory only; finish() triggers onPause,
								// which saves the raised count.
								list.get(position).searchCount++;
								// Jump the item list
								Intent it = new Intent(SearchInputActivity.this,
										ItemListActivity.class);
								it.putExtra("keywords", list.get(position).keywords);
								it.putExtra("title", list.get(position).keywords);
								it.putExtra("mode", 4);
								startActivity(it);
								SearchInputActivity.this.finish();
							}
						});
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	/**
	 * Fills listdate through MyHelper.getDate with the mode given to the constructor, 0 from
	 * onCreate; the String result is always null and unused.
	 */
	public class DownloaddateJSON extends AsyncTask<String, String, String> {
		private int mRfmode = 0;

		public DownloaddateJSON(int nfmode) {
			mRfmode = nfmode;
		}

		@Override
		protected void onPostExecute(String result) {
			// Set even when listdate came back empty, so a later tap reaches the size check and
			// shows the toast.
			isJinRiLoadCompleted = true;
			// If the user has clicked the image view, start creating the
			// channel activity
			if (isjinriclicked) {
				// A tap arrived while loading: hide its spinner and do the same fill and launch
				// the click handler would have done.
				newprogress.setVisibility(View.GONE);
				FenLeiConfig.mData.clear();
				FenLeiConfig.mFragments.clear();
				for (int i = 0; i < listdate.size(); i++) {
					FenLeiConfig.mData.add(listdate.get(i));
					FenLeiConfig.mFragments
							.add(new ChaoZhiListFrg().setmode(6).settype(i));
				}
				// Jump the channel page
				Intent it = new Intent(SearchInputActivity.this,
						FenLeiListActivity.class);
				it.putExtra("title", "9块9包邮");
				startActivity(it);
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// Assigning the field is enough here because AsyncTask makes writes made in
			// doInBackground visible to onPostExecute on the main thread.
			listdate = MyHelper.getDate(mRfmode);
			return null;
		}

	}

	/**
	 * Counterpart of DownloaddateJSON for listhot, fetched with MyHelper.gethot; its onPostExecute
	 * completes a pending tap on imghot using mode 7 fragments.
	 */
	public class DownloadhotJSON extends AsyncTask<String, String, String> {
		private int mRfmode = 0;

		public DownloadhotJSON(int nfmode) {
			mRfmode = nfmode;
		}

		@Override
		protected void onPostExecute(String result) {
			isHotLoadCompleted = true;
			// If the user has clicked the image view, start creating the hot
			// activity
			if (ishotclicked) {
				hotprogress.setVisibility(View.GONE);
				FenLeiConfig.mData.clear();
				FenLeiConfig.mFragments.clear();
				for (int i = 0; i < listhot.size(); i++) {
					FenLeiConfig.mData.add(listhot.get(i));
					FenLeiConfig.mFragments
							.add(new ChaoZhiListFrg().setmode(7).settype(i));
				}
				// Jump the channel page
				Intent it = new Intent(SearchInputActivity.this,
						FenLeiListActivity.class);
				it.putExtra("title", "当季热卖");
				startActivity(it);
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			listhot = MyHelper.gethot(mRfmode);
			return null;
		}

	}
}
