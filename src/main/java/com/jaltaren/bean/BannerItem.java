/*
 * Holds the strings describing one banner (several image fields, a title, a target and a link)
 * plus a Bitmap field; every field starts null and is assigned directly.
 */
package com.jaltaren.bean;

import android.graphics.Bitmap;

public class BannerItem {
	public String ipadimg = null;
	public String iphoneimg = null;

	public String iphonezimg = null;
	public String ipadzimg = null;
	public String iphonemimg = null;
	public String title = null;
	public String target = null;
	public String link = null;
	public Bitmap bitmap = null;
}
