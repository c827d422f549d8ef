/*
 * Binds saved entries to the shared two-section news row layout. An entry gets the single-cover
 * news/video section or the three-picture section depending on how many images it has. getView
 * caches the row's views in a ViewHolder stored as the row's tag. It then fills the visible
 * section and requests pictures through setImage, which uses the shared AsyncImageLoader and each
 * image view's tag to drop results for a row that has since been rebound. The list is the response
 * model's data list or a new empty one, and notifyDataSetChanged(List) appends to it.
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
import com.calberia.nntv.model.SaveEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.view.ChildViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SaveAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener{
	private Context mContext;
	private LayoutInflater mInflator;
	private List<SaveEntity.DataEntity> mList = new ArrayList<SaveEntity.DataEntity>();
	private View mListView;

	@SuppressWarnings("unused")
	public SaveAdapter(Context pContext, SaveEntity mNewsResponseModel, View pListView) {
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
	public  List<SaveEntity.DataEntity> getList() {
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
		RelativeLayout mRelativeLayout_video_rl;
		RelativeLayout mRelativeLayout_pic_rl;
		RelativeLayout downLayout;
		ImageView videoMark;
		CirclePageIndicator indicator;
		TextView topTitle;
		ChildViewPager newsGallery;
		TextView mTextView_count;
		TextView mTextView_img_title;
		RelativeLayout relativeLayout;
		ImageView mImageView_frist;
		ImageView mImageView_second;
		ImageView mImageView_thrid;

	}

	/**
	 * The tag records the URL the view now expects. A bitmap returned at once is shown
	 * immediately. A later callback shows its bitmap only if the tag still equals this URL, so a
	 * recycled view that was rebound to another entry keeps its new picture.
	 */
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
	 * Appends after the existing entries and then redraws. Entries already shown keep their
	 * positions.
	 */
	public void notifyDataSetChanged(List<SaveEntity.DataEntity> list) {
		mList.addAll(list);
		super.notifyDataSetChanged();
	}
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view lookups happen only when a row is first inflated, and the cover gets the
		// launcher icon only at that point.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.home_list_news_item, null);
			holder = new ViewHolder();
			holder.downImageView = (ImageView) convertView.findViewById(R.id.cover);
			holder.downImageView.setImageResource(R.drawable.ic_nntv_launcher);
			holder.videoMark = (ImageView) convertView.findViewById(R.id.videoMark);
			holder.mTtextView_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.mTtextView_time = (TextView) convertView.findViewById(R.id.video_time);
			holder.mTextView_count = (TextView) convertView.findViewById(R.id.video_count);
			holder.mRelativeLayout_video_rl = (RelativeLayout) convertView.findViewById(R.id.video_rl);
			holder.mTextView_img_title = (TextView) convertView.findViewById(R.id.pic_title);
			holder.mImageView_frist = (ImageView) convertView.findViewById(R.id.image_1);
			holder.mImageView_second =(ImageView) convertView.findViewById(R.id.image_2);
			holder.mImageView_thrid = (ImageView) convertView.findViewById(R.id.image_3);
			holder.mRelativeLayout_pic_rl = (RelativeLayout) convertView.findViewById(R.id.pic_rl);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		// items without images use the video/news row, others the three-picture row
		if (mList.get(position).getImages().size()==0) {
			holder.mRelativeLayout_video_rl.setVisibility(View.VISIBLE);
			holder.mRelativeLayout_pic_rl.setVisibility(View.GONE);
			// A title longer than 24 characters keeps its first 23 characters plus "...". For
			// example, a 30-character title shows as 26 characters.
			if (mList.get(position).getTitle().length()>24) {
				holder.mTtextView_title.setText(mList.get(position).getTitle().substring(0, 23)+"...");
			}else {
				holder.mTtextView_title.setText(mList.get(position).getTitle()+"");
			}
			
			
			// Shows characters 5 through 15 of the time, so the time string must be at least 16
			// characters long.
			holder.mTtextView_time.setText(mList.get(position).getTime().substring(5, 16));
			holder.mTextView_count.setText(mList.get(position).getComments()+"");
			setImage(holder.downImageView, mList.get(position).getImage_url());
			// The video mark appears only when the entry has a non-null, non-empty video URL.
			if (mList.get(position).getVideo_url()!=null&&!"".equals(mList.get(position).getVideo_url())) {
				holder.videoMark.setVisibility(View.VISIBLE);
			}else{
				holder.videoMark.setVisibility(View.GONE);	
			}
		}else {
			holder.mRelativeLayout_video_rl.setVisibility(View.GONE);
			holder.mRelativeLayout_pic_rl.setVisibility(View.VISIBLE);
			// The picture section uses a limit of 20. A longer title keeps its first 19 characters
			// plus "...".
			if (mList.get(position).getTitle().length()>20) {
				holder.mTextView_img_title.setText(mList.get(position).getTitle().substring(0, 19)+"...");
			}else {
				holder.mTextView_img_title.setText(mList.get(position).getTitle()+"");
			}
			// The first slot is always loaded, because this branch runs only when the entry has at
			// least one image.
			setImage(holder.mImageView_frist, mList.get(position).getImages().get(0).getUrl());
			if (mList.get(position).getImages().size()>=2) {
				setImage(holder.mImageView_second, mList.get(position).getImages().get(1).getUrl());
			} else {
				// With fewer than two images, this slot's tag and picture are cleared. A reused
				// row then neither keeps the previous entry's picture nor accepts its pending
				// load. For example, two images fill slots one and two and blank slot three.
				holder.mImageView_second.setTag(null);
				holder.mImageView_second.setImageDrawable(null);
			}
			if (mList.get(position).getImages().size()>=3) {
				setImage(holder.mImageView_thrid, mList.get(position).getImages().get(2).getUrl());
			} else {
				holder.mImageView_thrid.setTag(null);
				holder.mImageView_thrid.setImageDrawable(null);
			}
		}

		return convertView;
	}
}
