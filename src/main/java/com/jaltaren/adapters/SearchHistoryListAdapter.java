package com.jaltaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltaren.bean.SearchHistoryItem;

import hezi.shangou.R;

import java.util.List;

/**
 * One row per saved keyword, in the order of the list it is given.
 */
public class SearchHistoryListAdapter extends BaseAdapter {
	private Context context = null;
	private List<SearchHistoryItem> data = null;
	private int mode = 0;

	public SearchHistoryListAdapter(Context context, List<SearchHistoryItem> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Mode 0 shows each row's indicator beside its keyword; any other mode hides it.
	 */
	public void changeMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.searchHistoryText);
		text.setText(data.get(position).keywords);
		convertView.findViewById(R.id.searchHistoryIndecator).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

}
