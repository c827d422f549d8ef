/*
 * Turns a danmaku XML stream into a Danmakus collection. parse walks the document and hands each d
 * element's p attribute and text to toDanmaku, which builds one item or returns null to drop it. A
 * failure partway through keeps the items already added.
 */
package com.calberia.nntv.common;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Reads danmakus in the Bilibili XML form: {@code <d p="time,type,size,color,...">text</d>},
 * time in seconds, type 1 scrolling or 5 fixed at the top, color as a decimal RGB. Types other
 * than those two are skipped.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        // With no source, or with a source that is not a stream, the result is an empty
        // collection, not null.
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    // nextText leaves the parser on the closing tag, so the next() below steps
                    // past the whole element.
                    String text = parser.nextText();
                    BaseDanmaku item = toDanmaku(p, text);
                    if (item != null) {
                        result.addItem(item);
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            android.util.Log.w("BiliDanmukuParser", "bad danmaku data: " + e);
        }
        return result;
    }

    private BaseDanmaku toDanmaku(String p, String text) {
        if (p == null) {
            return null;
        }
        String[] values = p.split(",");
        // With fewer than four comma-separated fields there is no color, so the entry is dropped;
        // any extra fields are ignored.
        if (values.length < 4) {
            return null;
        }
        try {
            // Converts seconds to milliseconds, cutting toward zero: "12.5" becomes 12500 and
            // "0.0004" becomes 0.
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1]);
            float size = Float.parseFloat(values[2]);
            // Keeps the low 24 bits and forces full alpha: "255" becomes 0xff0000ff.
            int color = (int) (Long.parseLong(values[3]) & 0xffffff) | 0xff000000;
            // With a context, the factory decides which types it builds; without one, only the
            // scrolling and top types are made. A null from either branch drops the entry.
            BaseDanmaku item = mContext != null
                    ? mContext.mDanmakuFactory.createDanmaku(type)
                    : (type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_FIX_TOP ? new BaseDanmaku(type) : null);
            if (item == null) {
                return null;
            }
            item.setTime(time);
            item.textSize = size;
            item.textColor = color;
            item.text = text;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
