/*
 * When clicked, asks in a dialog whether to add the product to an offline cart. On "添加" it copies
 * the product into a new ProductBean stamped with the current time. It turns that copy into text
 * with MyHelper.GetItemString, writes it with MyHelper.writeProductsAt and reports the outcome in
 * a toast. "放弃" does nothing beyond the dialog's own dismissal.
 */
package com.jaltaren.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.jaltaren.bean.ProductBean;

public class ItemClickNoInternetListener implements View.OnClickListener {

	private ProductBean mItem = null;
	private Context context = null;

	public ItemClickNoInternetListener(Context context, ProductBean productBean) {
		this.context = context;
		mItem = productBean;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("穿衣搭配")
				.setMessage("系统检测到无网络连接，您可以添加到“离线购物车”？")
				.setPositiveButton("添加", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int whichButton) {
						// A fresh copy leaves the caller's bean unchanged; a null discount or
						// original price becomes an empty string, so those fields are never null
						// in the copy.
						ProductBean temp = new ProductBean();
						if (mItem.discount == null) {
							temp.discount = "";
						} else {
							temp.discount = mItem.discount;
						}
						temp.ID = mItem.ID;
						// Records when the item was added, in milliseconds since the epoch.
						temp.lastestUseTime = System.currentTimeMillis();
						temp.nowPrice = mItem.nowPrice;
						if (mItem.orgPrice == null) {
							temp.orgPrice = "";
						} else {
							temp.orgPrice = mItem.orgPrice;
						}
						temp.picURL = mItem.picURL;
						temp.title = mItem.title;
						try {
							// The toast tells whether the write stored the product: it stores
							// nothing when storage is not mounted, and may throw.
							boolean saved = MyHelper.writeProductsAt(MyHelper.GetItemString(temp));
							Toast.makeText(context, saved ? "添加成功" : "添加失败", Toast.LENGTH_LONG)
									.show();
						} catch (Exception e) {
							// Any exception from building or writing the entry is shown as a
							// failed add instead of escaping the click handler.
							e.printStackTrace();
							Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
						}
					}
				})
				.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int whichButton) {

					}
				}).create();
		dialog.show();
	}
}
