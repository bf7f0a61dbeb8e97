/*
 * Builds the account page as a column of entries. Most entries open a mobile web page, titled
 * after the entry, in ItemDetailActivity, while the offline-cart entry opens ItemListActivity
 * instead.
 */
package com.jaltaren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.nfssgou.ItemDetailActivity;
import com.jaltaren.nfssgou.ItemListActivity;

import hezi.shangou.R;

public class MeimeiFrg extends Fragment {

	private View login = null;
	private View order = null;// 订单查询
	private View logistic = null;// 物流查询
	private View shoppingbyke = null;// 购物车
	private View browsing = null;// 最近浏览
	private View clean = null;// 清除
	private View more = null;// 更多
	private View offlineshoppingbyke = null;// 离线购物车

	/**
	 * Captures one title and page address at construction, so each entry gets its own instance;
	 * each click starts a fresh detail screen with detail type 1.
	 */
	public class MyClickListerner implements View.OnClickListener {
		String title = null;
		String url = null;

		public MyClickListerner(String title, String url) {
			this.title = title;
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("type", 1);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_meimei, container, false);
		login = view.findViewById(R.id.meimeiLoginImg);
		order = view.findViewById(R.id.item1);
		logistic = view.findViewById(R.id.item2);
		shoppingbyke = view.findViewById(R.id.item3);
		browsing = view.findViewById(R.id.item4);
		clean = view.findViewById(R.id.item5);
		offlineshoppingbyke = view.findViewById(R.id.item7);
		offlineshoppingbyke.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The offline cart is shown as a local list in list mode 8 rather than as a web
				// page.
				Intent it = new Intent(getActivity(), ItemListActivity.class);
				it.putExtra("title", "离线购物车");
				it.putExtra("mode", 8);
				getActivity().startActivity(it);
			}
		});
		// GONE removes the clear entry from the layout, so it takes no space and cannot be tapped.
		clean.setVisibility(View.GONE);
		// Login, order lookup, logistics, cart and recently viewed entries each get their own
		// title and address; the order and logistics pages differ only in the part after "#!".
		login.setOnClickListener(new MyClickListerner("登录淘宝",
				"http://login.m.taobao.com/login.htm?redirectURL=http%3A%2F%2Fmy.m.taobao.com%2FmyTaobao.htm%3Ftarget%3Dpush%26ttid%3DYOUR_TTID%2540jkjby_Android_1.0%26sid%3DYOUR_SID&sid=YOUR_SID&ttid=YOUR_TTID%40jkjby_Android_1.0"));
		order.setOnClickListener(new MyClickListerner("订单查询",
				"http://h5.m.taobao.com/my/index.htm?target=present&ttid=YOUR_TTID@jkjby_iPhone_1.0#!orderList-4/-Z1"));
		logistic.setOnClickListener(new MyClickListerner("物流查询",
				"http://h5.m.taobao.com/my/index.htm?target=present&ttid=YOUR_TTID@jkjby_iPhone_1.0#!orderList-5/-Z1"));
		shoppingbyke.setOnClickListener(new MyClickListerner("购物车",
				"http://d.m.taobao.com/my_bag.htm?target=present&ttid=YOUR_TTID@jkjby_iPhone_1.0"));
		browsing.setOnClickListener(new MyClickListerner("最近浏览",
				"http://my.m.taobao.com/view_items.htm?target=present&ttid=YOUR_TTID@jkjby_iPhone_1.0"));
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
