/*
 * Binds a list of NewsItemBean records to a RecyclerView, picking for each item a banner header,
 * video, special-topic, ad, three-image, big-image or normal row layout. getItemViewType derives a
 * code from the bean's special flag, ad flag, video URL or its own type, and under the "mssh"
 * source folds most codes into the normal row. onCreateViewHolder inflates the layout for that
 * code and onBindViewHolder fills it. The banner header also carries rotating headlines from
 * textList, a paged icon grid from iconList shaped by the row and column counts, and an optional
 * horizontal strip from scrollXList. Every row tap first records the bean in DataModule history,
 * which setHistory later reads to gray visited rows, and then reports to the registered
 * OnItemClickListener.
 */
package com.calberia.nntv.adapter;

import android.app.Dialog;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.galnovio.DensityUtils;
import com.galnovio.JzvdStdVolumeAfterFullscreen;
import com.galnovio.VideoStateClick;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.PromptDialog;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.widget.HorizontalRecycle.MyGridRecycleAdapter;
import com.calberia.nntv.widget.HorizontalRecycle.MyPageIndicator;
import com.calberia.nntv.widget.HorizontalRecycle.PageGridView;
import com.calberia.nntv.widget.RecyclerItemClickListener;
import com.calberia.nntv.widget.cardbanner.CardBanner;
import com.calberia.nntv.widget.cardbanner.MyImageLoader;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollHotTextView;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollHotTextViewUtil;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextView;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;
import com.calberia.nntv.widget.ztextviewlib.HotDataItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.calberia.nntv.Utils.StringUtils.StrTrim;
import static com.calberia.nntv.Utils.StringUtils.StrTrimInt;
import static com.calberia.nntv.Utils.StringUtils.getTimeRange;
import static com.calberia.nntv.Utils.StringUtils.setUrl;

