/*
 * Shows the list of prizes the current member can redeem, and opens a prize's detail page when a
 * row or its button is tapped. Creating the fragment, and each pull-to-refresh, first runs
 * DuijqInfoTask1. That task fetches the member's point record for the stored nickname and keeps
 * the balance from its first entry, then starts DuijqInfoTask, which fetches the prize list. The
 * prizes are copied into datalists on the main thread and handed to a new VODAdapter, which reads
 * that same list object rather than a copy. Both click paths build the detail link from a prize id
 * and the URL-encoded nickname.
 */
package com.calberia.nntv.activity.shake.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Button;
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

public class DuijqFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Set in onCreateView; the tasks' onPostExecute use it to build the adapter and the toasts, so
	 * they need the view to have been created first.
	 */
	private Context mContext;
	// 友盟统计页面名称
	private String pageName = "MyNewsFragment";
	private LinearLayout loadingView;
	/**
	 * username is the stored nickname; it goes into the point request and into every detail link.
	 * balance is filled from the first point record once DuijqInfoTask1 finishes.
	 */
	private String username,balance;
	private PullToRefreshListView mListView;
	/**
	 * datalists holds the prizes on screen and is the very list the adapter reads; datalists1
	 * holds the parsed point records.
	 */
	ArrayList<ShackInfo> datalists = new ArrayList<ShackInfo>();
	ArrayList<ShackInfo> datalists1 = new ArrayList<ShackInfo>();
	/* 采用异步下载图片机制 */
	private AsyncImageLoader mImageLoader = new AsyncImageLoader();

	public DuijqFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		username = PreferencesUtil.getNickName(getActivity());
		// The point request starts before the view exists; its onPostExecute touches mListView, so
		// it relies on onCreateView having run by the time the download ends.
		new DuijqInfoTask1().execute();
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
		// A pull restarts the whole chain, points first and then prizes; each task in the chain
		// calls onRefreshComplete, which ends the refresh indicator.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new DuijqInfoTask1().execute();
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
		// The loading view is hidden here only while the fragment is visible; otherwise it stays
		// until an adapter is built.
		if (isVisible()) {
			loadingView.setVisibility(View.GONE);
		}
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
		 * Reuses rows through an ItemHolder kept in the view's tag, then binds name, price and
		 * picture. The image view's tag holds this row's picture address: if a recycled row is
		 * rebound to another prize before its download ends, the callback sees a different tag and
		 * drops the late bitmap. A bitmap returned at once is shown directly; otherwise the
		 * launcher icon stays until the callback delivers one.
		 */
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.xwlb_item, null);
				holder.mButton_ljdh=(Button) convertView.findViewById(R.id.button1);
				holder.tv = (TextView) convertView.findViewById(R.id.xwlb_item_name);
				holder.iv_bg = (ImageView) convertView.findViewById(R.id.xwlb_item_img);
				holder.tv1=(TextView) convertView.findViewById(R.id.xwlb_item_people);
				holder.mButton_ljdh=(Button) convertView.findViewById(R.id.button1);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.tv.setText(mList.get(position).name);
			holder.tv1.setText(mList.get(position).price);
			holder.mButton_ljdh.setTag(position);
			// A new listener capturing this row's position is attached on every bind, so a
			// recycled button always opens the prize now shown in its row.
			holder.mButton_ljdh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo(position);
				}
				

			});
			final ItemHolder holder1=holder;
			final String picUrl = mList.get(position).pic_url;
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
			public Button mButton_ljdh;
			public TextView tv,tv1;
			public ImageView iv_bg;
		}

		/**
		 * Refills the adapter's list in place and redraws. The argument must be a different list
		 * object, because mList is emptied before the copy.
		 */
		public void notifyDataSetChanged(List<ShackInfo> list) {
			mList.clear();
			mList.addAll(list);
			super.notifyDataSetChanged();
		}

		/**
		 * Uses the adapter position directly, since adapter positions start at the first prize,
		 * unlike the list positions in onItemClick.
		 */
		private void showInfo(int position) {
			Intent in=new Intent(getActivity(),ShakeDetails_Activity.class);
			in.putExtra("TITLE", "兑奖区");
			in.putExtra("URL", "http://api.prizes.example/html/prizedetail.html?award_id="+mList.get(position).id+"&member_name="+Uri.encode(username));
			startActivity(in);
		}

	}

	/**
	 * The list position is reduced by one before indexing datalists, so position 1 maps to the
	 * first prize; position 0 would give index -1 and throw.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		Intent in=new Intent(getActivity(),ShakeDetails_Activity.class);
		in.putExtra("TITLE", "兑奖区");
		in.putExtra("URL", "http://api.prizes.example/html/prizedetail.html?award_id="+datalists.get(position-1).id+"&member_name="+Uri.encode(username));
		Log.e("数据的ididididiidididi", ""+datalists.get(position-1).id);
		startActivity(in);
	}
	
	
	/**
	 * Downloads the prize list with a timeout argument of 10000 and parses it, off the main
	 * thread, into its own fetched list. onPostExecute then moves the contents into datalists, so
	 * the list the adapter reads only changes on the main thread.
	 */
	private class DuijqInfoTask extends
			AsyncTask<Object, Void, Void> {

		private ArrayList<ShackInfo> fetched = new ArrayList<ShackInfo>();

		@Override
		protected Void doInBackground(Object... params) {
			String target_url="http://api.prizes.example/api/v1/getawards";
			String urlString = WAPI.get_content_from_remote_url(target_url,
					10000);
			JsonUtil.parse_jplb_content(urlString, fetched);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			datalists.clear();
			datalists.addAll(fetched);
			mListView.onRefreshComplete();
			if (datalists != null) {
				// A fresh adapter is set on every load instead of notifying the old one.
				VODAdapter newsAdapter = new VODAdapter(mContext, datalists);
				mListView.setAdapter(newsAdapter);
				// An empty result still sets an adapter, which clears old rows and hides the
				// loading view, and then shows the toast.
				if(datalists.isEmpty()){
					Toast.makeText(mContext, "当前没有可兑换的奖品", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "没有可兑换的奖品", Toast.LENGTH_SHORT).show();
			}
		}

	}
		
	/**
	 * Fetches the member's point record for the URL-encoded nickname, parsing it straight into
	 * datalists1. On completion it keeps the first entry's balance and starts the prize download,
	 * so the prizes load after this request whether or not any record came back.
	 */
	private class DuijqInfoTask1 extends
	AsyncTask<Object, Void, Void> {

@Override
protected Void doInBackground(Object... params) {
	String target_url="http://api.prizes.example/api/v1/getmemberpoint/"+Uri.encode(username);
	String urlString = WAPI.get_content_from_remote_url(target_url,
			10000);
	// Cleared before parsing so a refresh does not keep entries from an earlier run.
	datalists1.clear();
	JsonUtil.parse_jplb_content(urlString, datalists1);
	return null;
}

	@Override
	protected void onPostExecute(Void result) {
		mListView.onRefreshComplete();
		if (datalists1!=null&&!datalists1.isEmpty()) {
			balance=datalists1.get(0).balance;
		}
		new DuijqInfoTask().execute();
	}
	
	}	
}
