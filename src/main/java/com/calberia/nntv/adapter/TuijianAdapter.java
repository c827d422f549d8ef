/*
 * Supplies the rows of a news list and gives each row one of three looks, all held in one inflated
 * item view: an ad row (category 66), shown with or without a picture; a video-style row with one
 * cover when the entry has no image group; or a picture-news row with up to three thumbnails.
 * getView reuses views through a ViewHolder kept in the view's tag. It switches each layout group
 * to VISIBLE or GONE, so a recycled view shows only the group for the current entry. Images go
 * through setImage, which tags each ImageView with its URL before loading.
 * notifyDataSetChanged(list) adds entries to the end of the list and refreshes the rows.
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

public class TuijianAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {
	/**
	 * Starts as an empty list so that getView and the count methods have something to work on when
	 * the constructor gets null.
	 */
	private  List<ShizhengListEntity.DataEntity> mList = new ArrayList<ShizhengListEntity.DataEntity>();
	private LayoutInflater mInflator;
	private Context mContext;
	private View mListView;

	public TuijianAdapter(Context pContext, List<ShizhengListEntity.DataEntity> List, View pListView) {
		mContext = pContext;
		if (null != List) {
			// Keeps the caller's list itself, not a copy, so later appends also change the
			// caller's list.
			this.mList = List;
		}
		mInflator = LayoutInflater.from(mContext);
		mListView = pListView;
	}
	
	public List<ShizhengListEntity.DataEntity> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is null or empty.
		if (null != mList && mList.size() > 0) {
			return mList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// When the list is empty this returns null; otherwise a position out of range makes the
		// list's get throw.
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
		
		// The tag records which URL this view wants now. A recycled view gets a new tag, so a
		// callback for an older URL no longer matches and is ignored.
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

		// When loadDrawable returns a bitmap at once it is shown here; otherwise only the callback
		// can set the image.
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}
	}
	
	/**
	 * Appends to the current entries rather than replacing them, then tells the list to redraw.
	 */
	public void notifyDataSetChanged(List<ShizhengListEntity.DataEntity> list) {
		this.mList.addAll(list);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.home_list_news_item, null);
			holder = new ViewHolder();
			// 广告位的赋值和视频的
			holder.mRelativeLayout_ggw=(RelativeLayout) convertView.findViewById(R.id.rl_ggw);
			holder.mTextView_ggw_title=(TextView) convertView.findViewById(R.id.myTextView_ggw_title);
			holder.mRelativeLayout_ggw_pic=(RelativeLayout) convertView.findViewById(R.id.rl_ggw_pic);
			holder.mImageView_ggw_pic_p=(ImageView) convertView.findViewById(R.id.myImageView_ggw_pic_p);
			holder.mTextView_ggw_pic_title=(TextView) convertView.findViewById(R.id.myTextView_ggw_pic_title);
			holder.downImageView = (ImageView) convertView
					.findViewById(R.id.cover);
					// The default image is set only when the view is first inflated, not each time
					// a recycled view is bound.
					holder.downImageView.setImageResource(R.drawable.default_img);
			holder.videoMark = (ImageView) convertView
					.findViewById(R.id.videoMark);
			holder.mTtextView_title = (TextView) convertView
					.findViewById(R.id.video_title);
			holder.mTtextView_time = (TextView) convertView
					.findViewById(R.id.video_time);
			holder.mTextView_count=(TextView)convertView.findViewById(R.id.video_count);
			holder.mRelativeLayout_video_rl=(RelativeLayout)convertView.findViewById(R.id.video_rl);
			//图片新闻的
			holder.mTextView_img_title=(TextView)convertView.findViewById(R.id.pic_title);
			holder.mImageView_frist=(ImageView)convertView.findViewById(R.id.image_1);
			holder.mImageView_second=(ImageView)convertView.findViewById(R.id.image_2);
			holder.mImageView_thrid=(ImageView)convertView.findViewById(R.id.image_3);
			holder.mRelativeLayout_pic_rl=(RelativeLayout)convertView.findViewById(R.id.pic_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//广告位是直接根据后台返回的分类来判断
		//如果是广告位类型
		if(mList.get(position).getCategory_id()==66){
			holder.mRelativeLayout_video_rl.setVisibility(View.GONE);
			holder.mRelativeLayout_pic_rl.setVisibility(View.GONE);
			//如果有图片，挂图型
			if(mList.get(position).getImage_url()!=null&&!"".equals(mList.get(position).getImage_url())){
				holder.mRelativeLayout_ggw_pic.setVisibility(View.VISIBLE);
				holder.mRelativeLayout_ggw.setVisibility(View.GONE);
				holder.mTextView_ggw_pic_title.setText(mList.get(position).getTitle());
				setImage(holder.mImageView_ggw_pic_p,mList.get(position).getImage_url());
			}else{//无图，纯文字型
				holder.mRelativeLayout_ggw_pic.setVisibility(View.GONE);
				holder.mRelativeLayout_ggw.setVisibility(View.VISIBLE);
				holder.mTextView_ggw_title.setText(mList.get(position).getTitle());
			}
			
		}else{
			//隐藏广告位
			holder.mRelativeLayout_ggw_pic.setVisibility(View.GONE);
			holder.mRelativeLayout_ggw.setVisibility(View.GONE);
			//没有图片组时显示视频样式，否则显示图片新闻样式
			if(mList.get(position).getImages().size()==0){
				holder.mRelativeLayout_video_rl.setVisibility(View.VISIBLE);
				holder.mRelativeLayout_pic_rl.setVisibility(View.GONE);
				
				// Titles longer than 24 characters are cut to their first 23 plus "...", so a
				// 30-character title shows as 26 characters.
				if(mList.get(position).getTitle().length()>24){
					holder.mTtextView_title.setText(mList.get(position).getTitle().substring(0, 23)+"...");
				}else{
					holder.mTtextView_title.setText(""+mList.get(position).getTitle());
				}
				// Shows characters 5 through 15 of the time string, so the string must have at
				// least 16 characters or substring throws.
				holder.mTtextView_time.setText(mList.get(position).getTime().substring(5, 16));
				// The display is capped: 123456 clicks show as "99999".
				if (mList.get(position).getClicks()>=99999) {
					holder.mTextView_count.setText("99999");
				}else{
					holder.mTextView_count.setText(""+mList.get(position).getClicks());
				}
				setImage(holder.downImageView, mList.get(position).getImage_url());
				
				if (mList.get(position).getVideo_url() != null
						&& !"".equals(mList.get(position).getVideo_url())) {
					holder.videoMark.setVisibility(View.VISIBLE);
				} else {
					holder.videoMark.setVisibility(View.GONE);
				}
			}else{
				holder.mRelativeLayout_video_rl.setVisibility(View.GONE);
				holder.mRelativeLayout_pic_rl.setVisibility(View.VISIBLE);
				// Picture titles longer than 20 characters keep their first 19 characters plus
				// "...".
				if(mList.get(position).getTitle().length()>20){
					holder.mTextView_img_title.setText(mList.get(position).getTitle().substring(0, 19)+"...");
				}else{
					holder.mTextView_img_title.setText(""+mList.get(position).getTitle());
				}
				// This branch is reached only with a non-empty image list, so the first thumbnail
				// is always loaded.
				if(mList.get(position).getImages().size()>=1){
					setImage(holder.mImageView_frist,mList.get(position).getImages().get(0).getUrl());
				}
				
				if(mList.get(position).getImages().size()>=2){
					setImage(holder.mImageView_second,mList.get(position).getImages().get(1).getUrl());
				}else{
					// Clearing the tag and the drawable stops a recycled view from showing an
					// earlier entry's image, and a pending callback no longer matches the tag.
					holder.mImageView_second.setTag(null);
					holder.mImageView_second.setImageDrawable(null);
				}
				
				if(mList.get(position).getImages().size()>=3){
					setImage(holder.mImageView_thrid,mList.get(position).getImages().get(2).getUrl());
				}else{
					holder.mImageView_thrid.setTag(null);
					holder.mImageView_thrid.setImageDrawable(null);
				}
			}
			
		}
		

		return convertView;

	}
	
	/**
	 * Holds the child views found at inflation, so a recycled row needs no further findViewById
	 * calls.
	 */
	class ViewHolder {
		CirclePageIndicator indicator;
		ChildViewPager newsGallery;
		TextView topTitle;
		FrameLayout topLayout;
		RelativeLayout downLayout;
		ImageView downImageView;
		RelativeLayout relativeLayout;
		ImageView videoMark;
		TextView mTtextView_title;
		TextView mTtextView_time;
		TextView mTextView_count;
		RelativeLayout mRelativeLayout_video_rl;
		
		//图片新闻
		TextView mTextView_img_title;
		ImageView mImageView_frist;
		ImageView mImageView_second;
		ImageView mImageView_thrid;
		RelativeLayout mRelativeLayout_pic_rl;
		
		//广告位
		RelativeLayout mRelativeLayout_ggw;
		TextView mTextView_ggw_title;
		RelativeLayout mRelativeLayout_ggw_pic;
		ImageView mImageView_ggw_pic_p;
		TextView  mTextView_ggw_pic_title;
		
	}
	class ViewHolderG{
		TextView mTtextView_titleG;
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
