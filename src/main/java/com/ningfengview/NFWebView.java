package com.ningfengview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A plain WebView that can be named in layouts.
 */
public class NFWebView extends WebView {

	public NFWebView(Context context) {
		super(context);
	}

	public NFWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NFWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
