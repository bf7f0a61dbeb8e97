/*
 * Shows products two per row, each row backed by one ProductBeanTwo whose item1 and item2 fill the
 * left and right halves of listitem_general. getView binds both halves, reusing the
 * ProductBeanViews tag on recycled rows, then sets the right half's visibility from whether item2
 * exists. Both halves then get click listeners chosen by the current network state: a no-internet
 * listener receiving the bean, or ItemClickListener receiving ID and title.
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
import com.jaltaren.bean.ProductBeanTwo;
import com.jaltaren.bean.ProductBeanViews;
import com.jaltaren.nfssgou.MainActivity;
import com.jaltaren.util.ItemClickListener;
import com.jaltaren.util.ItemClickNoInternetListener;
import com.jaltaren.util.NetworkDetector;

import hezi.shangou.R;

import java.util.List;

public class GeneralListAdapter extends BaseAdapter {
	private Context context = null;
	public List<ProductBeanTwo> data = null;
	

	public GeneralListAdapter(Context context,List<ProductBeanTwo> data) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Unlike the single-column adapter there is no null check, so data must be set before the
		// list asks for its count.
		return data.size();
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
		// A last row of one product has no item2: its half is bound to an empty bean and hidden.
		ProductBean second = data.get(position).item2 != null ? data.get(position).item2 : new ProductBean();
		if(convertView==null){
			// Passing parent with false applies the parent's layout parameters without attaching
			// the row; the list attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_general, parent, false);
			
			ProductBeanViews pbv = new ProductBeanViews();
			
			ImageView img1 = (ImageView) convertView.findViewById(R.id.listitemimg);
			ImageView img2 = (ImageView) convertView.findViewById(R.id.listitemimg2);
			
			MainActivity.mImageLoader.getInstance().displayImage(data.get(position).item1.picURL, img1);
			MainActivity.mImageLoader.getInstance().displayImage(second.picURL, img2);
			
			pbv.img1 = img1;	
			pbv.img2 = img2;
			
			TextView title1= (TextView) convertView.findViewById(R.id.titile1);
			TextView title2 = (TextView) convertView.findViewById(R.id.titile2);
			
			title1.setText(data.get(position).item1.title);
			title2.setText(second.title);
			
			pbv.title1 = title1;
			pbv.title2 = title2;
			
			TextView price1= (TextView) convertView.findViewById(R.id.price1);
			TextView price2= (TextView) convertView.findViewById(R.id.price2);
			
			price1.setText(data.get(position).item1.nowPrice);
			price2.setText(second.nowPrice);
			
			pbv.mone1 = price1;
			pbv.mone2 = price2;
			
			// Recycled rows rely on this tag; a view reaching the else branch without it would
			// fail the cast.
			convertView.setTag(pbv);
		}else{
			
			
			// A recycled row rebinds image, price and title for both halves.
			MainActivity.mImageLoader.getInstance().displayImage(data.get(position).item1.picURL, ((ProductBeanViews)convertView.getTag()).img1);
			MainActivity.mImageLoader.getInstance().displayImage(second.picURL, ((ProductBeanViews)convertView.getTag()).img2);
			((ProductBeanViews)convertView.getTag()).mone1.setText(data.get(position).item1.nowPrice);
			((ProductBeanViews)convertView.getTag()).mone2.setText(second.nowPrice);
			
			((ProductBeanViews)convertView.getTag()).title1.setText(data.get(position).item1.title);
			((ProductBeanViews)convertView.getTag()).title2.setText(second.title);
		}
		// The two half containers are looked up on every call, since the holder stores only their
		// child views.
		View item1 = convertView.findViewById(R.id.item1);
		View item2 = convertView.findViewById(R.id.item2);
		// Visibility must be set both ways because a recycled row may have been hidden for an
		// earlier single-product row; INVISIBLE keeps the half's space so the row's layout keeps
		// its shape.
		item2.setVisibility(data.get(position).item2 == null ? View.INVISIBLE : View.VISIBLE);
		// Connectivity is read on each bind, so listeners reflect the state when the row was last
		// shown.
		boolean networkState = NetworkDetector.detect(context);
		if(!networkState){
			item1.setOnClickListener(new ItemClickNoInternetListener(context, data.get(position).item1));
			// When item2 is missing this listener receives the empty bean substituted above.
			item2.setOnClickListener(new ItemClickNoInternetListener(context, second));
		}else{
			item1.setOnClickListener(new ItemClickListener(context, data.get(position).item1.ID,data.get(position).item1.title));
			// For a missing item2, second.ID and second.title are null because the empty bean sets
			// nothing.
			item2.setOnClickListener(new ItemClickListener(context, second.ID,second.title));
		}
		return convertView;
	}

}
