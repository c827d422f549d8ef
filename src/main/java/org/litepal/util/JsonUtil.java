/*
 * Parses JSON response strings into containers the caller supplies. A weather payload and a
 * done/msg/data payload are copied into string maps, and a list payload becomes ShackInfo objects
 * appended to a list. Each method returns 1 on null or empty input, and only the list parser can
 * return 0. Parse errors are printed and swallowed rather than thrown.
 */
package org.litepal.util;

import com.calberia.nntv.activity.shake.ShackInfo;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

	
	/**
	 * retData is read as a string and parsed again as its own object. All five values are read
	 * before any put, so a missing key leaves the map untouched. The map key names differ from the
	 * JSON names: temp goes under "temp1" and l_tmp under "temp2". ret is never changed, so the
	 * result is always 1 and callers must inspect the map instead.
	 */
	public static int get_weather_info(String scontent,Map<String, String> boomDataMap) {
		int ret = 1;
		if (scontent == null || scontent.equals(""))
			return 1;
		try {
			JSONObject js =new JSONObject(scontent);
			if (null!=js&&!js.equals("")) {
				String errNum=js.getString("errNum");
				String retData=js.getString("retData");
				if (!retData.equals("")&&retData!=null) {
					JSONObject jsonData=new JSONObject(retData);
					String time=jsonData.getString("time");
					String temp1=jsonData.getString("temp");
					String weather=jsonData.getString("weather");
					String temp2=jsonData.getString("l_tmp");
					
					boomDataMap.put("temp1", temp1);
					boomDataMap.put("temp2", temp2);
					boomDataMap.put("weather", weather);
					boomDataMap.put("time", time);
					boomDataMap.put("errNum", errNum);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns 0 only when done equals "ok" and data holds at least one element. Because any
	 * Exception is caught, a top-level value that is not an object also yields 1. New entries are
	 * appended after whatever the list already holds.
	 */
	public static int parse_jplb_content(String scontent,
			ArrayList<ShackInfo> retData) {
		int ret = 1;
		if (scontent == null || "".equals(scontent)) {
			return 1;
		}
		try {
			
			JSONTokener jsonParser = new JSONTokener(scontent);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			String done=json.getString("done");
			if("ok".equals(done)){
			
				JSONArray jsonArray = json.getJSONArray("data");
				if(jsonArray.length()!=0){
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject ticketObj = (JSONObject) jsonArray.get(i);
						ShackInfo info = new ShackInfo();
						// Each field is copied only when its key is present, so absent keys leave
						// the ShackInfo default in place.
						if (ticketObj.has("id"))
							info.id = ticketObj.getString("id");
						if (ticketObj.has("code")) {
							info.code = ticketObj.getString("code");
						}
						if (ticketObj.has("due_date")) {
							info.due_date = ticketObj.getString("due_date");
						}
						if (ticketObj.has("name")) {
							info.name = ticketObj.getString("name");
						}
						if (ticketObj.has("balance")) {
							info.balance = ticketObj.getString("balance");
						}
						if (ticketObj.has("description")) {
							info.description = ticketObj
									.getString("description");
						}
						if (ticketObj.has("remained_num")) {
							info.remained_num = ticketObj
									.getString("remained_num");
						}
						if (ticketObj.has("used_num")) {
							info.used_num = ticketObj.getString("used_num");
						}
						if (ticketObj.has("price")) {
							info.price = ticketObj.getString("price");
						}
						if (ticketObj.has("pic_url")) {
							info.pic_url = ticketObj.getString("pic_url");
						}
						if (ticketObj.has("used_time")) {
							info.used_time = ticketObj.getString("used_time");
						}
						if (ticketObj.has("due_date")) {
							info.due_date = ticketObj.getString("due_date");
						}
						if (ticketObj.has("address")) {
							info.address = ticketObj.getString("address");
						}
						if (ticketObj.has("state")) {
							info.state = ticketObj.getString("state");
						}
						if (ticketObj.has("created_at")) {
							info.created_at = ticketObj.getString("created_at");
						}
						if (ticketObj.has("updated_at")) {
							info.updated_at = ticketObj.getString("updated_at");
						}
						// If a later element fails, entries added before it stay in the list even
						// though 1 is returned.
						retData.add(info);
					}
					ret=0;
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Copies done, msg and data as strings. A missing key throws before any put, and the result is
	 * always 1.
	 */
	public static int get_jb_info(String scontent,Map<String, String> boomDataMap) {
		int ret = 1;
		if (scontent == null || scontent.equals(""))
			return 1;
		try {
			JSONObject js =new JSONObject(scontent);
			if (null!=js&&!js.equals("")) {
				String done=js.getString("done");
				String msg=js.getString("msg");
				String data=js.getString("data");
				boomDataMap.put("done", done);
				boomDataMap.put("msg", msg);
				boomDataMap.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
