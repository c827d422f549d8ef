/*
 * Binds news items to list rows that each hold two alternative sections, a picture block and a
 * video/news block, and picks one by the item's news type. getView shows one section, hides the
 * other, fills its texts and hands each image view to setImage. setImage asks the shared
 * AsyncImageLoader for the bitmap. Each image view's tag holds the URL it currently expects, so
 * results that arrive for a recycled row are dropped.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.util.AsyncImageLoader;

import java.util.List;

public class HomeNewsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<NewsModel> list;
	private ListView mListView;
	class ViewHolder {
		ImageView cover;
		TextView title;
		ImageView videoMark;

	}

	/**
	 * Keeps the caller's list itself rather than a copy, so items appended by
	 * notifyDataSetChanged(List) also appear in the caller's list.
	 */
	public HomeNewsListAdapter(Context context, List<NewsModel> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public NewsModel getItem(int position) {
		return list == null ? null : list.get(position);
	}
	/**
	 * Appends rather than replaces, so new items are shown after the existing ones.
	 */
	public void notifyDataSetChanged(List<NewsModel> list2) {
		list.addAll(list2);
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mListView == null) {
			mListView = (ListView) parent;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_list_news_item, null);
		}
		NewsModel news = list.get(position);
		String type = news.getNewstype();
		// A missing type becomes the empty string, which selects the video/news section below.
		if (TextUtils.isEmpty(type))
			type = "";
		View videoView = convertView.findViewById(R.id.video_rl);
		View imageView = convertView.findViewById(R.id.pic_rl);
		if ("picture".equals(type)) {
			videoView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			TextView titleImage = (TextView) imageView
					.findViewById(R.id.pic_title);
			titleImage.setText(news.getTitle());
			// image_url is split on commas. Thumbnails are loaded only when it gives exactly three
			// parts; for example "a,b" gives two parts, and all three slots keep the launcher
			// icon.
			String[] imageurl = news.getImage_url().split(",");
			ImageView pic_1 = (ImageView) convertView
					.findViewById(R.id.image_1);
			ImageView pic_2 = (ImageView) convertView
					.findViewById(R.id.image_2);
			ImageView pic_3 = (ImageView) convertView
					.findViewById(R.id.image_3);
			// Clearing the tags first means a load still pending for this recycled row no longer
			// matches its view and is ignored, even when no new URL is set.
			pic_1.setTag(null);
			pic_2.setTag(null);
			pic_3.setTag(null);
			pic_1.setImageResource(R.drawable.ic_nntv_launcher);
			pic_2.setImageResource(R.drawable.ic_nntv_launcher);
			pic_3.setImageResource(R.drawable.ic_nntv_launcher);
			if (imageurl.length == 3) {
				setImage(pic_1, imageurl[0]+"_r170x125c170x125");
				setImage(pic_2, imageurl[1]+"_r170x125c170x125");
				setImage(pic_3, imageurl[2]+"_r170x125c170x125");
			}
		} else {
			videoView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			TextView title = (TextView) videoView
					.findViewById(R.id.video_title);
			TextView view =(TextView) videoView.findViewById(R.id.from);
			title.setText(news.getTitle());
			TextView time = (TextView) videoView
					.findViewById(R.id.video_time);
			String tmp = news.getTime();
			// Shows characters 5 through 15 of the time string, so the string must be at least 16
			// characters long.
			time.setText(tmp.substring(5, 16));
			ImageView pic_image = (ImageView) videoView
					.findViewById(R.id.cover);
			pic_image.setImageResource(R.drawable.ic_nntv_launcher);
			String image_url = news.getImage_url()+"_r200x150c200x150";
			setImage(pic_image, image_url);
			ImageView videoMark = (ImageView) videoView
			.findViewById(R.id.videoMark);
			if (news.isIs_video()) {
				videoMark.setVisibility(View.VISIBLE);
			}else{
			videoMark.setVisibility(View.GONE);	
			}

		}
		return convertView;
	}

	/**
	 * The tag is set before the request so that the callback can check the view still wants this
	 * URL. A non-null return is a bitmap that is already available and is shown at once. Otherwise
	 * the callback shows the bitmap later, but only if the view's tag still equals this URL.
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
}
