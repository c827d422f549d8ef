/*
 * Binds a list of live comment entries to rows of the `live_comment_item` layout. Each row shows a
 * partly masked name, a relative time from `DateUtil`, content decoded by
 * `StringUtil.UnicodeToString`, and an avatar fetched through `AsyncImageLoader`. `getView` reuses
 * views through a `ViewHolder` kept in the row's tag. `setImage` tags each avatar view with its
 * URL, so a late image lands only on the view that still wants it.
 */
package com.calberia.nntv.activity.move.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.move.entity.Live_CommentEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.DateUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.CircleImageView_de;

import java.util.List;

public class Video_Comment_Adapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private List<Live_CommentEntity.DataBean> mEntity;
	
	public Video_Comment_Adapter(Context context , List<Live_CommentEntity.DataBean>  entity) {
		mInflater = LayoutInflater.from(context);
		mEntity = entity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and `getItem` is never reached
		// with a null list.
		return mEntity == null ? 0 : mEntity.size();
	}
	
	/**
	 * Replaces the backing list and returns it, but does not notify the view. The caller must call
	 * `notifyDataSetChanged` for the rows to change.
	 */
	public List<Live_CommentEntity.DataBean> setList(List<Live_CommentEntity.DataBean> entity) {
		return mEntity =  entity;
	}
	

	@Override
	public Object getItem(int position) {
		return mEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A fresh row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the tag gives the child views without repeated `findViewById` calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.live_comment_item, parent, false);
			
			holder.image = (CircleImageView_de) convertView.findViewById(R.id.live_comment_image);
			holder.name = (TextView) convertView.findViewById(R.id.live_conmment_name);
			holder.content = (TextView) convertView.findViewById(R.id.live_comment_content);
			holder.time = (TextView) convertView.findViewById(R.id.live_comment_time);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Live_CommentEntity.DataBean entity =  (Live_CommentEntity.DataBean) getItem(position);
		if(entity != null){
			String str = entity.getNick_name();
			// An 11-character nick name keeps indexes 0–2 and 7–10 and replaces indexes 3–6 with
			// stars. For example, "abcdefghijk" becomes "abc****hijk". Names of any other
			// non-empty length are shown unchanged.
			if (!StringUtil.isEmpty(str) && str.length() == 11) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < str.length(); i++) {
					char c = str.charAt(i);
					if (i >= 3 && i <= 6) {
						sb.append("*");
					} else {
						sb.append(c);
					}
				}
				holder.name.setText(""+ sb);
			}
			else if (!StringUtil.isEmpty(str)) {
				holder.name.setText("" + str);
			} else {
				 // With no nick name, the member name is used instead, masked only when longer
				 // than 6 characters. For example, "abcdefgh" becomes "abc****h" and "abcdefg"
				 // becomes "abc****". Shorter member names fall through to an empty label.
				 str = entity.getMember_name();
				if (!StringUtil.isEmpty(str) && str.length() > 6) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < str.length(); i++) {
						char c = str.charAt(i);
						if (i >= 3 && i <= 6) {
							sb.append("*");
						} else {
							sb.append(c);
						}
					}
					holder.name.setText("" + sb);
	 			}else {
					// The label is cleared explicitly so that a recycled row does not keep the
					// previous entry's name.
					holder.name.setText("");
				}
			}
			holder.time.setText(DateUtil.toTimebackString(entity.getTime()));  
			holder.content.setText(StringUtil.UnicodeToString(entity.getContent()));
			// The current time is appended as a query, so the avatar URL differs on every bind.
			// That URL is also the tag `setImage` compares against.
			setImage(holder.image, entity.getAvatar_url() + "?timestamp=" + System.currentTimeMillis());
		}
 
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView_de image;
		TextView name;
		TextView time;
		TextView content;
	}
	
	/**
	 * The view's tag is set to the URL before loading. A callback that arrives after the view was
	 * rebound to another row sees a different tag and drops its bitmap. A bitmap returned at once
	 * is shown directly; a null result clears the view until the callback fills it.
	 */
	private void setImage(final ImageView imageView, final String url) {
 
		imageView.setTag(url);
		// 获取图片 根据 url 获取图片
		Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				if (imageDrawable != null) { // 如果图片不为空，则填充到视图里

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
			imageView.setImageDrawable(null);
		}
	}

}
