/*
 * Holds one product's fields as strings, plus lastestUseTime, which compare uses to order beans
 * with the larger time first.
 */
package com.jaltaren.bean;

import java.util.Comparator;

public class ProductBean implements Comparator<ProductBean>{
	public String picURL;
	public String ID;
	public String title;
	public String nowPrice;
	public String orgPrice;
	public String discount;
	
	public long lastestUseTime;
	
	public ProductBean(String picURL,String ID,String title,String nowPrice,String orgPrice,String discount){
		this.picURL = picURL;		
		this.ID = ID;
		this.title = title;
		this.nowPrice = nowPrice;
		this.orgPrice = orgPrice;
		this.discount = discount;
	}
	
	public ProductBean(){
	}
	
	@Override
	public int compare(ProductBean item1, ProductBean item2) {
		
		
		// The long difference is tested against zero instead of returned, as it may not fit an
		// int; with times 5 and 9, compare(bean5, bean9) gives 1, so bean9 sorts first.
		if( (item2.lastestUseTime-item1.lastestUseTime)>0 ){
			return 1;
		}else if( (item2.lastestUseTime-item1.lastestUseTime)==0 ){
			return 0;
		}else{
			return -1;
		}
	}
}
