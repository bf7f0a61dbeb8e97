package com.jaltaren.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jaltaren.bean.BannerItem;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide loader that fetches banner JSON, then each banner's image, and opens the next
 * screen once both loading and the splash animation finish.
 */
public class SingleLoadBannerItem {

	private static SingleLoadBannerItem sLoadBannerItems = null;

	private SingleLoadBannerItem() {
		downLoadedCount = 0;
	}

	private BannerItem[] bannerItems = null;

	private Activity context = null;

	private Intent intent = null;

	public boolean isLoadComplete = false;

	public boolean isAnimComplete = false;

	private int downLoadedCount = 0;

	private boolean isFirstload = true;

	public BannerItem[] getBannerItems() {
		return bannerItems;
	}

	/**
	 * Call before downLoadItems; the intent is started from this activity, which is then finished.
	 */
	public void init(final Activity context, final Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void downLoadItems(final String url) {
		new loadJSON().execute(url);
	}

	/**
	 * Lazily creates the one shared instance.
	 */
	public static SingleLoadBannerItem getSingleLoadBannerItem() {
		if (sLoadBannerItems == null) {
			synchronized (SingleLoadBannerItem.class) {
				if (sLoadBannerItems == null) {
					sLoadBannerItems = new SingleLoadBannerItem();
				}
			}
		}
		return sLoadBannerItems;
	}

	/**
	 * Starts the next screen once loading has ended and the splash animation has too.
	 */
	private void startIfAnimComplete() {
		if (isAnimComplete) {
			isAnimComplete = false;
			isLoadComplete = false;
			context.startActivity(intent);
			context.finish();
		}
	}

	/**
	 * Ends loading once count items are done. The count is reset so a later download round starts
	 * from zero. If the animation is not done yet, isLoadComplete stays true for the caller to act
	 * on.
	 */
	private void completeIfAllDone(int count) {
		if (downLoadedCount >= count) {
			downLoadedCount = 0;
			isLoadComplete = true;
			startIfAnimComplete();
		}
	}

	class loadBitmap extends AsyncTask<BannerItem, String, Bitmap> {

		BannerItem mBannerItem = null;

		@Override
		protected Bitmap doInBackground(BannerItem... params) {
			mBannerItem = params[0];
			Bitmap bitmap = null;
			try {
				// A failed load yields a null bitmap, which still counts as done.
				bitmap = MyHelper.getBitmapByURL(params[0].iphonezimg, 1);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mBannerItem.bitmap = result;
			inc();
			// Once every banner image is in and the splash animation is done, move on
			completeIfAllDone(bannerItems.length);
			super.onPostExecute(result);
		}

		/**
		 * Counts finished image tasks; called from onPostExecute on the main thread.
		 */
		private synchronized void inc() {
			downLoadedCount++;
		}
	}

	class loadJSON extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				result = MyHelper.getJsonString(params[0], 0);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty or failed response counts as complete, so the splash is not held waiting.
			if (result == null || "".equals(result)) {
				isLoadComplete = true;
				startIfAnimComplete();
				return;
			}
			JSONObject alldata = null;
			JSONArray allitems = null;
			try {
				alldata = new JSONObject(result);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (alldata != null) {
				try {
					allitems = alldata.getJSONArray("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (allitems != null) {
					int itemCount = allitems.length();
					bannerItems = new BannerItem[itemCount];
					for (int i = 0; i < itemCount; i++) {
						BannerItem temp = new BannerItem();
						try {
							temp.ipadimg = allitems.getJSONObject(i).getString("ipadimg");
							temp.ipadzimg = allitems.getJSONObject(i).getString("ipadzimg");
							temp.iphoneimg = allitems.getJSONObject(i).getString("iphoneimg");
							temp.iphonezimg = allitems.getJSONObject(i).getString("iphonezimg");
							temp.iphonemimg = allitems.getJSONObject(i).getString("iphonemimg");
							temp.link = allitems.getJSONObject(i).getString("link");
							temp.target = allitems.getJSONObject(i).getString("target");
							temp.title = allitems.getJSONObject(i).getString("title");

							bannerItems[i] = temp;
							// One image task per item; each completion bumps the shared count.
							new loadBitmap().execute(bannerItems[i]);
						} catch (JSONException e) {
							e.printStackTrace();
							// An item that fails to parse counts as done; its slot stays null.
							downLoadedCount++;
						}
					}
				}
			}
			// Nothing left to wait for: invalid JSON, no "data" array, an empty one or only
			// items that failed to parse.
			completeIfAllDone(allitems == null ? 0 : allitems.length());

			super.onPostExecute(result);
		}
	}
}
