/*
 * Binds a list of NewsItemBean records into RecyclerView rows built from item_news_normal, each
 * shown through a SmallImgViewHolder. onBindViewHolder formats the title, source, time and a click
 * count, loads the image through setNetPicture, then hands off to setHistory, which greys rows
 * already in the read history and restores the layout colours on all others. A row tap records the
 * bean in history through DataModule before calling the registered OnItemClickListener. When index
 * is 1, a cancel icon opens a dialog that drops the row from the list the caller passed in. The
 * constructors differ only in which fields they fill; rows, columns and from steer
 * BannerImgViewHolder's grid choice and the view type worked out by getItemViewType.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.galnovio.JzvdStdVolumeAfterFullscreen;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.widget.HorizontalRecycle.MyPageIndicator;
import com.calberia.nntv.widget.HorizontalRecycle.PageGridView;
import com.calberia.nntv.widget.RecyclerItemClickListener;
import com.calberia.nntv.widget.cardbanner.CardBanner;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollHotTextView;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollHotTextViewUtil;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextView;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecomendListAdapter extends RecyclerView.Adapter<RecomendListAdapter.BaseViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Mode flag, set only by the three-argument constructor; the value 1 turns on the cancel icon
     * and its removal dialog in both onBindViewHolder and setHistory.
     */
    private int index;

    /**
     * View type constants; of these, only SMALL_IMG is returned, and only by getItemViewType for
     * the mssh source.
     */
    private static final int BIG_IMG = 0;//大图
    private static final int SMALL_IMG = 1;//小图
    private static final int THREE_IMG = 2;//多图


    /**
     * Backing list held by reference, not copied: the cancel dialog removes from it directly, so
     * the caller's list loses the row too.
     */
    private ArrayList<NewsItemBean> mNewsListNormalBeanList;

    private final Handler mHandler = new Handler();

    AutoVerticalScrollTextViewUtil aUtil;

    AutoVerticalScrollHotTextViewUtil aHotUtil;

    private ArrayList<NewsItemBean> textList;

    private ArrayList<NewsItemBean> iconList;

    Runnable ScrollRunnable;

    private int with, height;
    
    private ArrayList<NewsItemBean> scrollXList = null;
    private boolean isTop;

    private static final String TAG = "scrollx";

    private BannerClickListener mOnBannerItemClickListener = null;

    /**
     * Grid shape that BannerImgViewHolder.initView reads to choose one paging grid; the 1-by-4
     * default matches no named pair and falls to the generic grid.
     */
    private int _rows = 1;
    private int _columns = 4;
    private int _showShare = 0;
    /**
     * Source tag compared against mssh in getItemViewType and BannerImgViewHolder; it stays empty
     * unless a grid constructor sets it, and it must not be null because equals is called on it.
     */
    private String _from = "";
    private RecyclerItemClickListener _recyclerItemClickListener = null;

    // 按下和滑动时禁止父控件拦截触摸事件，抬起时恢复
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * 设置图片点击点击事件
     */
    public void setBannerClickListener(BannerClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    public interface BannerClickListener {
        void onBannerClick(NewsItemBean newsListNormalBean);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, whatever viewType getItemViewType returns, is inflated from item_news_normal
        // and wrapped in SmallImgViewHolder, which is what makes the cast in onBindViewHolder
        // hold. Inflating with a null parent means the root's layout_ attributes in the XML are
        // not applied.
        View view = View.inflate(mContext, R.layout.item_news_normal, null);
        return new SmallImgViewHolder(view);
    }


    public RecomendListAdapter(Context context, ArrayList<NewsItemBean> newsListNormalBeanList) {
        this.mContext = context;
        this.mNewsListNormalBeanList = newsListNormalBeanList;
    }

    public RecomendListAdapter(Context mContext, ArrayList<NewsItemBean> newsListNormalBeanList, int i) {

        this.mContext = mContext;
        this.mNewsListNormalBeanList = newsListNormalBeanList;
        this.index = i;
    }

    /**
     * Grid-style constructor: rows and columns pick the paging grid in BannerImgViewHolder, and
     * from feeds the mssh checks; textList and iconList are only stored.
     */
    public RecomendListAdapter(Context mContext, ArrayList<NewsItemBean> newsListNormalBeanList, ArrayList<NewsItemBean> textList, ArrayList<NewsItemBean> iconList, int rows, int columns, int showShare, String from) {
        this.mContext = mContext;
        this._rows = rows;
        this._columns = columns;
        this._showShare = showShare;
        this.mNewsListNormalBeanList = newsListNormalBeanList;
        this.textList = textList;
        this.iconList = iconList;
        this._from = from;
    }

    public RecomendListAdapter(Context mContext, ArrayList<NewsItemBean> newsListNormalBeanList, ArrayList<NewsItemBean> textList, ArrayList<NewsItemBean> iconList, ArrayList<NewsItemBean> scrollXList, int rows, int columns, int showShare, String from) {
        this.mContext = mContext;
        this._rows = rows;
        this._columns = columns;
        this._showShare = showShare;
        this.mNewsListNormalBeanList = newsListNormalBeanList;
        this.textList = textList;
        this.iconList = iconList;
        this.scrollXList = scrollXList;
        this._from = from;
    }

    public RecomendListAdapter(Context mContext, ArrayList<NewsItemBean> newsListNormalBeanList, boolean isTop) {
        this.mContext = mContext;
        this.mNewsListNormalBeanList = newsListNormalBeanList;
        this.isTop = isTop;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        //位置
        final int myposition = position;
        //最基本的数据
        final NewsItemBean newsListNormalBean = mNewsListNormalBeanList.get(position);
        // A blank image URL leaves mUrl empty, which hides the image view later; otherwise
        // StringUtils.setUrl builds the URL to load.
        String mUrl = "";
        if (StringUtils.StrTrim(newsListNormalBean.getImage_url()).length() > 0)
            mUrl = StringUtils.setUrl(newsListNormalBean.getImage_url());
        String mTitle = StringUtils.StrTrim(newsListNormalBean.getTitle());
        String mSources = StringUtils.StrTrim(newsListNormalBean.getSource());
        String mTime = StringUtils.StrTrim(newsListNormalBean.getTime_trans());
        String mClicks = "";

        // Click label: above 10000 it is shown in units of 万 with one decimal, so 25000 gives 2.5
        // and the text 2.5万阅读, and 12345 gives 1.2万阅读. Exactly 10000 falls to the plain branch as
        // 10000阅读, and zero leaves the label empty.
        Double nums = (double) newsListNormalBean.getClicks();

        if (nums > 10000) {
            nums = nums / 10000;
            DecimalFormat df = new DecimalFormat("#.0");
            mClicks = df.format(nums) + "万阅读";
        } else if (nums == 0) {
            mClicks = "";
        } else {
            mClicks = newsListNormalBean.getClicks() + "阅读";
        }
        SmallImgViewHolder smallImgViewHolder;
        smallImgViewHolder = (SmallImgViewHolder) holder;
        // URLs shorter than two characters, including the empty default, hide the image so the row
        // shows text only. Visibility is set in both branches because a recycled holder keeps the
        // previous row's state.
        if (mUrl.length() < 2) {
            smallImgViewHolder.item_news_tv_img.setVisibility(View.GONE);
        } else {
            smallImgViewHolder.item_news_tv_img.setVisibility(View.VISIBLE);
            setNetPicture(mUrl, smallImgViewHolder.item_news_tv_img);
        }

        // Source visibility is reset on each bind for the same recycling reason, so a row without
        // a source never shows a stale one.
        if (StringUtils.StrTrim(mSources).length() <= 0) {
            holder.item_news_tv_source.setVisibility(View.GONE);
        } else {
            holder.item_news_tv_source.setVisibility(View.VISIBLE);
        }
        holder.item_news_tv_title.setText(mTitle);
        holder.item_news_tv_time.setText(mTime);
        holder.item_news_tv_source.setText(mSources);
        holder.item_news_tv_arrow.setText(mClicks);

        // 阅读数显示
        if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
            holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.item_news_tv_arrow.setVisibility(View.GONE);
        }


        // With index 1 the cancel icon opens a one-entry dialog; choosing that entry passes the
        // bean to DataModule.addCollect, removes the row from the shared list and rebinds the
        // whole list. For other index values the icon keeps the visibility it was inflated with.
        if (index == 1) {
            holder.img_cancel.setVisibility(View.VISIBLE);
            holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    DialogUtil.createListDialog(mContext, new String[]{"取消收藏"}, new DialogUtil.ListDialogCallback() {
                        @Override
                        public void onItemClick(int position) {
                            //数据处理
                            DataModule.getInstance();
                            DataModule.addCollect(newsListNormalBean);
                            mNewsListNormalBeanList.remove(myposition);
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
        }
        // Runs after the texts are set, so the grey or restored colours apply to this bind's
        // content.
        setHistory(holder, newsListNormalBean, myposition);

        //点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataModule.addHistory(newsListNormalBean);
                Log.e("adapter点击1", "11111111");
                int mPosition = myposition;
                if (mOnItemClickListener != null) {
                    Log.e("adapter点击20", "222222222");
                    mOnItemClickListener.onItemClick(holder.itemView, mPosition);
                }
            }

        });
    }


    /**
     * 已读新闻置灰
     *
     * @param holder
     * @param newsListNormalBean
     * @param myposition
     */
    private void setHistory(BaseViewHolder holder, NewsItemBean newsListNormalBean, int myposition) {

        // Text is greyed only for read items that are neither special nor AVD. Items that don't
        // match get back the colours the layout gave the holder when it was created.
        if (DataModule.isHistory(newsListNormalBean) &&
                StringUtils.StrTrimInt(newsListNormalBean.getIsSpecial()) != 1 &&
                StringUtils.StrTrimInt(newsListNormalBean.getIsAVD()) != 1) {
            // The greyed branch repeats the click-count visibility rule and, for index 1, sets a
            // cancel listener that does the same as the one installed in onBindViewHolder,
            // replacing it.
            holder.item_news_tv_title.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_time.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_source.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            holder.item_news_tv_arrow.setTextColor(mContext.getResources().getColor(R.color.darkgray));

            // 阅读数显示
            if (DataModule.isClicksShow() && newsListNormalBean.getClick_show() == 1) {
                holder.item_news_tv_arrow.setVisibility(View.VISIBLE);
            } else {
                holder.item_news_tv_arrow.setVisibility(View.GONE);
            }

            if (index == 1) {
                holder.img_cancel.setVisibility(View.VISIBLE);
                holder.img_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        DialogUtil.createListDialog(mContext, new String[]{"取消收藏"}, new DialogUtil.ListDialogCallback() {
                            @Override
                            public void onItemClick(int position) {
                                //数据处理
                                DataModule.getInstance();
                                DataModule.addCollect(newsListNormalBean);
                                mNewsListNormalBeanList.remove(myposition);
                                notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
        } else {
            // Without this reset, a holder reused from a read row would stay grey on an unread
            // one.
            holder.item_news_tv_title.setTextColor(holder.titleColors);
            holder.item_news_tv_time.setTextColor(holder.timeColors);
            holder.item_news_tv_source.setTextColor(holder.sourceColors);
            holder.item_news_tv_arrow.setTextColor(holder.arrowColors);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type stays -1 when position is past the end of the list or the bean is null. Flags are
        // checked in priority order: special gives 9997, then AVD 9996, then any non-blank video
        // URL 9998, else the bean's own type. For example, a bean with both isSpecial set and a
        // video URL gives 9997.
        int Type = -1;
        if (position < mNewsListNormalBeanList.size()) {
            NewsItemBean bean = mNewsListNormalBeanList.get(position);
            if (bean != null) {
                if (StringUtils.StrTrimInt(bean.getIsSpecial()) == 1) {
                    Type = 9997;
                } else if (StringUtils.StrTrimInt(bean.getIsAVD()) == 1) {
                    Type = 9996;
                } else if (StringUtils.StrTrim(bean.getVideo_url()).length() > 0) {
                    Type = 9998;
                } else {
                    Type = bean.getType();
                }
            }
        }
        // For the mssh source, every type below 10, including the -1 fallback, and video rows
        // collapse to SMALL_IMG; 9996, 9997 and other values of 10 or more pass through. Since
        // onCreateViewHolder ignores viewType, the result only decides which recycled-holder pool
        // a row uses.
        if (_from.equals("mssh") && (Type < 10 || Type == 9998)) {
            Type = SMALL_IMG;
        }
        return Type;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mNewsListNormalBeanList.size();
    }

    /**
     * Looks up the shared text views and the cancel icon by id; each is null when the inflated
     * layout lacks that id.
     */
    class BaseViewHolder extends IViewHolder {

        public TextView item_news_tv_title;
        public TextView item_news_tv_time;
        public TextView item_news_tv_source;
        public TextView item_news_tv_arrow;

        public ImageView img_cancel;

        /**
         * Colours as inflated, captured once per holder so setHistory can restore them after a
         * read row has greyed the text; each stays null when its view is missing.
         */
        public ColorStateList titleColors;
        public ColorStateList timeColors;
        public ColorStateList sourceColors;
        public ColorStateList arrowColors;

        public BaseViewHolder(View view) {
            super(view);
            item_news_tv_title = (TextView) view.findViewById(R.id.item_news_tv_title);
            item_news_tv_time = (TextView) view.findViewById(R.id.item_news_tv_time);
            item_news_tv_arrow = (TextView) view.findViewById(R.id.item_news_nums);
            item_news_tv_source = (TextView) view.findViewById(R.id.item_news_tv_source);
            img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
            if (item_news_tv_title != null) titleColors = item_news_tv_title.getTextColors();
            if (item_news_tv_time != null) timeColors = item_news_tv_time.getTextColors();
            if (item_news_tv_source != null) sourceColors = item_news_tv_source.getTextColors();
            if (item_news_tv_arrow != null) arrowColors = item_news_tv_arrow.getTextColors();
        }
    }

    /**
     * 大图
     */
    class BigImgViewHolder extends BaseViewHolder {
        public ImageView item_news_tv_img;

        public BigImgViewHolder(View view) {
            super(view);
            item_news_tv_img = (ImageView)view.findViewById(R.id.item_news_tv_img);
        }
    }

    class SmallImgViewHolder extends BaseViewHolder {

        public ImageView item_news_tv_img;

        public SmallImgViewHolder(View view) {
            super(view);
            item_news_tv_img = (ImageView)view.findViewById(R.id.item_news_tv_img);
        }
    }

    /**
     * 3张小图片
     */
    class ThreeImgViewHolder extends BaseViewHolder {

        public ImageView one_image;
        public ImageView two_image;
        public ImageView three_image;

        public ThreeImgViewHolder(View view) {
            super(view);
            one_image = (ImageView)  view.findViewById(R.id.one_image);
            two_image = (ImageView) view.findViewById(R.id.two_image);
            three_image = (ImageView)  view.findViewById(R.id.three_image);
        }
    }

    /**
     * 播放视频
     */
    class VideoHolder extends BaseViewHolder {
        public JzvdStdVolumeAfterFullscreen videoplay;
        public TextView tv_share;

        public VideoHolder(View view) {
            super(view);
            videoplay = (JzvdStdVolumeAfterFullscreen) view.findViewById(R.id.jcv_videoplayer);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
        }
    }

    /**
     * 图片下的滚动新闻
     */
    class BannerImgViewHolder extends BaseViewHolder {
        /**
         * Shadows the adapter's mContext: initView reads this field, so it holds the passed
         * context with the two-argument constructor and stays null with the single-argument one.
         */
        private Context mContext = null;
        public CardBanner banner;
        public PageGridView mRecyclerView;
        public PageGridView mRecyclerView24;
        public PageGridView mRecyclerView34;
        public PageGridView mRecyclerView25;
        public PageGridView mRecyclerView15;
        public RecyclerView horizontalRecyclerView;
        public MyPageIndicator indicator;
        public LinearLayout txtNewsLayout1;
        public LinearLayout txtNewsLayout2;
        public AutoVerticalScrollTextView txtNewsTextView1;
        public TextView txtNewsTextView2;
        public AutoVerticalScrollHotTextView txtHotNewsTextView1;
        public View hline;


        public BannerImgViewHolder(Context mContext, View view) {
            super(view);
            this.mContext = mContext;
            initView(view);
        }

        public BannerImgViewHolder(View view) {
            super(view);
            initView(view);
        }

        /**
         * Reads the enclosing adapter's _rows, _columns and _from, so those must be set before a
         * holder is created.
         */
        private void initView(View view) {
            banner = (CardBanner) view.findViewById(R.id.banner);
            mRecyclerView = (PageGridView) view.findViewById(R.id.pagingGridView2);
            mRecyclerView24 = view.findViewById(R.id.pagingGridView24);
            mRecyclerView34 = view.findViewById(R.id.pagingGridView34);
            mRecyclerView25 = (PageGridView) view.findViewById(R.id.pagingGridView25);
            mRecyclerView15 = (PageGridView) view.findViewById(R.id.pagingGridView15);
            horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.horizontalRecyclerView);
            // The horizontal list gets a horizontal LinearLayoutManager and starts hidden.
            if (horizontalRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                horizontalRecyclerView.setLayoutManager(linearLayoutManager);
                horizontalRecyclerView.setVisibility(View.GONE);
            }
            // All grids are hidden first, then exactly one is shown for the row and column pair:
            // 2x5, 2x4, 3x4 and 1x5 each map to their own grid, and any other pair, including the
            // 1x4 default, maps to pagingGridView2. The show step expects the chosen grid to exist
            // in the layout.
            if (mRecyclerView != null)
                mRecyclerView.setVisibility(View.GONE);
            if (mRecyclerView24 != null)
                mRecyclerView24.setVisibility(View.GONE);
            if (mRecyclerView34 != null)
                mRecyclerView34.setVisibility(View.GONE);
            if (mRecyclerView15 != null)
                mRecyclerView15.setVisibility(View.GONE);
            if (mRecyclerView25 != null)
                mRecyclerView25.setVisibility(View.GONE);

            if (_rows == 2 && _columns == 5) {
                mRecyclerView25.setVisibility(View.VISIBLE);
            } else if (_rows == 2 && _columns == 4) {
                mRecyclerView24.setVisibility(View.VISIBLE);
            } else if (_rows == 3 && _columns == 4) {
                mRecyclerView34.setVisibility(View.VISIBLE);
            } else if (_rows == 1 && _columns == 5) {
                mRecyclerView15.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            indicator = (MyPageIndicator) view.findViewById(R.id.pageindicator);
            txtNewsLayout1 = (LinearLayout) view.findViewById(R.id.textNewsLayout1);
            txtNewsTextView1 = (AutoVerticalScrollTextView) view.findViewById(R.id.textView1);
            txtHotNewsTextView1 = (AutoVerticalScrollHotTextView) view.findViewById(R.id.hotTextView1);
            // For the mssh source the hot-news scroller hides its dates.
            if (_from.equals("mssh")) {
                txtHotNewsTextView1.setShowDate(false);
            }
            hline = view.findViewById(R.id.hline);
        }


    }


    class SpecialViewHolder extends BaseViewHolder {

        public ImageView item_news_tv_img;
        public TextView tv_describe;

        public SpecialViewHolder(View view) {
            super(view);
            item_news_tv_img = (ImageView)view.findViewById(R.id.item_news_tv_img);
            tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        }
    }

    /**
     * 图片加载
     *
     * @param url
     * @param imageView
     */
    private void setNetPicture(String url, ImageView imageView) {
        // In gray mode, MyUtils loads a greyed image; otherwise Glide loads the URL into the view
        // and shows ph_general until the image arrives.
        if (DataModule.isGrayMode()) {
            MyUtils.glideLoadGrayImage(mContext, imageView, url);
        } else {
            Glide.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.ph_general)
                    .into(imageView);
        }

    }


    /**
     * 设置条目点击监听
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // The click handlers read this field at click time, so a listener set after binding still
        // works for rows already on screen.
        this.mOnItemClickListener = mOnItemClickListener;
        Log.e("layout_news_child_item", "1111111");
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int postion);
        /**
         * The default does nothing, so implementers need only provide onItemClick.
         */
        default void onShareClick(View view, int postion){
        }

    }

    /**
     * 滚动
     */
    private void scrollLayout(TextView mLayout, ScrollView mScrollView) {
        // Builds a runnable that, while the text is taller than the scroll view, scrolls it 5 px
        // and reposts itself through mHandler every 100 ms. The runnable is only stored in
        // ScrollRunnable; the scrolling starts once a caller posts it.
        ScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int offset = mLayout.getMeasuredHeight() - mScrollView.getHeight();
                Log.e("ofo", offset + "--------------");
                if (offset > 0) {
                    //让scrollView每次滚动5个像素
                    mScrollView.scrollBy(0, 5);
                    //getScaleY()是模式缩放，一开始为1.那么也就是说，setScaleY这个方法大于1时元素会沿垂直方向放大
                    //小于1时会沿垂直方向缩小；
                    if (mScrollView.getScaleY() == offset) {
                        Thread.currentThread().interrupt();
                    } else {
                        //每100毫秒发送一次消息通知程序重新绘制界面；
                        mHandler.postDelayed(this, 100);
                    }
                }

            }
        };
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv = null;

        public MyHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.text);
        }
    }


}
