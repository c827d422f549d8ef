/*
 * Shows the discover screen as a drag-to-reorder grid of feature tiles and opens the matching
 * screen when a tile is tapped. Each time the activity resumes, it rebuilds dataSourceList from
 * the order saved through PreferencesUtil_Drag. When nothing is saved, it uses the default
 * parallel names and imgs arrays instead, and binds the list to a fresh DragGridViewAdapter. Drag
 * callbacks reorder dataSourceList in place, and taps dispatch on the tile's label so they follow
 * the tile wherever it sits. onPause writes the current labels and image ids back so the next
 * onResume restores them, and the static mContext is set in onCreate and swapped for the
 * application context in onDestroy.
 */
package com.calberia.nntv.activity.ui.find;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.AirActivity;
import com.calberia.nntv.activity.BickFActivity;
import com.calberia.nntv.activity.ExpressActivity;
import com.calberia.nntv.activity.GongjiaoActivity;
import com.calberia.nntv.activity.JiayouzhanActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.LukuangActivity;
import com.calberia.nntv.activity.WeatherActivity;
import com.calberia.nntv.activity.move.Move_Home_Activity;
import com.calberia.nntv.activity.move.anchor.Move_Anchor_Activity;
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.activity.ui.Disclose_list_Activity_new;
import com.calberia.nntv.activity.ui.HuoDong_Activity;
import com.calberia.nntv.activity.ui.Images_Activity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity_a;
import com.calberia.nntv.activity.ui.Show_Activity;
import com.calberia.nntv.activity.ui.Subject_Activity;
import com.calberia.nntv.activity.ui.Vote_Activity;
import com.calberia.nntv.activity.ui.find.newfind.Wurenji_Activity;
import com.calberia.nntv.model.CheckEntity;
import com.calberia.nntv.util.ApkUtils;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.PreferencesUtil_Drag;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.DragGridView;
import com.calberia.nntv.view.DragGridViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发现界面的拖动界面
 */
