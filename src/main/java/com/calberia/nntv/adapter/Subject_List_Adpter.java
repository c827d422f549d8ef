/*
 * Lists subject entries, each row showing one image, a name cut to fit and the first part of its
 * time. getView reuses a ViewHolder, resets the image to a placeholder on every bind, and then
 * loads the item's image through AsyncImageLoader. The load callback looks the target ImageView up
 * in the list view by its URL tag, so the bitmap lands on whichever row currently shows that URL,
 * or nowhere if none does. mList can be extended through notifyDataSetChanged(List).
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
import com.calberia.nntv.model.Images_newEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.ChildViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Subject_List_Adpter extends BaseAdapter implements ViewPager.OnPageChangeListener {

    /**
     * getView fills only imageView, imgDesc and imgTime.
     */
    class ViewHolder {
        ChildViewPager newsGallery;
        RelativeLayout downLayout;
        CirclePageIndicator indicator;
        ImageView downImageView;
        TextView topTitle;
        RelativeLayout relativeLayout;
        FrameLayout topLayout;
        ImageView imageView;
        TextView imgDesc;
        TextView imgTime;
        TextView mTtextView_title;
        TextView mTtextView_time;
        TextView mTextView_count;
        ImageView videoMark;
    }

    /**
     * Rows in display order; replaced by the model's data list when present and grown by the
     * append method.
     */
    private List<Images_newEntity.DataEntity> mList = new ArrayList<Images_newEntity.DataEntity>();
    private Context mContext;
    private LayoutInflater mInflator;
    /**
     * The image callback searches this view by tag, so it must be non-null and contain these rows,
     * or loaded bitmaps never reach the screen.
     */
    private View mListView;

    /**
     * Keeps the list that getData returns without copying it here; a null model or null data keeps
     * the empty default.
     */
    public Subject_List_Adpter(Context pContext, Images_newEntity mNewsResponseModel, View pListView) {
        mContext = pContext;
        if (mNewsResponseModel != null && mNewsResponseModel.getData() != null
                && mNewsResponseModel.getData() != null) {
            mList = mNewsResponseModel.getData();
        }
        mInflator = LayoutInflater.from(mContext);
        mListView = pListView;
    }

    public List<Images_newEntity.DataEntity> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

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
     * Paints a late bitmap only while the view's tag still equals the URL; a non-null return is a
     * bitmap the loader already held.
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
     * Appends the given items after the current rows and redraws.
     */
    public void notifyDataSetChanged(List<Images_newEntity.DataEntity> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.subject_item_layout, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_change);
            holder.imgDesc = (TextView)convertView.findViewById(R.id.imgDesc);
            holder.imgTime = (TextView)convertView.findViewById(R.id.imgTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Images_newEntity.DataEntity data = mList.get(position);
        // Resetting the placeholder and clearing the tag on every bind keeps a recycled row from
        // showing, or being found by, the previous item's image.
        if(data != null){
            holder.imageView.setImageResource(R.drawable.default_img);
            holder.imageView.setTag(null);
            // An empty URL leaves the placeholder shown and the tag null.
            if(StringUtil.isNotEmpty(data.getImage_url())){
                String url = ""+data.getImage_url();
                holder.imageView.setTag(url);
                Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                        // 判断imageView是否为当前的url
                        ImageView newsImageView = (ImageView)mListView.findViewWithTag(imageUrl);
                        // findViewWithTag matches tags with equals, so if the row was recycled for
                        // another URL no view matches, unless another row shows the same URL, and
                        // the bitmap is dropped.
                        if(imageDrawable != null&&newsImageView!=null){
                            newsImageView.setImageBitmap(imageDrawable);
                        }
                    }
                });
                // A non-null return means the loader already held this bitmap, so it is shown
                // without waiting for the callback.
                if(bitmap!=null)
                    holder.imageView.setImageBitmap(bitmap);
            }
            // Names over 14 characters show their first 13 plus "...": a 20-character name shows
            // 16 characters.
            if(data.getName().length()>14){
                holder.imgDesc.setText(data.getName().substring(0,13)+"...");
            }else{
                holder.imgDesc.setText(data.getName());
            }

            // Shows the first ten characters of a non-null time; a null time leaves imgTime
            // unchanged, and a string shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            if(data.getTime() != null){
                holder.imgTime.setText(data.getTime().substring(0,10));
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
