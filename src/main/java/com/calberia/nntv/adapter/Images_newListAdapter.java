/*
 * Binds image-gallery entries to rows that show a cover picture, a shortened title, a date and an
 * image count. The adapter's list is either the response model's own data list or a new empty
 * list, and notifyDataSetChanged(List) appends to whichever one it holds. Covers come from the
 * shared AsyncImageLoader. A late result is shown by searching the list view passed to the
 * constructor for the image view whose tag matches the URL. The ViewPager listener methods have
 * empty bodies.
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

public class Images_newListAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener{
	private Context mContext;
	private LayoutInflater mInflator;
	private List<Images_newEntity.DataEntity> mList = new ArrayList<Images_newEntity.DataEntity>();
	private View mListView;

	@SuppressWarnings("unused")
	public Images_newListAdapter(Context pContext, Images_newEntity mNewsResponseModel, View pListView) {
		mContext = pContext;
		if (mNewsResponseModel != null) {
			if (mNewsResponseModel.getData() != null) {
				if (mNewsResponseModel.getData() != null) {
					mList=mNewsResponseModel.getData();
				}
				
			}
		}
		mInflator = LayoutInflater.from(mContext);
		mListView = pListView;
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
	public  List<Images_newEntity.DataEntity> getList() {
		return mList;
	}
	@Override
	public int getCount() {
		// Returns zero for a null or empty list, so no rows are shown until data arrives.
		return (mList != null && mList.size() > 0) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList != null && mList.size() > 0) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView downImageView;
		TextView mTtextView_title;
		TextView mTtextView_time;
		FrameLayout topLayout;
		RelativeLayout downLayout;
		ImageView videoMark;
		CirclePageIndicator indicator;
		TextView topTitle;
		ChildViewPager newsGallery;
		TextView mTextView_count;
		RelativeLayout relativeLayout;

		ImageView imageView;
		TextView imgDesc;
		TextView imgNumber;
		TextView imgTime;

	}

	private void setImage(final ImageView imageView, final String url) {
		imageView.setTag(url);
		Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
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
	 * Appends the new entries after the existing ones and then redraws. When the list came from
	 * the model, the model's data list grows as well.
	 */
	public void notifyDataSetChanged(List<Images_newEntity.DataEntity> list) {
		mList.addAll(list);
		super.notifyDataSetChanged();
	}
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is none to reuse. Its view lookups are kept in a
		// ViewHolder stored as the row's tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = mInflator
					.inflate(R.layout.image_item_layout, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_change);
			holder.imgDesc=(TextView) convertView
					.findViewById(R.id.imgDesc);
			holder.imgNumber=(TextView) convertView
					.findViewById(R.id.imgNumber);
			holder.imgTime=(TextView) convertView
					.findViewById(R.id.imgTime);
			
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		final Images_newEntity.DataEntity dataEntity = mList.get(position);
     
		if (dataEntity != null) {
			     		// Resetting to the default image and clearing the tag first keeps a reused
			     		// row from showing the previous entry's picture. The tag is set again only
			     		// when the entry has a non-empty URL.
			     		holder.imageView.setImageResource(R.drawable.default_img);
			     		holder.imageView.setTag(null);
			     		if (StringUtil.isNotEmpty(dataEntity.getImage_url())) {
				     		String url = "" + dataEntity.getImage_url();
				     		holder.imageView.setTag(url);
							Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
									// the row may have been recycled; look the view up by its current tag
									ImageView imageView = (ImageView) mListView.findViewWithTag(imageUrl);
			
									if (imageDrawable != null && imageView != null)
									{
										imageView.setImageBitmap(imageDrawable);
									}
								}
							});
							// A non-null result is a bitmap that is already available and is shown
							// at once. Otherwise the callback above sets it later.
							if (bitmap != null) {
								holder.imageView.setImageBitmap(bitmap);
							}
						}
			     	// A title longer than 14 characters keeps its first 13 characters plus "...".
			     	// For example, a 20-character title shows as 16 characters, and a 14-character
			     	// title is shown whole. The title must not be null.
			     	if (dataEntity.getTitle().length()>14) {
					holder.imgDesc.setText(dataEntity.getTitle().substring(0, 13)+"...");

					}else{
						holder.imgDesc.setText(dataEntity.getTitle());	
					}
			     	
			     	// Keeps the first 10 characters of the time, so the string must be at least 10
			     	// long. A null time leaves the text field as it was.
			     	if (dataEntity.getTime()!=null) {
				     	holder.imgTime.setText(dataEntity.getTime().substring(0, 10));
					}
			     	
			     	// Shows the number of images in the entry followed by a fixed suffix. The
			     	// entry's image list must not be null.
			     	holder.imgNumber.setText(dataEntity.getImages().size()+"图");	

		}
		return convertView;
	}

}
