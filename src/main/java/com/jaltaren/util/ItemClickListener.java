/*
 * When a view is clicked, opens the item detail screen with a URL built from a fixed prefix plus
 * the product id, and passes the title along. With no network it shows a long toast instead.
 */
package com.jaltaren.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltaren.nfssgou.ItemDetailActivity;

public class ItemClickListener implements View.OnClickListener {

	/**
	 * The constructor appends the id, so each listener's URL ends with its own spuid; a null spuid
	 * appends the text "null".
	 */
	private String url = "http://cloud.shop.example/goto/item.php?app_id=APP_ID_PLACEHOLDER&sche=ceshi&app_version=Andorid4.0.2&app_channel=baidu&id=";
	private Context context = null;
	private String title = null;

	public ItemClickListener(Context context, String spuid, String title) {
		this.context = context;
		this.title = title;
		url += spuid;
	}

	@Override
	public void onClick(View v) {
		// Network is checked on each click, not when the listener is built.
		boolean result = NetworkDetector.detect(context);
		if (result) {
			Intent intent = new Intent(context, ItemDetailActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "暂无网络连接，请您打开网络连接之后再试...",
					Toast.LENGTH_LONG).show();
		}
	}

}