/**
 * View-type codes used across the class are 9999 for the banner header, 9998 for video, 9997 for
 * special topics and 9996 for ads. Any other value is the bean's own type, where 3 means three
 * thumbnails, 2 means one big image and everything else gets the normal row.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.BaseViewHolder> {
    private static final int BIG_IMG = 0;
    private static final int SMALL_IMG = 1;
    private static final int THREE_IMG = 2;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter, and anything posted to it runs there.
     */
    private final Handler mHandler = new Handler();
    Runnable ScrollRunnable;
    /**
     * Banner size in pixels, recomputed from the screen width each time a banner header is bound.
     */
    private int height;
    private int with;
    /**
     * Set only by the three-argument constructor. The value 1 turns on the cancel icon on each
     * row, which opens a single-option removal dialog.
     */
    private int index;
    /**
     * Chooses how a full row timestamp is shown. True formats the raw time through getTimeRange,
     * and false uses the bean's own getTime_trans value.
     */
    private boolean isTop;

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Held by reference. The removal dialog deletes from this same list, and getItemCount reads
     * its size, so the caller's list changes too.
     */
    ArrayList<NewsItemBean> mNewsListNormalBeanList;// 普通的数据源 数据源
    /**
     * Headline items for the banner header's rotating text. Their titles, and for the hot style
     * their times, are copied in order into the scroll helpers, so a tapped index maps straight
     * back to this list.
     */
    private ArrayList<NewsItemBean> textList;
    /**
     * Icon entries handed to the paged grid adapter in the banner header.
     */
    private ArrayList<NewsItemBean> iconList;
    /**
     * Items for the banner header's horizontal strip. A null or empty list keeps the strip hidden.
     */
    ArrayList<NewsItemBean> scrollXList = null;

    /**
     * When set, banner taps and hot-headline taps are passed here instead of opening screens
     * directly.
     */
    private BannerClickListener mOnBannerItemClickListener = null;

    /**
     * Replaces any earlier listener. Passing null brings back the built-in navigation in the
     * banner and hot-headline click handlers.
     */
    public void setBannerClickListener(BannerClickListener l){
        this.mOnBannerItemClickListener = l;
    }

    public interface BannerClickListener{
        void onBannerClick(NewsItemBean bean);
    }
    /**
     * Grid shape for the banner header's icon pages. Only 2x5, 2x4, 3x4 and 1x5 have their own
     * grid views. Any other pair, including this 1x4 default, uses the default grid with 4
     * columns.
     */
    private int _rows = 1;
    private int _columns =4;
    /**
     * The value 1 shows the share button on video rows and wires it to onShareClick.
     */
    private int _showShare = 0;

    /**
     * Source tag. "mssh" changes the banner layout and folds view types. "radio" or "mssh"
     * switches the headlines to the hot style with times.
     */
    private String _from = "";
    /**
     * Built on the first banner bind that has strip data, then kept, so later binds do not add
     * another touch listener to the strip.
     */
    private RecyclerItemClickListener _recyclerItemClickListener = null;
    /**
     * Plain list without banner extras. textList, iconList and scrollXList stay null, the grid
     * keeps its 1x4 default, index stays 0 and isTop stays false.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItemBean> d) {
        this.mContext = context;
        this.mNewsListNormalBeanList = d;
    }

    /**
     * Same as the two-argument form, but also stores index. Passing 1 enables the per-row cancel
     * dialog.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItemBean> d, int i){
        this.mContext = context;
        this.mNewsListNormalBeanList = d;
        index=i;
    }

    /**
     * Full banner-header setup without the horizontal strip, which stays hidden because
     * scrollXList is left null.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItemBean> d, ArrayList<NewsItemBean> list_text,ArrayList<NewsItemBean> list_icon,int rows,int columns,int share, String from) {
        this.mContext = context;
        this._rows = rows;
        this._columns = columns;
        this._showShare = share;
        this.mNewsListNormalBeanList = d;
        this.textList = list_text;
        this.iconList = list_icon;
        this._from = from;
    }

    /**
     * Same as the previous constructor, plus the items for the banner header's horizontal strip.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItemBean> d, ArrayList<NewsItemBean> list_text,ArrayList<NewsItemBean> list_icon,ArrayList<NewsItemBean> scrollX, int rows,int columns,int share, String from) {
        this.mContext = context;
        this._rows = rows;
        this._columns = columns;
        this._showShare = share;
        this.mNewsListNormalBeanList = d;
        this.textList = list_text;
        this.iconList = list_icon;
        this.scrollXList = scrollX;

        this._from = from;
    }

    /**
     * Sets isTop so that full timestamps are formatted through getTimeRange.
     */
    public NewsListAdapter(Context context, ArrayList<NewsItemBean> d,boolean isTop){
        this.mContext = context;
        this.mNewsListNormalBeanList = d;
        this.isTop = isTop;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType == 9999){
            View inflate;
            // The "mssh" source uses its own banner layout, inflated against the list so that its
            // horizontal strip gets the list's width.
            if(_from.equals("mssh")){
                inflate = android.view.LayoutInflater.from(mContext).inflate(R.layout.item_news_banner_mssh, parent, false);
            }else{
                // Inflated with no parent, so the root view's XML layout parameters are dropped
                // and the RecyclerView supplies its own defaults when the view is attached.
                inflate = View.inflate(mContext, R.layout.item_news_banner, null);
            }
            final BannerImgViewHolder holder = new BannerImgViewHolder(inflate);
            return holder;
        }else if(viewType == 9998){
            View inflate = View.inflate(mContext, R.layout.layout_video_item, null);
            final VideoHolder holder = new VideoHolder(inflate);
            return holder;
        }else if(viewType == 9997){
            View inflate = View.inflate(mContext, R.layout.item_special_top, null);
            final SpecialViewHolder holder = new SpecialViewHolder(inflate);
            return holder;
        }else if(viewType == 9996){
            View inflate = View.inflate(mContext, R.layout.item_avd, null);
            final SmallImgViewHolder holder = new SmallImgViewHolder(inflate);
            return holder;
        }else{
            // Type 2 uses the same holder class as the normal row, so both layouts must expose
            // item_news_tv_img under the same id.
            if (viewType == 3) {
                View inflate = View.inflate(mContext, R.layout.item_news_three_pic, null);
                final ThreeImgViewHolder holder = new ThreeImgViewHolder(inflate);
                return holder;
            } else if (viewType == 2) {
                View inflate = View.inflate(mContext, R.layout.item_news_big, null);
                final SmallImgViewHolder holder = new SmallImgViewHolder(inflate);
                return holder;
            } else {
                View inflate = View.inflate(mContext, R.layout.item_news_normal, null);
                final SmallImgViewHolder holder = new SmallImgViewHolder(inflate);
                return holder;
            }
        }
    }


    /**
     * Looks up the text views shared by the row layouts. A layout that lacks one of these ids
     * leaves that field null, and the banner, special and ad branches of onBindViewHolder do not
     * read the missing ones.
     */
    class BaseViewHolder extends IViewHolder{
        public TextView item_news_tv_title;
        public TextView item_news_tv_time;
        public TextView item_news_tv_arrow;
        public TextView item_news_tv_source;
        public ImageView img_cancel;
        /**
         * Original text colors of the title, time, source and count views. setHistory captures
         * them once per holder so a recycled holder can be reset after it has shown a visited item
         * in gray.
         */
        public ColorStateList[] defaultColors;

        public BaseViewHolder(View itemView) {
            super(itemView);
            item_news_tv_title = (TextView) itemView.findViewById(R.id.item_news_tv_title);
            item_news_tv_time = (TextView) itemView.findViewById(R.id.item_news_tv_time);
            item_news_tv_arrow = (TextView) itemView.findViewById(R.id.item_news_nums);
            item_news_tv_source = (TextView) itemView.findViewById(R.id.item_news_tv_source);
            img_cancel = itemView.findViewById(R.id.img_cancel);
            }
        }
    /**
     * Banner header holder. Which paged grid is visible is fixed when the holder is created, from
     * the adapter's _rows and _columns at that moment.
     */
    class BannerImgViewHolder extends BaseViewHolder{
        public CardBanner banner;
        public PageGridView mRecyclerView;
        public PageGridView mRecyclerView24;
        public PageGridView mRecyclerView34;
        public PageGridView mRecyclerView25;
        public PageGridView mRecyclerView15;
        public MyPageIndicator indicator;
        public RecyclerView horizontalRecyclerView;
        public LinearLayout txtNewsLayout2;
        public LinearLayout txtNewsLayout1;
        public AutoVerticalScrollTextView txtNewsTextView1;
        public TextView txtNewsTextView2;
        public View hline;
        public AutoVerticalScrollHotTextView txtHotNewsTextView1;
        /**
         * Set only by the two-argument constructor; onCreateViewHolder uses the one-argument
         * constructor.
         */
        private Context mContext = null;
        public BannerImgViewHolder(Context c, View itemView) {
            super(itemView);
            mContext = c;
            initView(itemView);
        }

        public BannerImgViewHolder(View itemView){
            super(itemView);
            initView(itemView);
        }

        /**
         * Hides every grid and the horizontal strip, then shows only the grid that matches the row
         * and column counts. onBindViewHolder attaches an adapter to that same grid using the same
         * conditions.
         */
        private void initView(View itemView){
            banner = (CardBanner) itemView.findViewById(R.id.banner);
            mRecyclerView = (PageGridView) itemView.findViewById(R.id.pagingGridView2);
            mRecyclerView24 = (PageGridView) itemView.findViewById(R.id.pagingGridView24);
            mRecyclerView34 = (PageGridView) itemView.findViewById(R.id.pagingGridView34);
            mRecyclerView25 = (PageGridView) itemView.findViewById(R.id.pagingGridView25);
            mRecyclerView15 = (PageGridView) itemView.findViewById(R.id.pagingGridView15);
            horizontalRecyclerView = itemView.findViewById(R.id.horizontalRecyclerView);
            if(horizontalRecyclerView != null){
                // The strip scrolls sideways and starts hidden; onBindViewHolder shows it only
                // when scrollXList has items.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                horizontalRecyclerView.setLayoutManager(linearLayoutManager);
                horizontalRecyclerView.setVisibility(View.GONE);
            }

            if(mRecyclerView != null){
                mRecyclerView.setVisibility(View.GONE);
            }

            if(mRecyclerView24 != null){
                mRecyclerView24.setVisibility(View.GONE);
            }

            if(mRecyclerView34 != null){
                mRecyclerView34.setVisibility(View.GONE);
            }
            if(mRecyclerView15 != null){
                mRecyclerView15.setVisibility(View.GONE);
            }

            if(mRecyclerView25 != null){
                mRecyclerView25.setVisibility(View.GONE);
            }

            // Example: rows 2 and columns 5 shows pagingGridView25. Rows 1 and columns 4, the
            // default, matches no case and shows pagingGridView2.
            if(_rows == 2 && _columns ==5){
                mRecyclerView25.setVisibility(View.VISIBLE);
            }else if(_rows == 2 && _columns == 4){
                mRecyclerView24.setVisibility(View.VISIBLE);
            }else if(_rows == 3 && _columns == 4){
                mRecyclerView34.setVisibility(View.VISIBLE);
            }else if(_rows == 1 && _columns == 5){
                mRecyclerView15.setVisibility(View.VISIBLE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            indicator = (MyPageIndicator) itemView.findViewById(R.id.pageindicator);
            txtNewsLayout1 = (LinearLayout) itemView.findViewById(R.id.textNewsLayout1);
            txtNewsTextView1 = (AutoVerticalScrollTextView) itemView.findViewById(R.id.textView1);
            txtHotNewsTextView1 = (AutoVerticalScrollHotTextView) itemView.findViewById(R.id.hotTextView1);
            // The mssh header shows its hot headlines without a date.
            if(_from.equals("mssh")){
                txtHotNewsTextView1.setShowDate(false);
            }
            hline = itemView.findViewById(R.id.hline);
        }
    }

    /**
     * Holds the three thumbnails that onBindViewHolder fills from the bean's getImages list.
     */
    class ThreeImgViewHolder extends BaseViewHolder{
        public ImageView one_image;
        public ImageView two_image;
        public ImageView three_image;
        public ThreeImgViewHolder(View itemView) {
            super(itemView);
            one_image = (ImageView) itemView.findViewById(R.id.one_image);
            two_image = (ImageView) itemView.findViewById(R.id.two_image);
            three_image = (ImageView) itemView.findViewById(R.id.three_image);
        }
    }


    class BigImgViewHolder extends BaseViewHolder{
        public ImageView item_news_tv_img;
        public BigImgViewHolder(View itemView){
            super(itemView);
            item_news_tv_img = (ImageView) itemView.findViewById(R.id.item_news_tv_img);
        }
    }

    /**
     * Shared by the normal, big-image and ad layouts, each of which is looked up through
     * item_news_tv_img.
     */
    class SmallImgViewHolder extends BaseViewHolder{
        public ImageView item_news_tv_img;
        public SmallImgViewHolder(View itemView){
            super(itemView);
            item_news_tv_img = (ImageView) itemView.findViewById(R.id.item_news_tv_img);
        }
    }

    /**
     * Special-topic row with an image, a name shown in the title view, and a description that
     * scrolls on its own.
     */
    class SpecialViewHolder extends BaseViewHolder{
        public ImageView item_news_tv_img;
        public TextView  tv_describe;
        public SpecialViewHolder(View itemView){
            super(itemView);
            item_news_tv_img = (ImageView) itemView.findViewById(R.id.item_news_tv_img);
            tv_describe =  itemView.findViewById(R.id.tv_describe);
        }
    }

    /**
     * Video row holding the player and a share button that is wired up only when _showShare is 1.
     */
    class VideoHolder extends BaseViewHolder{
        public JzvdStdVolumeAfterFullscreen videoplay;
        public TextView tv_share;
        public VideoHolder(View itemView){
            super(itemView);
            videoplay = (JzvdStdVolumeAfterFullscreen) itemView.findViewById(R.id.jcv_videoplayer);
            tv_share = itemView.findViewById(R.id.tv_share);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder,final int position) {

        final NewsItemBean newsListNormalBean = mNewsListNormalBeanList.get(position);
        String img_url="";
        // A blank image URL stays "" so that later length checks can hide the image. Otherwise the
        // URL goes through setUrl before it is loaded.
        if (StrTrim(newsListNormalBean.getImage_url()).length()>0){img_url = setUrl(newsListNormalBean.getImage_url());}
        String title = StrTrim(newsListNormalBean.getTitle());
        String source = StrTrim(newsListNormalBean.getSource());
        String time = "";
        // A time longer than 10 characters is treated as a full timestamp. A shorter one falls
        // back to the first 10 characters of begin_date, which must then be at least 10 long. A
        // null begin_date leaves the time empty.
        if (isTop){
            if (StrTrim(newsListNormalBean.getTime()).length()>10){
                time = getTimeRange(newsListNormalBean.getTime());
            }else{
                if (newsListNormalBean.getBegin_date() != null){
                    time = newsListNormalBean.getBegin_date().substring(0,10);
                }
            }
        }else{
            if (StrTrim(newsListNormalBean.getTime()).length()>10){
                time = newsListNormalBean.getTime_trans();
            }else{
                if (newsListNormalBean.getBegin_date() != null){
                    time = newsListNormalBean.getBegin_date().substring(0,10);
                }
            }
        }

        String read_cnt ="";

        // Example: 15320 clicks gives 1.532, which "#.0" formats as 1.5, followed by the
        // ten-thousand suffix. Exactly 10000 is not above the limit, so it shows as 10000 with the
        // plain suffix. Zero clicks shows nothing.
        Double clicks = (double) newsListNormalBean.getClicks();
        if(clicks > 10000){
            clicks = clicks/10000;
            DecimalFormat df = new DecimalFormat("#.0");
            read_cnt = df.format(clicks)+ "万阅读";
        }else if(clicks == 0){
            read_cnt = "";
        }else{
            read_cnt = newsListNormalBean.getClicks() + "阅读";
        }

        // Banner header. The card carousel, the rotating headlines, the paged icon grid and the
        // optional horizontal strip are each shown only when their data is present.
        if (getItemViewType(position) == 9999) {
            final BannerImgViewHolder holder1 = (BannerImgViewHolder) holder;

            final List<NewsItemBean> imageData = newsListNormalBean.getList();
            CardBanner mMZBanner = holder1.banner;

            // getList must return a non-null list here. An empty list hides the carousel.
            if(imageData.size() > 0){
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mMZBanner.getLayoutParams();
                // Example: a 1080-pixel-wide screen gives 1080 * 179 / 376 = 514 pixels high in
                // integer math, which keeps the carousel at the 376:179 shape at full screen
                // width.
                with = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                //宽的比例与高比例值
                int wp = 376;
                int hp = 179;
                height = with * hp / wp;
                p.width = with;
                p.height = height;

                mMZBanner.setLayoutParams(p);
                // The carousel autoplays. Each rebind calls setDatas and start again with the
                // bean's current list and sets a fresh click listener.
                mMZBanner.setDatas(imageData)
                        .setCardImageLoader(new MyImageLoader())
                        .setPlay(true)
                        .start();


                //banner点击
                mMZBanner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                    @Override
                    public void onItem(int pos) {
                        // pos indexes the same imageData list that was passed to setDatas.
                        NewsItemBean bean = imageData.get(pos);
                        if(mOnBannerItemClickListener != null){
                            mOnBannerItemClickListener.onBannerClick(bean);
                        }else{
                            // Link type 9 opens NNingLiveActivity directly. The link string
                            // becomes the id through StrTrimInt, and the title, summary, time,
                            // image, video URL and type are copied into a VideoListBean sent as
                            // the "data" extra.
                            if(bean.getLink_type() == 9){
                                VideoListBean listBean = new VideoListBean();
                                listBean.setId(StringUtils.StrTrimInt(bean.getLink()));
                                listBean.setTitle(bean.getTitle());
                                listBean.setSummary(bean.getSummary());
                                listBean.setTime(bean.getTime());
                                listBean.setImage_url(bean.getImage_url());
                                listBean.setVideo_url(bean.getVideo_url());
                                listBean.setType(bean.getType());

                                Intent intent = new Intent(mContext, NNingLiveActivity.class);
                                intent.putExtra("data", listBean);
                                mContext.startActivity(intent);
                            }else{
                                // Every other link type is routed through the running MainActivity
                                // instance, together with this adapter's source tag.
                                MainActivity.getInstance().gotoActivity(bean, _from);
                            }
                        }

                    }

                });
                holder1.banner.setVisibility(View.VISIBLE);
            }else{
                holder1.banner.setVisibility(View.GONE);
            }


            // textList must be non-null here. An empty list hides both headline views and the
            // divider line.
            if(textList.size() > 0){
                // Plain headline style for sources other than radio and mssh. It shows titles only
                // and leaves the divider line as the layout set it.
                if(!_from.equals("radio") && !_from.equals("mssh")) {
                    ArrayList<String> list1 = new ArrayList<String>();
                    if (null != this.textList && this.textList.size() > 0) {
                        for (int i = 0; i < this.textList.size(); i++) {
                            list1.add(this.textList.get(i).getTitle());
                        }
                    }

                    holder1.txtHotNewsTextView1.setVisibility(View.GONE);

                    holder1.txtNewsTextView1.setVisibility(View.VISIBLE);
                    // Shows the first title at once. The helper then rotates through list1, with a
                    // 5000 ms duration set below.
                    holder1.txtNewsTextView1.setText(list1.get(0));
                    //默认头条切换时间
                    if (aUtil != null) {
                        aUtil.stop();
                    }
                    aUtil = new AutoVerticalScrollTextViewUtil(holder1.txtNewsTextView1, list1);
                    aUtil.setDuration(5000);
                    aUtil.start();
                    aUtil.setOnMyClickListener(new AutoVerticalScrollTextViewUtil.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(int index, CharSequence text) {
                            // The index comes from list1, which was built from textList in the
                            // same order. Plain-style taps always go straight to MainActivity,
                            // even when a banner listener is set.
                            NewsItemBean bean = textList.get(index);
                            MainActivity.getInstance().gotoActivity(bean, _from);
                    }
                    });
                }else{
                    //热闻量化头条
                    ArrayList<HotDataItem> list1 = new ArrayList<HotDataItem>();
                    // Hot style for radio and mssh. Each entry carries both title and time, the
                    // first entry is shown at once with its time, and the divider line becomes
                    // visible.
                    if (null != this.textList && this.textList.size() > 0) {
                        for (int i = 0; i < this.textList.size(); i++) {
                            HotDataItem item = new HotDataItem();
                            item.title = this.textList.get(i).getTitle();
                            item.time = this.textList.get(i).getTime();
                            list1.add(item);
                        }
                    }
                    holder1.txtNewsTextView1.setVisibility(View.GONE);
                    holder1.hline.setVisibility(View.VISIBLE);
                    holder1.txtHotNewsTextView1.setVisibility(View.VISIBLE);
                    holder1.txtHotNewsTextView1.setTextWithTime(list1.get(0).title, list1.get(0).time);
                    // Same stop-before-replace handling as aUtil, kept in its own field.
                    if(aHotUtil != null){
                        aHotUtil.stop();
                    }
                    aHotUtil = new AutoVerticalScrollHotTextViewUtil(holder1.txtHotNewsTextView1,list1);
                    aHotUtil.setDuration(5000);
                    aHotUtil.start();
                    aHotUtil.setOnMyClickListener(new AutoVerticalScrollHotTextViewUtil.OnMyClickListener() {
                        @Override
                        public void onMyClickListener(int index, CharSequence text) {
                            NewsItemBean bean = textList.get(index);
                            // Unlike the plain style, hot-headline taps go to the banner listener
                            // first and fall back to MainActivity only when none is set.
                            if(mOnBannerItemClickListener != null){
                                mOnBannerItemClickListener.onBannerClick(bean);
                            }else{
                                MainActivity.getInstance().gotoActivity(bean, _from);
                            }
                        }
                    });
                }
            }else{
                holder1.txtNewsTextView1.setVisibility(View.GONE);
                holder1.txtHotNewsTextView1.setVisibility(View.GONE);
                holder1.hline.setVisibility(View.GONE);
            }

            // Binds a new grid adapter to whichever grid initView made visible. These conditions
            // mirror initView's checks, so the grid that gets the adapter is the one on screen.
            // The same adapter also serves as the grid's item-click handler and is passed 5 or 4
            // columns to match.
            if(_columns == 5 && _rows == 2){
                MyGridRecycleAdapter adapter = new MyGridRecycleAdapter(mContext,iconList,5, _from);
                holder1.mRecyclerView25.setAdapter(adapter);
                holder1.mRecyclerView25.setOnItemClickListener(adapter);
                holder1.mRecyclerView25.setPageIndicator(holder1.indicator);
            }else if(_columns == 5 && _rows == 1){
                MyGridRecycleAdapter adapter = new MyGridRecycleAdapter(mContext,iconList,5, _from);
                holder1.mRecyclerView15.setAdapter(adapter);
                holder1.mRecyclerView15.setOnItemClickListener(adapter);
                holder1.mRecyclerView15.setPageIndicator(holder1.indicator);
            }else if(_columns == 4 && _rows == 2){

                MyGridRecycleAdapter adapter = new MyGridRecycleAdapter(mContext,iconList,4, _from);
                holder1.mRecyclerView24.setAdapter(adapter);
                holder1.mRecyclerView24.setOnItemClickListener(adapter);
                holder1.mRecyclerView24.setPageIndicator(holder1.indicator);
            }else if(_columns == 4 && _rows == 3){

                MyGridRecycleAdapter adapter = new MyGridRecycleAdapter(mContext,iconList,4, _from);
                holder1.mRecyclerView34.setAdapter(adapter);
                holder1.mRecyclerView34.setOnItemClickListener(adapter);
                holder1.mRecyclerView34.setPageIndicator(holder1.indicator);
            }else{
                MyGridRecycleAdapter adapter = new MyGridRecycleAdapter(mContext,iconList,4, _from);
                holder1.mRecyclerView.setAdapter(adapter);
                holder1.mRecyclerView.setOnItemClickListener(adapter);
                holder1.mRecyclerView.setPageIndicator(holder1.indicator);
            }



            // Layouts without a horizontalRecyclerView skip this whole block.
            if(holder1.horizontalRecyclerView != null){
                if(this.scrollXList != null && this.scrollXList.size() > 0){
                    // A new ScrollXAdapter is made on each bind. The click listener below looks up
                    // scrollXList by the tapped position, which matches because the adapter is
                    // given that same list.
                    ScrollXAdapter adapter = new ScrollXAdapter(mContext,this.scrollXList);
                    holder1.horizontalRecyclerView.setAdapter(adapter);

                    if(_recyclerItemClickListener == null){
                        _recyclerItemClickListener = new RecyclerItemClickListener(mContext, holder1.horizontalRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Strip taps always go straight to MainActivity with the source
                                // tag; the banner listener is not consulted.
                                Log.d("nntt", "onItemClick:"+position);
                                NewsItemBean bean = scrollXList.get(position);
                                MainActivity.getInstance().gotoActivity(bean, _from);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {


                            }
                        });

                        holder1.horizontalRecyclerView.addOnItemTouchListener(_recyclerItemClickListener);
                    }

                    holder1.horizontalRecyclerView.setVisibility(View.VISIBLE);
                }else{
                    holder1.horizontalRecyclerView.setVisibility(View.GONE);
                }
            }
        }else if (getItemViewType(position) == 1) {
            // 1.普通的类型模板
            final SmallImgViewHolder holder1 = (SmallImgViewHolder) holder;

            // URLs shorter than 2 characters, including the "" set above for blank URLs, hide the
            // thumbnail so the row shows text only.
            if(img_url.length()<2) {
                holder1.item_news_tv_img.setVisibility(View.GONE);
            }else{
                holder1.item_news_tv_img.setVisibility(View.VISIBLE);
                setNetPicture(img_url,holder1.item_news_tv_img);
            }
            // A blank source hides its view. The text is still set below, to the empty string.
            if (StrTrim(source).length()<=0){
                holder.item_news_tv_source.setVisibility(View.GONE);
            }else{
                holder.item_news_tv_source.setVisibility(View.VISIBLE);
            }

            holder.item_news_tv_title.setText(title);
            holder.item_news_tv_time.setText(time);
            holder.item_news_tv_source.setText(source);
            holder.item_news_tv_arrow.setText(read_cnt);
            // The read count shows only when the global switch in DataModule is on and this item's
            // click_show is 1. Even then read_cnt is empty for zero clicks.
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show()==1){
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            }else{
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            // With index 1 the cancel icon opens a one-option dialog. Choosing it passes the bean
            // to DataModule.addCollect, removes the row at its bind-time position and redraws the
            // whole list. With any other index this code leaves img_cancel as the layout set it.
            if (index==1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        String[] items = new String[]{"取消收藏"};
                        PromptDialog.Builder dialog = DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int i) {
                                DataModule shared = DataModule.getInstance();
                                shared.addCollect(newsListNormalBean);
                                // position is the value captured when this row was bound.
                                // notifyDataSetChanged then rebinds every row, so later rows pick
                                // up their new indexes.
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
            }

            // Applies the visited-state colors. For visited rows it also repeats the count
            // visibility and cancel-icon setup done above.
            setHistory(holder,newsListNormalBean,position);

        }else if (getItemViewType(position) == 2) {
            // Big-image rows load the image even when the URL is empty, unlike the normal row,
            // which hides it.
            setNetPicture(img_url,((SmallImgViewHolder) holder).item_news_tv_img);
            if (source.length()<=0){
                holder.item_news_tv_source.setVisibility(View.GONE);
            }else{
                holder.item_news_tv_source.setVisibility(View.VISIBLE);
            }
            holder.item_news_tv_title.setText(title);
            holder.item_news_tv_time.setText(time);
            holder.item_news_tv_source.setText(source);
            holder.item_news_tv_arrow.setText(read_cnt);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show()==1){
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            }else{
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            if (index==1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        String[] items = new String[]{"取消收藏"};
                        PromptDialog.Builder dialog = DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int i) {
                                DataModule shared = DataModule.getInstance();
                                shared.addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
            }
            setHistory(holder,newsListNormalBean,position);
        }else if (getItemViewType(position) == 3) {
            final ThreeImgViewHolder holder1 = (ThreeImgViewHolder) holder;
            // getImages must return a non-null list. All three views are made visible first
            // because a recycled holder may still have some hidden by a previous item.
            List<ImageBean> imageList = newsListNormalBean.getImages();
            //one,two,three
            holder1.one_image.setVisibility(View.VISIBLE);
            holder1.two_image.setVisibility(View.VISIBLE);
            holder1.three_image.setVisibility(View.VISIBLE);
            // Only the first three images are used. Missing ones become INVISIBLE rather than
            // GONE, so they still take up their space in the layout.
            if(imageList.size() >= 3){
                String one = imageList.get(0).getUrl();
                setNetPicture(setUrl(one),holder1.one_image);
                String two = imageList.get(1).getUrl();
                setNetPicture(setUrl(two),holder1.two_image);
                String three = imageList.get(2).getUrl();
                setNetPicture(setUrl(three),holder1.three_image);
            }else if(imageList.size() == 2){
                String one = imageList.get(0).getUrl();
                setNetPicture(setUrl(one),holder1.one_image);
                String two = imageList.get(1).getUrl();
                setNetPicture(setUrl(two),holder1.two_image);
                holder1.three_image.setVisibility(View.INVISIBLE);
            }else if(imageList.size() == 1){
                String one = imageList.get(0).getUrl();
                setNetPicture(setUrl(one),holder1.one_image);
                holder1.two_image.setVisibility(View.INVISIBLE);
                holder1.three_image.setVisibility(View.INVISIBLE);
            }else{
                Log.d("scrollx", "no image: "+newsListNormalBean.getTitle());
                holder1.one_image.setVisibility(View.INVISIBLE);
                holder1.two_image.setVisibility(View.INVISIBLE);
                holder1.three_image.setVisibility(View.INVISIBLE);
            }

            if (source.length()<=0){
                holder.item_news_tv_source.setVisibility(View.GONE);
            }else{
                holder.item_news_tv_source.setVisibility(View.VISIBLE);
            }
            holder.item_news_tv_title.setText(title);
            holder.item_news_tv_time.setText(time);
            holder.item_news_tv_source.setText(source);
            holder.item_news_tv_arrow.setText(read_cnt);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show()==1){
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            }else{
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }
            if (index==1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        String[] items = new String[]{"取消收藏"};
                        PromptDialog.Builder dialog = DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int i) {
                                DataModule shared = DataModule.getInstance();
                                shared.addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
            }
            setHistory(holder,newsListNormalBean,position);

        }else if (getItemViewType(position) == 9998) {

            // Video rows ignore img_url and read the stream and thumbnail URLs from the bean
            // directly, each through setUrl.
            final VideoHolder holder1 = (VideoHolder) holder;

            // The share button's visibility is set only when sharing is on. With any other
            // _showShare value it keeps whatever the layout or an earlier bind left.
            if(_showShare == 1){
                holder1.tv_share.setVisibility(View.VISIBLE);
                holder1.tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the position at click time rather than using the bind-time one.
                        // Negative values are ignored.
                        int adapterPosition = holder.getIAdapterPosition();
                        if (adapterPosition < 0) return;
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onShareClick(holder.itemView, adapterPosition);

                        }
                    }
                });
            }

            String video_url = newsListNormalBean.getVideo_url();

            Log.d("scrollx", "play "+video_url);
            // The player gets the stream URL with an empty title.
            holder1.videoplay.setUp(setUrl(video_url), "", 0);
            holder1.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String thumb = newsListNormalBean.getImage_url();
            // Gray mode loads the thumbnail through the grayscale helper. Otherwise Glide loads it
            // directly, without the placeholder used by the other rows.
            if(DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext,holder1.videoplay.thumbImageView, StringUtils.setUrl(thumb));
            }else{
                Glide.with(mContext).load(StringUtils.setUrl(thumb)).into(holder1.videoplay.thumbImageView);
            }
            // The width is taken from the layout params as they are. The height is fixed at 188 dp
            // converted to pixels, and the player is given both values before the params are
            // applied.
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder1.videoplay.getLayoutParams();
            holder1.videoplay.setWith(p.width);
            p.height = DensityUtils.dip2px(mContext,188);
            holder1.videoplay.setHeight(p.height);

            holder1.videoplay.setLayoutParams(p);

            // Keeps WindowHelp's last-playing player in step with this row. Starting records this
            // player. Pausing or finishing clears the record only if it still points at this
            // player, so a player in another row that started later stays recorded.
            holder1.videoplay.setVideoStateClick(new VideoStateClick() {
                @Override
                public void onprogress(int percent, long Time, long duraction) {
                }

                @Override
                public void onVideoOver() {
                    if(WindowHelp.INSTANCE.getLastPlayVideo() == holder1.videoplay){
                        WindowHelp.INSTANCE.setLastPlayVideo(null);
                    }

                }

                @Override
                public void enterFullscreen() {

                }

                @Override
                public void leaveFullscreen() {
                }

                @Override
                public void click() {

                }

                @Override
                public void onStatePause() {
                    if(WindowHelp.INSTANCE.getLastPlayVideo() == holder1.videoplay){
                        WindowHelp.INSTANCE.setLastPlayVideo(null);
                    }
                }

                @Override
                public void onVideoStart() {
                    WindowHelp.INSTANCE.setLastPlayVideo(holder1.videoplay);
                }
            });

            // Video rows set the source text without hiding the view when it is blank, unlike the
            // image rows.
            holder.item_news_tv_title.setText(title);
            holder.item_news_tv_time.setText(time);
            holder.item_news_tv_source.setText(source);
            holder.item_news_tv_arrow.setText(read_cnt);
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show()==1){
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            }else{
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }

            if (index==1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        String[] items = new String[]{"取消收藏"};
                        PromptDialog.Builder dialog = DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int i) {
                                DataModule shared = DataModule.getInstance();
                                shared.addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
            }
            setHistory(holder,newsListNormalBean,position);

        }else if (getItemViewType(position) == 9997) {

            // Special rows show the bean's name and description instead of its title. The
            // description scrolls inside the row.
            SpecialViewHolder holder1 = (SpecialViewHolder) holder;

            if(DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext,holder1.item_news_tv_img, StringUtils.setUrl( newsListNormalBean.getImage_url()));
            }else{
                Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())).placeholder(R.drawable.ph_general).into(holder1.item_news_tv_img);
            }

            final String titleStr = StringUtils.StrTrim(newsListNormalBean.getName());
            final String desStr = StringUtils.StrTrim(newsListNormalBean.getDescription());

            holder1.item_news_tv_title.setText(titleStr);
            holder1.tv_describe.setText(desStr);
            // The touch listener stops parents from intercepting the gesture while the finger is
            // down, so the description's own scrolling can work inside the scrolling list.
            holder1.tv_describe.setOnTouchListener(onTouchListener);
            holder1.tv_describe.setMovementMethod(ScrollingMovementMethod.getInstance());
        }else if (getItemViewType(position) == 9996) {
            // Ad rows bind only the image; their text views are not set here.
            SmallImgViewHolder holder1 = (SmallImgViewHolder) holder;
            if(DataModule.isGrayMode()){
                MyUtils.glideLoadGrayImage(mContext,holder1.item_news_tv_img, StringUtils.setUrl(newsListNormalBean.getImage_url()));
            }else{
                Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())).placeholder(R.drawable.ph_general).into(holder1.item_news_tv_img);
            }

        }
        // Set for every view type, including codes with no branch above.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the item in history before reporting the tap, so setHistory shows it in
                // gray the next time the row is bound. With no OnItemClickListener set, a tap only
                // records history.
                DataModule.addHistory(newsListNormalBean);
                Log.e("adapter点击1", "11111111");
                int adapterPosition = holder.getIAdapterPosition();
                if (adapterPosition < 0) return;
                if (mOnItemClickListener != null) {
                    Log.e("adapter点击28", "222222222");
                    mOnItemClickListener.onItemClick(holder.itemView, adapterPosition);

                }
            }
        });

    }

    /**
     * Colors a row gray when DataModule reports the bean as visited, except for special and ad
     * items. Otherwise it restores the colors saved on the first call. That save happens once per
     * holder and before any gray is applied here, so defaultColors holds the colors the layout
     * started with.
     */
    private void setHistory(BaseViewHolder holder,NewsItemBean bean,int position){
        if (holder.defaultColors == null){
            holder.defaultColors = new ColorStateList[]{holder.item_news_tv_title.getTextColors(), holder.item_news_tv_time.getTextColors(), holder.item_news_tv_source.getTextColors(), holder.item_news_tv_arrow.getTextColors()};
        }
        // Special and ad beans, whose flags trim to 1, never take the gray path even when visited.
        if (DataModule.isHistory(bean) && StrTrimInt(bean.getIsSpecial()) != 1 && StrTrimInt(bean.getIsAVD()) != 1){
            holder.item_news_tv_title.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_time.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_source.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_arrow.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            if (DataModule.isClicksShow() && bean.getClick_show()==1){
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            }else{
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }

            // Visited rows set up the same cancel dialog as onBindViewHolder, removing the row at
            // the bind-time position.
            if (index==1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        String[] items = new String[]{"取消收藏"};
                        PromptDialog.Builder dialog = DialogUtil.createListDialog(mContext, items, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int i) {
                                DataModule shared = DataModule.getInstance();
                                shared.addCollect(bean);
                                mNewsListNormalBeanList.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }else{
            // Restoring from the saved colors undoes the gray left by an earlier visited item on a
            // recycled holder.
            holder.item_news_tv_title.setTextColor(holder.defaultColors[0]);
            holder.item_news_tv_time.setTextColor(holder.defaultColors[1]);
            holder.item_news_tv_source.setTextColor(holder.defaultColors[2]);
            holder.item_news_tv_arrow.setTextColor(holder.defaultColors[3]);
        }
    }
    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if(position < mNewsListNormalBeanList.size()){
            NewsItemBean bean = mNewsListNormalBeanList.get(position);
            if(bean != null){
                if(StrTrimInt(bean.getIsSpecial()) == 1){
                    viewType = 9997;
                }else if (StrTrimInt(bean.getIsAVD()) == 1){
                    viewType = 9996;
                }else if(StrTrim(bean.getVideo_url()).length() > 0){
                    viewType = 9998;
                }else{
                    viewType = bean.getType();
                }
            }
        }

        int showType = 1;
        if(_from.equals("mssh")){
            if(viewType>=10 && viewType != 9998){
                showType = viewType;
            }else{
                showType = 1;
            }
        }else{
            showType = viewType;
        }

        return showType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Equals the live list's size, so the count drops as soon as the removal dialog deletes a
        // row.
        return mNewsListNormalBeanList.size();
    }

    // =========================================以下是辅助方法============================================
    @SuppressWarnings("deprecation")
    private void setNetPicture(String url, ImageView img) {

        if(DataModule.isGrayMode()){
            MyUtils.glideLoadGrayImage(mContext,img,url);
        }else{
            Glide.with(mContext).load(url).placeholder(R.drawable.ph_general).into(img);
        }
    }

    // =========================================以下是Item点击回调接口+方法=================================
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
        default void onShareClick(View view, int position){

        }
    }

    private static final String TAG = "scrollx";

    /**
     * Replaces any earlier listener. Row taps and share taps both read this field at click time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        Log.e("layout_news_child_item","1111111");
    }
    private void scrollLayout(final TextView mlayout, final ScrollView mScrollView)
    {
        ScrollRunnable = new Runnable() {
            int i = 0;

            @Override
            public void run()
            {
                i = mlayout.getMeasuredHeight() - mScrollView.getHeight();
                Log.e("ofo",i+"--------------");
                if (i > 0)
                {
                    mScrollView.scrollBy(0, 5);
                    if (mScrollView.getScaleY() == i)
                    {
                        Thread.currentThread().interrupt();
                    } else
                    {
                        mHandler.postDelayed(this, 100);
                    }
                }
            }
        };
    }
    /**
     * Holder with a single TextView, looked up by R.id.text.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv =null;
        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Returns false so the view still handles every event itself. DOWN and MOVE ask the parent not
     * to intercept, and UP hands interception back to the parent.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent horizontalMotionEvent) {
            if (horizontalMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (horizontalMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (horizontalMotionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    /**
     * Headline scroll helpers from the latest banner bind. They are kept on the adapter so the
     * next bind can stop them before making new ones.
     */
    AutoVerticalScrollTextViewUtil aUtil;
    AutoVerticalScrollHotTextViewUtil aHotUtil;

}