public class FindActivity extends Activity{
	/**
	 * Backing list for the grid adapter; each map holds a drawable id under item_image and a label
	 * under item_text, and its order is the on-screen order that onPause persists.
	 */
	public List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	private DragGridView mDragGridView;
	/**
	 * Labels loaded from preferences in onResume; an empty list means no order has been saved yet,
	 * which selects the default layout.
	 */
	public ArrayList<String> mArray_names = new ArrayList<String>();
	/**
	 * Saved image ids, parallel to mArray_names; used only for labels that are no longer found in
	 * names.
	 */
	public ArrayList<Integer> mArray_imgs = new ArrayList<Integer>();
	/**
	 * Static reference to this activity, set in onCreate and used as the context for preferences,
	 * intents and ApkUtils; onDestroy may replace it with the application context.
	 */
	private static Context mContext;
	/**
	 * Default tile labels; index i pairs with imgs[i], so both arrays must keep the same length
	 * and order, and these labels are also the keys the click switch matches on.
	 */
	private String []names = { "社区","投票", "摇一摇","青秀区", "兴宁区", "爆料", "活动",
			"专题", "南宁问政","天气", "微电影", "无人机", "直播秀", "航班查询",
			"自行车","图集", "邕江水情", "南宁路况", "空气质量", "快递查询", "视频",
			"南宁公交", "加油站", "南宁博物馆", "预约挂号", "出入境", "住房公积金",
			"户政服务","违章查询","语音" };
	/**
	 * Drawable ids parallel to names, e.g. the first label uses imgs[0] and the twelfth uses
	 * imgs[11].
	 */
	private int[] imgs = { R.drawable.faxian_15,  R.drawable.faxian_22,R.drawable.faxian_17, R.drawable.faxian_18,R.drawable.faxian_19,R.drawable.faxian_20,
			R.drawable.faxian_21, R.drawable.faxian_25,R.drawable.faxian_23, R.drawable.faxian_24,	R.drawable.weidianying, R.drawable.wurenji,R.drawable.faxian_35,
			R.drawable.faxian_34,R.drawable.takeaway,R.drawable.faxian_27, R.drawable.faxian_31,R.drawable.faxian_32,
			R.drawable.faxian_33, R.drawable.faxian_29, R.drawable.faxian_16,R.drawable.faxian_30,R.drawable.faxian_28,
			R.drawable.bowuguan,R.drawable.yuyuegauhao,R.drawable.churujing,R.drawable.zhufanggongjijin,R.drawable.huzhengfuwu,
			R.drawable.weizhangchaxun,R.drawable.faxian_26
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		FindActivity.mContext=this;
		// The grid is looked up once here; its adapter and listeners are attached in onResume.
		mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 读取保存的排序，没有时使用默认顺序
		mArray_names = PreferencesUtil_Drag.getArrayList(mContext);
		mArray_imgs = PreferencesUtil_Drag.getArrayList1(mContext);
		// With no saved order, the default tiles are built in array order; the fixed count of 30
		// matches the entries in names and imgs.
		if (mArray_names.size() == 0) {
			// Cleared first because onResume runs on every return to the screen and would
			// otherwise append a second copy of every tile.
			dataSourceList.clear();
			for (int i = 0; i < 30; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("item_image", imgs[i]);
				itemHashMap.put("item_text", names[i]);
				dataSourceList.add(itemHashMap);
			}
		}else {
			dataSourceList.clear();
			for (int i = 0; i < mArray_names.size(); i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				// The image is looked up by label so the tile takes the current imgs entry, e.g. a
				// saved label equal to names[11] gets imgs[11] whatever id was stored; only labels
				// absent from names fall back to the saved id at the same index.
				int idx = Arrays.asList(names).indexOf(mArray_names.get(i));
				itemHashMap.put("item_image", idx >= 0 ? imgs[idx] : mArray_imgs.get(i));
				itemHashMap.put("item_text", mArray_names.get(i));
				dataSourceList.add(itemHashMap);
			}
		}
		// A new adapter is built on every resume over the same dataSourceList, and the listeners
		// below capture it so notifyDataSetChanged refreshes the adapter currently shown.
		final DragGridViewAdapter mSimpleAdapter = new DragGridViewAdapter(this, dataSourceList,
				R.layout.grid_item, new String[] { "item_image", "item_text" }, new int[] {
				R.id.item_image, R.id.item_text });
		mDragGridView.setAdapter(mSimpleAdapter);
		mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				
				// Moves the dragged item from index from to index to, shifting the items in
				// between by one: [A,B,C,D] with from=1 and to=3 becomes [A,C,B,D], then
				// [A,C,D,B], and set(3,B) leaves B at index 3; from equal to to changes nothing.
				HashMap<String, Object> temp = dataSourceList.get(from);
				// 直接交互item
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(dataSourceList, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(dataSourceList, i, i - 1);
					}
				}
				dataSourceList.set(to, temp);
				// Redraws the grid in the new order; the order is only persisted later, in
				// onPause.
				mSimpleAdapter.notifyDataSetChanged();
			}
		});
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dispatches on the label rather than the position, so a tile opens the same
				// screen after being dragged; a label without a case does nothing.
				switch (dataSourceList.get(position).get("item_text").toString())  {
				case "摇一摇":
					Intent in = new Intent(FindActivity.this, ShakenumActivity.class);
					startActivity(in);
					break;
				case "青秀区":
					Intent intent = new Intent(FindActivity.this,
							Show_Activity.class);
					intent.putExtra("TITLE", "青秀区");
					startActivity(intent);
					break;
				case "兴宁区":
					Intent intent1 = new Intent(FindActivity.this,
							Show_Activity.class);
					intent1.putExtra("TITLE", "兴宁区");
					startActivity(intent1);
					break;
				case "投票":
					Intent in1 = new Intent(FindActivity.this,Vote_Activity.class);
					startActivity(in1);
					break;
				case "活动":
					Intent in2 = new Intent(FindActivity.this, HuoDong_Activity.class);
					startActivity(in2);
					break;
				case "爆料":
					Intent in3 = new Intent(FindActivity.this, Disclose_list_Activity_new.class);
					startActivity(in3);
					break;
				case "南宁问政":
					// Returns null when that package is not installed, which selects the web
					// fallback below.
					Intent intent_nnwz = getPackageManager().getLaunchIntentForPackage("com.qingyun.mobile.dswz");
					try {
						if (intent_nnwz != null) {
							// Points the intent at one named launch activity in that package
							// instead of the component the launch intent resolved to.
							ComponentName comp = new ComponentName(
									"com.qingyun.mobile.dswz",
									"com.cutv.mobile.zs.ntclient.LaunchActivity");
							intent_nnwz.setComponent(comp);
							intent_nnwz.addCategory(Intent.CATEGORY_LAUNCHER);
							startActivity(intent_nnwz);
						} else {
							Toast.makeText(getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
							Intent intentb = new Intent();
							intentb.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse("http://www.tvstation.example/wap/nnwz/");
							intentb.setData(content_url);
							intentb.setClassName("com.android.browser",
									"com.android.browser.BrowserActivity");
							// If the named browser activity does not resolve, the component is
							// cleared so the system picks any app that handles the VIEW intent.
							if (intentb.resolveActivity(getPackageManager()) == null) intentb.setComponent(null);
							startActivity(intentb);
						}
					} catch (Exception e) {
						// A failure while starting either activity is logged and the click ends
						// without navigation.
						Log.e("启动南宁问政的异常", e+"");
					}
					break;
				case "天气":
					Intent intent2 = new Intent(FindActivity.this, WeatherActivity.class);
					intent2.putExtra("actionbar", false);
					startActivity(intent2);
					break;
				case "专题":
					Intent in4 = new Intent(FindActivity.this, Subject_Activity.class);
					startActivity(in4);
					break;
				case "语音":
					// This tile has no screen of its own; tapping it only shows its label as a
					// toast.
					Toast.makeText(FindActivity.this,dataSourceList.get(position).get("item_text")+"", Toast.LENGTH_SHORT).show();
					break;
				case "图集":
					Intent in5=new Intent(FindActivity.this,Images_Activity.class);
					startActivity(in5);
					break;
				case "无人机":
					// Wurenji_Activity serves two tiles, which are told apart by the TAG extra.
					Intent intent11 = new Intent(FindActivity.mContext, Wurenji_Activity.class);
					intent11.putExtra("TAG", "无人机");
					startActivity(intent11);
					break;
				case "微电影":
					Intent intent12 = new Intent(FindActivity.mContext, Wurenji_Activity.class);
					intent12.putExtra("TAG", "微电影");
					startActivity(intent12);
					break;
				case "视频":
					Intent intent17 = new Intent(FindActivity.this, Move_Home_Activity.class);
					intent17.putExtra("TAG", "视频");
					startActivity(intent17);
					break;
				case "直播秀":
					Intent in7 = new Intent(FindActivity.this, Move_Anchor_Activity.class);
					startActivity(in7);
					break;
				case "邕江水情":
					Intent intent7 = new Intent(FindActivity.this, ExpressActivity.class);
					// ExpressActivity serves three tiles, selected by the express extra value 1, 2
					// or 3; each of them also passes actionbar false.
					intent7.putExtra("express", "2");
					intent7.putExtra("actionbar", false);
					startActivity(intent7);
					break;
				case "快递查询":
					Intent intent5 = new Intent(FindActivity.this, ExpressActivity.class);
					intent5.putExtra("express", "1");
					intent5.putExtra("actionbar", false);
					startActivity(intent5);
					break;
				case "空气质量":
					Intent intent4 = new Intent(FindActivity.this, ExpressActivity.class);
					intent4.putExtra("express", "3");
					intent4.putExtra("actionbar", false);
					startActivity(intent4);
					break;
				case "南宁路况":
					Intent in8=new Intent(FindActivity.this, LukuangActivity.class);
					startActivity(in8);
					break;
				case "自行车":
					Intent in9=new Intent(FindActivity.this,BickFActivity.class);
					startActivity(in9);
					break;
				case "南宁公交":
					Intent in10=new Intent(FindActivity.this,GongjiaoActivity.class);
					startActivity(in10);
					break;
				case "加油站":
					Intent intent8 = new Intent(FindActivity.this, JiayouzhanActivity.class);
					intent8.putExtra("actionbar", false);
					startActivity(intent8);
					break;
				case "航班查询":
					// AirActivity serves six tiles; the MARK extra carries the tile label that
					// selects its content.
					Intent int7 = new Intent(mContext, AirActivity.class);
					int7.putExtra("MARK", "航班查询");
					startActivity(int7);
					break;
				case "预约挂号":
					Intent int1 = new Intent(mContext, AirActivity.class);
					int1.putExtra("MARK", "预约挂号");
					startActivity(int1);
					break;
				case "出入境":
					Intent int3 = new Intent(mContext, AirActivity.class);
					int3.putExtra("MARK", "出入境");
					startActivity(int3);
					break;
				case "住房公积金":
					Intent int6 = new Intent(mContext, AirActivity.class);
					int6.putExtra("MARK", "住房公积金");
					startActivity(int6);
					break;
				case "户政服务":
					Intent int4 = new Intent(mContext, AirActivity.class);
					int4.putExtra("MARK", "户政服务");
					startActivity(int4);
					break;
				case "违章查询":
					Intent int5 = new Intent(mContext, AirActivity.class);
					int5.putExtra("MARK", "违章查询");
					startActivity(int5);
					break;	
				case "南宁博物馆":
					// Starts the app when it is installed; otherwise it prompts the user and opens
					// the app's store page.
					if(ApkUtils.isAppInstalled(mContext, "com.nanning.museum")){
						ApkUtils.doStartApplicationWithPackageName(mContext, "com.nanning.museum");
					}else{
						Toast.makeText(getApplicationContext(), "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
						try {
							Uri uri = Uri.parse("market://details?id=com.nanning.museum");
							Intent intentapp = new Intent(Intent.ACTION_VIEW, uri);
							// Restricts the market link to one store package; if no activity
							// handles it, startActivity throws and the exception is only printed.
							intentapp.setPackage("com.qihoo.appstore");
							// New-task flag so the store opens in its own task.
							intentapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intentapp);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}break;
				case "社区":
					// Before the community page opens, the stored token's status is checked on the
					// server; the request is asynchronous, so the click handler returns at once
					// and navigation happens in the callback.
					RequestParams params=new RequestParams("https://api.example/api/members/token/status?token="+PreferencesUtil.getToken(mContext));
					x.http().get(params, new  Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							Gson gson=new Gson();
							// Parses the body with Gson into CheckEntity; a null result skips all
							// handling.
							CheckEntity checkentity=gson.fromJson(result, CheckEntity.class);
							if (checkentity!=null) {
								int code=checkentity.getStatus_code();
								// On 200, users with no stored name go to login and others get the
								// community page in NewsDetail_Activity_a. On 401, users with no
								// stored name also go to login, while those with a name get a
								// re-login dialog. Other codes do nothing.
								switch (code) {
								case 200:
									if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
										Toast.makeText(FindActivity.this,"请先登录噢！",Toast.LENGTH_SHORT).show();
										Intent in=new Intent(FindActivity.this,LoginOrRegisterActivity.class);
										startActivity(in);
									}else {
											Intent intent_sq = new Intent(mContext, NewsDetail_Activity_a.class);
											intent_sq.putExtra("TAG", "社区");
											intent_sq.putExtra("URL", "http://community.tvstation.example");
											startActivity(intent_sq);
									}
									break;
								case 401:
									if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
										Toast.makeText(FindActivity.this,"请先登录噢！",Toast.LENGTH_SHORT).show();
										Intent in=new Intent(FindActivity.this,LoginOrRegisterActivity.class);
										startActivity(in);
									}else {
										// Confirm opens the login screen; the back button only
										// closes the dialog.
										new AlertDialog.Builder(FindActivity.this).setTitle("系统提示").setMessage("您已在其他设备登录，请重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												Intent in=new Intent(FindActivity.this,LoginOrRegisterActivity.class);
												startActivity(in);
												dialog.dismiss();
											}
										}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										}).show();
									}
									break;
								default:
									break;
								}
							}
						}
						
						@Override
						public void onCancelled(Callback.CancelledException cex) {
							
						}
						
						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							// Request failures show a generic toast; the cancel and finish
							// callbacks do nothing.
							Toast.makeText(FindActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
						}
						
						@Override
						public void onFinished() {
							
						}
					});
					
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
			// 保存当前的排序
			ArrayList<String> mLists = new ArrayList<String>();
			ArrayList<Integer> mList_imgs = new ArrayList<Integer>();
			// Copies labels and image ids in grid order into two parallel lists, taking the count
			// from names.length, which is 30.
			for (int i = 0; i < names.length; i++) {
				mLists.add((String) dataSourceList.get(i).get("item_text"));
				mList_imgs.add(((Integer) dataSourceList.get(i).get("item_image")).intValue());
			}
			// Both lists are written so onResume can rebuild the same order; there the labels
			// decide each tile, and the image ids serve only as a fallback.
			PreferencesUtil_Drag.putArray(mLists, mContext);
			PreferencesUtil_Drag.putArray1(mList_imgs,mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the static reference only if it still points to this instance, so a newer
		// FindActivity that already set mContext in its onCreate keeps it; otherwise the destroyed
		// activity is swapped for the application context.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
	}

}
