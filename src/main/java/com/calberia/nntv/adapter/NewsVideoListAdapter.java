/*
 * Binds a list of NewsItemBean records to a RecyclerView feed whose rows use one of several
 * layouts: a card banner with rolling headlines and a paged icon grid, an inline video player, a
 * two-column live-video grid, a topic card, an ad image, and text rows with one image, a large
 * image or three images. getItemViewType derives a numeric type from each item's flags and fields.
 * onCreateViewHolder inflates the layout for that type into a holder, and onBindViewHolder fills
 * the holder from the same item. setHistory grays out rows already read and restores each holder's
 * original text colors when it is reused. Row clicks record history first and then reach the
 * listener set through setOnItemClickListener.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.galnovio.DensityUtils;
import com.galnovio.JzvdStdVolumeAfterFullscreen;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.activity.tick.adapter.NewsVideoTickAdapter;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.widget.HorizontalRecycle.MyGridRecycleAdapter;
import com.calberia.nntv.widget.HorizontalRecycle.MyPageIndicator;
import com.calberia.nntv.widget.HorizontalRecycle.PageGridView;
import com.calberia.nntv.widget.cardbanner.CardBanner;
import com.calberia.nntv.widget.cardbanner.MyImageLoader;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextView;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over mNewsListNormalBeanList. Every holder it creates extends BaseHolder, so one generic
 * type covers all row layouts and the casts in onBindViewHolder pick the concrete holder.
 */
