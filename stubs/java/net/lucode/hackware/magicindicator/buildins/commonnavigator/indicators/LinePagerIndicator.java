// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only the members this app calls.
// A line under the selected title that slides with the pager. MODE_MATCH_EDGE spans the title view,
// MODE_EXACTLY draws lineWidth pixels centred under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Rect> bounds = new ArrayList<>();
    private final float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private float lineWidth;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
    }

    /**
     * Only the first colour is used; the library's indicator keeps them all and blends from the
     * current page's colour to the next one's as the pager scrolls.
     */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any value is kept, and all but MODE_EXACTLY draw as MODE_MATCH_EDGE; the library throws
     * IllegalArgumentException for an unsupported mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    private float[] edges(int index) {
        Rect r = bounds.get(index);
        if (mode == MODE_EXACTLY) {
            float c = r.exactCenterX();
            return new float[] {c - lineWidth / 2, c + lineWidth / 2};
        }
        return new float[] {r.left, r.right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds.isEmpty()) {
            return;
        }
        int current = Math.min(position, bounds.size() - 1);
        float[] e = edges(current);
        if (offset > 0f && current + 1 < bounds.size()) {
            float[] n = edges(current + 1);
            e[0] += (n[0] - e[0]) * offset;
            e[1] += (n[1] - e[1]) * offset;
        }
        canvas.drawRect(e[0], getHeight() - lineHeight, e[1], getHeight(), paint);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds.clear();
        bounds.addAll(titleBounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (offset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
