/*
 * Fills a news list in which each item is shown either as a text row or as a picture row. A text
 * row has a cover image, a trimmed title, a slice of the time and a capped click count; a picture
 * row has a title and up to three thumbnails. getView chooses the row style from the item's image
 * count and reuses a ViewHolder stored on recycled views. setImage loads bitmaps through
 * AsyncImageLoader and tags each ImageView with its URL, so a result that arrives after the row is
 * recycled is dropped. mList can be extended page by page through notifyDataSetChanged(List).
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.model.ShizhengListEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.view.ChildViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShiZhengAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Holds a row's child views; getView fills only the cover, mark, text and layout fields.
     */
    class ViewHolder {
        ChildViewPager newsGallery;
        RelativeLayout downLayout;
        CirclePageIndicator indicator;
        ImageView downImageView;
        TextView topTitle;
        RelativeLayout relativeLayout;
        FrameLayout topLayout;

        TextView mTtextView_title;
        TextView mTtextView_time;
        TextView mTextView_count;
        RelativeLayout mRelativeLayout_video_rl;
        TextView mTextView_img_title;
        ImageView mImageView_frist;
        ImageView mImageView_second;
        ImageView mImageView_thrid;
        RelativeLayout mRelativeLayout_pic_rl;
        ImageView videoMark;
    }

    /**
     * Rows in display order; the constructor swaps in the model's data list when present, and the
     * append method adds to it.
     */
    private List<ShizhengListEntity.DataEntity> mList = new ArrayList<ShizhengListEntity.DataEntity>();
    private Context mContext;
    private LayoutInflater mInflator;
    private View mListView;

    /**
     * Stores the list that getData returns without copying it here, so appends also change that
     * list; a null model or null data keeps the empty default.
     */
    public ShiZhengAdapter(Context pContext, ShizhengListEntity mNewsResponseModel, View pListView) {
        mContext = pContext;
        if (mNewsResponseModel != null && mNewsResponseModel.getData() != null
                && mNewsResponseModel.getData() != null) {
            mList = mNewsResponseModel.getData();
        }
        mInflator = LayoutInflater.from(mContext);
        mListView = pListView;
    }

    public List<ShizhengListEntity.DataEntity> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    /**
     * Returns null only for an empty list; other out-of-range positions throw from List.get.
     */
    @Override
    public Object getItem(int position) {
        return mList != null && mList.size() > 0 ? mList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The tag check in the callback drops a bitmap whose row has since been bound to another URL;
     * a non-null return is a bitmap the loader already held, painted at once.
     */
    private void setImage(final ImageView imageView, final String url) {
        imageView.setTag(url);
        Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                        if (imageDrawable != null) {
                            // 判断imageView是否为当前的url
                            String path = (String) imageView.getTag();
                            if (url.equals(path)) {
                                imageView.setImageBitmap(imageDrawable);
                            }
                        }
                    }
                });
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }
    }

    /**
     * Adds the next page after the existing rows and then redraws.
     */
    public void notifyDataSetChanged(List<ShizhengListEntity.DataEntity> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.home_list_news_item, null);
            holder = new ViewHolder();
            holder.downImageView = (ImageView) convertView.findViewById(R.id.cover);
            // The default image is set only on first inflate, so a recycled row shows its old
            // bitmap until the new one is painted.
            holder.downImageView.setImageResource(R.drawable.default_img);
            holder.videoMark = (ImageView) convertView.findViewById(R.id.videoMark);
            holder.mTtextView_title = (TextView) convertView.findViewById(R.id.video_title);
            holder.mTtextView_time = (TextView) convertView.findViewById(R.id.video_time);
            holder.mTextView_count = (TextView) convertView.findViewById(R.id.video_count);
            holder.mRelativeLayout_video_rl = (RelativeLayout) convertView.findViewById(R.id.video_rl);
            holder.mTextView_img_title = (TextView) convertView.findViewById(R.id.pic_title);
            holder.mImageView_frist = (ImageView) convertView.findViewById(R.id.image_1);
            holder.mImageView_second = (ImageView) convertView.findViewById(R.id.image_2);
            holder.mImageView_thrid = (ImageView) convertView.findViewById(R.id.image_3);
            holder.mRelativeLayout_pic_rl = (RelativeLayout) convertView.findViewById(R.id.pic_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No images selects the text-and-cover layout; otherwise the picture layout is used.
        if (mList.get(position).getImages().size() == 0) {
            holder.mRelativeLayout_video_rl.setVisibility(View.VISIBLE);
            holder.mRelativeLayout_pic_rl.setVisibility(View.GONE);
            // Titles over 24 characters become 23 plus "...": a 30-character title shows 26
            // characters.
            if (mList.get(position).getTitle().length() > 24) {
                holder.mTtextView_title
                        .setText(mList.get(position).getTitle().substring(0, 23) + "...");
            } else {
                holder.mTtextView_title.setText("" + mList.get(position).getTitle());
            }
            // Shows characters 5 to 15 of the time; a string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            holder.mTtextView_time.setText(mList.get(position).getTime().substring(5, 16));
            // Counts at or above 99999 are shown as "99999": 123456 displays "99999", while 500
            // displays "500".
            if (mList.get(position).getClicks() >= 99999) {
                holder.mTextView_count.setText("99999");
            } else {
                holder.mTextView_count.setText("" + mList.get(position).getClicks());
            }

            setImage(holder.downImageView, mList.get(position).getImage_url());
            // The mark is set both ways because a recycled row may still show it from an earlier
            // item.
            if (mList.get(position).getVideo_url() != null && !"".equals(mList.get(position).getVideo_url())) {
                holder.videoMark.setVisibility(View.VISIBLE);
            } else {
                holder.videoMark.setVisibility(View.GONE);
            }

        } else {
            holder.mRelativeLayout_video_rl.setVisibility(View.GONE);
            holder.mRelativeLayout_pic_rl.setVisibility(View.VISIBLE);
            // Picture titles over 20 characters become 19 plus "...": a 25-character title shows
            // 22 characters.
            if (mList.get(position).getTitle().length() > 20) {
                holder.mTextView_img_title
                        .setText(mList.get(position).getTitle().substring(0, 19) + "...");
            } else {
                holder.mTextView_img_title.setText("" + mList.get(position).getTitle());
            }
            if (mList.get(position).getImages().size() >= 1) {
                setImage(holder.mImageView_frist, mList.get(position).getImages().get(0).getUrl());
            }
            if (mList.get(position).getImages().size() >= 2) {
                setImage(holder.mImageView_second, mList.get(position).getImages().get(1).getUrl());
            } else {
                // A null tag makes any pending load for the old URL fail the equals check, so the
                // empty slot stays blank.
                holder.mImageView_second.setTag(null);
                holder.mImageView_second.setImageDrawable(null);
            }
            if (mList.get(position).getImages().size() >= 3) {
                setImage(holder.mImageView_thrid, mList.get(position).getImages().get(2).getUrl());
            } else {
                holder.mImageView_thrid.setTag(null);
                holder.mImageView_thrid.setImageDrawable(null);
            }
        }

        return convertView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }
}
