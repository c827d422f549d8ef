/*
 * Keeps its own list of news_list rows, seeded from the first entity and appended to by
 * notifyDataSetChanged(List); getList hands out that same list. Each row reuses the home list's
 * shared news layout in its video form with the play mark hidden, and trims the time. The cover
 * starts as the launcher icon and is replaced by an AsyncImageLoader bitmap. A url tag check stops
 * late bitmaps from reaching recycled rows.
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
import com.calberia.nntv.model.NewListEntity;
import com.calberia.nntv.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an old ?action=news_list page (BeibuGulfFragment, LegalityFragment_New): cover, title and
 * time in the home list's news row. notifyDataSetChanged(List) appends a later page.
 */
public class NewsAdapter_People extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter; pages are only appended, never replaced.
     */
    private final List<NewListEntity.ListEntity> list = new ArrayList<>();

    public NewsAdapter_People(Context context, NewListEntity entity, View listView) {
        inflater = LayoutInflater.from(context);
        if (entity != null && entity.getList() != null) {
            list.addAll(entity.getList());
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show after the next notify.
     */
    public List<NewListEntity.ListEntity> getList() {
        return list;
    }

    /**
     * A null page appends nothing but still redraws.
     */
    public void notifyDataSetChanged(List<NewListEntity.ListEntity> more) {
        if (more != null) {
            list.addAll(more);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewListEntity.ListEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_list_news_item, null);
        }
        NewListEntity.ListEntity item = list.get(position);
        convertView.findViewById(R.id.pic_rl).setVisibility(View.GONE);
        convertView.findViewById(R.id.video_rl).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(item.getTitle());
        // As in the column rows, a 19-char time keeps chars 5 to 15 (MM-DD hh:mm), and any time
        // shorter than 16 chars is shown whole.
        String time = item.getTime() == null ? "" : item.getTime();
        ((TextView) convertView.findViewById(R.id.video_time)).setText(time.length() >= 16 ? time.substring(5, 16) : time);
        // Same video part of the row as the programme columns, but here the play mark is hidden.
        convertView.findViewById(R.id.videoMark).setVisibility(View.GONE);
        final ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
        // Resets a recycled row's old cover before the new one loads.
        cover.setImageResource(R.drawable.ic_nntv_launcher);
        final String url = item.getImage_url();
        cover.setTag(url);
        if (url != null && url.length() > 0) {
            Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    // Applies the late bitmap only if the cover's tag still names this row's url.
                    if (bitmap != null && url.equals(cover.getTag())) {
                        cover.setImageBitmap(bitmap);
                    }
                }
            });
            // Shows at once a bitmap that loadDrawable already returned.
            if (bmp != null) {
                cover.setImageBitmap(bmp);
            }
        }
        return convertView;
    }
}
