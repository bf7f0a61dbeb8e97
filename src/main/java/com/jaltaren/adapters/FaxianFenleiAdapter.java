/*
 * Supplies a fixed list of 28 cells: the first 8 are category cells built from the parallel names
 * and imgIDs arrays, and the remaining 20 are brand cells filled from data. Brand cells are filled
 * only after setMode(1); in any other mode they keep the layout's defaults. Views are never
 * recycled, because each call inflates a new one.
 */
package com.jaltaren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.bean.ProductBean;
import com.jaltaren.nfssgou.MainActivity;

import hezi.shangou.R;

import java.util.List;

public class FaxianFenleiAdapter extends BaseAdapter {
	
	private Context context = null;
	
	/**
	 * names and imgIDs are parallel: index i of each describes the category cell at position i,
	 * for i from 0 to 7.
	 */
	private String[] names = {"女装","男装","鞋包","配饰","美妆","美食","数码","更多"};
	
	private int[] imgIDs = {R.drawable.btn_list_dress,R.drawable.btn_list_elvan,R.drawable.btn_list_shoes,
			R.drawable.btn_list_accessory,R.drawable.btn_list_makeup,R.drawable.btn_list_food,
			R.drawable.btn_list_numeral,R.drawable.btn_list_others};
	
	public List<ProductBean> data = null;
	private int mode = 0;
	
	public FaxianFenleiAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getCount() {
		// Eight category cells plus twenty brand cells. In mode 1, data must hold at least 20
		// items, since position 27 reads data.get(19).
		return 8+20;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions 0 to 7 index the arrays directly; from position 8 on, data is indexed at
		// position minus 8, so position 8 reads data.get(0).
		if(position<=7){
			view = LayoutInflater.from(context).inflate(R.layout.listitem_fenlei, null);
			ImageView img = (ImageView) view.findViewById(R.id.fenleiimg);
			TextView name = (TextView) view.findViewById(R.id.fenleiname);
			img.setImageResource(imgIDs[position]);
			name.setText(names[position]);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.listitem_pinpai, null);
			// Mode 1 also requires data to have been set, since it starts out null.
			if(mode == 1){
				ImageView img = (ImageView) view.findViewById(R.id.pinpaiimg);
				MainActivity.mImageLoader.getInstance().displayImage(data.get(position-8).picURL, img);
				TextView name = (TextView) view.findViewById(R.id.pinpainame);
				name.setText(data.get(position-8).title);
			}
		}
		
		return view;
	}

}
