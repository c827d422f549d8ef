/*
 * Binds disclosure entries into list rows with an avatar, a member name masked in the middle or a
 * nickname, a shortened title and a date. The constructor adopts the entity's data list,
 * notifyDataSetChanged(list) appends further pages, and getView fills each row through a
 * ViewHolder cached in the row's tag. Avatar images load asynchronously. Rows without a ready
 * bitmap are cleared, so recycled views do not show another member's picture while loading.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.model.DiscloseEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DiscloseAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private List<DiscloseEntity.DataEntity> mList = new ArrayList<DiscloseEntity.DataEntity>();
    private LayoutInflater mInflator;

    public List<DiscloseEntity.DataEntity> getList() {
        return mList;
    }

    private View mListView;

    /**
     * A null entity or null data leaves the empty default list, giving a count of zero.
     */
    public DiscloseAdapter(Context pContext, DiscloseEntity mNewsResponseModel, View pListView) {
        this.mContext = pContext;
        if (mNewsResponseModel != null) {
            if (mNewsResponseModel.getData() != null) {
                if (mNewsResponseModel.getData() != null) {
                    this.mList = mNewsResponseModel.getData();
                }
            }
        }
        this.mInflator = LayoutInflater.from(mContext);
        this.mListView = pListView;

    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Storing the url as the tag lets the load callback skip views that have already been rebound
     * to a different url.
     */
    private void setImage(final ImageView imageView, final String url) {
        imageView.setTag(url);
        Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                        if (imageDrawable != null) {
                            String path = (String) imageView.getTag();
                            if (url.equals(path)) {
                                imageView.setImageBitmap(imageDrawable);
                            }
                        }
                    }

                });
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        } else {
            // Clearing the drawable when no bitmap is ready stops a recycled row from showing the
            // previous row's avatar until the new one loads.
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Appends to the current list and redraws; a null list makes addAll throw.
     */
    public void notifyDataSetChanged(List<DiscloseEntity.DataEntity> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built once per inflated row and read back from the tag when the row is
        // reused.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.disclose_list_new_item, null);
            holder = new ViewHolder();
            holder.mImageView_head = (CircleImageView) convertView.findViewById(R.id.myImageView_head_img);
            holder.mTextView_username = (TextView) convertView.findViewById(R.id.myTextView_username);
            holder.mTextView_title = (TextView) convertView.findViewById(R.id.myTextView_title);
            holder.mTextView_time = (TextView) convertView.findViewById(R.id.myTextView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String str = mList.get(position).getMember_name();
        // Names of exactly 11 characters show the first 3, four asterisks, then index 7 to the
        // end; for example "abcdefghijk" shows "abc****hijk". Other lengths show the nickname.
        if (str.length() == 11) {
            holder.mTextView_username.setText(str.substring(0, 3) + "****" + str.substring(7, str.length()));
        } else {
            holder.mTextView_username.setText(mList.get(position).getNick_name());
        }
        // Titles over 35 characters show their first 34 plus an ellipsis, while a 35-character
        // title is shown whole.
        if (mList.get(position).getTitle().length() > 35) {
            holder.mTextView_title.setText(mList.get(position).getTitle().substring(0, 34) + "...");
        } else {
            holder.mTextView_title.setText(mList.get(position).getTitle());
        }
        // The time string needs at least 10 characters or substring throws; only the first 10 are
        // shown.
        holder.mTextView_time.setText(mList.get(position).getTime().substring(0, 10));

        // The timestamp makes each request url unique, so only the latest bind's callback passes
        // the tag check.
        setImage(holder.mImageView_head, mList.get(position).getAvatar_url() + "?timestamp=" + System.currentTimeMillis());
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

    class ViewHolder {
        TextView mTextView_username, mTextView_time;
        TextView mTextView_title;
        CircleImageView mImageView_head;
    }
}