public class NewsVideoListAdapter
        extends
        RecyclerView.Adapter<NewsVideoListAdapter.BaseHolder> {
    private final String TAG = NewsVideoListAdapter.class.getSimpleName();
    private Context mContext;
    private int with;
    private int height;
    /**
     * Backing list. The constructor stores the caller's list object itself, so rows removed here
     * by the cancel-favorite dialog also disappear from the caller's list.
     */
    private ArrayList<NewsItemBean> mNewsListNormalBeanList;
    private static final int BIG_IMG = 0;
    /**
     * Equals 1, the type value that onBindViewHolder matches for the normal row with an optional
     * thumbnail.
     */
    private static final int SMALL_IMG = BIG_IMG + 1;
    private static final int THREE_IMG = BIG_IMG + 2;
    /**
     * Icons for the paged grid in the banner row, handed as is to MyGridRecycleAdapter on each
     * bind of that row.
     */
    private ArrayList<NewsItemBean> iconList;

    /**
     * Headlines for the vertical ticker in the banner row. The ticker's click handler indexes this
     * list with the clicked position, so it has to stay in the same order as the titles built from
     * it.
     */
    private ArrayList<NewsItemBean> textList;

    /**
     * When true, a row with a full timestamp shows StringUtils.getTimeRange of that timestamp
     * instead of the item's precomputed time_trans text.
     */
    private boolean isTop = false;// 是否是置顶频道，影响时间的显示
    /**
     * Only the value 1 has an effect: it shows the cancel-favorite icon on rows and wires its
     * dialog.
     */
    private int index;

    public NewsVideoListAdapter(Context context,
                                ArrayList<NewsItemBean> beanList) {
        mContext = context;
        mNewsListNormalBeanList = beanList;
    }

    /**
     * Created on the thread that builds the adapter and bound to that thread's looper; the scroll
     * runnable reposts itself here.
     */
    private final Handler mHandler = new Handler();

    /**
     * Assigned by scrollLayout; holds one step of the automatic scroll, which schedules the next
     * step itself.
     */
    Runnable ScrollRunnable;

    /**
     * Lets a scrollable TextView inside a row keep a drag to itself. On down and move it tells the
     * parent not to intercept, so the surrounding list does not take over the gesture. On up it
     * hands interception back.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下时
                // 通知父控件不再拦截之后的 Touch 事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // 移动时
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) { // 松开时
                // 恢复父控件的拦截
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Returning false leaves the event unhandled here, so the TextView's own
            // ScrollingMovementMethod still receives it and does the scrolling.
            return false; // 不消费事件
        }
    };

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup arg0, int type) {
        final BaseHolder holder;

        if (type == 9999) {
            // Inflating with a null parent means the root's XML layout params are not resolved
            // against the RecyclerView.
            View convertView = View.inflate(mContext, R.layout.item_news_banner,
                    null);
            holder = new BannerImgViewHolder(convertView);
        } else if (type == 9998) {// 添加视频播放view
            View convertView = View.inflate(mContext, R.layout.layout_video_item, null);
            holder = new VideoHolder(convertView);
        } else if (type == 99999) {// 添加视频直播view
            View convertView = View.inflate(mContext, R.layout.layout_video_tick_type_item, null);
            holder = new VideoTickHolder(convertView);
        } else if (type == 9997) {// 添加专题view
            View convertView = View.inflate(mContext, R.layout.item_special_top, null);
            holder = new SpecialViewHolder(convertView);
        } else if (type == 9996) {// 添加广告view
            View convertView = View.inflate(mContext, R.layout.item_avd, null);
            holder = new SmallImgViewHolder(convertView);
        } else if (type == 3) {
            View convertView = View.inflate(mContext,
                    R.layout.item_news_three_pic, null);
            holder = new ThreeImgViewHolder(convertView);
        } else if (type == 2) {
            View convertView = View.inflate(mContext, R.layout.item_news_big,
                    null);
            holder = new SmallImgViewHolder(convertView);
        }  else {
            View convertView = View.inflate(mContext, R.layout.item_news_normal,
                    null);
            holder = new SmallImgViewHolder(convertView);


        }
        return holder;
    }

    /**
     * 新闻标题 图片 时间等加载显示
     */
    @Override
    public void onBindViewHolder(final BaseHolder viewHolder, final int position) {
        // Computes the strings shared by the text rows first: image URL, title, source, time and
        // read count. It then fills the holder in the branch chosen by this position's view type;
        // each branch asks getItemViewType again for the same position.
        final NewsItemBean newsListNormalBean =
                mNewsListNormalBeanList.get(position);

        // Stays empty when the trimmed image URL is blank. The one-image branch reads a URL
        // shorter than 2 characters as "no picture" and hides the image.
        String url = "";
        if (StringUtils.StrTrim(newsListNormalBean.getImage_url()).length() > 0) {
            url = StringUtils.setUrl(newsListNormalBean.getImage_url());
        }
        String title = StringUtils.StrTrim(newsListNormalBean.getTitle());
        String source = StringUtils.StrTrim(newsListNormalBean.getSource());//来源
        String time = "";
        // A trimmed time longer than 10 characters counts as a full timestamp. Otherwise the first
        // 10 characters of begin_date are shown, or nothing if begin_date is null. A non-null
        // begin_date shorter than 10 characters makes substring throw.
        if (isTop) {
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                time = StringUtils.getTimeRange(newsListNormalBean.getTime());
            }else {

                time = newsListNormalBean.getBegin_date() != null ? newsListNormalBean.getBegin_date().substring(0, 10) : "";
            }
        } else {//时间过滤
            // Outside the top channel, a full timestamp shows the item's ready-made time_trans
            // text instead of a computed range.
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                time = newsListNormalBean.getTime_trans();
            }else {

                time = newsListNormalBean.getBegin_date() != null ? newsListNormalBean.getBegin_date().substring(0, 10) : "";
            }
        }


        String clicks = "";
        // Read count label. Counts above 10000 are shown in units of 万 with one decimal, zero
        // shows nothing, and anything else shows the raw count.
        Double aDouble = (double) newsListNormalBean.getClicks() ;//阅读数
        if (aDouble>10000) {
            // Example: 25300 clicks gives 25300/10000 = 2.53, which "#.0" formats as "2.5", so the
            // label is "2.5万阅读". 20000 gives "2.0万阅读", while exactly 10000 fails the strict test
            // and prints "10000阅读".
            DecimalFormat df = new DecimalFormat("#.0");
            clicks = df.format(aDouble/10000)+"万阅读";

        } else if (aDouble==0) {
            // Zero leaves the label blank; the label's visibility is still decided separately by
            // the click-show checks.
            clicks="";
        } else {
            clicks=newsListNormalBean.getClicks() + "阅读";
        }

        // Banner row: card banner of sub-items, a vertical headline ticker built from textList,
        // and a paged icon grid built from iconList.
        if (getItemViewType(position) == 9999) {
            BannerImgViewHolder bannerImgViewHolder =
                    (BannerImgViewHolder) viewHolder;
            final List<NewsItemBean> imageData = newsListNormalBean.getList();
            CardBanner banner = bannerImgViewHolder.banner;
            //设置控件大小，宽为屏幕宽度，高按 376:179 的比例
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            layoutParams.width = width;
            // Width is the raw display width in pixels and height keeps a 376:179 ratio by integer
            // math. Example: 1080 × 179 / 376 = 514.15, which is stored as 514 px.
            layoutParams.height = layoutParams.width*179/376;
            banner.setLayoutParams(layoutParams);
            // Slides come from the item's own sub-list; the image loader, autoplay and start are
            // applied again on every bind of this row.
            banner.setDatas(imageData)
                    .setCardImageLoader(new MyImageLoader())
                    .setPlay(true)
                    .start();
            banner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                @Override
                public void onItem(int position) {
                    // The click position indexes imageData captured at this bind, so it matches
                    // the slides given to setDatas above.
                    NewsItemBean newsItemBean = imageData.get(position);
                    // Link type 9 copies the item's fields into a VideoListBean and opens
                    // NNingLiveActivity with it as the "data" extra. Every other link type is
                    // routed through MainActivity.gotoActivity.
                    if (newsItemBean.getLink_type() == 9) {
                        //视频点击进直播详情（可以复用视频直播的数据，但功能不一样，进入新的详情）
                        VideoListBean data = new VideoListBean();//赋值
                        // The link text holds the target id and is converted with StrTrimInt.
                        data.setId(StringUtils.StrTrimInt(newsItemBean.getLink()));
                        data.setTitle(newsItemBean.getTitle());
                        data.setSummary(newsItemBean.getSummary());
                        data.setTime(newsItemBean.getTime());
                        data.setImage_url(newsItemBean.getImage_url());
                        data.setVideo_url(newsItemBean.getVideo_url());
                        data.setType(newsItemBean.getType());
                        Intent intent = new Intent(mContext, NNingLiveActivity.class);
                        intent.putExtra("data", data);
                        mContext.startActivity(intent);
                    }else {
                        MainActivity.getInstance().gotoActivity(newsItemBean,"");
                    }
                }
            });

            // 文字新闻垂直滚动
            ArrayList<String> titleList = new ArrayList<>();
            // A null or empty textList leaves titleList empty, and the ticker view is then hidden
            // below.
            if (textList != null && textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    titleList.add(textList.get(i).getTitle());
                }
            }
            if (titleList.size() > 0) {
                bannerImgViewHolder.txtNewsTextView1.setVisibility(View.VISIBLE);
                // The first headline is set directly so the view shows text before the ticker's
                // first switch.
                bannerImgViewHolder.txtNewsTextView1.setText(titleList.get(0));
                // aUtil lives on the adapter, not on the holder, so each bind of the banner row
                // replaces the single ticker. The else branch stops the previous one before
                // building a new one over the current titles.
                if (aUtil == null) {
                    aUtil = new AutoVerticalScrollTextViewUtil(bannerImgViewHolder.txtNewsTextView1, titleList);
                    aUtil.setDuration(5000L);
                    aUtil.start();
                    aUtil.setOnMyClickListener(new AutoVerticalScrollTextViewUtil.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(int which, CharSequence text) {
                            // which indexes textList directly; this works because titleList was
                            // built from textList in the same order.
                            NewsItemBean newsItemBean = textList.get(which);
                            MainActivity.getInstance().gotoActivity(newsItemBean, "");
                        }
                    });
                } else {
                    aUtil.stop();
                    aUtil = new AutoVerticalScrollTextViewUtil(bannerImgViewHolder.txtNewsTextView1, titleList);
                    aUtil.setDuration(5000L);
                    aUtil.start();
                    aUtil.setOnMyClickListener(new AutoVerticalScrollTextViewUtil.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(int which, CharSequence text) {
                            NewsItemBean newsItemBean = textList.get(which);
                            MainActivity.getInstance().gotoActivity(newsItemBean, "");
                        }
                    });
                }
            } else {
                bannerImgViewHolder.txtNewsTextView1.setVisibility(View.GONE);
            }

            // 分页图标网格
            MyGridRecycleAdapter gridAdapter = new MyGridRecycleAdapter(mContext, iconList, 4, "");
            bannerImgViewHolder.mRecyclerView.setAdapter(gridAdapter);
            bannerImgViewHolder.mRecyclerView.setOnItemClickListener(gridAdapter);
            bannerImgViewHolder.mRecyclerView.setPageIndicator(bannerImgViewHolder.indicator);
        }       else
        if (getItemViewType(position) == 99999) {//添加视频直播的holder
            VideoTickHolder tickHolder = (VideoTickHolder) viewHolder;
            //设置recyclerview
            tickHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            ArrayList<NewsItemBean> list = newsListNormalBean.getList();
            NewsVideoTickAdapter timeAdapter = new NewsVideoTickAdapter(mContext, list);
            tickHolder.recyclerView.setAdapter(timeAdapter);

        } else
        if (getItemViewType(position) == 9998) {
            VideoHolder videoHolder =
                    (VideoHolder) viewHolder;
            // Replaces the image URL computed above with the video URL; the thumbnail below still
            // loads from image_url.
            url = newsListNormalBean.getVideo_url();
            Log.d("nntt", "play "+url);
            videoHolder.videoplay.setUp(StringUtils.setUrl(url), "",
                    0);
            videoHolder.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY); //设置图片完整填充视频显示区域
            // Gray mode loads the thumbnail through MyUtils.glideLoadGrayImage; otherwise Glide
            // loads it as is.
            if (DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext, videoHolder.videoplay.thumbImageView,
                        StringUtils.setUrl(newsListNormalBean.getImage_url()));
            }else {
                Glide.with(mContext).
                        load(StringUtils.setUrl(newsListNormalBean.getImage_url()))
                        .into(videoHolder.videoplay.thumbImageView);
            }
            // Fixes the player at 188 dp converted to pixels by DensityUtils (about 564 px at
            // density 3.0). The same height and the width from its layout params are also passed
            // to the player itself.
            LinearLayout.LayoutParams params_LLinView1 = (LinearLayout.LayoutParams) videoHolder.videoplay.getLayoutParams();
            videoHolder.videoplay.setWith(params_LLinView1.width);
            videoHolder.videoplay.setHeight(DensityUtils.dip2px(mContext, 188));
            params_LLinView1.height= DensityUtils.dip2px(mContext, 188);
            videoHolder.videoplay.setLayoutParams(params_LLinView1);

            videoHolder.item_news_tv_title.setText(title);
            videoHolder.item_news_tv_time.setText(time);
            videoHolder.item_news_tv_source.setText(source);
            videoHolder.item_news_tv_arrow.setText(clicks);
            // The read count shows only when the global click switch is on and this item's
            // click_show is 1.
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                videoHolder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                videoHolder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            // Shown only when index is 1. Picking the single dialog entry passes the item to
            // DataModule.addCollect, removes it from the backing list and rebinds every row.
            if(index == 1){
                videoHolder.img_cancel.setVisibility(View.VISIBLE);
                videoHolder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{"取消收藏"};
                        DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int which) {
                                DataModule.getInstance().addCollect(newsListNormalBean);
                                // position is the index captured at bind time. The
                                // notifyDataSetChanged that follows makes every row rebind, so the
                                // indices captured by the other rows' listeners match the
                                // shortened list again.
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }

            // Runs after the texts are set, so the gray or restored colors apply to the current
            // content.
            setHistory(videoHolder,newsListNormalBean, position);

        }else if(getItemViewType(position) == 9997){
            // Topic row: image, name and a description that scrolls inside its own box; no
            // read-state graying is applied.
            SpecialViewHolder holder = (SpecialViewHolder) viewHolder;
            if (DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext, holder.item_news_tv_img,
                        StringUtils.setUrl(newsListNormalBean.getImage_url()));
            }else {
                Glide.with(mContext).
                        load(StringUtils.setUrl(newsListNormalBean.getImage_url()))
                        .placeholder(R.drawable.ph_general).into(holder.item_news_tv_img);
            }

            holder.item_news_tv_title.setText(StringUtils.StrTrim(newsListNormalBean.getName()));
            holder.tv_describe.setText(StringUtils.StrTrim(newsListNormalBean.getDescription()));
            // The touch listener stops the list from taking the drag, and the movement method
            // makes the description scroll vertically.
            holder.tv_describe.setOnTouchListener(onTouchListener);
            holder.tv_describe.setMovementMethod(ScrollingMovementMethod.getInstance());
        }else if(getItemViewType(position) == 9996){
            //广告
            SmallImgViewHolder holder = (SmallImgViewHolder) viewHolder;
            if (DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext, holder.item_news_tv_img,
                        StringUtils.setUrl(newsListNormalBean.getImage_url()));
            }else {
                Glide.with(mContext).
                        load(StringUtils.setUrl(newsListNormalBean.getImage_url()))
                        .placeholder(R.drawable.ph_general).into(holder.item_news_tv_img);
            }
        } else if (getItemViewType(position) == 2) {
            // Large-image row. Unlike the type 1 branch, an empty url is passed straight to the
            // image loader instead of hiding the image.
            SmallImgViewHolder smallImgViewHolder =
                    (SmallImgViewHolder) viewHolder;
            setNetPicture(url, smallImgViewHolder.item_news_tv_img);
            // Source is hidden when blank so it leaves no gap in the meta line.
            if (source.length() <= 0) {
                smallImgViewHolder.item_news_tv_source.setVisibility(View.GONE);
            } else {
                smallImgViewHolder.item_news_tv_source.setVisibility(View.VISIBLE);
            }
            smallImgViewHolder.item_news_tv_title.setText(title);
            smallImgViewHolder.item_news_tv_time.setText(time);
            smallImgViewHolder.item_news_tv_source.setText(source);
            smallImgViewHolder.item_news_tv_arrow.setText(clicks);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                smallImgViewHolder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                smallImgViewHolder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            if(index == 1){
                smallImgViewHolder.img_cancel.setVisibility(View.VISIBLE);
                smallImgViewHolder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{"取消收藏"};
                        DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int which) {
                                DataModule.getInstance().addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
            setHistory(smallImgViewHolder,newsListNormalBean, position);
        } else if (getItemViewType(position) == SMALL_IMG) {
            // Normal row: the thumbnail is shown only when a URL was found.
            SmallImgViewHolder smallImgViewHolder =
                    (SmallImgViewHolder) viewHolder;
            // url is either "" or the result of StringUtils.setUrl, so length under 2 means no
            // image was given.
            if (url.length() < 2) {
                //没图时隐藏
                smallImgViewHolder.item_news_tv_img.setVisibility(View.GONE);
            } else {
                smallImgViewHolder.item_news_tv_img.setVisibility(View.VISIBLE);
                setNetPicture(url, smallImgViewHolder.item_news_tv_img);
            }

            // Source was already trimmed above, so trimming again gives the same length check as
            // the other branches.
            if (StringUtils.StrTrim(source).length() <= 0) {
                smallImgViewHolder.item_news_tv_source.setVisibility(View.GONE);
            } else {
                smallImgViewHolder.item_news_tv_source.setVisibility(View.VISIBLE);
            }
            smallImgViewHolder.item_news_tv_title.setText(title);
            smallImgViewHolder.item_news_tv_time.setText(time);
            smallImgViewHolder.item_news_tv_source.setText(source);
            smallImgViewHolder.item_news_tv_arrow.setText(clicks);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                smallImgViewHolder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                smallImgViewHolder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            if(index == 1){
                smallImgViewHolder.img_cancel.setVisibility(View.VISIBLE);
                smallImgViewHolder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{"取消收藏"};
                        DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int which) {
                                DataModule.getInstance().addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
            setHistory(smallImgViewHolder,newsListNormalBean, position);
        } else if (getItemViewType(position) == 3) {
            // Three-image row: shows up to the first three entries of the item's images list.
            ThreeImgViewHolder threeImgViewHolder =
                    (ThreeImgViewHolder) viewHolder;
            List<ImageBean> imageList = newsListNormalBean.getImages();
            // All three slots are made visible first because a recycled holder may still have
            // slots hidden from an earlier item.
            threeImgViewHolder.one_image.setVisibility(View.VISIBLE);
            threeImgViewHolder.two_image.setVisibility(View.VISIBLE);
            threeImgViewHolder.three_image.setVisibility(View.VISIBLE);
            if(imageList.size()>=3) {
                setNetPicture(StringUtils.setUrl(imageList.get(0).getUrl()), threeImgViewHolder.one_image);
                setNetPicture(StringUtils.setUrl(imageList.get(1).getUrl()), threeImgViewHolder.two_image);
                setNetPicture(StringUtils.setUrl(imageList.get(2).getUrl()), threeImgViewHolder.three_image);
            }else if(imageList.size() == 2){
                setNetPicture(StringUtils.setUrl(imageList.get(0).getUrl()), threeImgViewHolder.one_image);
                setNetPicture(StringUtils.setUrl(imageList.get(1).getUrl()), threeImgViewHolder.two_image);
                // INVISIBLE rather than GONE keeps the empty slots' space, so the images that are
                // shown stay in their usual columns.
                threeImgViewHolder.three_image.setVisibility(View.INVISIBLE);
            }else if(imageList.size() == 1){
                setNetPicture(StringUtils.setUrl(imageList.get(0).getUrl()), threeImgViewHolder.one_image);
                threeImgViewHolder.two_image.setVisibility(View.INVISIBLE);
                threeImgViewHolder.three_image.setVisibility(View.INVISIBLE);
            }else{
                // With an empty list all three slots keep their space but show nothing, and the
                // title is logged.
                Log.d("nntt","no image: "+newsListNormalBean.getTitle());
                threeImgViewHolder.one_image.setVisibility(View.INVISIBLE);
                threeImgViewHolder.two_image.setVisibility(View.INVISIBLE);
                threeImgViewHolder.three_image.setVisibility(View.INVISIBLE);
            }

            if (source.length() <= 0) {
                threeImgViewHolder.item_news_tv_source.setVisibility(View.GONE);
            } else {
                threeImgViewHolder.item_news_tv_source.setVisibility(View.VISIBLE);
            }
            threeImgViewHolder.item_news_tv_title.setText(title);
            threeImgViewHolder.item_news_tv_time.setText(time);
            threeImgViewHolder.item_news_tv_source.setText(source);
            threeImgViewHolder.item_news_tv_arrow.setText(clicks);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                threeImgViewHolder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                threeImgViewHolder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            if(index == 1){
                threeImgViewHolder.img_cancel.setVisibility(View.VISIBLE);
                threeImgViewHolder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{"取消收藏"};
                        DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int which) {
                                DataModule.getInstance().addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
            setHistory(threeImgViewHolder,newsListNormalBean, position);
        }

        // Every row type gets this listener. It records the item in history before notifying the
        // listener, so a row shows as read when it is next bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataModule.addHistory(newsListNormalBean);//加入历史纪录
                Log.e("adapter点击1","11111111");
                // The position is read from the holder at click time instead of using the
                // bind-time position, which can be stale after removals.
                int position2 = viewHolder.getIAdapterPosition();

                if (null != mOnItemClickListener) {
                    Log.e("adapter点击29","222222222");
                    mOnItemClickListener.onItemClick(viewHolder.itemView,position2);
                }
            }
        });



    }

    /**
     * Grays the title, time, source and count of read rows and restores the original colors
     * otherwise. Ads and topics with their flags set are never grayed.
     */
    private void setHistory(BaseViewHolder baseViewHolder, final NewsItemBean newsListNormalBean, final int position) {
        // Original colors are saved once per holder, on its first pass through here while it still
        // has the XML colors. If they were re-read on later binds, a recycled gray holder would
        // record gray as its original color.
        if (baseViewHolder.title_colors == null) {
            baseViewHolder.title_colors = baseViewHolder.item_news_tv_title.getTextColors();
            baseViewHolder.time_colors = baseViewHolder.item_news_tv_time.getTextColors();
            baseViewHolder.source_colors = baseViewHolder.item_news_tv_source.getTextColors();
            baseViewHolder.arrow_colors = baseViewHolder.item_news_tv_arrow.getTextColors();
        }
        // 已读的普通新闻置灰，专题和广告除外
        if (DataModule.isHistory(newsListNormalBean)
                && StringUtils.StrTrimInt(newsListNormalBean.getIsSpecial()) != 1
                && StringUtils.StrTrimInt(newsListNormalBean.getIsAVD()) != 1) {

            baseViewHolder.item_news_tv_title.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            baseViewHolder.item_news_tv_time.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            baseViewHolder.item_news_tv_source.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            baseViewHolder.item_news_tv_arrow.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                baseViewHolder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            // Read rows wire the cancel icon again; this replaces the listener set by the caller
            // with one that does the same thing.
            if(index == 1){
                baseViewHolder.img_cancel.setVisibility(View.VISIBLE);
                baseViewHolder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] items = new String[]{"取消收藏"};
                        DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int which) {
                                DataModule.getInstance().addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
        } else {
            // Unread rows get the cached colors back, undoing any gray left from the holder's
            // previous item.
            baseViewHolder.item_news_tv_title.setTextColor(baseViewHolder.title_colors);
            baseViewHolder.item_news_tv_time.setTextColor(baseViewHolder.time_colors);
            baseViewHolder.item_news_tv_source.setTextColor(baseViewHolder.source_colors);
            baseViewHolder.item_news_tv_arrow.setTextColor(baseViewHolder.arrow_colors);
        }
    }

    /**
     * 根据数据判断item的布局类型
     */
    @Override
    public int getItemViewType(int position) {

        // Checks run in a fixed order: null item, topic flag, ad flag, video URL (live if isTick
        // is 1), and then the item's own type. A position outside the list gives -1.
        if (position < mNewsListNormalBeanList.size()) {
            NewsItemBean newsItemBean =
                    mNewsListNormalBeanList.get(position);
            if (newsItemBean == null) {
                return -1;
            } else if(StringUtils.StrTrimInt(newsItemBean.getIsSpecial()) == 1){
                return 9997; // 专题
            } else if(StringUtils.StrTrimInt(newsItemBean.getIsAVD()) == 1){
                return 9996; // 广告
            }else if (StringUtils.StrTrim(newsItemBean.getVideo_url()).length() > 0) {  // 如果视频地址不为空，更换holder
                // A live item needs both a non-blank video URL and isTick equal to 1; a video URL
                // alone yields the inline player type 9998.
                if(StringUtils.StrTrimInt(newsItemBean.getIsTick()) == 1){  // 视频直播
                    return 99999;
                }else {
                    return 9998;
                }
            } else {
                // Values 1, 2 and 3 reach the matching branches in onCreateViewHolder and
                // onBindViewHolder.
                return newsItemBean.getType(); // 1 小图，2 大图，3 三图
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Delegates to RecyclerView.Adapter, which returns NO_ID because stable ids are not used.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // One row per list entry; the banner and video rows are ordinary entries, not extra
        // headers.
        return mNewsListNormalBeanList.size();
    }

    /**
     * Shared image loader for the text rows. Gray mode goes through MyUtils, and normal mode loads
     * with the general placeholder shown until the image arrives.
     */
    private void setNetPicture(String url, ImageView imageView) {
        if (DataModule.isGrayMode()){
            MyUtils.glideLoadGrayImage(mContext, imageView, url);
        }else {
            Glide.with(mContext).
                    load(url)
                    .placeholder(R.drawable.ph_general).into(imageView);
        }
    }

    /**
     * Common supertype for all holders. It extends IViewHolder, which supplies getIAdapterPosition
     * for the row click.
     */
    class BaseHolder extends IViewHolder{
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for rows with the title, time, source and read-count texts that setHistory recolors,
     * plus the cancel-favorite icon.
     */
    class BaseViewHolder extends BaseHolder{
        public TextView item_news_tv_title;
        public TextView item_news_tv_time;
        public TextView item_news_tv_arrow;
        public TextView item_news_tv_source;
        public ImageView img_cancel;
        /**
         * These four stay null until setHistory first runs on this holder; after that they keep
         * the layout's original colors.
         */
        public ColorStateList title_colors;
        public ColorStateList time_colors;
        public ColorStateList source_colors;
        public ColorStateList arrow_colors;

        public BaseViewHolder(View itemView) {
            super(itemView);
            item_news_tv_title = (TextView) itemView.findViewById(R.id.item_news_tv_title);
            item_news_tv_time = (TextView) itemView.findViewById(R.id.item_news_tv_time);
            // The count text is looked up by the item_news_nums id, but the field keeps the arrow
            // name.
            item_news_tv_arrow = (TextView) itemView.findViewById(R.id.item_news_nums);
            item_news_tv_source = (TextView) itemView.findViewById(R.id.item_news_tv_source);
            img_cancel = (ImageView) itemView.findViewById(R.id.img_cancel);
        }
    }

    /**
     * Adds the inline video player to the text fields of its layout.
     */
    class VideoHolder extends BaseViewHolder {
        public JzvdStdVolumeAfterFullscreen videoplay;

        public VideoHolder(View convertView) {
            super(convertView);
            videoplay = (JzvdStdVolumeAfterFullscreen) convertView.findViewById(R.id.jcv_videoplayer);
        }
    }

    /**
     * Holder for the banner layout's card banner, paged icon grid and its indicator, and the
     * vertical ticker view.
     */
    class BannerImgViewHolder extends BaseViewHolder {
        public CardBanner banner;
        public PageGridView mRecyclerView;
        public MyPageIndicator indicator;
        public LinearLayout txtNewsLayout1;
        public AutoVerticalScrollTextView txtNewsTextView1;
        public LinearLayout txtNewsLayout2;
        public TextView txtNewsTextView2;

        public BannerImgViewHolder(View convertView) {
            super(convertView);
            banner = (CardBanner) convertView.findViewById(R.id.banner);
            mRecyclerView = (PageGridView) convertView.findViewById(R.id.pagingGridView2);
            indicator = (MyPageIndicator) convertView.findViewById(R.id.pageindicator);
            txtNewsLayout1 = (LinearLayout) convertView.findViewById(R.id.textNewsLayout1);
            txtNewsTextView1 = (AutoVerticalScrollTextView) convertView.findViewById(R.id.textView1);
        }
    }


    /**
     * Single-image holder with the same lookup as SmallImgViewHolder.
     */
    class BigImgViewHolder extends  BaseViewHolder{
        public ImageView item_news_tv_img;
        public BigImgViewHolder(View convertView){
            super(convertView);
            item_news_tv_img = (ImageView) convertView
                    .findViewById(R.id.item_news_tv_img);
        }
    }
    /**
     * Used for the normal, large-image and ad layouts, so each of those layouts has to provide
     * item_news_tv_img.
     */
    class SmallImgViewHolder extends  BaseViewHolder{
        public ImageView item_news_tv_img;

        public SmallImgViewHolder(View convertView){
            super(convertView);
            item_news_tv_img = (ImageView) convertView
                    .findViewById(R.id.item_news_tv_img);
        }
    }
    /**
     * Three image slots, filled left to right by the bind code.
     */
    class ThreeImgViewHolder extends  BaseViewHolder{

        public ImageView one_image;
        public ImageView two_image;
        public ImageView three_image;

        public ThreeImgViewHolder(View convertView){
            super(convertView);
            one_image = (ImageView) convertView
                    .findViewById(R.id.one_image);
            two_image = (ImageView) convertView.findViewById(R.id.two_image);
            three_image = (ImageView) convertView.findViewById(R.id.three_image);
        }
    }

    /**
     * Extends BaseHolder only, so it has no text fields and setHistory is never applied to live
     * grid rows.
     */
    class VideoTickHolder extends BaseHolder {
        public RecyclerView recyclerView;

        public VideoTickHolder(View convertView){
            super(convertView);
            recyclerView = convertView.findViewById(R.id.iRecyclerView);
        }
    }

    /**
     * Topic holder: image and a scrollable description on top of the shared text fields.
     */
    class SpecialViewHolder extends BaseViewHolder {
        public ImageView item_news_tv_img;
        public TextView tv_describe;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            item_news_tv_img = (ImageView) itemView
                    .findViewById(R.id.item_news_tv_img);
            tv_describe = (TextView) itemView
                    .findViewById(R.id.tv_describe);
        }
    }

    /**
     * Callback for whole-row clicks. It receives the row view and the holder's adapter position at
     * the time of the click.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set. Row clicks still record history while it is null; they just notify no one.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        Log.e("layout_news_child_item", "1111111");
    }

    //textView 自动滚动
    private void scrollLayout(final TextView mLayout, final ScrollView mScrollView) {

        ScrollRunnable = new Runnable() {

            public void run() {
                int layoutHeight = mLayout.getMeasuredHeight();
                int scrollViewHeight = mScrollView.getHeight();
                // Positive only when the text overflows the scroll view. Example: 900 px of text
                // in a 600 px view leaves 300 px to scroll, while 500 px of text does nothing.
                int scrollHeight = layoutHeight - scrollViewHeight;
                Log.e("ofo", scrollHeight + "--------------");
                if (scrollHeight > 0) {
                    mScrollView.scrollBy(0, 5);//在当前滚动位置的基础上再滚动
                    if (mScrollView.getScaleY() == scrollHeight) {
                        Thread.currentThread().interrupt();
                    } else {
                        mHandler.postDelayed(this, 100);
                    }
                }

            }
        };

    }


    /**
     * Plain holder for a single TextView with the id text.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView tv;
        public MyHolder(View itemView) {
            super(itemView);
            tv=(TextView) itemView.findViewById(R.id.text);
        }

    }

    /**
     * The one ticker shared by the banner row; each bind stops it and replaces it.
     */
    AutoVerticalScrollTextViewUtil aUtil;


}
