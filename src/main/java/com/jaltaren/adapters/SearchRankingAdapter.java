package com.jaltaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hezi.shangou.R;

import java.util.List;

/**
 * The hot search words, one row each with its rank. data may be replaced before
 * notifyDataSetChanged.
 */
public class SearchRankingAdapter extends BaseAdapter {
	private Context context = null;
	public List<String> data = null;

	public SearchRankingAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_searchranking, parent, false);
		}
		((TextView) convertView.findViewById(R.id.searchrankingorder)).setText("" + (position + 1));
		((TextView) convertView.findViewById(R.id.searchrankingtitle)).setText(data.get(position));
		return convertView;
	}

}
