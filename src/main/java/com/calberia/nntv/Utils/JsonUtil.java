package com.calberia.nntv.Utils;

import com.calberia.nntv.bean.ShackInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * The newer screens' copy of org.litepal.util.JsonUtil, typed for bean.ShackInfo. It delegates
 * to that class and copies each parsed row.
 */
public class JsonUtil {

    /**
     * Parses {done, data:[...]} of the points API into retData. Returns 0 when done is "ok" and
     * data holds at least one row, otherwise 1.
     */
    public static int parse_jplb_content(String scontent, ArrayList<ShackInfo> retData) {
        ArrayList<com.calberia.nntv.activity.shake.ShackInfo> rows = new ArrayList<>();
        int ret = org.litepal.util.JsonUtil.parse_jplb_content(scontent, rows);
        for (com.calberia.nntv.activity.shake.ShackInfo row : rows) {
            ShackInfo info = new ShackInfo();
            info.id = row.id;
            info.name = row.name;
            info.description = row.description;
            info.remained_num = row.remained_num;
            info.used_num = row.used_num;
            info.price = row.price;
            info.due_date = row.due_date;
            info.address = row.address;
            info.state = row.state;
            info.created_at = row.created_at;
            info.updated_at = row.updated_at;
            info.pic_url = row.pic_url;
            info.used_time = row.used_time;
            info.balance = row.balance;
            info.code = row.code;
            retData.add(info);
        }
        return ret;
    }

    /**
     * Puts "done", "msg" and "data" of a {done, msg, data} reply into boomDataMap.
     */
    public static int get_jb_info(String scontent, Map<String, String> boomDataMap) {
        return org.litepal.util.JsonUtil.get_jb_info(scontent, boomDataMap);
    }
}
