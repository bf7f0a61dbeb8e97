/*
 * Shows a grid of shopping categories followed by brand entries, and opens a list screen for
 * whichever cell is tapped. onCreateView inflates the layout, attaches a FaxianFenleiAdapter to
 * the grid and starts DolownBrandJSON. That task fetches the brand list on a background thread
 * into mData and hands it to the adapter on the UI thread. A tap on positions 0 to 7 fills the
 * static lists of FenLeiConfig with labels from types and matching ChaoZhiListFrg instances built
 * from cIDs, then starts FenLeiListActivity. A tap on a later position indexes into mData and
 * starts ItemListActivity.
 */
package com.jaltaren.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jaltaren.adapters.FaxianFenleiAdapter;
import com.jaltaren.bean.ProductBean;
import com.jaltaren.nfssgou.FenLeiListActivity;
import com.jaltaren.nfssgou.ItemListActivity;
import com.jaltaren.util.FenLeiConfig;
import com.jaltaren.util.MyHelper;

import hezi.shangou.R;

import java.util.List;

/**
 * 发现 分类
 */
public class FaxianFrg extends Fragment {
	/**
	 * The click handler treats positions 0 to 7 of this grid as the entries of names, and later
	 * positions as brands at index position minus 8.
	 */
	private GridView gridfenlei=null;
	/**
	 * Created in onCreateView; DolownBrandJSON.onPostExecute switches it to mode 1 and gives it
	 * the brand data.
	 */
	private FaxianFenleiAdapter fenleiAdp = null;
	/**
	 * Written by DolownBrandJSON.doInBackground and null until that runs, which is why the brand
	 * branch of the click handler checks it first.
	 */
	private List<ProductBean> mData=null;//品牌数据
	//一级列表
	private String[] names={"女装","男装","鞋包","配饰","美妆","美食","数码","更多"};
	//二级列表
	private String cIDs[][]={											   
		//女装
	{"50025145","50025258","50029627","50025783","50025265","50025233","50025227","50100711","50026191","50025984","50025827","50025825","50102773","50548037","50522046","50025829","51052003","50067127"},
	//男装
	{"50105438","50037921","50037920","50074114","50026245","50026259","50776001","50026329","50100128","50026192","50540046","50026637","51042006","50067132","50023064"},
	//美妆
	{"50026502","50026391","50026504","50026393","50026505","50026426","50043479","50026506"},
	//母婴
	{"50025137","50024803","50033500","50023647","50029253"},
	//美食
	{"50099289","50099887","50099890","50099888","50099300"},
	//数码
	{"50902003","50892008","50894004","50886005","50095168","50918007","50024407"},
	//更多
	{"50024531","50067926","50036640","50034368"}
	};
		
	//类型名称
	private String types[][]={
			//女装
			{"连衣裙","半身裙","T恤","针织衫","衬衫","雪纺衫","牛仔裤","打底裤","女士内裤","文胸","套装","中老年","大码女装",
			"围巾丝巾","女式腰带腰链","潮流女鞋","时尚女包","女士钱包"},
			//男装
			{"T恤","衬衫","POLO衫","背心","牛仔裤","休闲裤","工装裤","夹克","中老年","男式内裤","男士皮带","精品男鞋","商务男包","男士钱包","眼镜配饰"},
			//美妆
			{"面部护肤","时尚彩妆","身体护理","名贵香水","精油芳疗","假发装饰","个人洗护","男士护肤"},
			//母婴
			{"婴儿食品","婴儿用品","儿童玩具","童装童鞋","孕妈专区"},
			//美食
			{"进口食品","香醇酒水","品牌名茶","健康饮料","粮油干货"},
			//数码
			{"生活电器","厨房电器","影音视听","个人护理","移动电源","耳机耳麦","数码配件"},
			//更多
			{"家纺布艺","家居饰品","厨房餐饮","宠物用品"},
			};

