/*
 * Records one search keyword with how often and how recently it was used. compare orders entries
 * by higher searchCount first and, when counts are equal, by larger lastestUseTime first.
 */
package com.jaltaren.bean;

import java.util.Comparator;

public class SearchHistoryItem implements Comparator<SearchHistoryItem>{
	public String keywords;
	public int searchCount;
	public long lastestUseTime;//最近一次搜索时间
	
	/**
	 * The default entry has an empty keyword and zero count and time, so it sorts after any entry
	 * that has been used.
	 */
	public SearchHistoryItem(){
		this.keywords = "";
		this.searchCount = 0;
		this.lastestUseTime = 0;
	}
	
	public SearchHistoryItem(String keywords,int searchCount,long lastestUseTime){
		this.keywords = keywords;
		this.searchCount = searchCount;
		this.lastestUseTime = lastestUseTime;
	}

	@Override
	public int compare(SearchHistoryItem item1, SearchHistoryItem item2) {
		
		if(item1.searchCount == item2.searchCount){
			// Equal counts fall back to recency, newest first, using the same sign test as
			// ProductBean.
			if( (item2.lastestUseTime-item1.lastestUseTime)>0 ){
				return 1;
			}else if( (item2.lastestUseTime-item1.lastestUseTime)==0 ){
				return 0;
			}else{
				return -1;
			}
			
		}else{
			// The count difference sets the order: counts 3 and 7 give 4, a positive value, so the
			// entry searched 7 times sorts first.
			return item2.searchCount-item1.searchCount;
		}
		
	}
}
