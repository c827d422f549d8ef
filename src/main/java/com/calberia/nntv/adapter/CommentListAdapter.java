/*
 * Binds comment entries into list rows showing an avatar, a display name, a date and a shortened
 * comment. The constructor takes the entity's data list, notifyDataSetChanged(list) appends later
 * pages, and getView fills each row through a ViewHolder cached on the row. Member names exactly
 * 11 characters long are masked in the middle; otherwise the nickname is shown. Avatars load
 * through AsyncImageLoader, and the view tag ensures that only the image for the row's latest url
 * is applied.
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
import com.calberia.nntv.model.CommentListEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.view.ChildViewPager;
import com.calberia.nntv.view.CircleImageView;
import com.umeng.socialize.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private List<CommentListEntity.DataEntity> mList = new ArrayList<CommentListEntity.DataEntity>();
    private LayoutInflater mInflator;

    public List<CommentListEntity.DataEntity> getList() {
        return mList;
    }

    private View mListView;

    /**
     * A null entity or null data keeps the empty default list, so the adapter reports zero rows.
     */
    public CommentListAdapter(Context pContext, CommentListEntity mNewsResponseModel, View pListView) {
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
     * Tags the view with the url so that a late callback for a recycled row is ignored once the
     * tag no longer matches. A bitmap returned directly is shown at once.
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
        }
    }

    /**
     * Appends a further page to the existing list and redraws. The list argument must be non-null.
     */
    public void notifyDataSetChanged(List<CommentListEntity.DataEntity> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built once per inflated row and read back from the tag when the row is
        // reused.
        if (convertView == null) {
            Log.e("getview", "1");
            convertView = mInflator.inflate(R.layout.disclose_list_new_item1, null);
            holder = new ViewHolder();
            holder.mImageView_head = (CircleImageView) convertView.findViewById(R.id.myImageView_head_img);
            holder.mTtextView_title = (TextView) convertView.findViewById(R.id.myTextView_username);
            holder.mTtextView_time = (TextView) convertView.findViewById(R.id.myTextView_time);
            holder.mTextView_count = (TextView) convertView.findViewById(R.id.myTextView_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An 11-character member name keeps its first 3 and last 4 characters with four asterisks
        // between; for example "abcdefghijk" becomes "abc****hijk". Any other length shows the
        // nickname, and a null nickname appears as "null".
        if (mList.get(position).getMember_name().length() != 11) {
            holder.mTtextView_title.setText(""+mList.get(position).getNick_name());
        } else{
            holder.mTtextView_title.setText(mList.get(position).getMember_name().substring(0,3)+"****"+mList.get(position).getMember_name().substring(7));
        }
        // The time string must have at least 10 characters; only the first 10 are shown.
        holder.mTtextView_time.setText(mList.get(position).getTime().substring(0,10));

        // Content over 40 characters is cut to its first 39 with no ellipsis, while content of
        // exactly 40 is shown in full.
        if (mList.get(position).getContent().length()>40){
            holder.mTextView_count.setText(mList.get(position).getContent().substring(0,39));
        } else {
            holder.mTextView_count.setText(""+mList.get(position).getContent());
        }

        // Appending the current time makes each bind's url unique, so the tag check accepts only
        // the callback from the most recent request for this view.
        setImage(holder.mImageView_head,mList.get(position).getAvatar_url()+ "?timestamp="+System.currentTimeMillis());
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

    /**
     * getView fills only the head image, name, time and content fields of this holder.
     */
    class ViewHolder {
        TextView mTtextView_title;
        TextView mTextView_count;
        ImageView downImageView;
        ImageView videoMark;
        ChildViewPager newsGallery;
        CirclePageIndicator indicator;
        RelativeLayout downLayout;
        RelativeLayout relativeLayout;
        FrameLayout topLayout;
        TextView topTitle;
        TextView mTtextView_time;
        CircleImageView mImageView_head;
    }
}
