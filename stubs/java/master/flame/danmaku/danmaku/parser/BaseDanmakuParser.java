// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// Turns a data source into danmakus; subclasses implement parse(). The view calls getDanmakus() once.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    private Danmakus danmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            if (danmakus == null) {
                danmakus = new Danmakus();
            }
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return danmakus;
    }

    protected abstract Danmakus parse();
}
