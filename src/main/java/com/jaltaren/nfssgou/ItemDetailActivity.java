/*
 * Shows one web page in an NFWebView, loading the "url" extra of the starting intent. The "type"
 * extra picks the toolbar: 1 or 2 keeps the in-page back and forward arrows and hides sharing,
 * while any other value, including a missing one (0), hides the arrows and makes the share icon
 * send the title and URL as plain text. allListener runs at the end of onCreate, after the load is
 * started. It keeps http and https links inside the view, hands other schemes and downloads to
 * other apps, and wires the toolbar icons. Closing by the back key or the back icon also opens
 * WelcomeActivity when the "tuisong" extra is "shi".
 */
package com.jaltaren.nfssgou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.ningfengview.NFWebView;
import com.jaltaren.util.MyHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import hezi.shangou.R;

public class ItemDetailActivity extends Activity {
	private NFWebView webView = null;
	private ImageView imgBack = null;
	private ImageView imgShare = null;
	private ImageView imgWebBack = null;
	private ImageView imgWebForward = null;
	private ImageView imgWebUpdate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.aty_webview);
		PushAgent.getInstance(this).onAppStart();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyHelper.screenwidth = dm.widthPixels;
		MyHelper.screenheight = dm.heightPixels;
		MainActivity.initImageLoader(this);
		webView = (NFWebView) super.findViewById(R.id.webItemDetail);
		imgBack = (ImageView) super.findViewById(R.id.backimg);
		imgShare = (ImageView) super.findViewById(R.id.webshareimg);
		imgWebBack = (ImageView) super.findViewById(R.id.webbackimg);
		imgWebForward = (ImageView) super.findViewById(R.id.webforwardimg);
		imgWebUpdate = (ImageView) super.findViewById(R.id.webupdateimg);
		// 得到传来的字符串
		Intent it = super.getIntent();
		// url and title are final because the share listener captures them.
		final String url = it.getStringExtra("url");
		final String title = it.getStringExtra("title");
		int type = it.getIntExtra("type", 0);

		if (type == 1 || type == 2) {
			// 类型1和2不显示分享按钮
			imgShare.setVisibility(View.GONE);
		} else {
			imgWebBack.setVisibility(View.GONE);
			imgWebForward.setVisibility(View.GONE);
			// 其他类型隐藏前进后退按钮，并加分享功能
			imgShare.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "穿衣搭配分享");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, "我在“穿衣搭配”上面看到一款超值的宝贝：" + title + ";网址是：" + url);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
				}
			});
		}

		WebSettings wsLink = webView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		wsLink.setJavaScriptEnabled(true);
		// 页面只从网络加载，不读取本地文件和内容提供者
		wsLink.setAllowFileAccess(false);
		wsLink.setAllowContentAccess(false);
		// 开启绘图缓存
		webView.setDrawingCacheEnabled(true);
		webView.canGoBackOrForward(10);
		// History is cleared before the first load, so goBack from the first page has no earlier
		// entry in this view.
		webView.clearHistory();
		// 让WebView加载网页
		webView.loadUrl(url);
		// 监听事件
		allListener();

	}

	// 返回键监听
	@Override
	@SuppressLint("ShowToast")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// finish() only schedules the close, so this method can still start WelcomeActivity
			// right after it.
			if ("shi".equals(this.getIntent().getStringExtra("tuisong"))) {
				Intent it = new Intent(this, WelcomeActivity.class);
				this.startActivity(it);
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause(); // 统计时长
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume(); // 统计时长
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	// 监听事件
	private void allListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// Any scheme other than http or https is handed to another app with a VIEW intent;
				// this page closes only when that start succeeds, and a failure leaves the page as
				// it is.
				if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {
					// 其他应用的URL，跳出去
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addCategory(Intent.CATEGORY_BROWSABLE);
					// Category BROWSABLE and a cleared component limit the target to apps that
					// accept browsable links and let the system pick one.
					it.setComponent(null);
					try {
						startActivity(it);
						ItemDetailActivity.this.finish();
					} catch (Exception ex) {
					}
				} else {
					// http or https URLs containing "tel:" anywhere are not loaded at all; every
					// other one loads in this same view.
					if (url.indexOf("tel:") < 0) {
						view.loadUrl(url);
					}
				}
				// Returning true for every URL means the WebView never navigates on its own; each
				// load is the explicit one above.
				return true;
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Nothing is downloaded here: the file URL is passed to whichever app handles a
				// VIEW intent for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemDetailActivity.this.finish();
				// Same close path as the back key, so both exits behave alike.
				if ("shi".equals(ItemDetailActivity.this.getIntent().getStringExtra("tuisong"))) {
					Intent it = new Intent(ItemDetailActivity.this, WelcomeActivity.class);
					ItemDetailActivity.this.startActivity(it);
				}
			}
		});
		imgWebUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		imgWebBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goBack();
			}
		});
		imgWebForward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});
	}
}
