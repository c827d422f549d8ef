/*
 * Feeds parseHtmlContent one HTML string and expects the src of each img in order, skipping the
 * not-atlas image and the one with no src, while another class or a self-closing tag still counts.
 */
package com.calberia.nntv.Utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlImgParserTest {

    @Test
    public void galleryTakesEachImageButNotAtlasOnes() {
        String html = "<p>a</p><img src=\"/u/1.png\"><img class=\"not-atlas\" src=\"/u/icon.png\">"
                + "<img class=\"wide\" src=\"/u/2.jpg\" /><img alt=\"x\">";
        assertEquals(Arrays.asList("/u/1.png", "/u/2.jpg"), HtmlImgParser.parseHtmlContent(html));
    }
}
