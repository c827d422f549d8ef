/*
 * Supplies the rows of a vote list built from a VoteEntity's data; each row shows a title, the
 * first ten characters of the begin date, an amount and a cover image. getView reuses rows through
 * a ViewHolder stored in the view tag. Before each load it resets the cover to a default image
 * with a null tag, then tags the view with the image URL. The load callback finds the target view
 * by that tag within the list view given at construction, so a row that has since been reused for
 * another URL is skipped. notifyDataSetChanged(list) appends more entries.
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
import com.calberia.nntv.model.VoteEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.ChildViewPager;
import com.umeng.socialize.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VoteAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {

	private List<VoteEntity.DataEntity> mList = new ArrayList<VoteEntity.DataEntity>();
	private LayoutInflater mInflator;
	private Context mContext;
	private View mListView;

	public VoteAdapter(Context pContext, VoteEntity mNewsResponseModel, View pListView) {
		mContext = pContext;
		// The entity's data list is kept only when both the entity and its data are non-null;
		// otherwise the adapter starts with its own empty list.
		if (null != mNewsResponseModel) {
			if (null != mNewsResponseModel.getData()) {
				if (null != mNewsResponseModel.getData()) {
					this.mList = mNewsResponseModel.getData();
				}
			}
		}
		mInflator = LayoutInflater.from(mContext);
		mListView = pListView;
	}

	public List<VoteEntity.DataEntity> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list.
		if (null != mList && mList.size() > 0) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != mList && mList.size() > 0) {
			return mList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
private void setImage(final ImageView imageView, final String url){
		
		imageView.setTag(url);
		
		Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {

						if (imageDrawable != null) {
            				String path = (String)imageView.getTag();
            				if(url.equals(path)){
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
	 * Adds to the existing entries, which may be the entity's own data list, then refreshes the
	 * rows.
	 */
	public void notifyDataSetChanged(List<VoteEntity.DataEntity> list) {
		this.mList.addAll(list);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			Log.e("getview","1");
			convertView = mInflator.inflate(R.layout.vote_list_frist_item, null);
			holder = new ViewHolder();
			
			holder.mImageView = (ImageView) convertView.findViewById(R.id.cover);
			holder.mTtextView_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.mTtextView_time = (TextView) convertView.findViewById(R.id.video_time);
			holder.mTextView_count=(TextView)convertView.findViewById(R.id.myTextView_counts);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTtextView_title.setText(mList.get(position).getTitle());		
		// The begin date must have at least 10 characters, or substring throws.
		holder.mTtextView_time.setText(mList.get(position).getBegin_date().substring(0, 10));
		holder.mTextView_count.setText(""+mList.get(position).getAmount());
		if (null != mList) {

			// Resetting the image and tag first stops a recycled row from keeping the previous
			// vote's cover while the new one loads, or when the new entry has no URL.
			holder.mImageView.setImageResource(R.drawable.default_img);
			holder.mImageView.setTag(null);

			if (StringUtil.isNotEmpty(mList.get(position).getImage_url())) {
				final String url = ("" + mList.get(position).getImage_url());
				holder.mImageView.setTag(url);
				Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {

						// Looks the target view up by URL in the whole list view instead of
						// holding a reference, so the image goes only to a row still tagged with
						// this URL.
						ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
						if (null != imageDrawable && null != imageViewByTag) {
							imageViewByTag.setImageBitmap(imageDrawable);
						}
					}

				});

				// A bitmap returned at once is set directly; a null result leaves the default
				// image until the callback runs.
				if (null != bitmap) {
					holder.mImageView.setImageBitmap(bitmap);
				}
			}
		}


		return convertView;

	}
	
	class ViewHolder {
		CirclePageIndicator indicator;
		ChildViewPager newsGallery;
		TextView topTitle;
		FrameLayout topLayout;
		RelativeLayout downLayout;
		RelativeLayout relativeLayout;
		ImageView mImageView;
		TextView mTtextView_title;
		TextView mTtextView_time;
		TextView mTextView_count;
		
	}


	/**
	 * The ViewPager page callbacks do nothing.
	 */
	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
