/*
 * Lists the member's prize tickets and, when a row is tapped, opens that ticket's reward page
 * keyed by its code. Creating the fragment, and each pull-to-refresh, starts DuijqInfoTask, which
 * downloads the tickets for the URL-encoded nickname and parses them off the main thread. On
 * completion it copies them into datalists and installs a new VODAdapter that reads that same
 * list. Each row shows the name, the first ten characters of due_date, a redeemed or not-redeemed
 * label chosen from state, and an image loaded asynchronously.
 */
package com.calberia.nntv.activity.shake.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.shake.ShackInfo;
import com.calberia.nntv.activity.shake.ShakeDetails_Activity;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;

public class MyjqFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	// 友盟统计页面名称
	private String pageName = "MyNewsFragment";
	private LinearLayout loadingView;
	private String username;
	private PullToRefreshListView mListView;
	/**
	 * The tickets on screen; the adapter holds this same list object, so it is only changed on the
	 * main thread, in onPostExecute.
	 */
	ArrayList<ShackInfo> datalists = new ArrayList<ShackInfo>();
	/* 采用异步下载图片机制 */
	private AsyncImageLoader mImageLoader = new AsyncImageLoader();

	public MyjqFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = PreferencesUtil.getNickName(getActivity());
		// The download starts before the view exists; onPostExecute uses mListView and mContext,
		// so it relies on onCreateView having run first.
		new DuijqInfoTask().execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		username=PreferencesUtil.getNickName(mContext);
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.news_list_layout, null);
		loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.getRefreshableView().setDividerHeight(0);
		mListView.setOnItemClickListener(this);
		// A pull reruns the download, and onPostExecute ends the refresh indicator.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new DuijqInfoTask().execute();
			}
		});
		return view;
	}

	
	/**
	 * 线程回调
	 * 
	 * @param resultData
	 * @param type
	 */
	@Override
	public void onCallbackFromThread(String resultData, int type) {
		// The loading view is hidden here only while the fragment is visible; building an adapter
		// hides it as well.
		if (isVisible()) {
			loadingView.setVisibility(View.GONE);
		}
	}
	/**
	 * Does nothing; row taps are handled in onItemClick.
	 */
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Reads directly from the list it is given, so it shows whatever datalists holds; constructing
	 * one also hides the loading view.
	 */
	public class VODAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<ShackInfo> mList;
		private LayoutInflater inflater;

		public VODAdapter(Context context, ArrayList<ShackInfo> mList) {
			this.context = context;
			this.mList = mList;
			this.inflater = LayoutInflater.from(context);
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			return mList != null && mList.size() > 0 ? mList.size() : mList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Refills the adapter's list in place and redraws; the argument must be a different list
		 * object, because mList is emptied first.
		 */
		public void notifyDataSetChanged(List<ShackInfo> list) {
			mList.clear();
			mList.addAll(list);
			super.notifyDataSetChanged();
		}

		/**
		 * Reuses rows through an ItemHolder kept in the view's tag and binds every field on each
		 * call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.xwlb_myjp_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.xwlb_item_name);
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.xwlb_item_img);
				holder.tv1=(TextView) convertView.findViewById(R.id.xwlb_item_time);
				holder.tv2=(TextView) convertView.findViewById(R.id.xwlb_item_time_1);
				holder.tv3=(TextView) convertView.findViewById(R.id.xwlb_item_people);
				
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.tv.setText(mList.get(position).name);
			// Keeps the first ten characters of due_date. A shorter value throws
			// StringIndexOutOfBoundsException, and null throws NullPointerException.
			String time = mList.get(position).due_date.substring(0, 10);
			holder.tv3.setText(time);
			String state = mList.get(position).state;
			// When state is "1", the not-redeemed label goes in tv2 and tv1 is blanked. Any other
			// value, null included, puts the redeemed label in tv1 and blanks tv2. Both views are
			// set on every bind, so a recycled row never keeps the other label.
			if("1".equals(state)){
				holder.tv1.setText("");
				holder.tv2.setText("未兑换");
			}
			else{
				holder.tv2.setText("");
				holder.tv1.setText("已兑换");
			}
			final ItemHolder holder1=holder;
			final String picUrl = mList.get(position).pic_url;
			// The image view's tag holds this row's picture address, so a late download for a row
			// that has since been recycled fails the tag check in the callback and is dropped.
			// Until an image arrives, the launcher icon is shown.
			holder.iv_bg.setTag(picUrl);
			Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(picUrl,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && picUrl != null
									&& picUrl.equals(holder1.iv_bg.getTag())) {
								holder1.iv_bg.setImageBitmap(imageDrawable);
							}
						}
					});
			if (bmp != null) {
				holder.iv_bg.setImageBitmap(bmp);
			} else {
				holder.iv_bg.setImageResource(R.drawable.ic_nntv_launcher);
			}
			return convertView;
		}

		class ItemHolder {
			public TextView tv,tv1,tv2,tv3;
			public ImageView iv_bg;
		}

	}

	/**
	 * The list position is reduced by one before indexing datalists, so position 1 maps to the
	 * first ticket; the page is keyed by the ticket code rather than an id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in=new Intent(getActivity(),ShakeDetails_Activity.class);
		in.putExtra("TITLE", "我的奖品");
		in.putExtra("URL", "http://api.prizes.example/html/rewarddetail.html?code="+datalists.get(position-1).code);
		Log.e("ididididiiididi", ""+datalists.get(position-1).code);
		startActivity(in);
	}
	
	/**
	 * Parses the ticket download into its own loaded list off the main thread; onPostExecute then
	 * moves the tickets into datalists, so the adapter's list changes only on the main thread.
	 */
	private class DuijqInfoTask extends
		AsyncTask<Object, Void, Void> {

	private ArrayList<ShackInfo> loaded = new ArrayList<ShackInfo>();

	@Override
	protected Void doInBackground(Object... params) {
		String target_url="http://api.prizes.example/api/v1/getmembertickets/"+Uri.encode(username);
		String urlString = WAPI.get_content_from_remote_url(target_url,
				10000);
		JsonUtil.parse_jplb_content(urlString, loaded);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		mListView.onRefreshComplete();
		datalists.clear();
		datalists.addAll(loaded);
		// A fresh adapter is set on every load; an empty result still clears old rows and hides
		// the loading view before the toast.
		VODAdapter newsAdapter = new VODAdapter(mContext, datalists);
		mListView.setAdapter(newsAdapter);
		if (datalists.isEmpty()) {
			Toast.makeText(mContext, "没有奖品", Toast.LENGTH_SHORT).show();
		}
	}

	}
}
