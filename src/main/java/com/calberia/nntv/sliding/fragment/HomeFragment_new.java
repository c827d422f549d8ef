/*
 * Shows a pull-to-refresh news list whose header is an auto-advancing image gallery, both filled
 * from one paged POST request. onCreateView inflates the views and sends the first request;
 * ThreadManager then calls onCallbackFromThread, which builds the gallery through addView from the
 * top items, creates or extends the list adapter, and advances page. A pull from the start resets
 * page to 1 and replaces the list, while a pull from the end requests the next page. addView
 * schedules newsGalleryAutoSwitch, which reposts itself every six seconds until onDestroyView
 * removes it. PagerListener keeps the title, currentIndex and the sliding indicator bar in step
 * with the gallery.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.ImageDetailActivity;
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.adapter.HomeNewsListAdapter;
import com.calberia.nntv.adapter.MyPagerAdapter;
import com.calberia.nntv.model.HomeResponseModel;
import com.calberia.nntv.model.ImgResonseModel;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragment_new extends BaseFragment implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {  
    private static final String TAG = "hahaha";  
	/**
	 * Delay in milliseconds between automatic gallery advances; the runnable waits this long
	 * before its first run and reposts itself with the same delay.
	 */
	private static final int AUTO_SWITCH_INTERVAL = 6000;
	/**
	 * Cached value of the "MyTheme" preference; onResume compares it with the stored value so the
	 * background is recolored only when the preference has changed.
	 */
	private boolean blFlag;// 是否夜间模式
	/**
	 * Set by the gallery's touch listener from down or move until up or cancel, so the gallery
	 * does not advance while the user drags it.
	 */
	private boolean skipAutoSwitch = false;// 暂停自动切换
	private MyPagerAdapter mAdapter;
	/**
	 * addView first posts the switch runnable on mHandler1, after which the runnable reposts
	 * itself on this handler, so callbacks must be removed from both.
	 */
	private Handler handler = new Handler();
	/**
	 * Mirrors the selected gallery position; atomicOption advances it with wraparound.
	 */
	private AtomicInteger mAtomicInteger = new AtomicInteger(0);
	private Context context;
	private View fm_main;
	/**
	 * Page number sent with the next request: reset to 1 for a refresh and incremented after each
	 * response that carries a list.
	 */
	private int page;
	private List<NewsModel> list;// 头条图片数据
	/**
	 * True when the pending response should replace the list, false when its items extend the
	 * existing adapter.
	 */
	private boolean isRefresh = true;
	private Handler mHandler1;
	private List<ImageView> imageViews;// 滑动的图片集合
	private ImageView[] groupViews;// 小圆点图片的集合
	private View layout;
	private TextView tv_viewpager;
	private ViewPager myViewPager;
	private RelativeLayout layout_image;
	private HomeNewsListAdapter newsListAdapter;

	private ImageView imageView;// 动画图片
	private ImageView groupView;// 小圆点图片
	/**
	 * Set on page selection; the scroll handlers compare it with the scrolled position to place
	 * the indicator bar.
	 */
	private int currentIndex;// 当前页
	private PullToRefreshListView newsListView;
	private View mHeadView;
	private String pageName = "HomeFragment";
	private LinearLayout viewGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面

		// The background is recolored only when the stored preference differs from the cached
		// flag.
		if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
				false)) {
			blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
					false);
			if (blFlag == false) {
				// 日间模式
				fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				// 夜间模式
				fm_main.setBackgroundColor(Color.parseColor("#151515"));
			}
		}
		// Reads the screen width that the fragment's own onPageScrolled uses.
		initTabLineWidth();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		page = 1;
		isRefresh = true;
		mHandler1=new Handler();
		// The theme is set on the activity before inflation so the inflated views pick up day or
		// night styles.
		blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
		if (blFlag == false) {
			getActivity().setTheme(R.style.MyThemeDefault);
		} else {
			getActivity().setTheme(R.style.MyThemeNight);
		}
		layout = inflater.inflate(R.layout.home_layout, container, false);
		fm_main = layout.findViewById(R.id.fm_main);
		// The gallery header is inflated without a parent; it joins the list only once a response
		// holds more than one top item.
		mHeadView = inflater.inflate(R.layout.viewpager_head, null);
		imageView = (ImageView) mHeadView.findViewById(R.id.imageView_tiao);

		myViewPager = (ViewPager) mHeadView.findViewById(R.id.newsGallery);
		myViewPager.setOnPageChangeListener(new PagerListener());
		viewGroup = (LinearLayout)mHeadView.findViewById(R.id.viewgroup);
		/** 标题的文本框 start **/
		tv_viewpager = (TextView) mHeadView.findViewById(R.id.tv_viewpager);
		/** 标题的文本框 end **/

		newsListView = (PullToRefreshListView)layout.findViewById(R.id.newsListView);
		newsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
				switch (mode) {
				case PULL_FROM_START:
					// Pull from start: page goes back to 1 so the response rebuilds the adapter.
					isRefresh = true;

					page = 1;
					requestHome();
					break;
				case PULL_FROM_END:

					// Pull from end keeps page, which already points past the last loaded page.
					isRefresh = false;
					requestHome();

					break;
				default:
					break;
				}
			}
		});
		// Initial load, with page 1 and isRefresh true.
		requestHome();

		return layout;
	}
	
	/**
	 * Posts page as a string to the list endpoint; ThreadManager reports back to
	 * onCallbackFromThread or onCancelFromThread with task id 0.
	 */
	private void requestHome() {
		String url = "http://app.tvstation.example/api/tt_index_list.php";
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("page", String.valueOf(page));
		Log.i(TAG, "home list url : " + url);
		// 发送请求
		ThreadManager.exeTask(this, 0, postParameter, url);
	}  
	
	 @Override  
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // Positions count the list's header rows, so subtracting their current count gives the
		 // adapter index.
		 position = position - newsListView.getRefreshableView().getHeaderViewsCount();
		 if (position < 0) {
			 return;
		 }
		 NewsModel news = newsListAdapter.getItem(position);
		 if (news != null) {
			 
			// Items of type "picture" open the image detail screen with an ImgModel carrying id,
			// title, image URL and time; all other items open the article screen by id.
			if ("picture".equals(news.getNewstype())) {// 图片列表
				Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
				intent.putExtra("id", news.getId());
				
				ImgResonseModel.ImgModel imageItem = new ImgResonseModel.ImgModel();
				imageItem.setId(news.getId());
				imageItem.setTitle(news.getTitle());
				imageItem.setImage_url(news.getImage_url());
				imageItem.setTime(news.getTime());

				intent.putExtra("imageItem", imageItem);
				intent.putExtra("toFlag", "home");
				intent.putExtra("from", "home_gallery");
				startActivity(intent);
			}else{
				Intent intent = new Intent(context, NewsActivity.class);
				intent.putExtra("newsId", news.getId());
				String openType = news.getId();
				intent.putExtra("toFlag", "home");
				intent.putExtra("from", "home_list");
				startActivity(intent);
			}
		 }
     }  
	 
	  @Override  
	    public void onCallbackFromThread(String resultData, int taskId) {

		  	// A response arriving while the fragment is detached or hidden is dropped entirely,
		  	// including the refresh completion at the end.
		  	if (isDetached() || !isVisible()) {
				return;
			}
		  
			// The loading view is looked up in the activity's layout and hidden on any response,
			// even an empty or unparsable one.
			getActivity().findViewById(R.id.loadingViewhome).setVisibility(View.GONE);

			if (!StringUtil.isEmpty(resultData)) {
				HomeResponseModel json = (HomeResponseModel) StringUtil
						.fromJson(resultData, HomeResponseModel.class);

				if (json != null && json.getResult() != null) {
					if (json.getResult().getTop() != null && !json.getResult().getTop().isEmpty()) {
						// Top items feed the gallery; addView rebuilds its pages, adapter and
						// timer on each such response.
						list = json.getResult().getTop();
						addView();
						if (mAdapter != null && mAdapter.getCount()>1) { // no gallery when the top list was empty
							ListView mListView = newsListView.getRefreshableView();
							// The header is added only while the list has fewer than two header
							// rows; once it has two, later responses add nothing more.
							if (mListView.getHeaderViewsCount()<2) {
								mListView.addHeaderView(mHeadView);
							}
						}
						// Returning false leaves the event to the ViewPager so swiping still
						// works; the flag only pauses automatic advancing during the touch.
						myViewPager.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN://按下
								case MotionEvent.ACTION_MOVE://移动
									skipAutoSwitch = true;
									break;
								case MotionEvent.ACTION_UP://抬起
								case MotionEvent.ACTION_CANCEL://取消
									skipAutoSwitch = false;
									break;
								default:
									break;
								}
								return false;
							}
						});
					}
					if (json.getResult().getList() != null) {
						// This local list shadows the field that holds the top items.
						List<NewsModel> list = json.getResult().getList();
						
						// A pull from the start, or any load before an adapter exists, creates the
						// adapter. A pull from the end hands the new page to the existing adapter.
						if (isRefresh || newsListAdapter == null) {
							// 获取数据成功，显示界面

							newsListAdapter = new HomeNewsListAdapter(context, list);
							// Item clicks are registered only when a new adapter is created.
							newsListView.setAdapter(newsListAdapter);
							newsListView.setOnItemClickListener(this);
						} else {
							
							newsListAdapter.notifyDataSetChanged(list);
						}
						// Example: a refresh sends page 1 and leaves page at 2, so the next pull
						// from the end asks for page 2 and leaves 3.
						page++;
						layout.setVisibility(View.VISIBLE);
						
					}
				}
			}
			// Ends the pull animation whether or not the response parsed.
			newsListView.onRefreshComplete();
	    }  

	@Override
	public void onCancelFromThread(String cancel, int taskId) {
		// A cancelled request still stops the pull animation unless the fragment is detached.
		if (!isDetached()) {
			newsListView.onRefreshComplete();
		}
	}
	 
	/**
	 * The listener actually attached to the gallery in onCreateView.
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {

			// Re-reads the page count and screen width on every scroll; the bar is one segment
			// wide, screen width divided by the page count.
			image_lineSize = imageViews.size();
			DisplayMetrics dpMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dpMetrics);
			// 屏幕宽度
			screenWidth = dpMetrics.widthPixels;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			lp.width = screenWidth / imageViews.size();
			Log.e("offset:", offset + "");
			// When position and currentIndex share parity, the bar moves right from currentIndex's
			// slot by offset segments; otherwise it sits (1 - offset) segments left of that slot.
			// Example: width 1080 and three pages give segment 360; currentIndex 0, position 0,
			// offset 0.5 gives 180, and currentIndex 1, position 0, offset 0.25 gives -0.75 * 360
			// + 360 = 90.
			int position2=position%2;
			int currentIndex2=currentIndex%2;
			// 指示条随滑动偏移量移动
			if (currentIndex2==0&&position2 == 0) {
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / image_lineSize) + currentIndex
						* (int) (screenWidth * 1.0 / image_lineSize));
			} else if (currentIndex2!=0&&position2 == 0) {
				lp.leftMargin = (int) (-(1 - offset)
						* (screenWidth * 1.0 / image_lineSize) + currentIndex
						* (int) (screenWidth * 1.0 / image_lineSize));
			} else if (currentIndex2!=0&& position2!= 0) {
				lp.leftMargin = (int) (offset * (screenWidth * 1.0 / image_lineSize) + currentIndex
						* (int) (screenWidth * 1.0 / image_lineSize));
			} else if (position2!=0&&currentIndex2==0){
				lp.leftMargin = (int) (-(1 - offset)
						* (screenWidth * 1.0 / image_lineSize) + currentIndex
						* (int) (screenWidth * 1.0 / image_lineSize));
			}
			imageView.setLayoutParams(lp);

		}

		@Override
		public void onPageSelected(int position) {

			
			// A null title leaves the previous title showing.
			if (list.get(position).getTitle() != null) {
				tv_viewpager.setText(list.get(position).getTitle());
			}
			// Syncs both position trackers so the scroll math and atomicOption start from the
			// selected page.
			mAtomicInteger.getAndSet(position);
			currentIndex = position;

		}
	}
	

	
	@Override
	public void onPageSelected(int position) {
		
		 currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// Only the currentIndex and position pairs (0,0), (1,0), (1,1) and (2,2) change the
		// margin; other pairs keep it. Example: width 1080 and three pages, pair (1,0) at offset
		// 0.5 gives -0.5 * 360 + 360 = 180.
		image_lineSize = imageViews.size();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		Log.e("offset:", offset + "");
		
		if (currentIndex == 0 && position == 0) {
			lp.leftMargin = (int) (offset * (screenWidth * 1.0 / image_lineSize) + currentIndex
					* (screenWidth / image_lineSize));
		} else if (currentIndex == 1 && position == 0) {
			lp.leftMargin = (int) (-(1 - offset)
					* (screenWidth * 1.0 / image_lineSize) + currentIndex
					* (screenWidth / image_lineSize));
		} else if (currentIndex == 1 && position == 1) {
			lp.leftMargin = (int) (offset * (screenWidth * 1.0 / image_lineSize) + currentIndex
					* (screenWidth / image_lineSize));
		} else if (currentIndex == 2 && position == 2) {
			lp.leftMargin = (int) (-(1 - offset)
					* (screenWidth * 1.0 / image_lineSize) + currentIndex
					* (screenWidth / image_lineSize));
		}
		imageView.setLayoutParams(lp);
	}
	
	
	/**
	 * Page count and screen width in pixels used by the indicator bar math.
	 */
	private int image_lineSize;
	private int screenWidth;

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		// 屏幕宽度
		screenWidth = dpMetrics.widthPixels;

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the switch runnable from both handlers so it stops reposting once the views are
		// gone.
		handler.removeCallbacks(newsGalleryAutoSwitch);
		mHandler1.removeCallbacks(newsGalleryAutoSwitch);
	}

	public void initRedLine() {
	}

	/**
	 * 初始化小圆点
	 */
	private void InitImageView() {
		
		viewGroup.removeAllViews();
		// One dot slot per gallery page, the first using the cursor drawable and the rest the
		// other one.
		groupViews = new ImageView[imageViews.size()];
		for (int i = 0; i < groupViews.length; i++) {
			groupViews[i] = imageView;

			if (i == 0) {
				groupViews[i].setBackgroundResource(R.drawable.cursor);
			} else {
				groupViews[i].setBackgroundResource(R.drawable.zhou_button_down);
			}
			layout_image.addView(groupViews[i]);
		}
	}

	/**
	 * Advances the tracked position and wraps past the last page: with 4 pages, 3 becomes 4, then
	 * 4 - 4 = 0. It then blocks the calling thread for three seconds.
	 */
	private void atomicOption() {

		mAtomicInteger.incrementAndGet();
		if (mAtomicInteger.get() > mAdapter.getCount() - 1) {// 最后一张
			
			mAtomicInteger.addAndGet(-mAdapter.getCount());// 重新开始
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	private Runnable newsGalleryAutoSwitch = new Runnable() {

		@Override
		public void run() {
			// When paused by touch or while the fragment is hidden it skips the advance but still
			// reschedules, so cycling resumes later.
			if (skipAutoSwitch || !isVisible()) {
			} else {
					 int currIndex = myViewPager.getCurrentItem();
			            int newIndex = currIndex + 1;
			            int size = mAdapter.getCount();
			            // Wraps to the first page: with 3 pages, index 2 moves to 3 % 3 = 0.
			            newIndex = newIndex % size;

					 myViewPager.setCurrentItem(newIndex);

			}
			handler.postDelayed(this, AUTO_SWITCH_INTERVAL);
		}

	};

	private void addView() {
		// Any exception while building the gallery is caught and dropped, so onCallbackFromThread
		// still goes on to the news list.
		try {

			tv_viewpager.setText(list.get(0).getTitle());// /初始化第一页面的标题
			imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < list.size(); i++) {
				// 设置图片铺满全屏,加载图片
				final int index = i;
				final ImageView imageView1 = new ImageView(getActivity());
				imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
				// The size suffix is appended to each image URL. A bitmap returned at once shows
				// immediately; otherwise the launcher icon stands in until the callback delivers
				// one, and a null delivery keeps the icon.
				Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(
						list.get(i).getImage_url() + "_r540x300c540x300", new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								if (imageDrawable != null) {
									imageView1.setImageBitmap(imageDrawable);
								}
							}
						});
				if (bmp != null) {
					imageView1.setImageBitmap(bmp);
				} else {
					imageView1.setImageResource(R.drawable.ic_nntv_launcher);
				}
				
				// index is captured per page so each click opens that page's news item.
				imageView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), NewsActivity.class);
						intent.putExtra("newsId",list.get(index).getId());
						intent.putExtra("toFlag", "home");
						intent.putExtra("from", "home_gallery");
						startActivity(intent);
						
					}
				});
				
				imageViews.add(imageView1);

			}

			// A new adapter replaces the old one on every call, so pages never pile up across
			// refreshes.
			mAdapter = new MyPagerAdapter(imageViews);
			myViewPager.setAdapter(mAdapter);

			// Pending switches are removed from both handlers before one new post, so repeated
			// responses leave a single timer running.
			handler.removeCallbacks(newsGalleryAutoSwitch);
			mHandler1.removeCallbacks(newsGalleryAutoSwitch);
			mHandler1.postDelayed(newsGalleryAutoSwitch, AUTO_SWITCH_INTERVAL);
		} catch (Exception e) {

		}
	}

	/**
	 * Waits two seconds on a background thread, then ends the pull animation in onPostExecute,
	 * which runs on the main thread.
	 */
	private class MyAs extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			newsListView.onRefreshComplete();
		}
	}
}
