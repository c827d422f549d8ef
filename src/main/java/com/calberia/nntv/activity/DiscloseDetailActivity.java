/*
 * Shows one reader-submitted report: the id from the launching intent drives HTTP requests for the
 * report body, a playable video address and the latest comments, all run through ThreadManager
 * with a numeric tag that onCallbackFromThread switches on (0 detail, 1 video address, 5 report,
 * 16 comments). The detail reply fills the title, time and a WebView whose HTML is wrapped in
 * local begin/end templates, with a video tag placed before the text for video reports. The
 * overflow popup, report dialog and share panel read the state that the detail reply leaves in
 * json, disclose and dContent. A JavaScript bridge lets the page hand video addresses back for
 * native playback.
 */
package com.calberia.nntv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.smtt.sdk.TbsVideo;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.model.CommentListResponseModel;
import com.calberia.nntv.model.DiscloseDetailModel;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.Video;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.CommentListFragment;
import com.calberia.nntv.util.PopupWindowUtil;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.util.ValidateUtil;
import com.calberia.nntv.view.BottomTabView;
import com.calberia.nntv.view.UploadPopupWindow;
import com.umeng.analytics.MobclickAgent;

/**
 * 爆料详情
 */
public class DiscloseDetailActivity extends BaseActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	private static final String TAG = "DiscloseDetailActivity";
	private TextView title;
	private ImageView action_overflow;
	private LinearLayout loadingView;
	private WebView content;
	private TextView time;
	private String id, dContent;
	private String mPageName = "DiscloseDetailActivity";
	private int flag;
	private Context context;
	private DiscloseDetailModel json;

	/**
	 * First entry of the detail reply; the share panel reads its title, image and share URL.
	 */
	private DiscloseDetailModel.DisClose disclose;
	private NewsModel news;
	private AlertDialog.Builder builder;
	private PopupWindowUtil mPopupWindowUtil;

	/**
	 * Both %@ placeholders get the same address, once as the playvideo argument and once as src.
	 */
	private static final String VIDEO_CONFIG = "<video onclick=\"playvideo(event, '%@')\" width=\"300\" height=\"225\" controls=\"controls\" src=\"%@\" style=\"margin:14px auto; display:block;\"></video>";
	private Button more_comment;
	private UploadPopupWindow popupWindow;
	private LinearLayout comment_info;
	CommentListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be read before the detail request is built, since it is appended to the URL.
		getIntentData();

		getDiscloseDetail();

		final ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back);

		mPopupWindowUtil = new PopupWindowUtil(this);

		findViewById(R.id.action_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		String[] mTitleList = getResources().getStringArray(R.array.jubao_list);

		builder = new AlertDialog.Builder(this);
		// A null listener lets items toggle but records nothing; only the positive button reaches
		// onClick(DialogInterface, int).
		builder.setTitle("举报").setMultiChoiceItems(mTitleList, null, null)
				.setPositiveButton("确定", this)
				.setNegativeButton("取消", null);

		findViewById(R.id.action_overflow).setOnClickListener(this);
		action_overflow = (ImageView) findViewById(R.id.action_overflow);

		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("爆料详情");

		// 判断是否为夜间模式
		boolean blFlag = PreferencesUtil
				.getMQBoolean(DiscloseDetailActivity.this,
						"MyTheme", false);

		// setTheme comes before setContentView so the layout inflates with the day or night style
		// chosen by the MyTheme preference.
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}

		setContentView(R.layout.news_layout);

		getCommentList();

		findViewById(R.id.rel_comment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!StringUtil.isEmpty(id)) {
							Intent intent = new Intent(
									DiscloseDetailActivity.this,
									CommentActivity.class);
							intent.putExtra("newsId", id);
							startActivity(intent);
						}
					}
				});

		loadingView = (LinearLayout) findViewById(R.id.loadingView);

		title = (TextView) findViewById(R.id.titlemain);
		time = (TextView) findViewById(R.id.time);

		content = (WebView) findViewById(R.id.content);

		// The WebView background follows the same preference, so the page area matches the theme.
		if (blFlag) {
			content.setBackgroundColor(Color.parseColor("#151515"));
		} else {
			content.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		content.setVerticalScrollBarEnabled(false);

		content.getSettings().setJavaScriptEnabled(true);

		JavaScriptInterface jsInterface = new JavaScriptInterface();

		content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				loadingView.setVisibility(View.GONE);

				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		// Registered as JSInterface, so page scripts can call JSInterface.startVideo(address).
		content.addJavascriptInterface(jsInterface, "JSInterface");
	}

	/**
	 * Sends request tag 16 for this id and binds the comment views; onResume calls it again, so
	 * the last two comments are refetched whenever the screen returns.
	 */
	private void getCommentList() {

		String url = "http://app.newsportal.example/api/tt_comment.php?item_id=" + id;
		ThreadManager.exeTask(this, GET_COMMENT_LIST, null, url);

		comment_info = (LinearLayout) findViewById(R.id.comment_linear);
		more_comment = (Button) findViewById(R.id.more_comment);
		more_comment.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		getCommentList();
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			this.id = intent.getStringExtra("id");

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	// 举报
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Sends only the report id with tag 5; the toast appears at once, and the reply is ignored
		// in onCallbackFromThread.
		String url = "http://app.newsportal.example/api/reportoffense.php?id=" + id;
		ThreadManager.exeTask(this, 5, null, url);
		Toast.makeText(this, "你的请求已处理。", Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads disclose, which the detail callback sets, so it depends on that reply having arrived.
	 */
	public void setShareMessage() {// 分享设置
		// 在自动授权时可以禁用SSO方式
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(disclose.getTitle());
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(disclose.getShare_url());
		// text是分享文本，所有平台都需要这个字段
		oks.setText("每日资讯");
		oks.setImageUrl(disclose.getImage_url());
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(disclose.getShare_url());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(disclose.getShare_url());
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("每日资讯");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(disclose.getShare_url());
		// 启动分享面板
		oks.show(this);
	}

	@Override
	public void onClick(View arg0) {
		// Any click first closes an open popup, so a popup item choice also dismisses it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (arg0.getId()) {
		case R.id.action_overflow:
			// The popup opens only after loadingView is hidden, which the page-finished hook or a
			// non-comment callback does.
			if (loadingView.getVisibility() != View.VISIBLE) {

				// The activity itself is passed to UploadPopupWindow, so clicks it routes back
				// here land in the ll_* cases below; the listener swaps the icon back when the
				// popup calls myListen.
				popupWindow = new UploadPopupWindow(this, this,
						onSelectListener, true);
				popupWindow.setpopuListener(new UploadPopupWindow.popuListener() {
					@Override
					public void myListen() {

						action_overflow
								.setImageResource(R.drawable.ic_action_overflow);
					}
				});

				int[] location = new int[2];
				action_overflow.getLocationOnScreen(location);

				popupWindow.showAsDropDown(action_overflow);

				action_overflow.setImageResource(R.drawable.overflow_select);
			}
			break;

		case R.id.more_comment:// 更多评论
			Intent intent2 = new Intent(this, CommentActivity.class);
			intent2.putExtra("newsId", id);
			startActivity(intent2);
			break;

		case R.id.rel_comment:// 评论框

			// json is non-null only after a detail reply parsed, so this case does nothing before
			// the detail loads.
			if (json != null) {
				Intent intent1 = new Intent(this, CommentActivity.class);
				intent1.putExtra("newsId", id);
				startActivity(intent1);

			}
			break;

		case R.id.ll_comment1:

			if (json != null) {
				Intent intent1 = new Intent(this, CommentActivity.class);
				intent1.putExtra("newsId", id);
				startActivity(intent1);

			}
			break;

		case R.id.ll_share1:

			setShareMessage();
			break;

		case R.id.ll_jubao:

			builder.show();
			break;

		case R.id.ll_search1:

			Intent intent1 = new Intent(this, SearchActivity.class);
			startActivity(intent1);
			break;

		}
	}

	/**
	 * 按字号档位设置WebView的文字大小
	 * 
	 * @param ws
	 * @param size
	 */
	private void setSize(WebSettings ws, int size) {
		// Levels 0, 1 and 2 map to NORMAL, LARGER and LARGEST; any other value leaves the current
		// text size unchanged.
		if (size == 0) {
			ws.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (size == 1) {
			ws.setTextSize(WebSettings.TextSize.LARGER);
		} else if (size == 2) {
			ws.setTextSize(WebSettings.TextSize.LARGEST);
		}
	}

	/**
	 * Saves the chosen level under fontSize before applying it to the WebView, so the preference
	 * and the page stay in step.
	 */
	private BottomTabView.OnSelectListener onSelectListener = new BottomTabView.OnSelectListener() {

		/**
		 * 当Tab选中时
		 * 
		 * @param position
		 */
		@Override
		public void onSelect(int position) {
			PreferencesUtil.putMQInt(DiscloseDetailActivity.this,
					"fontSize", position);
			WebSettings ws = content.getSettings();
			setSize(ws, position);
		}

	};

	/**
	 * 获取爆料详情
	 */
	private void getDiscloseDetail() {

		String url = "http://app.newsportal.example/api/report_content.php?id=" + id;

		Log.i(TAG, "url : " + url);
		ThreadManager.exeTask(this, 0, null, url);
	}

	/**
	 * 获取视频真实地址
	 */
	private void getVideoUrl(String id) {
		// Used when video_url is all digits: that number is sent as globalid, and the reply comes
		// back with tag 1.
		String url = "http://user.newsportal.example/nnplatform/index.php?mod=api&ac=tidecms&m=getvideourl&return=json&inajax=1&globalid="
				+ id;
		ThreadManager.exeTask(this, 1, null, url);
	}

	@Override
	public void onCallbackFromThread(String resultData, int type) {

		switch (type) {
		case GET_COMMENT_LIST:
			parseCommentList(resultData);

			break;
		case 5: // 举报: its reply is not a report
			break;
		default:
			// Detail and video replies touch views, so they are dropped once the activity is
			// finishing.
			if (isFinishing()) {
				return;
			}

			loadingView.setVisibility(View.GONE);
			// 获取视频真实地址
			if (type == 1) {
				// A video reply holding a url puts the video tag before the report text; with no
				// url only the text is loaded, and an unparsable reply shows the no-result toast.
				if (StringUtil.isNotEmpty(resultData)) {
					if (StringUtil.isNotEmpty(resultData)) {
						Video video = (Video) StringUtil.fromJson(resultData,
								Video.class);
						if (null != video) {
							String videoUrl = video.getUrl();
							if (StringUtil.isNotEmpty(videoUrl)) {
								String html = VIDEO_CONFIG.replaceAll("%@",
										videoUrl);

								if (dContent != null
										&& StringUtil.isNotEmpty(dContent))
									html += dContent;

								content.loadDataWithBaseURL(
										"http://app.newsportal.example/api/tt_index_content.php?id=",
										parseToHtml(html), "text/html", "utf-8",
										null);
							} else {

								if (dContent != null
										&& StringUtil.isNotEmpty(dContent))
									content.loadDataWithBaseURL(
											"http://app.newsportal.example/api/tt_index_content.php?id=",
											parseToHtml(dContent), "text/html",
											"utf-8", null);
							}
						} else {
							showNoResultPrompt();
						}
					} else {
						showNoResultPrompt();
					}
				}
				// A tag 1 reply is a Video, not a detail model, so it must not fall through to the
				// detail parsing below.
				return;
			}

			// Stored in the field because the comment click cases test it for null.
			json = (DiscloseDetailModel) StringUtil.fromJson(resultData,
					DiscloseDetailModel.class);

			if (null == json) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// an unknown or removed id gets an empty result
			if (json.result.isEmpty()) {
				showNoResultPrompt();
				return;
			}

			disclose = json.result.get(0);

			if (disclose != null) {
				title.setText(disclose.uname);
				time.setText(disclose.time);
				// Kept in a field so a later tag 1 reply can append this text below the video.
				dContent = disclose.getContent();
				if (!disclose.is_video) {
					// Plain text reports use SINGLE_COLUMN so paragraphs fit the screen width.
					content.getSettings().setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					if (dContent != null && dContent.length() > 0)
						content.loadDataWithBaseURL(
								"http://app.newsportal.example/api/tt_index_content.php?id=",
								parseToHtml(disclose.getContent()), "text/html",
								"utf-8", null);

				} else {
					String videoUrl = disclose.video_url;
					if (StringUtil.isNotEmpty(videoUrl)) {

						// 纯数字为视频ID，需先获取真实地址
						if (ValidateUtil.isInteger(videoUrl)) {
							getVideoUrl(videoUrl);
						} else {
							String html = VIDEO_CONFIG.replaceAll("%@",
									videoUrl);
							if (dContent != null
									&& StringUtil.isNotEmpty(dContent))
								html += dContent;
							content.loadDataWithBaseURL(
									"http://app.newsportal.example/api/tt_index_content.php?id=",
									parseToHtml(html), "text/html", "utf-8",
									null);
						}
					}

				}
			}

			break;
		}

	}

	private void showNoResultPrompt() {
		Toast.makeText(this, "没有找到内容", Toast.LENGTH_LONG).show();
	}

	/**
	 * 用本地的页头和页尾模板包裹正文
	 */
	private String parseToHtml(String bodyContent) {
		// If either template read yields null, StringBuilder.append adds the text "null" at that
		// end of the page.
		StringBuilder sb = new StringBuilder();
		String begin = StringUtil.readFromFile(this, "begin.html");
		String end = StringUtil.readFromFile(this, "end.html");
		sb.append(begin).append(bodyContent).append(end);
		return sb.toString();
	}

	public class JavaScriptInterface {

		@JavascriptInterface
		public void startVideo(String videoAddress) {
			// Opens the address in the TBS player when it is usable; otherwise a short toast tells
			// the user the video cannot play.
			if (TbsVideo.canUseTbsPlayer(DiscloseDetailActivity.this)) {
				TbsVideo.openVideo(DiscloseDetailActivity.this, videoAddress);
			} else {
				// the bridge runs off the main thread; ToastUtils shows the toast on it
				ToastUtils.showShort("暂时无法播放该视频");
			}

		}

	}

	/**
	 * Tag that routes comment replies to parseCommentList in onCallbackFromThread.
	 */
	private final int GET_COMMENT_LIST = 16;

	private void parseCommentList(String resultData) {

		// Null, empty or unparsable replies, and empty lists, leave comment_info hidden and keep
		// any fragment already shown.
		if (!StringUtil.isEmpty(resultData)) {

			final CommentListResponseModel json = (CommentListResponseModel) StringUtil
					.fromJson(resultData, CommentListResponseModel.class);

			if (json == null) {
				return;
			}

			if (json.result == null) {
				return;
			}

			if (json.result.size() == 0) {
				return;
			}

			comment_info.setVisibility(View.VISIBLE);

			// One comment is shown as is; with five, subList(3, 5) passes items 3 and 4, the last
			// two.
			if (json.result.size() < 2) {
				if (json.result.size() != 0) {
					fragment = CommentListFragment.NewInstantComentListFragment(json.result);
				}
			}

			// 只显示最后两条评论
			if (json.result.size() >= 2) {
				fragment = CommentListFragment.NewInstantComentListFragment(json.result.subList(
						json.result.size() - 2, json.result.size()));
			}

			// the reply may come after the user has left the screen
			getFragmentManager().beginTransaction()
					.replace(R.id.commentListLayout, fragment).commitAllowingStateLoss();

		}
	}

}
