// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// A list of danmakus, as a parser returns them.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }
}
