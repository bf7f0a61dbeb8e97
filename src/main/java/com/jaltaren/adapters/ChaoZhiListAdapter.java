/*
 * Binds a list of ProductBean to single-product rows built from listitem_chaozhi, showing image,
 * title, discount, original and current price. getView inflates a row only when no recycled view
 * is passed in and caches its child views in a ProductBeanViews tag; a recycled row is rebound
 * through that tag instead. After binding, every call checks the network and attaches a fresh
 * click listener, which depends on both connectivity and the mode given to the constructor.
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
import com.jaltaren.bean.ProductBeanViews;
import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.util.ItemClickListener;
import com.jaltaren.util.ItemClickNoInternetListener;
import com.jaltaren.util.NetworkDetector;

import hezi.shangou.R;

import java.util.List;

public class ChaoZhiListAdapter extends BaseAdapter {
	private Context context = null;
	public List<ProductBean> data = null;
	private int mode = 0;
	

	public ChaoZhiListAdapter(Context context,List<ProductBean> data,int mode) {
		this.data = data;
		this.context = context;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when data is null; getCount is 0 then, so the list does not normally ask.
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_chaozhi, null);
			
			ProductBeanViews pbv = new ProductBeanViews();
			
			ImageView img1 = (ImageView) convertView.findViewById(R.id.listitemimg);
			MainActivity.mImageLoader.getInstance().displayImage(data.get(position).picURL, img1);
			pbv.img1 = img1;
			
			TextView title1= (TextView) convertView.findViewById(R.id.titile1);
			title1.setText(data.get(position).title);
			pbv.title1 = title1;
			
			TextView discount1= (TextView) convertView.findViewById(R.id.discount1);
			discount1.setText(data.get(position).discount);
			pbv.discount1 = discount1;
			
			TextView orgprice= (TextView) convertView.findViewById(R.id.orgprice1);
			orgprice.setText(data.get(position).orgPrice);
			pbv.orgPrice1 = orgprice;
			
			TextView price1= (TextView) convertView.findViewById(R.id.price1);
			price1.setText(data.get(position).nowPrice);
			pbv.mone1 = price1;
			
			
			// The holder is stored on the row so the recycled branch can reach the views without
			// searching the tree again.
			convertView.setTag(pbv);
		}else{
			// Every field is rebound here; leaving one out would show the value from the product
			// the row held before.
			MainActivity.mImageLoader.getInstance().displayImage(data.get(position).picURL, ((ProductBeanViews)convertView.getTag()).img1);
			
			((ProductBeanViews)convertView.getTag()).mone1.setText(data.get(position).nowPrice);
			((ProductBeanViews)convertView.getTag()).orgPrice1.setText(data.get(position).orgPrice);
			((ProductBeanViews)convertView.getTag()).discount1.setText(data.get(position).discount);
			((ProductBeanViews)convertView.getTag()).title1.setText(data.get(position).title);
		}
		// Connectivity is read on each bind, so a row's click behaviour reflects the state when it
		// was last bound.
		boolean networkState = NetworkDetector.detect(context);
		// Offline rows get the whole bean for the no-internet listener, except in mode 8, which
		// always uses ItemClickListener with ID and title; for example mode 8 while offline still
		// takes the else branch.
		if(!networkState&&mode!=8){
			convertView.setOnClickListener(new ItemClickNoInternetListener(context,data.get(position)));
		}else{
			convertView.setOnClickListener(new ItemClickListener(context,data.get(position).ID,data.get(position).title));
		}
		return convertView;
	}

}
