/*
 * Renders programme items in the home list's shared news row, always using its video part with the
 * play mark shown. Rows are rebound on reuse. Each cover starts as the launcher icon and is
 * replaced by an AsyncImageLoader bitmap, either returned at once or delivered later to a
 * callback. A tag check on the cover stops late bitmaps from landing on recycled rows.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.model.SubColumnResponseModel;
import com.calberia.nntv.util.AsyncImageLoader;

import java.util.List;

/**
 * Rows of a programme column (SingleFragment_new): cover, title and time. The adapter shows the
 * caller's own list, which the caller extends before calling notifyDataSetChanged(List).
 */
public class ColumnSecondAdapter_new extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; when it is null, getCount reports zero rows.
     */
    private final List<SubColumnResponseModel.SubColumn> list;

    public ColumnSecondAdapter_new(Context context, List<SubColumnResponseModel.SubColumn> list, View listView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * The rows of page are already in the shared list; this redraws it.
     */
    public void notifyDataSetChanged(List<SubColumnResponseModel.SubColumn> page) {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SubColumnResponseModel.SubColumn getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only for new rows; recycled rows skip straight to binding.
            convertView = inflater.inflate(R.layout.home_list_news_item, null);
        }
        SubColumnResponseModel.SubColumn item = list.get(position);
        // The shared layout has a picture part and a video part, and every row here hides the
        // former and shows the latter.
        convertView.findViewById(R.id.pic_rl).setVisibility(View.GONE);
        convertView.findViewById(R.id.video_rl).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(item.getTitle());
        // A time of the form YYYY-MM-DD hh:mm:ss (19 chars) becomes MM-DD hh:mm through
        // substring(5, 16); anything shorter than 16 chars is shown whole.
        String time = item.getTime() == null ? "" : item.getTime();
        ((TextView) convertView.findViewById(R.id.video_time)).setText(time.length() >= 16 ? time.substring(5, 16) : time);
        convertView.findViewById(R.id.videoMark).setVisibility(View.VISIBLE);
        final ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        // The placeholder reset is needed because a recycled row still holds the previous item's
        // cover.
        cover.setImageResource(R.drawable.ic_nntv_launcher);
        final String url = item.getImage_url();
        // The tag records which url this ImageView currently wants.
        cover.setTag(url);
        if (url != null && url.length() > 0) {
            Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    // A late bitmap is applied only while the view's tag still equals this row's
                    // url, so a row recycled to another item keeps that item's cover.
                    if (bitmap != null && url.equals(cover.getTag())) {
                        cover.setImageBitmap(bitmap);
                    }
                }
            });
            // A bitmap returned at once is shown without waiting for the callback.
            if (bmp != null) {
                cover.setImageBitmap(bmp);
            }
        }
        return convertView;
    }
}
