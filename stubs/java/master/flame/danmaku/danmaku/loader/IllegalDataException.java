// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message) {
        super(message);
    }
}
