// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// Settings of a danmaku view (style, speed, text scale, lines) and its danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    private int style = IDisplayer.DANMAKU_STYLE_DEFAULT;
    private float strokeWidth;
    private boolean duplicateMerging;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private final Map<Integer, Integer> maxLines = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        this.style = style;
        strokeWidth = values.length > 0 ? values[0] : 0f;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    /** Bigger factor: each scrolling danmaku stays longer on screen. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maxLines.clear();
        if (pairs != null) {
            maxLines.putAll(pairs);
        }
        return this;
    }

    /** The stand-in view never lets danmakus of one line overlap, so this only accepts the setting. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        return this;
    }

    public int getDanmakuStyle() {
        return style;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    /** Maximum lines for a danmaku type, or 0 when not limited. */
    public int getMaximumLines(int type) {
        Integer n = maxLines.get(type);
        return n == null ? 0 : n;
    }
}
