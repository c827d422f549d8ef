// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// Danmaku data handed from a loader to a parser.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