	/**
	 * Each time the view is created, the grid is rebuilt and a new brand download is started.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		View view;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view=inflater.inflate(R.layout.frg_faxian, container, false);	
		gridfenlei=(GridView)view.findViewById(R.id.faxianfenleigrid);
		fenleiAdp=new FaxianFenleiAdapter(super.getActivity());
		gridfenlei.setAdapter(fenleiAdp);
		gridfenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Positions 0 to 7 line up with names, and each picks its own mix of rows and columns
			// from types and cIDs rather than a single row; for example, position 2 takes
			// types[0][15..17] and types[1][11..13].
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//若不是品牌
				if(position<=7){
					//启动分列表//根据position 获取对应分类生成的列表list边//点击后设置对应的数据
					Intent it=new Intent(getActivity(),FenLeiListActivity.class);
					// The screen title is the top-level name; for example, position 4 gives
					// names[4], "美妆".
					it.putExtra("title", names[position]);
					// Both lists are emptied first so that entries from an earlier tap do not
					// stay. They are then filled pairwise, so label i in mData belongs to fragment
					// i in mFragments, and any edit must add to both lists in the same order.
					FenLeiConfig.mData.clear();
					FenLeiConfig.mFragments.clear();
					// Each case pairs types[r][c] with cIDs[r][c] at the same r and c. Rows are
					// reused across positions, so the comment on a row in the arrays does not name
					// the tab it appears under; row 3, for example, is split between positions 5
					// and 7.
					switch (position) {
					// Only the first 13 of row 0's 18 entries appear here; columns 13 and 14 go to
					// position 3 and columns 15 to 17 to position 2.
					case 0://女装
						FenLeiConfig.mData.add(types[0][0]);
						FenLeiConfig.mData.add(types[0][1]);
						FenLeiConfig.mData.add(types[0][2]);
						FenLeiConfig.mData.add(types[0][3]);
						FenLeiConfig.mData.add(types[0][4]);
						FenLeiConfig.mData.add(types[0][5]);
						FenLeiConfig.mData.add(types[0][6]);
						FenLeiConfig.mData.add(types[0][7]);
						FenLeiConfig.mData.add(types[0][8]);
						FenLeiConfig.mData.add(types[0][9]);
						FenLeiConfig.mData.add(types[0][10]);
						FenLeiConfig.mData.add(types[0][11]);
						FenLeiConfig.mData.add(types[0][12]);
						// Every fragment gets mode 3 and one code from cIDs, with settypecode
						// chained on the value setmode returns.
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][4]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][5]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][6]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][7]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][8]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][9]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][10]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][11]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][12]));
						break;
					// Uses columns 0 to 9 of row 1; columns 10 and 14 go to position 3 and columns
					// 11 to 13 to position 2.
					case 1://男装
						FenLeiConfig.mData.add(types[1][0]);
						FenLeiConfig.mData.add(types[1][1]);
						FenLeiConfig.mData.add(types[1][2]);
						FenLeiConfig.mData.add(types[1][3]);
						FenLeiConfig.mData.add(types[1][4]);
						FenLeiConfig.mData.add(types[1][5]);
						FenLeiConfig.mData.add(types[1][6]);
						FenLeiConfig.mData.add(types[1][7]);
						FenLeiConfig.mData.add(types[1][8]);
						FenLeiConfig.mData.add(types[1][9]);
						
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][4]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][5]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][6]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][7]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][8]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][9]));
						break;
					// Combines the last three entries of row 0 with columns 12, 11 and 13 of row
					// 1, in that order, for six tabs.
					case 2:
						FenLeiConfig.mData.add(types[0][15]);
						FenLeiConfig.mData.add(types[0][16]);
						FenLeiConfig.mData.add(types[0][17]);
						FenLeiConfig.mData.add(types[1][12]);
						FenLeiConfig.mData.add(types[1][11]);
						FenLeiConfig.mData.add(types[1][13]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][15]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][16]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][17]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][12]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][11]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][13]));
						break;
					// Five tabs: columns 13 and 14 of row 0, column 5 of row 2, then columns 10
					// and 14 of row 1.
					case 3:
						FenLeiConfig.mData.add(types[0][13]);
						FenLeiConfig.mData.add(types[0][14]);
						FenLeiConfig.mData.add(types[2][5]);
						FenLeiConfig.mData.add(types[1][10]);
						FenLeiConfig.mData.add(types[1][14]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][13]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[0][14]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][5]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][10]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[1][14]));
						break;
					// All of row 2 except column 5, which position 3 uses, giving seven tabs.
					case 4:
						FenLeiConfig.mData.add(types[2][0]);
						FenLeiConfig.mData.add(types[2][1]);
						FenLeiConfig.mData.add(types[2][2]);
						FenLeiConfig.mData.add(types[2][3]);
						FenLeiConfig.mData.add(types[2][4]);
						FenLeiConfig.mData.add(types[2][6]);
						FenLeiConfig.mData.add(types[2][7]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][4]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][6]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[2][7]));
						break;
					// Column 0 of row 3 first, then all five entries of row 4, for six tabs.
					case 5:
						FenLeiConfig.mData.add(types[3][0]);
						FenLeiConfig.mData.add(types[4][0]);
						FenLeiConfig.mData.add(types[4][1]);
						FenLeiConfig.mData.add(types[4][2]);
						FenLeiConfig.mData.add(types[4][3]);
						FenLeiConfig.mData.add(types[4][4]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[3][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[4][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[4][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[4][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[4][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[4][4]));
						break;
					// All seven entries of row 5, in order.
					case 6:
						FenLeiConfig.mData.add(types[5][0]);
						FenLeiConfig.mData.add(types[5][1]);
						FenLeiConfig.mData.add(types[5][2]);
						FenLeiConfig.mData.add(types[5][3]);
						FenLeiConfig.mData.add(types[5][4]);
						FenLeiConfig.mData.add(types[5][5]);
						FenLeiConfig.mData.add(types[5][6]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][4]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][5]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[5][6]));
						break;
					// All four entries of row 6, then columns 1 to 4 of row 3, for eight tabs;
					// together with position 5 this covers every entry of row 3.
					case 7:
						FenLeiConfig.mData.add(types[6][0]);
						FenLeiConfig.mData.add(types[6][1]);
						FenLeiConfig.mData.add(types[6][2]);
						FenLeiConfig.mData.add(types[6][3]);
						FenLeiConfig.mData.add(types[3][1]);
						FenLeiConfig.mData.add(types[3][2]);
						FenLeiConfig.mData.add(types[3][3]);
						FenLeiConfig.mData.add(types[3][4]);
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[6][0]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[6][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[6][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[6][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[3][1]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[3][2]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[3][3]));
						FenLeiConfig.mFragments.add(new ChaoZhiListFrg().setmode(3).settypecode(cIDs[3][4]));
						break;
					}
					// The activity is started only after both static lists have been refilled.
					getActivity().startActivity(it);
					
				}else if(mData!=null){//若为品牌更多//点击后设置对应的数据
					// Brand cells come after the eight category cells, so position 8 maps to mData
					// index 0; for example, a tap at position 10 sends the title of mData.get(2)
					// and type 2. While mData is still null, such a tap does nothing.
					Intent it=new Intent(getActivity(),ItemListActivity.class);
					it.putExtra("title", mData.get(position-8).title);
					// The type extra is the brand's index in mData, not a code from cIDs.
					it.putExtra("type", position-8);
					getActivity().startActivity(it);
				}
			}
		});
		// Mode 0 is forwarded to MyHelper.getAllPinpai; the empty-string argument is never read by
		// doInBackground.
		new DolownBrandJSON(0).execute("");
		
		
		return view;
	}
	/**
	 * 获取品牌数据
	 */
	public class DolownBrandJSON extends AsyncTask<String, String, String>{
		/**
		 * Stored by the constructor and passed to MyHelper.getAllPinpai when the task runs.
		 */
		private int mRfmode=0;
		public DolownBrandJSON(int nfmode) {
			mRfmode=nfmode;
		}
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and writes the outer fragment's mData directly instead of
			// returning it, so onPostExecute always receives null as result.
			mData=MyHelper.getAllPinpai(mRfmode);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The adapter is updated only when at least one brand came back; with an empty list
			// the grid keeps its earlier mode and data.
			if(mData.size()>0){
				// The mode and data are set before notifyDataSetChanged, so the grid redraws with
				// the brand list already in place.
				fenleiAdp.setMode(1);
				fenleiAdp.data=mData;
				fenleiAdp.notifyDataSetChanged();
				super.onPostExecute(result);
			}	
		}	
	}
	/**
	 * Adds nothing beyond Fragment.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
