/*
 * Gathers string constants used as names for dictionary files, settings, cached data and login
 * values, plus two int font size levels. Nothing here is computed; changing a value changes every
 * lookup through the constant, and anything already written under the old string would no longer
 * match it.
 */
package com.calberia.nntv.data;

public class PubConst {


    /**
     * Holds no leading dot, so a full file name needs the separator added when it is joined with
     * one of the DICT_ names below.
     */
    public final static String DICT_FILE_EXT="dic";//字典文件扩展名

    public final static String DICT_MEDICALS = "medicals";

    public final static String DICT_DISTRICTS = "districts";

    public final static String DICT_GLUCOMETERS = "glucometers";

    public final static String DICT_DEPARTMENT = "departments";
    public final static String DICT_HOSPITAL = "hospitals";
    public final static String DICT_LEVELS = "levels";
    /**
     * The value keeps the triple s of the constant's name and has to be matched exactly as
     * written.
     */
    public final static String DICT_ILLNESSS = "illnesss";
    public final static String DICT_FOOD = "foods";


    public static final String NIGHT_MODE = "night_mode";
    public static final String FONT_SIZE = "font_size";
    public static final String QUICKASK_WINDOW_TIME="quickask_window_time";
    /**
     * Font size levels defined next to the FONT_SIZE key, 0 for normal and 1 for large; no other
     * level is defined in this class.
     */
    public static final int FONT_SIZE_NORMAL=0;
    public static final int FONT_SIZE_LARGE=1;
    public static final String MSGPUSH="msgpush";//推送
    public static final String GPS="GPS";
    public static final String VIDEO_DATA = "video_data";
    public static final String DATA_DATA = "data_data";
    public static final String HOME_DATA = "home_data";
    public static final String RANK_HIGH_DATA_TOP = "rank_high_data_top";
    public static final String RANK_HIGH_DATA = "rank_high_data";
    public static final String RANK_LOW_DATA = "rank_low_data";
    public static final String RANK_HIGH_DATA_SELF = "rank_high_data_self";
    public static final String RANK_LOW_DATA_SELF = "rank_low_data_self";
    public static final String LANGUAGE="language";
    public static final String DATA="data";
    public static final String MAP="map";
    public static final String UPDATESUGAR="updatesugar";//血糖上传
    public static final String INITEXTERNALSTORAGE="initexternalstorage";//缓存图片
    public static final String COUNTRY="country";//国家
    /**
     * Names from here to CITYNAMElIST carry a lowercase l before IST while every value is all
     * lower case, so code must refer to them with that exact mixed spelling.
     */
    public static final String PROVICElIST="provicelist";//省列表
    public static final String PROVICENAMElIST="provicenamelist";//省名称列表
    public static final String AREAALLlIST="areaalllist";//全部地区列表
    public static final String CITYlIST="citylist";//市列表
    public static final String CITYNAMElIST="citynamelist";//市名称列表
    public static final String ADDRESS="address";//地址
    public static final String GUIJI="guiji";//轨迹
    public static final String RECOMMENDURL="recommendurl";
    public static final String HEADIMAGE="headimage";//头像
    public static final String BANNERS="banners";
    public static final String DATA_LIE="data_lie";
    /**
     * The value is spelled longtitude, like the name, and anything stored under this key uses that
     * spelling.
     */
    public static final String LONGTITUDE="longtitude";//经度
    public static final String LATITUDE="latitude";//纬度
    public static final String ABOUT="about";
    public static final String DEVICE="device";
    public static final String OPTIONS="options";
    public static final String TYPE="type";//0:患者，1:健康专员，2:家庭医生，3:专家
    public static final String LOGINED_USER="logined_user";
    public static final String WIFI_NAME="wifi_name";
    public static final String WIFI_PASSWORD="wifi_password";



    public static final String KEY_ISSTARTED="isstarted";
    public static final String KEY_UUID="uuid";
    /**
     * 登录状态
     */
    public static final String KEY_LOGINED_STATUS = "loginStatus";
    /**
     * 登录后，当前登录用户ID
     */
    public static final String KEY_LOGINED_USERID = "session_userid";
    /**
     * 患者ID
     */
    public static final String KEY_PATIENT_ID = "patientId";
    /**
     * 登录后，当前登录用户的所在省ID
     */
    public static final String KEY_USER_PROVINCEID="provinceId";
    /**
     *登录后，当前登录用户的所在省名称
     */
    public static final String KEY_USER_PROVINCENAME="provinceName";

    /**
     * 登录后，当前登录用户电话
     */
    public static final String KEY_MOBILE="mobile";

    /**
     * 血糖仪序列号
     */
    public static final String KEY_DICSN="dicsn";

    /**
     * 登录输入-用户名
     */
    public static final String INPUT_LOGIN_USERNAME="username";

    /**
     * 登录输入-密码
     */
    public static final String INPUT_LOGIN_PASSWORD="password";





}
