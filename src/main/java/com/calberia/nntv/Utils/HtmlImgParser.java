/*
 * Extracts image src values from an HTML fragment by plain string scanning rather than a parser.
 * parseHtmlContent finds each "<img " tag and passes the text up to the next ">" to parseImgHtml.
 * parseImgHtml reads src and class through getTagValue and drops images whose class is exactly
 * "not-atlas". Attributes are found only when written as name="value" with double quotes.
 */
package com.calberia.nntv.Utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HtmlImgParser {

    /**
     * Finds the first name=" by substring search and returns the text up to the next double quote.
     * Example: for alt="" src="/a.jpg" and name src, the result is "/a.jpg". Returns "" when the
     * name or the closing quote is missing.
     */
    static String getTagValue(String html, String attrName) {
        String flag = String.format("%s=\"", attrName);
        int begin = html.indexOf(flag, 0);
        if (begin < 0)
            return "";

        begin += flag.length();

        int end = html.indexOf("\"", begin);
        if (end < 0)
            return "";

        return html.substring(begin, end);
    }

    /**
     * Returns "" when there is no src or the class is exactly "not-atlas". equals compares the
     * whole class value, so a class list that merely contains not-atlas keeps the image.
     */
    static String parseImgHtml(String str) {
        String class_value;
        String src_value = getTagValue(str, "src");

        if (src_value.length() == 0)
            return "";

        class_value = getTagValue(str, "class");
        if (class_value.length() == 0) {
            return src_value;
        }

        if (class_value.equals("not-atlas")) {
            return "";
        } else {
            return src_value;
        }

    }

    public static List<String> parseHtmlContent(String html) {
        List<String> list = new ArrayList<>();
        int last = 0;
        int img_begin = 0;
        int img_end = 0;
        String img = "<img ";
        while (true) {

            // Each search starts just after the previous ">", so every tag is visited once, and a
            // tag with no closing ">" ends the scan.
            img_begin = html.indexOf(img, last);
            if (img_begin < 0)
                break;

            img_begin += img.length();
            img_end = html.indexOf(">", img_begin);
            if (img_end < 0)
                break;

            String img_html = html.substring(img_begin, img_end);
            Log.d("nntt", img_html);
            String img_src = parseImgHtml(img_html);
            if (img_src.length() > 0) {
                Log.d("nntt", "---->" + img_src);
                list.add(img_src);
            }

            last = img_end+1;

        }

        return list;
    }

    /**
     * Runs the parser on a sample with five images, three of them marked not-atlas, so two src
     * values should appear in the log. The returned list is discarded.
     */
    public static void test() {
        String html = "<p class=\"image-align-center\"><img alt=\"\" class=\"not-atlas\" src=\"/uploads/images/2018/0309/20180309145907856.gif\" /></p> <p><strong>【最新消息】</strong></p> <p>&nbsp;</p>  <p><strong>关于南宁市民族大道凤岭立交匝道口道路交通事故的情况通报</strong><br />  <br />  5月17日12时50分许，在民族大道东往西方向进入凤岭立交匝道口处发生一起工程运输车与电动自行车碰撞，造成电动自行车驾驶人当场死亡，两车不同程度损坏的道路交通事故。</p>  <p>&nbsp;</p>  <p>接到报警后，南宁市公安局交警支队民警迅速赶赴现场处置，已将涉事工程运输车及驾驶人控制。目前，事故现场清理完毕，道路交通恢复正常。该起事故正在进一步调查处理当中。</p>  <p>&nbsp;</p>  <p><strong>【此前报道】</strong></p>  <p>&nbsp;</p>  <p>今天13点左右，有网友爆料，在民族大道新新家园附近，有半具尸体横在路上，尸体附近20米左右有一辆电动自行车。13点10分左右，凤岭派出所回复，已经接到了该起事件的群众报案，并赶往现场调查处理。同时辖区交警部门也赶到现场处置。</p> <p><img alt=\"111\" src=\"/uploads/images/2018/0517/20180517170702286.jpg\" /></p>  <p>13点30分，记者到达事发现场，见到地上躺着一人，身上盖着白布，已经没有生命迹象。现场交警已经拉起了警戒线。根据现场围观群众反映，导致死者身亡的是一起交通事故，然而记者在现场并未看到肇事车辆。另外记者注意到，在死者身旁有一米左右长的血迹，疑似被拖行的痕迹。</p> <p><img alt=\"\" src=\"/uploads/images/2018/0517/20180517170753748.jpg\" /></p> <p>记者找到事发现场附近的一名保洁阿姨，她告诉记者，大概13点左右的时候，现场疑似有事故发生，见到不少市民在附近，由于现场比较血腥，她没敢走近，并且也没有看到肇事车辆。&nbsp;</p> <p>&nbsp;</p> <p>由于事发路段处于民族大道进城方向，凤岭立交上桥匝道，现场交警封闭了辅道的一个车道，剩下一个车道给车辆通行，目前交通没有太大的影响。</p> <p>&nbsp;</p> <p>|编辑：张明<br /> |编审：陈华 赵磊<br /> |来源：广西电台交通1003</p> <p class=\"image-align-center\"><img alt=\"\"  class=\"not-atlas\" src=\"/uploads/images/2018/0309/20180309161446399.jpg\" /></p> <p class=\"image-align-center\"><img alt=\"\"  class=\"not-atlas\" src=\"/uploads/images/2018/0308/20180308170917700.gif\" /></p>";

        parseHtmlContent(html);

    }
}
