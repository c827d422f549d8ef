/*
 * Central list of string keys and int codes shared across the app: preference and cache keys,
 * dictionary names, login and session keys, and list row view types. Several of these keys are
 * read and written by DataModule through SharedUtil. Changing one of their string values therefore
 * makes data already stored under the old value unreachable rather than renaming it.
 */
package com.calberia.nntv.common;

public class PubConst {
	// 默认全局TAG
	public static final String TAG = Constants.LOG_TAG;

	public static final String USER = "user";
	public static final String COUNTRY = "country";
	/**
	 * ADDRESS, LATITUDE and LONGTITUDE are the keys DataModule.saveLocation writes and getAddress,
	 * getLatitude and getLongtitude read. The spelling of LONGTITUDE is part of the stored key.
	 */
	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGTITUDE = "longtitude";
	public static final String DATA = "data";
	public static final String MAP = "map";
	public static final String GPS = "GPS";
	public static final String DEVICE = "device";
	public static final String HOME_DATA = "home_data";
	/**
	 * Key under which DataModule.saveInitExternalStorageDirectory stores its string.
	 */
	public static final String INITEXTERNALSTORAGE = "initexternalstorage";
	/**
	 * Key for the message push switch, which DataModule reads with a default of true.
	 */
	public static final String MSGPUSH = "msgpush";
	public static final String DATA_DATA = "data_data";
	public static final String DATA_LIE = "data_lie";
	public static final String BANNERS = "banners";
	public static final String TYPE = "type";
	public static final String RECOMMENDURL = "recommendurl";
	/**
	 * An int code, unlike the string storage keys around it.
	 */
	public static final int UPDATE = 23;
	public static final String UPDATESUGAR = "updatesugar";
	public static final String QUICKASK_WINDOW_TIME = "quickask_window_time";

	public static final String AREAALLlIST = "areaalllist";


	public static final String GUIJI = "guiji";
	public static final String VIDEO_DATA = "video_data";

	public static final String DICT_DEPARTMENT = "departments";
	public static final String DICT_HOSPITAL = "hospitals";
	public static final String DICT_DISTRICTS = "districts";
	public static final String DICT_FOOD = "foods";
	public static final String DICT_LEVELS = "levels";
	public static final String DICT_GLUCOMETERS = "glucometers";
	public static final String DICT_ILLNESSS = "illnesss";
	public static final String DICT_MEDICALS = "medicals";

	public static final String DICT_FILE_EXT = "dic";

	public static final String CITYlIST = "citylist";

	public static final String PROVICElIST = "provicelist";

	public static final String CITYNAMElIST = "citynamelist";

	public static final String PROVICENAMElIST = "provicenamelist";

	public static final String KEY_DICSN = "dicsn";

	public static final String KEY_LOGINED_STATUS = "loginStatus";

	public static final String KEY_LOGINED_USERID = "session_userid";

	public static final String KEY_PATIENT_ID = "patientId";

	public static final String KEY_USER_PROVINCEID = "provinceId";

	public static final String KEY_USER_PROVINCENAME = "provinceName";

	/**
	 * Key for the int language setting, which DataModule reads with a default of 0.
	 */
	public static final String LANGUAGE = "language";
	public static final String HEADIMAGE = "headimage";

	public static final String KEY_UUID = "uuid";
	
	public static final String KEY_MOBILE = "mobile";

	/**
	 * Row view types for lists. The ordinary layouts use 0 to 3 and the special rows sit at 9996
	 * to 9999, so the two ranges stay apart when types are compared.
	 */
	public static final int LIST_VIEW_TYPE_NORMAL = 0;
	public static final int LIST_VIEW_TYPE_SINGLE_IMAGE = 1;
	public static final int LIST_VIEW_TYPE_BIG_IMAGE = 2;
	public static final int LIST_VIEW_TYPE_THREE_IMAGE = 3;
	public static final int LIST_VIEW_TYPE_VIDEO = 9998;
	public static final int LIST_VIEW_TYPE_BANNER = 9999;
	public static final int LIST_VIEW_TYPE_SPECIAL = 9997;
	public static final int LIST_VIEW_TYPE_AVD = 9996;

	public static final String INPUT_LOGIN_USERNAME = "username";
	public static final String INPUT_LOGIN_PASSWORD = "password";

	public static final String KEY_ISSTARTED = "isstarted";

	public static final String RANK_HIGH_DATA = "rank_high_data";
	public static final String RANK_LOW_DATA = "rank_low_data";
	public static final String RANK_HIGH_DATA_TOP = "rank_high_data_top";
	public static final String RANK_HIGH_DATA_SELF = "rank_high_data_self";
	public static final String RANK_LOW_DATA_SELF = "rank_low_data_self";

	/**
	 * Keys for the Wi-Fi name and password that DataModule.saveWifi writes and getWifi reads.
	 */
	public static final String WIFI_NAME = "wifi_name";
	public static final String WIFI_PASSWORD = "wifi_password";
}
