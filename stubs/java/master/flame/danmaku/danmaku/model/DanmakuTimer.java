// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// The danmaku view's clock, reported through DrawHandler.Callback.updateTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
