// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// Reads danmaku data from a stream and hands it over as a data source for a parser.
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
