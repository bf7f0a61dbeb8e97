/*
 * Fetches product, keyword and title lists as JSON over HTTP GET and maps them into ProductBean,
 * ProductBeanTwo and String lists, and keeps search history and a saved-product list as JSON text
 * files in one folder on external storage. Every list method goes through getJsonString, which
 * uses rfmode, the shared static mLineState and the age of a cache file to decide whether to read
 * the cached body or to fetch and rewrite it. The list methods catch fetch and parse errors and
 * return whatever they had built, which may be an empty list. Cache files and saved files share
 * one directory and are read and written through readFileAllText and writeFileAllText, keyed by a
 * bare file name. Search history and saved products each have a get/put pair that converts between
 * a {"data":[...]} document and a list, and writeProductsAt appends one item, in the form
 * GetItemString produces, to that document in place.
 */
package com.jaltaren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jaltaren.bean.ProductBean;
import com.jaltaren.bean.ProductBeanTwo;
import com.jaltaren.bean.SearchHistoryItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and process-wide static state, so callers use it without creating an
 * instance.
 */
public class MyHelper {
	/**
	 * getJsonString treats any non-zero value as offline: with rfmode 0 it then serves the cache
	 * file whatever its age, or "" if there is none.
	 */
	public static int mLineState=0;//0 在线 1 离线
	public static int screenwidth=0;
	public static int screenheight=0;
	/**
	 * Returns the body of uri as text. rfmode 0 prefers a cached copy on external storage, and
	 * rfmode 1 always fetches and then refreshes the cache. Any other value returns "" without
	 * doing either. Network failures and error statuses (400 and up) are thrown to the caller,
	 * so an error page is never cached. Cache read and write failures are
	 * only printed, so a failed write still returns the fetched body.
	 */
	public static String getJsonString(String uri,int rfmode) throws ClientProtocolException,IOException{
		String temp ="";
		
		if(rfmode == 0)
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
			{
				// The cache key is the decimal text of uri.hashCode(); readFileAllText and
				// writeFileAllText rebuild this same path from the bare name, so the name passed
				// to them must be exactly that string.
				String finame = Environment.getExternalStorageDirectory().toString()
						+ File.separator + "chuanyidapei" + File.separator + ""+uri.hashCode();
				File file = new File(finame);
				// use the cached copy when it is younger than 10 minutes or when offline
				if (file.exists()
						&& System.currentTimeMillis() - file.lastModified() <= 600000L
						|| MyHelper.mLineState != 0)
				{
					if(file.exists())
					{
						try {
							// If the read throws, the exception is printed and temp stays "", so
							// callers see the same empty result as a missing cache.
							temp = MyHelper.readFileAllText(""+uri.hashCode());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(uri);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// The status is checked before the body is read, so for 400 and up the body is
					// neither returned nor written to the cache.
					if (httpResponse.getStatusLine().getStatusCode() >= 400) {
						throw new IOException(httpResponse.getStatusLine().toString());
					}
				    temp = EntityUtils.toString(httpResponse.getEntity());
				    try {
						 // The write runs only after a successful fetch, which replaces the old
						 // cache file and resets its lastModified, so the 10-minute window starts
						 // again.
						 MyHelper.writeFileAllText(""+uri.hashCode(), temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else
			{
				// Without mounted storage there is no cache to consult, so this path fetches even
				// when mLineState says offline, and nothing is written.
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(uri);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() >= 400) {
					throw new IOException(httpResponse.getStatusLine().toString());
				}
			    temp = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		else if(rfmode == 1)
		{
			// Forced refresh skips both the age check and mLineState, and still refreshes the
			// cache for later rfmode 0 calls.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() >= 400) {
				throw new IOException(httpResponse.getStatusLine().toString());
			}
		    temp = EntityUtils.toString(httpResponse.getEntity());
		    try {
				 MyHelper.writeFileAllText(""+uri.hashCode(), temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	    return temp;
	}
	
	/**
	 * Builds rows of two products each from consecutive elements of "list"; an odd last product
	 * makes a row of one, whose item2 is null. The result is never
	 * null. It is empty after a network error, an empty body or a JSON error before the first row.
	 * A JSON error later on keeps the rows already built.
	 */
	public static List<ProductBeanTwo> getGeneralListItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBeanTwo> allItems = new ArrayList<ProductBeanTwo>();
	    try {
			// cid is appended as given, without URL encoding; only the keyword searches below
			// encode their input.
			data1 = getJsonString("http://api.shop.example/sx/dev/nvzhuang/qu.php?type="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    // "" covers a caught fetch error, rfmode other than 0 or 1, an offline call with no cache
	    // and an empty body, so no parse is tried then.
	    if(!data1.equals("")){
	    JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(data1);
	    // getString on an array value yields its JSON text, which is parsed again as a JSONArray.
	    // A missing "list" key throws JSONException and yields an empty result.
	    String data = jsonobject.getString("list");
	    JSONArray jsonarray = new JSONArray(data);
	    int length = jsonarray.length();
	    int len = 0;
		// An unpaired last element gets a row of its own, with item2 left null. Example: 7 products
		// give 4 rows.
		len = (length+1)/2;
		for(int i=0;i<len;i++){
		     ProductBeanTwo item = new ProductBeanTwo();
		     ProductBean goods = new ProductBean(); 
		     ProductBean goods2 = new ProductBean(); 
		     // Row i takes elements 2i and 2i+1. For 7 products the last row, i = 3, reads element
		     // 6 and finds that index 7 is past the end.
		     JSONObject j = jsonarray.getJSONObject(i*2);
		     // An empty JSONObject makes every has() check below false, so goods2 keeps its
		     // defaults and is dropped at the item2 assignment.
		     JSONObject f = (i*2)+1 < length ? jsonarray.getJSONObject((i*2)+1) : new JSONObject();
		     if(j.has("id")) {
		    	 goods.ID = j.optString("id"); 
		     } 
		     if(j.has("title")) {     
		    	 goods.title = j.optString("title");         
		     } 
		     if(j.has("pic_url")) {
		    	 // Unlike the single-column lists, this one appends a 400x400 suffix to pic_url
		    	 // and leaves prices and discount without the ￥ prefix or 折 suffix.
		    	 goods.picURL = j.optString("pic_url")+"_400x400q90.jpg";         
		     } 
		     if(j.has("now_price")) {
		    	 goods.nowPrice = j.optString("now_price");         
		     } 
		     if(j.has("discount")) {
		    	 goods.discount = j.optString("discount");         
		     } 
		     if(j.has("origin_price")) {
		    	 goods.orgPrice = j.optString("origin_price");         
		     }
		     
		     
		     if(f.has("id")) {
		    	 goods2.ID = f.optString("id"); 
		     } 
		     if(f.has("title")) {     
		    	 goods2.title = f.optString("title");         
		     } 
		     if(f.has("pic_url")) {
		    	 goods2.picURL = f.optString("pic_url")+"_400x400q90.jpg";         
		     } 
		     if(f.has("now_price")) {
		    	 goods2.nowPrice = f.optString("now_price");         
		     } 
		     if(f.has("discount")) {
		    	 goods2.discount = f.optString("discount");         
		     } 
		     if(f.has("origin_price")) {
		    	 goods2.orgPrice = f.optString("origin_price");         
		     }
		     item.item1 = goods;
		     // The same index test as for f decides whether item2 is set, so a filled goods2 is
		     // never lost and an empty one is never shown.
		     item.item2 = (i*2)+1 < length ? goods2 : null;
		     allItems.add(item);        
		    }  
		} catch (JSONException e) {
			e.printStackTrace();
		}       
	    }
		return allItems;
	}
	
	/**
	 * Maps each element of "list" to one ProductBean: num_iid to ID, pic_url plus "_200x200.jpg",
	 * now_price and origin_price prefixed with ￥, and discount suffixed with 折. A missing key
	 * leaves that field at its default. On a fetch error or empty body the list is empty. A JSON
	 * error stops the loop and keeps the beans already added.
	 */
	public static List<ProductBean> getJKJListItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();  
	    try {
			data1 = getJsonString("http://list.shop.example/jkjby/view/list_api.php?cid="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject; 
	    	try {             
			    jsonobject = new JSONObject(data1);
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i);                    
				     if(j.has("num_iid")) {
				    	 goods.ID = j.optString("num_iid"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("now_price")) {
				    	 goods.nowPrice = "￥"+j.optString("now_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("origin_price")) {
				    	 goods.orgPrice = "￥"+j.optString("origin_price");         
				     } 	 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}
			    
	    }
		return allItems;
	}
	
	/**
	 * Uses the same key mapping and failure handling as getJKJListItems, against a different
	 * endpoint, keyed by cid.
	 */
	public static List<ProductBean> getChaoZhiListItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://list.shop.example/jkjby/view/tmzk19_9_api.php?cid="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("num_iid")) {
				    	 goods.ID = j.optString("num_iid"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("now_price")) {
				    	 goods.nowPrice = "￥"+j.optString("now_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("origin_price")) {
				    	 goods.orgPrice = "￥"+j.optString("origin_price");         
				     } 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}
	
	/**
	 * Takes no key; each bean gets only title and the pic value as given, with no size suffix, so
	 * ID and prices stay at their defaults.
	 */
	public static List<ProductBean> getAllPinpai(int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/pinnv/qu.php",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("pic")) {
				    	 goods.picURL = j.optString("pic");         
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}

	/**
	 * Same mapping as getJKJListItems except that the original price comes from ori_price, so a
	 * response that carries origin_price leaves orgPrice unset.
	 */
	public static List<ProductBean> getBrandItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/pinnv/get.php?type="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i);                    
				     if(j.has("num_iid")) {
				    	 goods.ID = j.optString("num_iid"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("now_price")) {
				    	 goods.nowPrice = "￥"+j.optString("now_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("ori_price")) {
				    	 goods.orgPrice = "￥"+j.optString("ori_price");         
				     } 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}
	
	/**
	 * Reads item_id for ID and pic_path plus "_200x200.jpg" for the image. price_with_rate becomes
	 * the current price and price the original price, both prefixed with ￥.
	 */
	public static List<ProductBean> geFenleiItems(String typecode,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://catalog.partner.example/jkjby/view/tmzk_api.php?cid="+typecode,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("item_id")) {
				    	 goods.ID = j.optString("item_id"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_path")) {
				    	 goods.picURL = j.optString("pic_path")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("price_with_rate")) {
				    	 goods.nowPrice = "￥"+j.optString("price_with_rate");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("price")) {
				    	 goods.orgPrice = "￥"+j.optString("price");         
				     } 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}
	
	/**
	 * Uses the same endpoint and key names as geFenleiItems but queries by keyword, with start,
	 * sort and price range fixed in the URL, and keeps pic_path without a size suffix.
	 */
	public static List<ProductBean> searchByKeywordsX(String keywords,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
		String tkeywords = null;
		try {
			// Encoding turns the keywords into a valid query value; for example "red dress"
			// becomes "red+dress" and non-ASCII text becomes %XX escapes of its UTF-8 bytes.
			tkeywords = URLEncoder.encode(keywords, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			data1 = getJsonString("http://catalog.partner.example/jkjby/view/tmzk_api.php?keyword="+tkeywords+"&start=0&sort=d&price=0,10000",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(!data1.equals("")){
			JSONObject jsonobject;  
			try {
				jsonobject = new JSONObject(data1);
				String data = jsonobject.getString("list");  
			    JSONArray jsonarray = new JSONArray(data); 
			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i);                    
				     if(j.has("item_id")) {
				    	 goods.ID = j.optString("item_id"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_path")) {
				    	 goods.picURL = j.optString("pic_path");
				     } 
				     if(j.has("price_with_rate")) {
				    	 goods.nowPrice = "￥"+j.optString("price_with_rate");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("price")) {
				    	 goods.orgPrice = "￥"+j.optString("price");         
				     }
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {  
				e.printStackTrace();  
			}
		}
		return allItems;
	}
	
	/**
	 * The encoded keywords go into a path segment, and offset, limit and a price range of 0 to 100
	 * are fixed in the URL. Results come from the "data" array, not "list", and use rp_-prefixed
	 * keys.
	 */
	public static List<ProductBean> searchByKeywords(String keywords,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
		String tkeywords = null;
		try {
			tkeywords = URLEncoder.encode(keywords, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			data1 = getJsonString("http://m.shop.example/search/search_items_api/query/"+tkeywords+"/offset/0/limit/100/price_start/0/price_end/100/appkey/YOUR_APP_KEY/app_id/YOUR_APP_ID",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if(!data1.equals("")){
			JSONObject jsonobject;  
			try {
				jsonobject = new JSONObject(data1);
				// A body without "data" throws here and the method returns an empty list.
				String data = jsonobject.getString("data");  
			    JSONArray jsonarray = new JSONArray(data); 
			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i);                    
				     if(j.has("rp_iid")) {
				    	 goods.ID = j.optString("rp_iid"); 
				     } 
				     if(j.has("rp_title")) {     
				    	 goods.title = j.optString("rp_title");         
				     } 
				     if(j.has("rp_pic_url")) {
				    	 goods.picURL = j.optString("rp_pic_url");
				     } 
				     if(j.has("rp_price")) {
				    	 goods.nowPrice = "￥"+j.optString("rp_price");         
				     } 
				     if(j.has("rp_discount")) {
				    	 goods.discount = j.optString("rp_discount")+"折";         
				     } 
				     if(j.has("rp_old_price")) {
				    	 goods.orgPrice = "￥"+j.optString("rp_old_price");         
				     }
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {  
				e.printStackTrace();  
			}
		}
		return allItems;
	}

	/**
	 * Takes no parameter, so every call with rfmode 0 shares one cache file. The mapping is the
	 * same as getJKJListItems.
	 */
	public static List<ProductBean> geMingriItems(int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://list.shop.example/jkjby/view/tomorrow_api.php",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i);
				     if(j.has("num_iid")) {
				    	 goods.ID = j.optString("num_iid"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("now_price")) {
				    	 goods.nowPrice = "￥"+j.optString("now_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("origin_price")) {
				    	 goods.orgPrice = "￥"+j.optString("origin_price");         
				     } 	    
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}
	
	/**
	 * Reads ID from id rather than num_iid and the original price from ori_price; the other fields
	 * follow getJKJListItems.
	 */
	public static List<ProductBean> getDJremaiItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/tejia/get.php?type="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");  
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("id")) {
				    	 goods.ID = j.optString("id"); 
				     }
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("now_price")) {
				    	 goods.nowPrice = "￥"+j.optString("now_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("ori_price")) {
				    	 goods.orgPrice = "￥"+j.optString("ori_price");         
				     } 	    
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}

	/**
	 * Uses pic for the image, with the 200x200 suffix added, and price for the current price,
	 * prefixed with ￥. ID comes from id and the original price from ori_price.
	 */
	public static List<ProductBean> getJRshangxiniItems(String cid,int rfmode){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/xin/get.php?type="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("id")) {
				    	 goods.ID = j.optString("id"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic")) {
				    	 goods.picURL = j.optString("pic")+"_200x200.jpg";         
				     } 
		  
				     if(j.has("price")) {
				    	 goods.nowPrice = "￥"+j.optString("price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("ori_price")) {
				    	 goods.orgPrice = "￥"+j.optString("ori_price");         
				     } 	    
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    }
		return allItems;
	}
	
	/**
	 * The body is parsed as a top-level JSON array, not an object with "list". Elements without a
	 * title are skipped, so the result can be shorter than the array.
	 */
	public static List<String> getHotwords(int rfmode){
		String data1 = "";
		List<String> allItems = new ArrayList<String>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/paiming.php",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){ 
	    	try {
			    // A body that is a JSON object, not an array, throws here and the result stays
			    // empty.
			    JSONArray jsonarray = new JSONArray(data1); 
				    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){  
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("title")) {
				    	 allItems.add(j.optString("title")); 
				     } 
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
		return allItems;
	}
	  
	/**
	 * Prices come from n_price and o_price; otherwise this follows getDJremaiItems, with its own
	 * endpoint.
	 */
	public static List<ProductBean> getJKJBaoyouItems(String cid,int rfmode,Context context){
		String data1 = "";
		List<ProductBean> allItems = new ArrayList<ProductBean>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/tejia/qu.php?type="+cid,rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject;
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list"); 
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     ProductBean goods = new ProductBean(); 
				     JSONObject j = jsonarray.getJSONObject(i); 

				     if(j.has("id")) {
				    	 goods.ID = j.optString("id"); 
				     } 
				     if(j.has("title")) {     
				    	 goods.title = j.optString("title");         
				     } 
				     if(j.has("pic_url")) {
				    	 goods.picURL = j.optString("pic_url")+"_200x200.jpg";         
				     } 
				     if(j.has("n_price")) {
				    	 goods.nowPrice = "￥"+j.optString("n_price");         
				     } 
				     if(j.has("discount")) {
				    	 goods.discount = j.optString("discount")+"折";         
				     } 
				     if(j.has("o_price")) {
				    	 goods.orgPrice = "￥"+j.optString("o_price");         
				     } 
				     allItems.add(goods);        
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}  
	    } 
		return allItems;
	}
	  
	/**
	 * Returns the title of each element of "list" in array order and skips elements that have
	 * none.
	 */
	public static List<String> getDate(int rfmode){
		String data1 = "";
		List<String> allItems = new ArrayList<String>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/tejia/type.php",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    if(!data1.equals("")){
		    JSONObject jsonobject; 
	    	try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list");
			    JSONArray jsonarray = new JSONArray(data); 

			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("title")) {
				    	 allItems.add(j.optString("title")); 
				     }  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}     	    
	    }
		return allItems;
	}
	
	/**
	 * Same extraction as getDate from a different endpoint: titles from "list", elements without a
	 * title skipped.
	 */
	public static List<String> gethot(int rfmode){
		String data1 = "";
		List<String> allItems = new ArrayList<String>();
	    try {
			data1 = getJsonString("http://api.shop.example/sx/dev/tejia/quchu.php",rfmode);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    
	    if(!data1.equals("")){
		    JSONObject jsonobject; 
		    try {
			    jsonobject = new JSONObject(data1);    
			    String data = jsonobject.getString("list"); 
			    JSONArray jsonarray = new JSONArray(data); 
			    int length = jsonarray.length(); 
				for(int i=0;i<length;i++){
				     JSONObject j = jsonarray.getJSONObject(i); 
				     if(j.has("title")) {
				    	 allItems.add(j.optString("title")); 
				     }  
				}  
			} catch (JSONException e) {
				e.printStackTrace();
			}    
	    
	    } 
		return allItems;
	}
	
	/**
	 * Decodes the whole stream with BitmapFactory; decodeStream gives null when the bytes are not
	 * a decodable image.
	 */
	public static Bitmap compress(InputStream input, int scale) {
		return BitmapFactory.decodeStream(input);
	}

	
	/**
	 * Unlike getJsonString there is no status check here. An error response body is passed to the
	 * decoder, which then gives null instead of an exception.
	 */
	public static Bitmap getBitmapByURL(String uri, int scale)
			throws ClientProtocolException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(uri);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		Bitmap bitmap = null;
		InputStream inputStream = httpResponse.getEntity().getContent();
		bitmap = compress(inputStream, scale);
		// The stream is closed only after decoding has finished, so the decoder reads the complete
		// body first.
		inputStream.close();
		return bitmap;
	}

	/**
	 * Returns null when external storage is not mounted, "" when the file does not exist, and
	 * otherwise the file's bytes decoded with the platform default charset.
	 */
	public static String readFileAllText(String fileName) throws Exception{
		String resault= null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file =new File(Environment.getExternalStorageDirectory().toString()+File.separator+"chuanyidapei"+File.separator+fileName);
			if (!file.exists()) {
				resault = "";
			}
			else
			{
				FileInputStream inStream = new FileInputStream(file);
				// The buffer is sized from available(), and one read fills it, giving the whole
				// file as a single string.
				byte[] inB = new byte[inStream.available()];
				inStream.read(inB);
				resault = new String(inB);
				inStream.close();
			}
		}
		return resault;
	}

	/**
	 * Returns false without writing when storage is not mounted. Otherwise it creates the folder
	 * if needed and replaces any existing content (append is false), encoding with the platform
	 * default charset that readFileAllText also uses.
	 */
	public static boolean writeFileAllText(String fileName, String content)throws Exception {
		boolean resault=false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file =new File(Environment.getExternalStorageDirectory().toString()+File.separator+"chuanyidapei"+File.separator+fileName);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream outStream = new FileOutputStream(file,false);
			outStream.write(content.getBytes());
			outStream.close();
			resault = true;
		}
		return resault;
	}
	
	/**
	 * Parses the {"data":[...]} form written by putAllSearchItem. Any element without keywords,
	 * lastestUseTime or searchCount throws JSONException, and no partial list is returned.
	 */
	public static List<SearchHistoryItem> getAllSearchItem(String content) throws JSONException{
		JSONArray shItems = new JSONObject(content).getJSONArray("data");
		List<SearchHistoryItem> result = new ArrayList<SearchHistoryItem>();
		int len = shItems.length();
		for (int i=0;i<len;i++) {
			SearchHistoryItem tempItem = new SearchHistoryItem();
			tempItem.keywords=shItems.getJSONObject(i).getString("keywords");
			tempItem.lastestUseTime=shItems.getJSONObject(i).getLong("lastestUseTime");
			tempItem.searchCount=shItems.getJSONObject(i).getInt("searchCount");
			result.add(tempItem);
		}
		return result;
	}
	
	/**
	 * Builds the document that getAllSearchItem reads back, keeping the list order; an empty list
	 * gives {"data":[]}.
	 */
	public static String putAllSearchItem(List<SearchHistoryItem> items) throws JSONException {
		int len=items.size();
		JSONObject alldata = new JSONObject();
		JSONArray allItems = new JSONArray();
		for (int i=0;i<len;i++) {
			JSONObject temp = new JSONObject();
			temp.put("keywords", items.get(i).keywords);
			temp.put("searchCount", items.get(i).searchCount);
			temp.put("lastestUseTime", items.get(i).lastestUseTime);
			allItems.put(temp);
		}
		alldata.put("data", allItems);
		return alldata.toString();
	}
	
	/**
	 * Appends one JSON object, as GetItemString produces, to the data array in wantproducts.txt
	 * without reading or reparsing the file. It returns false only when storage is not mounted.
	 */
	public static boolean writeProductsAt(String content) throws Exception {
		boolean resault = false;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return resault;
		}
		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ File.separator
				+ "chuanyidapei"
				+ File.separator + "wantproducts.txt");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			// The initial document {"data":[]} is exactly 11 bytes, and the append logic below
			// relies on that length.
			RandomAccessFile initAccessFile = new RandomAccessFile(file, "rw");
			initAccessFile.write("{\"data\":[]}".getBytes());
			initAccessFile.close();
		}
		// overwrite the closing "]}" with the new item, then close the array again
		RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
		// The file must end in "]}", so seeking to length - 2 lands on "]". With a fresh 11-byte
		// file the first append gives {"data":[X]}. A later one finds length above 11, writes a
		// comma and gives {"data":[X,Y]}.
		accessFile.seek(accessFile.length() - 2);
		if(accessFile.length()>11)
		{
			accessFile.write(",".getBytes());
		}
		accessFile.write(content.getBytes());
		accessFile.write("]}".getBytes());
		accessFile.close();
		// Always true once the write has finished; failures surface as exceptions from
		// RandomAccessFile, not as false.
		return true;
	}
	
	/**
	 * Reads the document kept in wantproducts.txt or made by putAllWantItem. The key names must
	 * match GetItemString and putAllWantItem exactly, and a missing key in any element throws
	 * JSONException, so nothing partial is returned.
	 */
	public static List<ProductBean> getAllWantItem(String content) throws JSONException {
		List<ProductBean> result = new ArrayList<ProductBean>();
		JSONArray shItems =new JSONObject(content).getJSONArray("data");
		int len=shItems.length();
		for(int i=0;i<len;i++){
			ProductBean tempItem = new ProductBean();
			tempItem.discount=shItems.getJSONObject(i).getString("discount");
			tempItem.ID=shItems.getJSONObject(i).getString("ID");
			tempItem.nowPrice=shItems.getJSONObject(i).getString("nowPrice");
			tempItem.orgPrice=shItems.getJSONObject(i).getString("orgPrice");
			tempItem.picURL=shItems.getJSONObject(i).getString("picURL");
			tempItem.title=shItems.getJSONObject(i).getString("title");
			tempItem.lastestUseTime=shItems.getJSONObject(i).getLong("lastestUseTime");
			result.add(tempItem);
		}
		return result;
	}
	
	/**
	 * Whole-list form of GetItemString: the same seven keys per item, in list order, wrapped in
	 * {"data":[...]}, which getAllWantItem reads back.
	 */
	public static String putAllWantItem(List<ProductBean> items) throws JSONException {
		int len = items.size();
		JSONObject alldata=new JSONObject();
		JSONArray allItems=new JSONArray();
		JSONObject temp =null;
		for (int i = 0; i < len; i++) {
			temp=new JSONObject();
			temp.put("discount", items.get(i).discount);
			temp.put("ID", items.get(i).ID);
			temp.put("nowPrice", items.get(i).nowPrice);
			temp.put("orgPrice", items.get(i).orgPrice);
			temp.put("picURL", items.get(i).picURL);
			temp.put("title", items.get(i).title);
			temp.put("lastestUseTime", items.get(i).lastestUseTime);
			allItems.put(temp);
		}
		alldata.put("data", allItems);
		return alldata.toString();
	}
	
	/**
	 * Unlike the other file methods there is no mounted-storage check. It returns true whether or
	 * not a file existed or the delete succeeded.
	 */
	public static boolean deleteFile(String fileName) throws Exception{
		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ File.separator
				+ "chuanyidapei"
				+ File.separator + fileName);
		if(file.exists())
		{
			file.delete();
		}
		return true;
	}
	
	/**
	 * Gives the single-item JSON that writeProductsAt appends. A JSONException is printed, and the
	 * object built up to that point is still returned.
	 */
	public static String GetItemString(ProductBean item) {
		JSONObject temp = new JSONObject();
		try {
			temp.put("discount", item.discount);
			temp.put("ID", item.ID);
			temp.put("nowPrice", item.nowPrice);
			temp.put("orgPrice", item.orgPrice);
			temp.put("picURL", item.picURL);
			temp.put("title", item.title);
			temp.put("lastestUseTime", item.lastestUseTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return temp.toString();
	}
}
