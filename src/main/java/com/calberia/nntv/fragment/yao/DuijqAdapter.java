/*
 * Supplies rows for a news list built from a response that holds an optional top list and a main
 * list. When the top list has items, row 0 becomes a swipeable carousel with one image view per
 * top item, and every later row shows main-list entry position minus one; otherwise rows map
 * one-to-one to the main list. getView fills viewList for row 0, the inner pageAdapter serves
 * those views to the pager, and this adapter listens for page changes to swap the carousel title.
 * Thumbnails come from AsyncImageLoader, with a placeholder until a callback sets the bitmap.
 * notifyDataSetChanged(List) appends a page of items rather than replacing them.
 */
package com.calberia.nntv.fragment.yao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AsyncImageLoader;
import com.calberia.nntv.Utils.ListUtil;
import com.calberia.nntv.Utils.StringUtil;
import com.calberia.nntv.Utils.Utils;
import com.calberia.nntv.bean.NewsModel;
import com.calberia.nntv.bean.NewsResponseModel;
import com.calberia.nntv.widget.ChildViewPager;
import com.calberia.nntv.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻adapter
 */
public class DuijqAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {


    /**
     * Carousel items. This stays an empty list unless the response supplies one, so the isNotEmpty
     * checks decide whether row 0 is a carousel.
     */
    private List<NewsModel> topList = new ArrayList<NewsModel>();

    /**
     * Main news items. The constructor may replace this default with the response's own list
     * object, and notifyDataSetChanged(List) then appends into that same object.
     */
    private List<NewsModel> mList = new ArrayList<NewsModel>();

    /**
     * Image views for the carousel pages, rebuilt whenever row 0 is bound; pageAdapter takes its
     * page count and its pages from here.
     */
    private List<ImageView> viewList = new ArrayList<ImageView>();


    private Context mContext;

    private LayoutInflater mInflator;

    private String from = "";


    /**
     * The view searched by findViewWithTag in the thumbnail callbacks, so a late bitmap lands on
     * whichever row currently carries that URL as its tag.
     */
    private View mListView;

    /**
     * Set true in the constructor whenever the response has a non-null top list, even an empty
     * one; isTop() recomputes it from the list's contents.
     */
    private boolean isTop;



    /**
     * A null response or null result leaves both lists empty, so getCount returns 0 and no row is
     * built.
     */
    public DuijqAdapter(Context context, NewsResponseModel mNewsResponseModel, View mListView) {
        this.mContext = context;
        if (mNewsResponseModel != null && mNewsResponseModel.getResult() != null) {
            if (mNewsResponseModel.getResult().getTop() != null) {
                this.topList = mNewsResponseModel.getResult().getTop();
                isTop = true;
            }
            if (mNewsResponseModel.getResult().getList() != null) {
                this.mList = mNewsResponseModel.getResult().getList();
            }
        }
        mInflator = LayoutInflater.from(mContext);
        this.mListView = mListView;
    }

    public List<NewsModel> getList() {
        return mList;
    }

    public boolean isTop() {
        // Recomputed on each call, so a non-null but empty top list, which the constructor marked
        // true, reads false here.
        isTop = ListUtil.isNotEmpty(topList);
        return isTop;
    }

    @Override
    public int getCount() {
        // One extra row for the carousel: 10 main items plus a non-empty top list gives 11 rows,
        // and an empty main list with a top list still gives 1.
        if (ListUtil.isNotEmpty(topList)) {
            if (mList != null && mList.size() > 0) {
                return mList.size() + 1;
            } else {
                return 1;
            }

        } else {
            if (mList != null && mList.size() > 0) {
                return mList.size();
            } else {
                return 0;
            }

        }
    }
    /**
     * Title view of the carousel row, captured when row 0 is bound so that onPageSelected can
     * change its text.
     */
    TextView topTitle;

