/*
 * Keeps its own growing list of video rows, seeded from the first page entity and extended by
 * notifyDataSetChanged(List). getView builds each tile in code, a vertical LinearLayout holding a
 * fixed-height thumb and a two-line subject, and rebinds recycled tiles by reading their children
 * by index. Thumbs load through AsyncImageLoader. The callback finds its target by searching the
 * grid for a view tagged with the image url, so a recycled tile that now shows another url is not
 * overwritten.
 */
package com.calberia.nntv.activity.ui.find.newfind;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.nntv.util.AsyncImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tiles of Wurenji_Activity: the thumb above the subject. notifyDataSetChanged(list)
 * appends a page.
 */
public class Wurenji_Adapter extends BaseAdapter {

    private final Context context;
    private final PullToRefreshGridView gridView;
    /**
     * Owned by the adapter; rows are only ever added, so the count grows for the adapter's whole
     * life.
     */
    private final List<Wurenji_Entity.ListBean> list = new ArrayList<>();

    public Wurenji_Adapter(Context context, Wurenji_Entity entity, PullToRefreshGridView gridView) {
        this.context = context;
        this.gridView = gridView;
        // A null entity or null list starts the grid with zero tiles.
        if (entity != null && entity.getList() != null) {
            list.addAll(entity.getList());
        }
    }

    /**
     * A null page adds nothing but still triggers a redraw.
     */
    public void notifyDataSetChanged(List<Wurenji_Entity.ListBean> page) {
        if (page != null) {
            list.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes any convertView is a tile this adapter built earlier.
        LinearLayout tile = (LinearLayout) convertView;
        ImageView thumb;
        TextView subject;
        // density converts dp to pixels: at density 2.0 the 4dp padding is 8px and the 100dp thumb
        // is 200px tall.
        float density = context.getResources().getDisplayMetrics().density;
        if (tile == null) {
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (4 * density);
            tile.setPadding(pad, pad, pad, pad);
            thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (100 * density)));
            subject = new TextView(context);
            subject.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subject.setTextColor(0xFF333333);
            subject.setMaxLines(2);
            tile.addView(subject);
        } else {
            // Children are read by position, so the thumb must stay child 0 and the subject child
            // 1 if the tile layout changes.
            thumb = (ImageView) tile.getChildAt(0);
            subject = (TextView) tile.getChildAt(1);
        }
        Wurenji_Entity.ListBean item = list.get(position);
        subject.setText(item.getSubject());
        final String url = item.getThumb();
        // The tag is the key the load callback later looks up with findViewWithTag.
        thumb.setTag(url);
        // Clears the picture left over from the tile's previous row while the new one loads.
        thumb.setImageBitmap(null);
        if (url != null && url.length() > 0) {
            Bitmap cached = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    // findViewWithTag returns the first match, so when two visible tiles share a
                    // url only one of them receives the late bitmap.
                    View view = gridView.findViewWithTag(imageUrl);
                    if (view instanceof ImageView && bitmap != null) {
                        ((ImageView) view).setImageBitmap(bitmap);
                    }
                }
            });
            // When loadDrawable returns a bitmap at once, it is shown here; otherwise only the
            // callback sets the thumb.
            if (cached != null) {
                thumb.setImageBitmap(cached);
            }
        }
        return tile;
    }
}
