// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// A view that shows danmaku (comments) flying over a video; see ui.widget.DanmakuView.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void release();

    void show();

    void hide();

    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);
}
