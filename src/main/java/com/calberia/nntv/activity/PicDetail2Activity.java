/*
 * Full-screen gallery screen for one news item. It takes the serialized item from the launching
 * intent, pages through the item's images in a ViewPager, and shows a title, description and
 * counter for each image along with comment, like, collect and share controls. Network calls for
 * the item detail, posting a comment and toggling a like run on a thread pool. Each posts a
 * Message code to the main-thread handler, which updates the views. onCreate must look up img_zan
 * before reading the intent and must call initView before initValidata, because bindData uses the
 * pager that initView assigns.
 */
package com.calberia.nntv.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewsDetailResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 图片详情组图
 */
public class PicDetail2Activity extends BaseActivity {
    private static final String KEY_TID = "TID";
    private static final String SETID = "SETID";
    TextView tv_pic_sum;
    TextView tv_pic_sum2;
    Toolbar toolbar;
    TextView tv_pic_content;
    TextView tv_title;
    private RelativeLayout linear_write;
    private LinearLayout linear_bottom;
    private LinearLayout linear_content;
    private final String TAG = PicDetail2Activity.class.getSimpleName();
    private NewsItemBean mImageDetailBean;
    private NewsItemBean newsItemBean;
    private ViewPager mViewPager;
    /**
     * True while the toolbar, content and bottom bars are shown. Tapping a page flips it, and
     * initView shows the bars because it starts true.
     */
    private boolean isGone = true;
    /**
     * Read from the bundle form of the intent. The value 1 selects a compact viewer with no bars,
     * no detail request, and a tap that closes the screen.
     */
    private int index = 0;
    private TextView tv_ping;
    private TextView tv_zan;
    private ImageView tv_share;
    private ImageView img_zan;
    private ImageView tv_collect;
    /**
     * Replaced with ThreadManager.getThreadPool() at the start of every request method, so it
     * never needs to be set before those calls.
     */
    private ThreadManager.ThreadPool mThreadPool;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail2);
        StatusBarCompat.setStatusBarColor(this, Color.TRANSPARENT);
        setAndroidNativeLightStatusBar(this, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        img_zan = findViewById(R.id.img_zan);
        // The item arrives in one of two shapes. In the first, a bundle under "data" holds the
        // item as "layout_news_child_item" plus an "index". In the second, the item itself is the
        // serializable extra "data". Only the second shape sets the like icon here.
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            mImageDetailBean = (NewsItemBean) bundle.getSerializable("layout_news_child_item");
            index = bundle.getInt("index");
        } else {
            mImageDetailBean = (NewsItemBean) getIntent().getSerializableExtra("data");
            // The item id turned into a string is the key for every like lookup. The like listener
            // and handler case 4 use the same key.
            if (DataModule.isLike(mImageDetailBean.getId() + "")) {
                img_zan.setImageResource(R.drawable.img_zan_true);
            } else {
                img_zan.setImageResource(R.drawable.img_zan);
            }
        }
        mContext = this;
        initView();
        initValidata();
        initListener();
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_pic_sum = findViewById(R.id.tv_pic_sum);
        tv_pic_sum2 = findViewById(R.id.tv_pic_sum2);
        tv_pic_content = findViewById(R.id.tv_pic_content);
        toolbar = findViewById(R.id.toolbar);
        linear_write = findViewById(R.id.linear_write);
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_content = findViewById(R.id.linear_content);
        tv_ping = findViewById(R.id.tv_ping);
        tv_zan = findViewById(R.id.tv_zan_999);
        tv_share = findViewById(R.id.tv_share_999);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("分享", "11111111");
                // Opens the app's share dialog for this item with the code 7. The callback ignores
                // whatever data it returns.
                DialogUtil.SingleShare(PicDetail2Activity.this, mImageDetailBean, 7, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle data) {

                    }
                });
            }
        });
        img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item that is already liked sends type 0 and one that isn't sends type 1. A
                // user who is not logged in is sent to the login screen and nothing is requested.
                if (DataModule.getInstance().isLogined()) {
                    if (DataModule.isLike(mImageDetailBean.getId() + "")) {
                        requestContentLike(0);
                    } else {
                        requestContentLike(1);
                    }
                } else {
                    skip(LoginActivity.class, false);
                }
            }
        });
        tv_collect = findViewById(R.id.tv_collect);
        // Only the collected state changes the icon. Otherwise the icon from the layout stays.
        if (DataModule.isCollect(mImageDetailBean)) {
            tv_collect.setImageResource(R.drawable.img_colect_true);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
        }
        // Compact mode hides every bar and shows only the second counter. It leaves the title and
        // description unset and skips the detail request.
        if (index == 1) {
            toolbar.setVisibility(View.GONE);
            linear_content.setVisibility(View.GONE);
            linear_bottom.setVisibility(View.GONE);
            tv_pic_sum2.setVisibility(View.VISIBLE);
            tv_pic_sum2.setText((mImageDetailBean.getSeclectIndex() + 1) + "/" + mImageDetailBean.getImages().size());
        } else {
            // Normal mode starts the counter at 1. From then on onPageSelected rewrites it
            // whenever the page changes.
            tv_pic_sum.setText(1 + "/" + mImageDetailBean.getImages().size());
            String mainTitle = mImageDetailBean.getTitle();
            String subTitle = mImageDetailBean.getId() + "";
            // Reads the first image, so an empty image list throws IndexOutOfBoundsException here.
            ImageBean imageBean = mImageDetailBean.getImages().get(0);
            String images_title = imageBean.getTitle();
            String images_description = imageBean.getDescription();
            // The title falls back in order: the image's own title, then the item title, then the
            // item id as text. Null and "" both count as missing.
            if (images_title != null && !images_title.equals("")) {
                tv_title.setText(images_title);
            } else if (mainTitle != null && !mainTitle.equals("")) {
                tv_title.setText(mainTitle);
            } else {
                tv_title.setText(subTitle);
            }
            // A null description leaves the text view as it was instead of clearing it.
            if (images_description != null) {
                tv_pic_content.setText(images_description);
            }
            if (isGone) {
                toolbar.setVisibility(View.VISIBLE);
                linear_content.setVisibility(View.VISIBLE);
                linear_bottom.setVisibility(View.VISIBLE);
            } else {
                toolbar.setVisibility(View.GONE);
                linear_content.setVisibility(View.GONE);
                linear_bottom.setVisibility(View.GONE);
            }
            // Only normal mode fetches the detail, so handler case 2 runs only in that mode.
            requestNewsData();
        }
        mViewPager = findViewById(R.id.vp_pic);
        // Lets a long image description scroll inside its text view.
        tv_pic_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        // Fills the counts from the passed item first. Handler case 2 may overwrite them once the
        // detail response arrives.
        tv_ping.setText(StringUtils.StrTrim(mImageDetailBean.getComments()));
        tv_zan.setText(StringUtils.StrTrim(mImageDetailBean.getLikes()));
        bindData();
    }

    @Override
    public void initListener() {
        // These three views share this activity's onClick. The share and like views have their own
        // listeners set in initView.
        tv_ping.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        linear_write.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_write:
                if (DataModule.getInstance().isLogined()) {
                    // The bottom input dialog hands back the typed text under the key "data". That
                    // text goes straight to requestCommon.
                    DialogUtil.showBottom(this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle data) {
                            String message = data.getString("data");
                            requestCommon(message);
                        }
                    });
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.tv_ping:
                Bundle bunde = new Bundle();
                bunde.putInt("type", 1);
                // CommentsActivity receives type 1 and the whole item so it can load this item's
                // comments.
                bunde.putSerializable("item", mImageDetailBean);
                skip(CommentsActivity.class, bunde, false);
                break;
            case R.id.tv_collect:
                // The boolean from addCollect decides the outcome. True shows the collected icon
                // and a success toast, and false restores the plain icon with a "removed" toast.
                if (DataModule.addCollect(mImageDetailBean)) {
                    tv_collect.setImageResource(R.drawable.img_colect_true);
                    ToastUtils.showShort("收藏成功");
                } else {
                    tv_collect.setImageResource(R.drawable.img_colect);
                    ToastUtils.showShort("取消收藏");
                }
                break;
        }
    }

    @Override
    public void bindData() {
        // The adapter builds one page per image of the item, in list order.
        PicDetailAdapter adapter = new PicDetailAdapter(mImageDetailBean);
        mViewPager.setAdapter(adapter);
        // Opens the pager at the item's selected image, using StrTrimInt to turn the stored index
        // into an int.
        mViewPager.setCurrentItem(StringUtils.StrTrimInt(mImageDetailBean.getSeclectIndex()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so moving to the third of five images shows "3/5".
                // Both counters are updated because either one may be visible, depending on the
                // mode.
                tv_pic_sum.setText((position + 1) + "/" + mImageDetailBean.getImages().size());
                tv_pic_sum2.setText((position + 1) + "/" + mImageDetailBean.getImages().size());
                String mainTitle = mImageDetailBean.getTitle();
                String subTitle = mImageDetailBean.getId() + "";
                // Repeats the title and description fallback from initView, this time for the
                // newly selected image.
                ImageBean imageBean = mImageDetailBean.getImages().get(position);
                String images_title = imageBean.getTitle();
                String images_description = imageBean.getDescription();
                if (images_title != null && !images_title.equals("")) {
                    tv_title.setText(images_title);
                } else if (mainTitle != null && !mainTitle.equals("")) {
                    tv_title.setText(mainTitle);
                } else {
                    tv_title.setText(subTitle);
                }
                if (images_description != null) {
                    tv_pic_content.setText(images_description + "");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Posts a comment as a GET request with the item id, content_type=1, the login token and the
     * text. Work on the pool thread never touches views: a 200 status becomes message 1, and any
     * other status becomes message 14 with the status in arg1.
     */
    private void requestCommon(String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String token = DataModule.getInstance().getToken();
                String encodedContent = content;
                try {
                    if (content != null) {
                        // URL-encodes the text as UTF-8 so spaces, '&' and non-ASCII characters
                        // stay inside the content parameter. If encoding fails, the raw text is
                        // sent.
                        encodedContent = URLEncoder.encode(content, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    // keep the raw content
                }
                String url = APITest.PING + mImageDetailBean.getId() + "&content_type=1&token=" + token + "&content=" + encodedContent;
                // The token is replaced with asterisks before the URL is logged.
                Log.e(TAG, "请求6: " + url.replace("token=" + token, "token=***"));
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {

                        Log.e(TAG, "返回结果 " + s);
                        BaseResponse response = new Gson().fromJson(s, BaseResponse.class);
                        // Both outcomes go through the handler, so every view update and toast
                        // runs on the main thread.
                        if (response.getStatus_code() == 200) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = response.getMessage();
                            handler.sendMessage(msg);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 14;
                            message.arg1 = response.getStatus_code();
                            message.obj = response.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Sent through runOnUiThread, so the Toast is created on the main thread
                        // whichever thread reports the failure.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "请求错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Toggles the like on the server. The img_zan listener passes type 1 to like and type 0 to
     * unlike. A 200 reply sends message 4, and any other status sends message 14.
     */
    private void requestContentLike(int type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String token = DataModule.getInstance().getToken();
                String url = APITest.CONTENT_LIKE + mImageDetailBean.getId() + "&type=" + type + "&token=" + token;
                Log.d("nntt", "请求：" + url.replace("token=" + token, "token=***"));
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e(TAG, "返回结果 " + s);
                        BaseResponse response = new Gson().fromJson(s, BaseResponse.class);
                        if (response.getStatus_code() == 200) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = response.getMessage();
                            handler.sendMessage(msg);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 14;
                            message.arg1 = response.getStatus_code();
                            message.obj = response.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "请求错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Built while the activity is constructed, so it is bound to the main looper. Codes: 1 means a
     * comment was posted, 2 means the detail loaded, 4 means a like was toggled, and 14 means the
     * server returned an error status.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort("评论成功");
                    // Adds one to the displayed comment count locally without reloading, so "12"
                    // becomes "13".
                    tv_ping.setText((StringUtils.StrTrimInt(tv_ping.getText().toString()) + 1) + "");
                    break;
                case 2:
                    // A comment_show of 0 hides the write box and the comment count. INVISIBLE
                    // keeps their layout space.
                    if (StringUtils.StrTrimInt(newsItemBean.getComment_show()) == 0) {
                        linear_write.setVisibility(View.INVISIBLE);
                        tv_ping.setVisibility(View.INVISIBLE);
                    } else {
                        linear_write.setVisibility(View.VISIBLE);
                        tv_ping.setVisibility(View.VISIBLE);
                    }
                    // A like count of "0" is shown as blank rather than as a zero.
                    if (!"0".equals(StringUtils.StrTrim(newsItemBean.getLikes()))) {
                        tv_zan.setText(StringUtils.StrTrim(newsItemBean.getLikes()));
                    } else {
                        tv_zan.setText("");
                    }
                    // Appending "" turns the comment count into a string for StrTrimInt. Zero or
                    // less shows blank.
                    if (StringUtils.StrTrimInt(newsItemBean.getComments() + "") > 0) {
                        tv_ping.setText(StringUtils.StrTrim(newsItemBean.getComments()));
                    } else {
                        tv_ping.setText("");
                    }

                    break;
                case 4:
                    // Reads the local like state before addLike below, so the branch reflects the
                    // state before this toggle. If the item was liked, the shown count drops from
                    // "5" to "4"; otherwise it rises from "5" to "6".
                    if (DataModule.isLike(mImageDetailBean.getId() + "")) {
                        ToastUtils.showShort("取消点赞");
                        img_zan.setImageResource(R.drawable.img_zan);
                        tv_zan.setText((StringUtils.StrTrimInt(tv_zan.getText().toString()) - 1) + "");
                    } else {
                        ToastUtils.showShort("点赞成功");
                        img_zan.setImageResource(R.drawable.img_zan_true);
                        tv_zan.setText((StringUtils.StrTrimInt(tv_zan.getText().toString()) + 1) + "");
                    }
                    // Called in both branches and only after the icon and count have been chosen
                    // from the earlier state.
                    DataModule.addLike(mImageDetailBean.getId() + "");
                    break;
                case 14:
                    // A status of 404 is treated as an expired login, so the user is logged out
                    // and sent to the login screen. Any other status shows the server's message.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Fills in a one-key share for the item. The same share URL, built from MAIN_API and the item
     * id, is used as the title link, page link, comment and site link. The item title is both the
     * heading and the body text.
     */
    public void setShareMessagemob() {
        OnekeyShare oks = new OnekeyShare();
        String url = APITest.MAIN_API + "/api/contents/share?id=" + mImageDetailBean.getId();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mImageDetailBean.getTitle());
        oks.setTitleUrl(url);
        oks.setText(mImageDetailBean.getTitle());
        oks.setImageUrl(StringUtils.setUrl(mImageDetailBean.getImage_url()));
        oks.setUrl(url);
        oks.setComment(url);
        oks.setSite("南宁头条");
        oks.setSiteUrl(url);

        oks.show(PicDetail2Activity.this);
    }

    /**
     * Pager adapter that makes one zoomable PhotoView page per image. It keeps its own reference
     * to the item passed in.
     */
    public class PicDetailAdapter extends PagerAdapter {

        private NewsItemBean mImageDetailBean;

        public PicDetailAdapter(NewsItemBean mImageDetailBean) {
            this.mImageDetailBean = mImageDetailBean;
        }

        @Override
        public int getCount() {
            return mImageDetailBean.getImages().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent so the page can be added to the container by hand before
            // it is returned.
            View fragment = View.inflate(mContext, R.layout.fragment_pic_detail, null);
            PhotoView imageView = fragment.findViewById(R.id.iv_pic);
            ImageBean imageBean = mImageDetailBean.getImages().get(position);
            // Glide shows the placeholder until the image at the built URL has loaded.
            Glide.with(mContext)
                    .load(StringUtils.setUrl(imageBean.getUrl()))
                    .placeholder(R.drawable.ph_general)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In compact mode a tap closes the viewer. Otherwise a tap hides or shows all
                    // three bars and flips isGone to match.
                    if (index == 1) {
                        finish();
                    } else if (!isGone) {
                        toolbar.setVisibility(View.VISIBLE);
                        linear_content.setVisibility(View.VISIBLE);
                        linear_bottom.setVisibility(View.VISIBLE);
                        isGone = true;
                    } else {
                        toolbar.setVisibility(View.GONE);
                        linear_content.setVisibility(View.GONE);
                        linear_bottom.setVisibility(View.GONE);
                        isGone = false;
                    }
                }
            });
            container.addView(fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view returned by instantiateItem is itself the page key, so it can be cast back
            // to a View and removed.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view as its key object.
            return view == object;
        }
    }

    /**
     * Loads the item detail by id on the pool thread. Any successful reply sends message 2,
     * whatever its status. A failure only shows a toast, so the counts from the intent stay in
     * place.
     */
    private void requestNewsData() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.NEWS_WEBVIEW_DETAIL + mImageDetailBean.getId();
                Log.d("nntt", "请求：" + url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e(TAG, "返回结果 " + s);
                        NewsDetailResponse response = new Gson().fromJson(s, NewsDetailResponse.class);
                        // Stored before the message is sent, so handler case 2 always reads the
                        // freshly parsed detail.
                        newsItemBean = response.getData();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = response.getMessage();
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "详情请求失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }
}
