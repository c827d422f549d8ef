/*
 * Keeps the app's per-device user state on top of SharedUtil. The logined user is a serialized
 * object under "logined_user", settings are typed preference values, and the collect, like,
 * comment-like and history lists are Gson JSON strings under fixed keys. Instance methods, reached
 * through getInstance, cover the user, location, Wi-Fi and tab flag, while static methods cover
 * display options and the JSON lists. Each list method reads the whole JSON string, changes the
 * list in memory and writes the whole list back. Static jump fields hold state shared by all
 * callers.
 */
package com.calberia.nntv.data;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calberia.nntv.MyApplication;
import com.calberia.nntv.bean.AppInfoBean;
import com.calberia.nntv.bean.MyOptionsBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.common.Constants;
import com.calberia.nntv.common.PubConst;
import com.calberia.nntv.picture.util.MyUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataModule {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile DataModule instance;

	// 保存用于注册的信息
	public HashMap<String, Object> registerInfoMap = new HashMap<String, Object>();

	public HashMap<String, Object> activityMap = new HashMap<String, Object>();

	/**
	 * Static, so every caller shares it regardless of instance. Its starting value 0 equals
	 * JUMP_NEWS_TYPE_STARTUP.
	 */
	public static int jumpNewsType = 0;

	public static NewsItemBean jumpNewsItemBean;

	public static final int JUMP_NEWS_TYPE_STARTUP = 0;
	public static final int JUMP_NEWS_TYPE_PUSH = 1;

	public static String jumpRadioChannelId = "";

	public static boolean mainActivityCreated = false;

	/**
	 * The constructor is public, so new DataModule() yields a separate object with its own maps
	 * and tab flag, apart from the one getInstance returns.
	 */
	public DataModule() {
	}

	/**
	 * The first check skips the lock once the instance exists. The second check, inside the lock,
	 * stops two threads that both saw null from each building an instance.
	 */
	public static DataModule getInstance() {
		if (instance == null) {
			synchronized (DataModule.class) {
				if (instance == null) {
					instance = new DataModule();
				}
			}
		}
		return instance;
	}

	/**
	 * A null user is ignored and leaves any stored user in place. An IOException is only printed,
	 * so the caller cannot tell that the save failed.
	 */
	public void saveLoginedUserInfo(UserBean user) {
		if (user == null)
			return;

		try {
			SharedUtil.serialize(user, "logined_user");

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including a missing key or an object of another type under "logined_user", is
	 * printed and yields null. The methods below treat null as logged out.
	 */
	public UserBean getLoginedUserInfo() {
		UserBean user = null;
		try {
			user = (UserBean) SharedUtil
					.deSerialize("logined_user");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Stores any non-null object under the caller's key; null is ignored and an IOException is
	 * only printed.
	 */
	public void saveLData(Object object, String key) {
		if (object == null)
			return;

		try {
			SharedUtil
					.serialize(object, key);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Object getData(String key) {
		Object object = null;
		object = SharedUtil
				.getSerializeObject(key);
		return object;
	}

	/**
	 * Deserializes the stored user on every call and returns 0 when there is none.
	 */
	public int getLoginedUserId() {
		int id = 0;
		UserBean user = getLoginedUserInfo();
		if (user != null)
			id = user.getId();
		return id;
	}

	public void setLanguage(int language) {
		SharedUtil
				.setInt(PubConst.LANGUAGE, language);
	}

	public int getLanguage() {
		return SharedUtil
				.getInt(PubConst.LANGUAGE, 0);
	}

	/**
	 * Counts as logged in exactly when a user object can currently be deserialized.
	 */
	public boolean isLogined() {
		return getLoginedUserInfo() != null ? true : false;
	}

	/**
	 * Returns an empty string when no user is stored; otherwise returns whatever the user object
	 * holds.
	 */
	public String getMobile() {
		String mobile = "";
		UserBean user = getLoginedUserInfo();
		if (user != null)
			mobile = user.getMobile();
		return mobile;
	}

	public String getToken() {
		String token = "";
		UserBean user = getLoginedUserInfo();
		if (user != null)
			token = user.getToken();
		return token;
	}

	/**
	 * Order matters here. The Tencent keys are built from getLoginedUserId, which needs the user
	 * still stored. Removing the user first would make the id 0 and target keys such as
	 * "tencent_openId0", leaving the real entries behind.
	 */
	public void logout() {
		removeTencentQuickLoginInfo();
		removeLoginedUserInfo();
	}

	public void removeLoginedUserInfo() {
		SharedUtil.removeData("logined_user");
	}

	/**
	 * Each key carries the user id as a suffix. For example, id 42 gives "tencent_openId42",
	 * "tencent_expires42" and "tencent_access_token42".
	 */
	public void removeTencentQuickLoginInfo() {
		SharedUtil.removeData("tencent_openId" + getLoginedUserId());
		SharedUtil.removeData("tencent_expires" + getLoginedUserId());
		SharedUtil.removeData("tencent_access_token"
				+ getLoginedUserId());

	}

	public String getUserHeadImage() {
		String headImage = "";
		UserBean user = getLoginedUserInfo();
		if (user != null)
			headImage = user.getAvatar_url();
		return headImage;
	}

	/**
	 * Reads the same id-suffixed key that removeTencentQuickLoginInfo clears, returning an empty
	 * string when it is absent.
	 */
	public String getTencentOpenId() {
		return SharedUtil.getString(
				"tencent_openId" + getLoginedUserId(), "");
	}

	public void saveInitExternalStorageDirectory(String initExternalStorage) {
		SharedUtil.setString(PubConst.INITEXTERNALSTORAGE,
				initExternalStorage);
	}

	public void setMessagePushState(boolean isOpen) {
		SharedUtil.setBoolean(PubConst.MSGPUSH, isOpen);
	}

	/**
	 * Push counts as enabled until setMessagePushState(false) has been saved.
	 */
	public boolean isMsgPushEnable() {
		return SharedUtil.getBoolean(PubConst.MSGPUSH,
				true);
	}

	/**
	 * Coordinates are stored as strings via String.valueOf, so 31.5 becomes "31.5". getLatitude
	 * and getLongtitude parse them back.
	 */
	public void saveLocation(String address, double latitude, double longtitude) {
		SharedUtil.setString(PubConst.ADDRESS, address);
		SharedUtil.setString(PubConst.LATITUDE,
				String.valueOf(latitude));
		SharedUtil.setString(PubConst.LONGTITUDE,
				String.valueOf(longtitude));
	}
	
	public void saveWifi(String name, String password) {
		SharedUtil.setString(PubConst.WIFI_NAME, name);
		SharedUtil.setString(PubConst.WIFI_PASSWORD,
				password);
	}


	/**
	 * Index 0 holds the name, which is empty if unsaved. Index 1 holds the password, which falls
	 * back to a fixed non-empty default when none is saved.
	 */
	public String[] getWifi() {
		String[] wifi=new String[2];
		wifi[0]=SharedUtil.getString(PubConst.WIFI_NAME,"");
		wifi[1]=SharedUtil.getString(PubConst.WIFI_PASSWORD,"1234567890");

		return wifi;

	}

	public String getAddress() {
		return SharedUtil.getString(PubConst.ADDRESS, "");
	}

	/**
	 * Returns 0.0 when nothing is saved, because the default is "0". A stored string that is not a
	 * number makes Double.valueOf throw NumberFormatException.
	 */
	public double getLatitude() {
		return Double.valueOf(SharedUtil.getString(
				PubConst.LATITUDE, "0"));
	}

	public double getLongtitude() {
		return Double.valueOf(SharedUtil.getString(
				PubConst.LONGTITUDE, "0"));
	}

	public long getTencentExpires() {
		return SharedUtil.getLong(
				"tencent_expires" + getLoginedUserId(), 0);
	}

	public String getTencentAccessToken() {
		return SharedUtil.getString(
				"tencent_access_token" + getLoginedUserId(), "");
	}
	
	
	/**
	 * Held only in memory on this instance, so it resets when the process restarts and is not
	 * shared with separately constructed instances.
	 */
	private boolean isChangeTab = false;
	
	public void setTabChanged(boolean isChange){
		isChangeTab = isChange;
	}

	public boolean isChangeTab(){
		return isChangeTab;
	}

	/**
	 * Points at the app's private files directory, obtained through MyApplication.
	 */
	public static String getDictFilePath() {
		return MyApplication.getInstance().getFilesDir().toString();
	}

	public static void saveAppInfo(AppInfoBean bean) {
		SharedUtil.saveSerializeObject("about", bean);
	}

	public static AppInfoBean getAppinfo() {
		return (AppInfoBean) SharedUtil.getSerializeObject("about");
	}

	public static void saveOptionsInfo(MyOptionsBean bean) {
		SharedUtil.saveSerializeObject("options", bean);
	}

	/**
	 * isClicksShow, isGrayMode and isAvatarShow treat a null result as no options saved and fall
	 * back to their defaults.
	 */
	public static MyOptionsBean getOptionsinfo() {
		return (MyOptionsBean) SharedUtil.getSerializeObject("options");
	}

	/**
	 * This flag, like avatar display, defaults to true when no options object has been saved
	 * (gray mode then stays off).
	 */
	public static boolean isClicksShow() {
		MyOptionsBean options = getOptionsinfo();
		if (options == null) {
			return true;
		} else {
			return options.isClicks_show();
		}

	}

	public static boolean isGrayMode() {
		MyOptionsBean options = getOptionsinfo();
		if (options == null) {
			return false;
		} else {
			return options.isGray_mode();
		}

	}

	public static boolean isAvatarShow() {
		MyOptionsBean options = getOptionsinfo();
		if (options == null) {
			return true;
		} else {
			return options.isAvator_show();
		}
	}

	public static void setNightMode(boolean isNightMode) {
		SharedUtil.setBoolean("night_mode", isNightMode);
	}

	/**
	 * Night mode defaults to off and font size to 0 until a value is saved.
	 */
	public static boolean isNightMode() {
		return SharedUtil.getBoolean("night_mode", false);
	}

	public static void setFontSize(int fontSize) {
		SharedUtil.setInt("font_size", fontSize);
	}

	public static int getFontSize() {
		return SharedUtil.getInt("font_size", 0);
	}

	/**
	 * Works as a toggle matched by getId. A bean already in the list is removed and false is
	 * returned; otherwise it is inserted at the front and true is returned. For example, with
	 * stored ids [5, 3], adding 3 leaves [5] and returns false, while adding 7 gives [7, 5, 3] and
	 * returns true.
	 */
	public static boolean addCollect(NewsItemBean bean) {
		String json = SharedUtil.getString("mycollect", "");
		List<NewsItemBean> list = null;
		// An empty string means nothing was ever saved. The later null check also covers JSON that
		// Gson parses to null.
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			boolean isRepleted = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == bean.getId()) {
					isRepleted = true;
					// Removing inside the loop works only because break ends the loop right after,
					// so just the first match is removed.
					list.remove(i);
					SharedUtil.setString("mycollect",
							new Gson().toJson(list));
					break;
				}
			}
			if (!isRepleted) {
				list.add(0, bean);
				SharedUtil.setString("mycollect",
						new Gson().toJson(list));
				return true;
			}
		} else {
			// A missing or empty list is replaced by a new one holding just this bean.
			list = new ArrayList<NewsItemBean>();

			list.add(bean);
			SharedUtil.setString("mycollect",
					new Gson().toJson(list));
			return true;
		}
		return false;
	}

	/**
	 * Scans the freshly parsed list by getId and returns false when nothing is stored.
	 */
	public static boolean isCollect(NewsItemBean bean) {
		String json = SharedUtil.getString("mycollect", "");
		List<NewsItemBean> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == bean.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null, not an empty list, when nothing has been saved.
	 */
	public static List<NewsItemBean> getCollect() {
		String json = SharedUtil.getString("mycollect", "");
		List<NewsItemBean> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		return list;
	}

	/**
	 * Same toggle as addCollect, but keyed by URL under "mylike" and appending new entries at the
	 * end. For example, [a, b] plus c gives [a, b, c] and true, while [a, b] plus a gives [b] and
	 * false.
	 */
	public static boolean addLike(String url) {
		String json = SharedUtil.getString("mylike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			boolean isRepleted = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					isRepleted = true;
					list.remove(i);
					SharedUtil.setString("mylike",
							new Gson().toJson(list));
					break;
				}
			}
			if (!isRepleted) {
				list.add(url);
				SharedUtil.setString("mylike",
						new Gson().toJson(list));
				return true;
			}
		} else {
			list = new ArrayList<String>();

			list.add(url);
			SharedUtil.setString("mylike",
					new Gson().toJson(list));
			return true;
		}
		return false;
	}

	/**
	 * Returns false when the URL was found and removed. Returns true when it was absent or no list
	 * was stored; when it was absent, the unchanged list is written back.
	 */
	public static boolean deleteLike(String url) {
		String json = SharedUtil.getString("mylike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					list.remove(i);
					SharedUtil.setString("mylike",
							new Gson().toJson(list));
					return false;
				}
			}
			SharedUtil.setString("mylike", new Gson().toJson(list));
		}
		return true;
	}

	/**
	 * Matches each stored URL with String.equals and returns false when nothing is stored.
	 */
	public static boolean isLike(String url) {
		String json = SharedUtil.getString("mylike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing is stored.
	 */
	public static List<String> getLike() {
		String json = SharedUtil.getString("mylike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		return list;
	}

	/**
	 * Mirror of addLike on the separate "myCommentlike" key, so comment likes and item likes are
	 * kept in different lists.
	 */
	public static boolean addCommentLike(String url) {
		String json = SharedUtil.getString("myCommentlike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			boolean isRepleted = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					isRepleted = true;
					list.remove(i);
					SharedUtil.setString("myCommentlike",
							new Gson().toJson(list));
					break;
				}
			}
			if (!isRepleted) {
				list.add(url);
				SharedUtil.setString("myCommentlike",
						new Gson().toJson(list));
				return true;
			}
		} else {
			list = new ArrayList<String>();

			list.add(url);
			SharedUtil.setString("myCommentlike",
					new Gson().toJson(list));
			return true;
		}
		return false;
	}

	/**
	 * Mirror of deleteLike for "myCommentlike", with the same return values: false after a
	 * removal, true otherwise.
	 */
	public static boolean deleteCommentLike(String url) {
		String json = SharedUtil.getString("myCommentlike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					list.remove(i);
					SharedUtil.setString("myCommentlike",
							new Gson().toJson(list));
					return false;
				}
			}
			SharedUtil.setString("myCommentlike",
					new Gson().toJson(list));
		}
		return true;
	}

	public static boolean isCommentLike(String url) {
		String json = SharedUtil.getString("myCommentlike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).equals(url)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing is stored.
	 */
	public static List<String> getCommentLike() {
		String json = SharedUtil.getString("myCommentlike", "");
		List<String> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		return list;
	}

	/**
	 * Not a toggle. A bean whose id is already present leaves the list untouched and returns
	 * false; a new one is appended at the end and true is returned, so entries stay in first-seen
	 * order.
	 */
	public static boolean addHistory(NewsItemBean bean) {
		String json = SharedUtil.getString("myHistory", "");
		List<NewsItemBean> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			boolean isRepleted = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == bean.getId()) {
					isRepleted = true;
					break;
				}
			}
			if (!isRepleted) {
				list.add(bean);
				SharedUtil.setString("myHistory",
						new Gson().toJson(list));
				return true;
			}
		} else {
			list = new ArrayList<NewsItemBean>();

			list.add(bean);
			SharedUtil.setString("myHistory",
					new Gson().toJson(list));
			return true;
		}
		return false;
	}

	/**
	 * Scans "myHistory" by getId and returns false when nothing is stored.
	 */
	public static boolean isHistory(NewsItemBean bean) {
		String json = SharedUtil.getString("myHistory", "");
		List<NewsItemBean> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == bean.getId()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing is stored.
	 */
	public static List<NewsItemBean> getHistory() {
		String json = SharedUtil.getString("myHistory", "");
		List<NewsItemBean> list = null;
		if (json.length() > 0) {
			Type listType = new TypeToken<List<NewsItemBean>>() {
			}.getType();
			list = new Gson().fromJson(json, listType);
		}
		return list;
	}

	/**
	 * Appends ";" + LOG_TAG + "/" + the app version name to the WebView's current user agent, so
	 * "<ua>" becomes "<ua>;nntt/<versionName>". Because it starts from the current value, a second
	 * call on the same WebView appends the suffix again.
	 */
	public static void updateWebViewUserAgent(Context context, WebView webView) {
		String ua = String.format("%s;" + Constants.LOG_TAG + "/%s",
				webView.getSettings().getUserAgentString(),
				MyUtils.getVersionName(context));
		webView.getSettings().setUserAgentString(ua);
	}

}
