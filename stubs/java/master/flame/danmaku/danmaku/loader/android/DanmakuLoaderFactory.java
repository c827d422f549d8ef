// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku): only the members this app calls.
// Makes the loader for a danmaku data format; the loaded data source gives the parser the stream.
package master.flame.danmaku.danmaku.loader.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) {
            return null;
        }
        return new ILoader() {
            private IDataSource<InputStream> source;

            @Override
            public void load(final InputStream in) throws IllegalDataException {
                if (in == null) {
                    throw new IllegalDataException("no danmaku stream");
                }
                source = new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return in;
                    }

                    @Override
                    public void release() {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                };
            }

            @Override
            public IDataSource<?> getDataSource() {
                return source;
            }
        };
    }
}
