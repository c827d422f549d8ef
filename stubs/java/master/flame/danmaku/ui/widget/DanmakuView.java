// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// A plain View that draws the added danmakus: scrolling ones fly right to left across their line,
// fixed-top ones stay centred at the top; each line holds one danmaku at a time (no overlaps).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;

    /** A danmaku with its place on screen once it shows. */
    private static class Item {
        final BaseDanmaku danmaku;
        int line = -1;
        float width;
        float height;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long base;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        synchronized (items) {
            items.clear();
            if (parser != null) {
                parser.setConfig(config);
                for (BaseDanmaku d : parser.getDanmakus().getItems()) {
                    items.add(new Item(d));
                }
            }
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void showFPS(boolean show) {
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        base = SystemClock.uptimeMillis();
        started = true;
        paused = false;
        postInvalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            pausedAt = getCurrentTime();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (!started) {
            start();
        } else if (paused) {
            base = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidate();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        prepared = false;
        started = false;
        paused = false;
        synchronized (items) {
            items.clear();
        }
        postInvalidate();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        postInvalidate();
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (items) {
            items.add(new Item(item));
        }
        postInvalidate();
    }

    private long duration(BaseDanmaku d) {
        float factor = d.getType() == BaseDanmaku.TYPE_SCROLL_RL ? config.getScrollSpeedFactor() : 1f;
        return (long) (DURATION * (factor > 0 ? factor : 1f));
    }

    private void setUpPaint(BaseDanmaku d) {
        float size = d.textSize > 0 ? d.textSize : 25f * getResources().getDisplayMetrics().density;
        paint.setTextSize(size * config.getScaleTextSize());
        paint.setTypeface(null);
    }

    /** Picks the first line whose last danmaku has moved clear; -1 when every line is taken. */
    private int freeLine(Item item, long now, float lineHeight) {
        int maxLines = config.getMaximumLines(item.danmaku.getType());
        int lines = Math.max(1, (int) (getHeight() / Math.max(1f, lineHeight)));
        if (maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Item other : items) {
                if (other == item || other.line != line || other.danmaku.getType() != item.danmaku.getType()) {
                    continue;
                }
                if (item.danmaku.getType() != BaseDanmaku.TYPE_SCROLL_RL
                        || left(other, now) + other.width > getWidth() - item.height) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return -1;
    }

    private float left(Item item, long now) {
        BaseDanmaku d = item.danmaku;
        if (d.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return (getWidth() - item.width) / 2f;
        }
        float progress = (now - d.getTime()) / (float) duration(d);
        return getWidth() - progress * (getWidth() + item.width);
    }

    private boolean onScreen(CharSequence text) {
        for (Item other : items) {
            if (other.line >= 0 && String.valueOf(other.danmaku.text).equals(String.valueOf(text))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        List<BaseDanmaku> shown = new ArrayList<>();
        boolean pending;
        synchronized (items) {
            for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
                Item item = it.next();
                BaseDanmaku d = item.danmaku;
                if (now >= d.getTime() + duration(d)) {
                    it.remove();
                    continue;
                }
                if (now < d.getTime() || d.text == null) {
                    continue;
                }
                setUpPaint(d);
                if (item.line < 0) {
                    if (config.isDuplicateMergingEnabled() && onScreen(d.text)) {
                        it.remove();
                        continue;
                    }
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    item.width = paint.measureText(d.text.toString()) + 2 * d.padding;
                    item.height = fm.descent - fm.ascent + 2 * d.padding;
                    int line = freeLine(item, now, item.height);
                    if (line < 0) {
                        if (d.priority <= 0) {
                            it.remove();
                            continue;
                        }
                        line = 0;
                    }
                    item.line = line;
                    shown.add(d);
                }
                drawItem(canvas, item, left(item, now));
            }
            pending = !items.isEmpty();
        }
        if (callback != null) {
            for (BaseDanmaku d : shown) {
                callback.danmakuShown(d);
            }
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        }
    }

    private void drawItem(Canvas canvas, Item item, float x) {
        BaseDanmaku d = item.danmaku;
        float top = item.line * item.height;
        float baseline = top + d.padding - paint.getFontMetrics().ascent;
        String text = d.text.toString();
        if (config.getDanmakuStyle() == IDisplayer.DANMAKU_STYLE_STROKEN) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, config.getStrokeWidth()));
            paint.setColor(Color.BLACK);
            canvas.drawText(text, x + d.padding, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(d.textColor);
        canvas.drawText(text, x + d.padding, baseline, paint);
        if (d.borderColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);
            paint.setColor(d.borderColor);
            canvas.drawRect(x, top, x + item.width, top + item.height, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
