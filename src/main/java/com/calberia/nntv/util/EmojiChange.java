package com.calberia.nntv.util;

public class EmojiChange {

    /**
     * Returns source without its emoji (characters outside the Basic Multilingual Plane and the
     * symbol, dingbat and variation-selector ranges), so that a comment can be sent to servers that
     * store only 3-byte UTF-8.
     */
    public static String containsEmoji(String source) {
        if (source == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3;
    }
}
