/*
 * Shows one banner image as a pager page and opens the banner's link in ItemDetailActivity when
 * tapped. The banner is passed in through setBannerItem before the page is shown. It is held only
 * in a field, not in the fragment's arguments.
 */
package com.jaltaren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltaren.bean.BannerItem;
import com.jaltaren.nfssgou.ItemDetailActivity;

import hezi.shangou.R;

public class ImgSwitcherFrg extends Fragment {
	private BannerItem item = null;
	private ImageView img = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frg_imgswitcher, container, false);
		img = (ImageView) view.findViewById(R.id.switcherimg);
		// Without an item the image view keeps whatever the layout gives it.
		if (item != null) {
			img.setImageBitmap(item.bitmap);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// a page restored by the system, or a banner that failed to parse, has no item
				if (item == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						ItemDetailActivity.class);
				// Detail type 2 is used for banner links, while the account page opens its pages
				// with type 1.
				intent.putExtra("type", 2);
				intent.putExtra("url", item.link);
				intent.putExtra("title", item.title);
				getActivity().startActivity(intent);
			}
		});
		return view;
	}

	public ImgSwitcherFrg setBannerItem(BannerItem item) {
		this.item = item;
		return this;
	}
}