    @Override
    public Object getItem(int position) {
        if (ListUtil.isNotEmpty(topList)) {
            // Row 0 is the carousel and has no single item, so it yields null; with a carousel,
            // row 3 returns main item 2.
            return position == 0 ? null : mList.get(position - 1);
        }
        if (mList != null && mList.size() > 0) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the current items instead of replacing them, then asks the list to rebind its
     * rows.
     */
    public void notifyDataSetChanged(List<NewsModel> mNewsList) {
        this.mList.addAll(mNewsList);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // One layout holds both the carousel section and the normal-row section, and the holder
        // caches every view, so a recycled row can switch between the two by visibility alone.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.mtrl_picker_text_input_date_range, null);
            holder = new ViewHolder();
            holder.newsGallery = (ChildViewPager) convertView.findViewById(R.id.off);
            holder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.img_zan);
            holder.topLayout = (FrameLayout) convertView.findViewById(R.id.triangle);
            holder.topTitle = (TextView) convertView.findViewById(R.id.tvRefresh);
            holder.downLayout = (RelativeLayout) convertView.findViewById(R.id.discloseBtn);
            holder.downImageView = (ImageView) convertView.findViewById(R.id.disabled);
            holder.downTextView = (TextView) convertView.findViewById(R.id.djq);

            holder.videoMark = (ImageView) convertView.findViewById(R.id.video_system_overlay);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.right_icon);
            holder.time = (TextView) convertView.findViewById(R.id.title_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(topList)) {
            if (position == 0) {
                topTitle = holder.topTitle;
                holder.downLayout.setVisibility(View.GONE);
                if (ListUtil.isNotEmpty(topList)) {
                    // Cleared first so that rebinding row 0 does not add duplicate pages from
                    // earlier passes.
                    viewList.clear();
                    holder.topLayout.setVisibility(View.VISIBLE);
                    for (final NewsModel mNewsModel : topList) {
                        final ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (StringUtil.isNotEmpty(mNewsModel.getImage_url())) {
                            String url = mNewsModel.getImage_url();
                            // The callback writes straight to the captured image view, because
                            // carousel pages are created anew and not recycled by the list.
                            Bitmap imageBitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                                    if (bitmap != null && imageView != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                            // A bitmap returned at once is shown immediately; otherwise the
                            // placeholder stays until the callback sets the image.
                            if (imageBitmap == null) {
                                imageView.setImageResource(R.drawable.oval_lightred_solid);
                            } else {
                                imageView.setImageBitmap(imageBitmap);
                            }
                        }

                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                            }
                        });
                        viewList.add(imageView);
                    }
                    topTitle.setText(topList.get(0).getTitle());
                    // The pager adapter is attached only after viewList is filled, so the pager's
                    // page count equals the number of top items.
                    holder.newsGallery.setAdapter(pageAdapter);
                    holder.newsGallery.setOnPageChangeListener(this);
                    // The pager and the indicator both report page changes to this adapter, which
                    // updates the title.
                    holder.indicator.setViewPager(holder.newsGallery);
                    holder.indicator.setOnPageChangeListener(this);
                } else {
                    holder.topLayout.setVisibility(View.GONE);
                }

            } else {
                // Offset by one because row 0 holds the carousel.
                final NewsModel mNewsModel = mList.get(position - 1);
                holder.topLayout.setVisibility(View.GONE);
                holder.downLayout.setVisibility(View.VISIBLE);

                if (StringUtil.isNotEmpty(mNewsModel.getImage_url())) {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    // The same suffixed string serves as the loader's key and as the view tag,
                    // which is how the callback finds the view again.
                    String url = mNewsModel.getImage_url() + "_r165x135c165x135";
                    // If the row has since been rebound to another item it carries a different
                    // tag, findViewWithTag does not find it, and the late bitmap is dropped.
                    holder.downImageView.setTag(url);
                    Bitmap imageBitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap bitmap, String imageUrl) {
                            ImageView imageview = (ImageView) mListView.findViewWithTag(imageUrl);
                            if (bitmap != null && imageview != null) {
                                imageview.setImageBitmap(bitmap);
                            }
                        }
                    });
                    if (imageBitmap == null) {
                        holder.downImageView.setImageResource(R.drawable.oval_lightred_solid);
                    } else {
                        holder.downImageView.setImageBitmap(imageBitmap);
                    }

                } else {
                    // Without an image URL the whole thumbnail container is hidden, not just the
                    // image.
                    holder.relativeLayout.setVisibility(View.GONE);

                }
                holder.downTextView.setText(mNewsModel.getTitle());
                if (mNewsModel.isIs_video()) {
                    holder.videoMark.setVisibility(View.VISIBLE);
                } else {
                    holder.videoMark.setVisibility(View.GONE);
                }
            }

        } else {
            // Without a carousel, positions index the main list directly.
            final NewsModel mNewsModel = mList.get(position);
            holder.topLayout.setVisibility(View.GONE);
            holder.downLayout.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(mNewsModel.getImage_url())) {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                String url = mNewsModel.getImage_url() + "_r165x135c165x135";
                holder.downImageView.setTag(url);
                Bitmap imageBitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        ImageView imageview = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (bitmap != null && imageview != null) {
                            imageview.setImageBitmap(bitmap);
                        }
                    }
                });
                if (imageBitmap == null) {
                    holder.downImageView.setImageResource(R.drawable.oval_lightred_solid);
                } else {
                    holder.downImageView.setImageBitmap(imageBitmap);
                }
            } else {
                holder.relativeLayout.setVisibility(View.GONE);
            }

            // Only this branch sets the time text; rows below a carousel leave it as the layout or
            // an earlier binding left it.
            String systemTime = Utils.getTime(mNewsModel.getTime());
            holder.time.setText(systemTime);
            holder.downTextView.setText(mNewsModel.getTitle());
            if (mNewsModel.isIs_video()) {
                holder.videoMark.setVisibility(View.VISIBLE);
            } else {
                holder.videoMark.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * Caches the views of one row layout so that findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {

        ChildViewPager newsGallery;

        CirclePageIndicator indicator;

        FrameLayout topLayout;

        TextView topTitle;

        RelativeLayout downLayout;

        ImageView downImageView;

        TextView downTextView;

        ImageView videoMark;
        public TextView time;

        RelativeLayout relativeLayout;


    }

    /**
     * Pages come straight from viewList: instantiateItem adds the stored view to the pager and
     * returns that view as the page key, and isViewFromObject matches by identity.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void finishUpdate(View arg0) {}
    };


    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
        // The pager position indexes topList directly, matching the order in which viewList was
        // built.
        topTitle.setText(topList.get(position).getTitle());
    }


    /**
     * Only stored; nothing in this class reads it.
     */
    public void setFrom(String from) {
        this.from = from;
    }
}
