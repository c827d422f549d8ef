/*
 * Plays an on-demand video passed in the launching intent, shows its title and time, and lets the
 * user comment on it, share it or open the comments page. It can also load a list of related items
 * for the same day. HTTP calls run on a thread from ThreadManager's pool. Their results reach the
 * views through the main-thread handler, either as numbered messages or as posted runnables. The
 * player's start, pause and finish callbacks keep WindowHelp.INSTANCE's last-played reference up
 * to date. The static demandChildBean is set first in onCreate, and every later method and
 * callback reads it.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galnovio.JzvdStdLive;
import com.galnovio.VideoFullScreenListener;
import com.galnovio.VideoStateClick;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.HtmlImgParser;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.PrefUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.RecomendListAdapter;
import com.calberia.nntv.bean.DemandChildBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.help.Util;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewItemResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DemandVideoActivity extends BaseActivity {
	/**
	 * The same list object is handed to the adapter in initView, so filling this list changes what
	 * the adapter shows once it is notified. It is only changed on the main thread.
	 */
	private List<NewsItemBean> newsItemList = new ArrayList<>();
	private NewsItemBean newsItemBean;
	private ThreadManager.ThreadPool mThreadPool;
	private JzvdStdLive videoplay;
	private RelativeLayout linear_write;
	private TextView tv_ping,tv_share,tv_zan;
	private ImageView tv_collect,img_zan;
	private ImageView bgImageView;
	private ImageView img_video;
	/**
	 * Collects image URLs that message 2 parses out of newsItemBean's HTML content; entries are
	 * only ever added.
	 */
	private List<String> images = new ArrayList<String>();
	private RecyclerView recyclerView;
	private RecomendListAdapter mNewsListAdapter;
	/**
	 * Holds the latest lifecycle event reported by the observer added in initView; onStatePause
	 * compares its ordinal.
	 */
	private Lifecycle.Event event;
	/**
	 * Static and set from the intent extra "data" at the start of onCreate. The listeners, click
	 * handlers and request builders all read it from here.
	 */
	public static DemandChildBean demandChildBean;
	/**
	 * Created while the activity is built on the main thread, so every message is handled there.
	 * Case 1 reports a posted comment, 6 a failed request, 11 a refreshed list, while 2 and 5
	 * update the comment controls and count.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					ToastUtils.showShort((String) msg.obj);
					// Adds one to the comment count shown on the label, so a label reading 12
					// becomes 13.
					tv_ping.setText(""+(StringUtils.StrTrimInt(tv_ping.getText().toString())+1));
					break;
				case 2:
					// A comment_show of 0 hides both the write box and the comment count; any
					// other value shows them.
					if(StringUtils.StrTrimInt(newsItemBean.getComment_show())==0)
					{
						linear_write.setVisibility(View.INVISIBLE);
						tv_ping.setVisibility(View.INVISIBLE);
					}
					else
					{
						linear_write.setVisibility(View.VISIBLE);
						tv_ping.setVisibility(View.VISIBLE);
					}
					tv_zan.setText(StringUtils.StrTrim(newsItemBean.getLikes()));
					List<String> imgs = HtmlImgParser.parseHtmlContent(newsItemBean.getContent());
					if(imgs!=null&&imgs.size()>0)
					{
						images.addAll(imgs);
					}
					break;

				case 5:
					// arg1 carries the comment count; zero or a negative value clears the label
					// instead of showing a number.
					if(msg.arg1>0)
					{
						tv_ping.setText(msg.arg1+"");
					}
					else
					{
						tv_ping.setText("");
					}
					break;
				case 6:
					// Status 404 means the token expired, so the user is sent to the login page;
					// any other status just shows the server's message.
					if(msg.arg1==404)
					{
						ToastUtils.showShort("token已失效，请重新登录");
						skip(LoginActivity.class,false);
					}else
					{
						ToastUtils.showShort(msg.obj.toString());
					}

					break;
				case 11:
					mNewsListAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("nntt", "NNingLiveActivity onCreate...");
		setContentView(R.layout.activity_demand_video);
		// The extra must hold a DemandChildBean; the title and time below and everything after
		// this line read from it.
		demandChildBean = (DemandChildBean) getIntent().getSerializableExtra("data");
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title.setText(demandChildBean.getTitle());
		tv_time.setText(demandChildBean.getTime());
		// initView must run before initListener, which attaches click listeners to the views it
		// finds. It must also run before getNews, whose message 11 needs the adapter to exist.
		initView();
		initValidata();
		initListener();
		bindData();
		initToolbar();
		LinearLayout lin_about = (LinearLayout) findViewById(R.id.lin_about);
		// Only an index of 1 shows the related section and fetches its list; other items keep it
		// invisible and make no request.
		if(demandChildBean.getIndex()==1)
		{
			lin_about.setVisibility(View.VISIBLE);
			getNews();
		}
		else
		{
			lin_about.setVisibility(View.INVISIBLE);

		}
		videoplay.setVisibility(View.VISIBLE);
		img_video.setVisibility(View.GONE);
		String video_url = demandChildBean.getVideo_url();
		videoplay.setUp(StringUtils.setUrl(video_url),  "", 0);
		videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(StringUtils.setUrl(demandChildBean.getImage_url())).into(videoplay.thumbImageView);
		// Playback starts at once, and the thumbnail loaded by Glide above is shown until frames
		// arrive.
		videoplay.startVideo();
		// The "window" preference defaults to true. The prompt only appears on API 23 and above
		// when overlay permission is missing, and declining stores false so it is not asked again.
		if(PrefUtils.getBoolean(this,"window","window",true))
		{
			if (Build.VERSION.SDK_INT >= 23) {
				if (!Util.hasPermission(this)) {
					DialogUtil.confirmDialog(this, "是否授权小窗播放？", "是","否", new DialogUtil.ConfirmDialog() {
						@Override
						public void onOKClick(Bundle data) {
							requestAlertWindowPermission();
						}
						@Override
						public void onCancleClick() {
							PrefUtils.setBoolean(DemandVideoActivity.this,"window","window",false);
						}
					}).show();

				}
			}
		}

	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);

		TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
		ImageView img_back = (ImageView) toolbar.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		toolbar_title.setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		img_back.setOnClickListener(this);
		toolbar_title.setText("南宁头条");
	}

	private void requestAlertWindowPermission() {
		// Opens the system overlay-permission screen for this package, using request code 1.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
		startActivityForResult(intent, 1);
	}
	@Override
	public void initView() {
		videoplay = findViewById(R.id.jcv_videoplayer);
		img_video = findViewById(R.id.img_video);
		linear_write = (RelativeLayout)findViewById(R.id.linear_write);
		tv_ping = (TextView) findViewById(R.id.tv_ping);
		tv_zan =  (TextView) findViewById(R.id.tv_zan);
		tv_share =  (TextView) findViewById(R.id.tv_share);
		tv_collect = (ImageView) findViewById(R.id.tv_collect);
		img_zan = (ImageView) findViewById(R.id.img_zan);
		bgImageView = (ImageView) findViewById(R.id.bgImageView);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
		ImageView img_more = (ImageView) toolbar.findViewById(R.id.img_more);
		img_more.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.rv_recomend);
		//创建默认的线性LayoutManager
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		mNewsListAdapter = new RecomendListAdapter(this, (ArrayList<NewsItemBean>) newsItemList,true);
		recyclerView.setAdapter(mNewsListAdapter);
		mNewsListAdapter.setOnItemClickListener(new RecomendListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				// This local shadows the field. The tapped item opens the news detail page, and
				// WindowHelp's last-played reference is then cleared.
				NewsItemBean newsItemBean = newsItemList.get(pos);
				skip(NewsDetailActivity.class, newsItemBean, false);
				WindowHelp.INSTANCE.setLastPlayVideo(null);

			}
		});

		videoplay.setLive(true);
		// Records every lifecycle event in the event field for onStatePause to check.
		getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> DemandVideoActivity.this.event = event);
		Log.d("JZVD","set callback");
		videoplay.setVideoFullScreenListener(new VideoFullScreenListener() {
			@Override
			public void enterFullscreen() {
				Log.d("alex","enterFullscreen");
				videoplay.setBackgroundColor(Color.BLACK);
			}

			@Override
			public void leaveFullscreen() {
				Log.d("alex","leaveFullscreen");
				// On leaving full screen the background turns transparent when the item has a
				// video URL and black when the URL is empty.
				if(!demandChildBean.getVideo_url().isEmpty()) {
					Log.d("alex","1111111");
					videoplay.setBackgroundColor(0x00000000);
				} else {
					videoplay.setBackgroundColor(Color.BLACK);
				}
			}
		});
		videoplay.setVideoStateClick(new VideoStateClick() {

			@Override
			public void click() {

			}

			@Override
			public void onVideoStart() {
				// Marks this player as the last one playing in WindowHelp.
				WindowHelp.INSTANCE.setLastPlayVideo(videoplay);

			}

			@Override
			public void onStatePause() {
				// Lifecycle events are ordered ON_CREATE through ON_DESTROY. A pause that arrives
				// at or after ON_PAUSE comes with the activity going away, so the reference is
				// kept. A pause while the activity is resumed clears it.
				if(event.ordinal()>= Lifecycle.Event.ON_PAUSE.ordinal())
					return;
				WindowHelp.INSTANCE.setLastPlayVideo(null);
			}

			@Override
			public void onVideoOver() {
				// Clears the reference only when it still points at this player, so another
				// player's registration is left alone.
				if(WindowHelp.INSTANCE.getLastPlayVideo()==videoplay)
					WindowHelp.INSTANCE.setLastPlayVideo(null);
			}

			@Override
			public void enterFullscreen() {

			}

			@Override
			public void leaveFullscreen() {

			}

			@Override
			public void onprogress(int curProgress, long leftTime, long percentageTime) {

			}
		});
	}

	@Override
	public void bindData() {

	}

	@Override
	public void initValidata() {

	}

	@Override
	public void initListener() {
		linear_write.setOnClickListener(this);
		tv_zan.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		img_zan.setOnClickListener(this);
		tv_ping.setOnClickListener(this);
		// The collect and like controls get listeners above but are hidden here, so their clicks
		// never arrive.
		tv_collect.setVisibility(View.GONE);
		img_zan.setVisibility(View.GONE);
		tv_zan.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
			case R.id.linear_write:
				// Commenting needs a login. The bottom dialog returns the text under key "data",
				// which requestData sends.
				if(DataModule.getInstance().isLogined())
				{
					DialogUtil.showBottom(this, new OnClickCallBackListener() {
						@Override
						public void onClickCallBack(Bundle data) {
							String msg = data.getString("data");
							requestData(msg);
						}
					});
				}
				else
				{
					skip(LoginActivity.class,false);
				}

				break;

			case R.id.tv_share:
			case R.id.img_more:
				// Builds a share item from the on-demand bean with empty content; the id goes
				// through a string so StrTrimInt can parse it.
				NewsItemBean newsItemBean = new NewsItemBean();
				newsItemBean.setImage_url(demandChildBean.getImage_url());
				newsItemBean.setTitle(demandChildBean.getTitle());
				newsItemBean.setContent("");
				newsItemBean.setId(StringUtils.StrTrimInt(demandChildBean.getId()+""));
				DialogUtil.SingleShare(this, newsItemBean, 10, new OnClickCallBackListener() {
					@Override
					public void onClickCallBack(Bundle data) {
					}
				});
				break;
			case R.id.tv_ping:
				// Type 8 matches the content_type that requestData sends when posting a comment on
				// this item.
				NewsItemBean newsItemBean2 = new NewsItemBean();
				newsItemBean2.setId(StringUtils.StrTrimInt(demandChildBean.getId()));
				bundle = new Bundle();
				bundle.putInt("type",8);
				bundle.putSerializable("item",newsItemBean2);
				skip(CommentsActivity.class,bundle,false);
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
		}
	}
	public void getNews() {
		mThreadPool = ThreadManager.getThreadPool();
		// The date filter is the first ten characters of the item's time, and substring throws if
		// the time is shorter than that. A single page of up to 200 items is requested.
		final String mUrl = APITest.MAIN_API + "/api/contents/list?site_id=1&category_id=3&page=1&page_size=200&date="+demandChildBean.getTime().substring(0,10);
		Log.e("nntt", mUrl);
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpHelper.get(mUrl,  new HttpCallbackListener() {
					@Override
					public void onSuccess(String data) {
						Log.d("nntt", "返回数据："+data);
						NewItemResponse mNewItemResponse = new Gson().fromJson(data, NewItemResponse.class);
						// A 404 status sends message 12 and leaves the list unchanged.
						if (mNewItemResponse.getStatus_code() == 404) {
							//token失效
							Message msg = handler.obtainMessage();
							msg.what = 12;
							handler.sendMessage(msg);
						} else {
							new ArrayList<>();
							List<NewsItemBean> itemBeans = mNewItemResponse.getData();

							// The list is refilled on the main thread. Message 11 is queued after
							// the refill, so notifyDataSetChanged runs on the main thread
							// against the new contents.
							handler.post(new Runnable() {
								@Override
								public void run() {
									newsItemList.clear();
									if(itemBeans!=null&&itemBeans.size()>0){
										newsItemList.addAll(itemBeans);
									}
								}
							});

							Message msg = handler.obtainMessage();
							msg.what = 11;
							handler.sendMessage(msg);
						}
					}
					//请求异常回调
					@Override
					public void onError(Exception e) {
						Log.e("nntt","请求失败");
					}
				});
			}
		});
	}

	private void requestData(String msg) {
		mThreadPool = ThreadManager.getThreadPool();
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The comment text is URL-encoded through encodeParam, while the id and token are
				// appended as they are.
				String url = APITest.PING + demandChildBean.getId() + "&content_type=" + 8 + "&token=" + DataModule.getInstance().getToken() + "&content=" + encodeParam(msg);
				// The log line shows only the base URL and id, not the token or comment text.
				Log.e("nntt","请求7: " + APITest.PING + demandChildBean.getId());
				HttpHelper.get(url, new HttpCallbackListener() {
					@Override
					public void onSuccess(String data) {
						Log.e("nntt","返回结果 " + data);
						Gson gson = new Gson();
						BaseResponse baseResponse = gson.fromJson(data, BaseResponse.class);
						// A 200 status sends message 1 with the server's message. Any other status
						// sends message 6 with the status in arg1, which the handler checks for
						// 404.
						if (baseResponse.getStatus_code() == 200) {
							//成功
							Message msg = new Message();
							msg.what = 1;
							msg.obj = baseResponse.getMessage();
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 6;
							msg.obj = baseResponse.getMessage();
							msg.arg1 = baseResponse.getStatus_code();
							handler.sendMessage(msg);
						}
					}
					//请求异常回调
					@Override
					public void onError(final Exception e) {
						//开启UI线程 弹出错误提示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// runOnUiThread makes the toast be shown on the main thread
								// whatever thread reports the error.
								Toast.makeText(DemandVideoActivity.this, e.toString(), Toast.LENGTH_LONG).show();
							}
						});
					}
				});
			}
		});

	}

	// URL-encodes a query value; null is left as is
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If the charset is unsupported, the raw text is sent unencoded.
			return value;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the player here reaches onStatePause, whose check on event decides whether the
		// WindowHelp reference survives.
		videoplay.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases every player and drops the WindowHelp reference so nothing points at this
		// destroyed activity's player.
		JzvdStdLive.releaseAllVideos();
		WindowHelp.INSTANCE.setLastPlayVideo(null);
	}
}
