/*
 * Caches the child views of one list row so adapters can rebind a recycled row through its tag.
 * Fields ending in 1 belong to the first or only product of a row, and fields ending in 2 belong
 * to the second half of a two-product row.
 */
package com.jaltaren.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class ProductBeanViews {
	public TextView discount1 = null;
	public TextView orgPrice1 = null;
	public ImageView img1 = null;
	public TextView title1 = null;
	public TextView moneFlag1 = null;
	public TextView mone1 = null;
	public ImageView typeFlag1 = null;
	public TextView typename1 = null;
	
	
	public ImageView img2 = null;
	public TextView title2 = null;
	public TextView moneFlag2 = null;
	public TextView mone2 = null;
	public ImageView typeFlag2 = null;
	public TextView typename2 = null;
	
}
