/*
 * Holds, as static fields, the base addresses, category ids, paging values and endpoint URLs the
 * news app's network code uses. Each URL is built once, during class initialization, by joining
 * MAIN_API, MAIN_LIVE_API, MAIN_PIC or H5_API with a path and fixed query values such as SITE_ID
 * and PAGE_SIZE. Many URLs end in an open parameter such as category_id=, page= or id=, which the
 * caller completes by appending a value. Initializers run in textual order, and reassigning a base
 * field later does not change URLs already built from it.
 */
package com.renmefen.mvvm.network;

public class APITest {
    /**
     * Base for most endpoints; FIELDNAME and every URL built on MAIN_API copy its value at class
     * initialization.
     */
    public static String MAIN_API = "https://api.example";
    public static String MAIN_LIVE_API = "http://live.example";
    public static String MAIN_PIC =  "http://pic.example";
    public static String APPID = "1";
    public static String SITE_ID = "1";
    /**
     * Written into several URLs at initialization; with 10, NEWS_SEARCH carries page_size=10, and
     * changing PAGE_SIZE afterwards leaves those URLs at 10.
     */
    public static int PAGE_SIZE = 10;
    public static int ADRequests = 1;// 广告频率
    /**
     * Prefix for the H5 page URLs below; it is MAIN_API followed by the app path, so it has to
     * stay declared after MAIN_API.
     */
    public static String H5_API = MAIN_API+"/nntt/app";
    /**
     * Being final, this is a fixed copy of MAIN_API as it stood when the class was initialized.
     */
    public static final String FIELDNAME = MAIN_API;//总的网址

    public static final String AppOption1 = "START_IMAGE_AD"; //开页启动页广告
    public static final String AppOption2 = "LIST_IMAGE_AD"; //新闻列表
    public static final String AppOption3 = "SLIDE_IMAGE_AD"; //新闻列表轮播广告位
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDXgR+TS1xipPHLOpN58JujGNBWADPCYQwMHH5mqIVdy8TG2BmlnjL7zPTQPSjlV0amy9x7rkF3sem+DHTx8pHjfemJc/j1cOzLXwPvqPAPwuTAPeKzKPYqgRB2Emd4mcHyDDv7ZWhF23A04Ya1tslQnbodlW1IApc+xlsD1ZoaiQIDAQAB";//公钥
    public static String PACKAGE_NAME = "com.example.newsapp";//包名
    /**
     * Category ids are kept as Strings so they can be joined straight into query strings; this one
     * fills category_id in SPLASH_PIC.
     */
    public static String CID_SPLASH_PIC = "12"; //开屏页广告
    /**
     * Fills category_id in TEXT_ITEM.
     */
    public static String CID_TEXT_NEWS = "239";//首页广告二排
    public static String CID_BANNER_NEWS = "10";//首页图片轮播banner
    public static String CID_ICON_NEWS = "223";//图标新闻
    /**
     * Fills category_id in VIDEO_NN, which with PAGE_SIZE at 10 ends in
     * category_id=262&page_size=10&page=, awaiting a page number.
     */
    public static String CID_LIVENN = "262"; //视频栏目号
    /**
     * Fills category_id in INTERACTION.
     */
    public static String CID_INTERACTION = "245";
    /**
     * Fills category_id in TOP.
     */
    public static String CID_TOPNEWS = "246"; //话题
    public static String CID_TOPNEWS_TJ = "247";
    public static String CID_TOPNEWS_DZ = "248";
    public static String CID_TOPNEWS_QX = "249";
    public static String CID_TOPNEWS_MT = "250";

    public static String CID_HOME_TJ = "2";  // 推荐
    public static String CID_HOME_SZ = "3";
    public static String CID_HOME_MSFZ = "4";
    public static String CID_HOME_MSSH = "5"; //民生声壑
    public static String CID_HOME_LYSP = "237";
    public static String CID_HOME_LYS = "580";
    public static String CID_HOME_MSBNL = "236"; //民声百年论
    public static String CID_HOME_REPORT = "999991"; // 我要报料
    public static String CID_HOME_HD = "999992"; // 互动
    /**
     * In each channel, banner and icon triple below, the banner id is the channel id minus 2 and
     * the icon id is the channel id minus 1, as in 461, 459 and 460 here; they are separate
     * literals, so changing one id does not move the others.
     */
    public static String CID_HOME_YSYL = "461"; // 影视娱乐
    public static String CID_HOME_YSYL_BANNER_NEWS = "459"; // 影视娱乐
    public static String CID_HOME_YSYL_ICON_NEWS = "460"; // 影视娱乐
    public static String CID_HOME_JPYX = "469"; // 精品游戏
    public static String CID_HOME_JPYX_BANNER_NEWS = "467"; // banner
    public static String CID_HOME_JPYX_ICON_NEWS = "468";
    public static String CID_HOME_FYCM = "482"; // 饭友厨魔
    public static String CID_HOME_FYCM_BANNER_NEWS = "480"; // banner
    public static String CID_HOME_FYCM_ICON_NEWS = "481";
    public static String CID_HOME_HAINANNING = "556"; // 海南宁
    public static String CID_HOME_HAINANNING_BANNER_NEWS = "554"; // banner
    public static String CID_HOME_HAINANNING_ICON_NEWS = "555";
    public static String CID_HOME_LYS_V2 = "703"; // 栏目
    public static String CID_HOME_LYS_V2_BANNER_NEWS = "701"; // banner
    public static String CID_HOME_LYS_V2_ICON_NEWS = "702";
    public static String CID_HOME_CHILDREN_EDU = "370"; // 少年儿童
    public static String CID_HOME_CHILDREN_EDU_BANNER_NEWS = "368"; // banner
    public static String CID_HOME_CHILDREN_EDU_ICON_NEWS = "369";
    public static String CID_HOME_ZF = "417"; // 政府
    public static String CID_HOME_ZF_BANNER_NEWS = "415"; // 政府
    public static String CID_HOME_ZF_ICON_NEWS = "416";   // 政府
    /**
     * Unlike the String ids, this is an int, so it has to be converted, for example by String
     * concatenation, before it goes into a URL.
     */
    public static int CID_HOME_LYSP_LIST=355; // 栏目号
    public static String CID_HOME_XYDSJ = "238";  // 心语  对心
    public static String CID_PA_JU = "267";  // 爆料帕聚
    public static String CID_HOME_SANN = "164";  // 三宁
    public static String CID_HOME_ZT = "16";  //专题
    public static String CID_HOME_GGW = "66";  //公告网
    public static int ID_QX_NEWS = 201688;
    public static String ID_AGREEMENT = "199236";//用户注册协议
    public static String CID_FLOAT_IMAGE = "320"; // 浮动广告
    /**
     * Fills category_id in LIVE_DIRECT_LIST.
     */
    public static String ZHIBO = "717";  // 直播


      /**
       * Has site_id=1 written into the text rather than taken from SITE_ID, so it does not follow
       * SITE_ID; the caller appends a category id.
       */
      public static String SHOP_LIST_URL = MAIN_API + "/api/contents/list?site_id=1&category_id=";
    public static String IMAGE_CODE = MAIN_API + "/api/captcha?id=";
    public static String IMAGE_CODE_ID = MAIN_API + "/api/captcha/id";
    public static String H5_SHARE_LIVENN = H5_API+"/livenn_share.html?id=";
    public static String H5_LIVENN_LIVEROOM = H5_API+"/liveroom.html?id=";
    public static String H5_VIDEONEWS = H5_API+"/videonews.html";
    public static String H5_NEWS_DETAIL = H5_API+"/newsdetail.html?id=";//新闻详情
    /**
     * Returns H5_SHARE_NEWS_DETAIL followed by contentId in decimal, so 123 gives a URL ending in
     * sharenews.html?id=123. The field is declared below, but it is read only when the method
     * runs, after class initialization has set it.
     */
    public static String buildNewsShareUrl(int contentId) {
        return String.format("%s%d", H5_SHARE_NEWS_DETAIL, contentId);
    }
    public static String H5_SHARE_NEWS_DETAIL = H5_API+"/sharenews.html?id=";//新闻详情监测分享
    public static String H5_BAO_DETAIL = H5_API+"/reportnews.html?id=";//爆料

    public static String H5_SHARE_BAO = H5_API+"/reportshare.html?id=";//爆料

    public static String H5_TOP_NEWS = H5_API+"/topnews.html?id=";//话题详情

    public static String H5_SHARE_TOP_NEWS = H5_API+"/topshare.html?id="; //话题详情监测分享

    public static String SHARE_ICON_URL = H5_API + "/shareicon.png";

    /**
     * Complete URL: ID_AGREEMENT, 199236, is joined on at initialization, so nothing needs to be
     * appended.
     */
    public static String XIE_YI = MAIN_API + "/api/contents/detail?site_id=1&id="+ ID_AGREEMENT; //用户协议

    /**
     * Served from MAIN_LIVE_API, not MAIN_API, like the other tt_ PHP endpoints below.
     */
    public static String ABOUT = MAIN_LIVE_API+"/api/tt_about.php";//关于
    /**
     * Complete request for the splash list: category 12, three items, first page.
     */
    public static String SPLASH_PIC = MAIN_API + "/api/contents/list?site_id=1&category_id="+CID_SPLASH_PIC+"&page_size=3&page=1"; //开屏页List
    /**
     * Ends in app_id=1, taken from APPID.
     */
    public static String APP_INFO =  MAIN_API + "/api/apps/info?app_id="+APPID; //应用信息接口
    public static String INSTALLED_STAT_URL = MAIN_API + "/api/contents/download"; // 安装信息统计
    public static String OPTIONS_INFO = MAIN_API + "/api/options";//应用配置项接口
    /**
     * Absolute addresses that use none of the base fields, so reassigning MAIN_API affects neither
     * this nor WEATHER and POLICTCS.
     */
    public static String COMMUNITY = "http://community.example/forum.php";//社区
    public static String WEATHER = "http://www.portal.example/wap/weather.shtml"; //天气
    public static String POLICTCS = "http://www.portal.example/wap/nnwz/";
    /**
     * SITE_ID is joined in here, unlike the lists that hard-code site_id=1; the caller appends a
     * category id.
     */
    public static String CATEGORY_LIST = MAIN_API + "/api/categories/list?site_id="+SITE_ID+"&category_id="; //分类信息列表
    public static String NEWS_ITEM = MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&category_id=";
    public static String NEWS_LISTALL_ITEM = MAIN_API + "/api/contents/listall?site_id="+SITE_ID+"&category_id=";
    public static String NEWS_VIEO_ITEM = MAIN_API + "/api/videos/ly?site_id="+SITE_ID+"&category_id=";
    public static String SPECIAL_ITEM = MAIN_API + "/api/categories/list?site_id="+SITE_ID+"&sort=1&category_id="; //分类信息列表
    public static String SPECIAL_SHARE = MAIN_API + "/api/contents/list/share?site_id="+SITE_ID+"&category_id=";
    /**
     * Complete URL for category 239 with 20 items per page; no page number is included.
     */
    public static String TEXT_ITEM= MAIN_API + "/api/contents/list?site_id=1&category_id="+CID_TEXT_NEWS+"&page_size=20";
    public static String HOT_RECOMMEND = MAIN_API + "/api/contents/list?site_id=1&page_size=10&category_id=";
    /**
     * Ends in word=, so the search term is appended; with PAGE_SIZE at 10 the query carries
     * page_size=10.
     */
    public static String NEWS_SEARCH = MAIN_API + "/api/contents/search?site_id="+SITE_ID+"&page_size="+PAGE_SIZE+"&word=";
    public static String BANNER_ITEM = MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&page_size=20&page=1&category_id=";
    /**
     * Same text as MSSH_CHANNEL_DETAIL_INFO below; the two are separate fields, so editing one
     * leaves the other unchanged.
     */
    public static String RADIO_CHANNEL_DETAIL_INFO = MAIN_API + "/api/categories/list?site_id=1&sort=0&page_size=10&page=1&category_id=";
    // 民声声壑 列表
    public static String MSSH_CHANNEL_DETAIL_INFO = MAIN_API + "/api/categories/list?site_id=1&sort=0&page_size=10&page=1&category_id=";
    public static String ICON_ITEM= MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&page_size=12&page=1&category_id=";
    public static String TITLE_ITEM = MAIN_API + "/api/categories/list?site_id="+SITE_ID+"&category_id=";
    public static String PING = MAIN_API + "/api/comments/create?site_id="+SITE_ID+"&content_id=";//评论
    public static String PING_LIKE = MAIN_API + "/api/likes/create?type=comment&id="; //评论喜欢
    public static String CONTENT_LIKE = MAIN_API + "/api/contents/likes?id=";
    public static String NEWS_WEBVIEW_DETAIL = MAIN_API + "/api/contents/info?id=";
    public static String BAO_WEBVIEW_DETAIL = MAIN_API + "/api/reports/info?id=";
    /**
     * Asks for one item only (page_size=1, page=1) of content_type 5; the content id is appended.
     */
    public static String TOTAL = MAIN_API + "/api/comments/hot?content_type=5&type=0&page_size=1&page=1&content_id="; //加精评论
    public static String PING_LIST_DETAIL = MAIN_API + "/api/comments/hot?content_type=1&content_id=";//评论列表
    public static String BAOMING_DETAIL = MAIN_API + "/nntt/sign.html?id=";
    public static String WENJUAN_DETAIL = MAIN_API + "/nntt/investigate.html?id=";

    public static String BAO_UPDATE = MAIN_API + "/api/reports/commit"; //爆料新增
    public static String MEMBER_ACCOUNT_LOGOUT = MAIN_API + "/api/members/cancel?token="; //注销
    public static String INFO_UPDATE = MAIN_API + "/api/members/data?token=";
    public static String BAO_DETAIL_INFO = MAIN_API + "/api/reports/info?id=";  // 爆料详情
    public static String FIND_REPORTS = MAIN_API + "/api/reports/list?site_id="+SITE_ID+"&type=1";
    public static String LIVE_LIST = MAIN_LIVE_API + "/api/tt_live.php?type=1";
    public static String LIVE_DIRECT_LIST = MAIN_API + "/api/contents/list?site_id=1&category_id="+ ZHIBO+"&page_size=20&page=1";//直播
    /**
     * Ends in content_id=channel_, so the appended value becomes the end of that id; for example,
     * 7 gives content_id=channel_7.
     */
    public static String TALK_LIST = MAIN_API + "/api/comments/list?site_id="+SITE_ID+"&content_id=channel_";//在线说
    public static String TALK_NING_LIST = MAIN_API + "/api/comments/list?site_id="+SITE_ID+"&is_admin=0&content_type=1&content_id=";//评论 头条
    /**
     * Ends in a question mark, so the caller appends the whole query string.
     */
    public static String DIAN_LIST = MAIN_LIVE_API + "/api/tt_lm_index.php?"; //  聚视图新闻列表
    public static String ZHENG_ITEM = MAIN_LIVE_API + "/api/tt_lm_whole.php?cat_id="; //移动直播宁新闻聚  整版新闻
    public static String SINGLE_ITEM = MAIN_LIVE_API + "/api/tt_lm_explode.php?cat_id="; //移动直播宁新闻聚  单图新闻
    /**
     * Complete list URL for category 246; any further parameters must be appended with an
     * ampersand.
     */
    public static String TOP = MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&category_id="+CID_TOPNEWS; //话题 头条列表
    /**
     * Takes a page number; it has the same query as MY_TOP and differs only in the follows path it
     * calls.
     */
    public static String TOP_2 = MAIN_API + "/api/follows/contents/own?site_id="+SITE_ID+"&type=category&page_size="+PAGE_SIZE+"&page="; //话题我的话题列表2
    public static String IS_HAD = MAIN_API + "/api/follows/exist?type=category&id="; //是否关注话题
    public static String TOP_INFO = MAIN_API + "/api/contents/info?id="; //话题 头条详情
    public static String TOP_TUI = MAIN_API + "/api/follows/recommend?site_id="+SITE_ID+"&category_id=";//推荐话题
    public static String TOP_DETAIL_INFO = MAIN_API + "/api/follows/info?id=";//话题内容info
    public static String TOP_OTHER= MAIN_API + "/api/follows?site_id="+SITE_ID+"&category_id=";//非头条 话题Topnew列表
    public static String TOP_CONTENT_LIST= MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&category_id=";//非头条 话题内容info
    public static String SPECIAL_TOP= MAIN_API + "/api/categories/info?site_id="+SITE_ID+"&id="; //专题 头条详情
    public static String SPECIAL_LIST= MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&category_id="; //专题文章
    public static String MY_TOP = MAIN_API+"/api/follows/owns?site_id="+SITE_ID+"&type=category&page_size="+PAGE_SIZE+"&page=";//话题我的话题列表
    /**
     * TOP_ADD and TOP_DELETE share one query shape and differ only in the action path; both take a
     * category id.
     */
    public static String TOP_ADD = MAIN_API+"/api/follows/create?site_id="+SITE_ID+"&type=category&id=";//话题新增关注
    public static String TOP_DELETE = MAIN_API+"/api/follows/delete?site_id="+SITE_ID+"&type=category&id=";//话题取消关注

    //直播
    public static String VIDEO_NN = MAIN_API + "/api/lives/list?category_id="+CID_LIVENN+"&page_size="+PAGE_SIZE+"&page="; //直播列表
    public static String VIDEO_INFO = MAIN_API + "/api/lives/info?id="; //直播 banner
    public static String VIDEO_NN_PIC = MAIN_API + "/api/comments/list?site_id="+SITE_ID+"&content_type=1&page_size="+PAGE_SIZE+"&is_admin=1&content_id=";


    /**
     * LOGIN and THRID_LOGIN end in a question mark, so the caller's parameters are appended as a
     * query string.
     */
    public static String LOGIN = MAIN_API + "/api/members/login?"; //登录
    public static String THRID_LOGIN = MAIN_API + "/api/members/exlogin?"; //第三方登录

    /**
     * Ends in site_id=1, so any further parameter must start with an ampersand; REGIST and
     * FORGET_PASSWORD follow the same rule.
     */
    public static String CHECK_CODE = MAIN_API + "/api/members/mobile/checkcode?site_id="+SITE_ID; //发送短信  验证码
    public static String REGIST = MAIN_API + "/api/members/register?site_id="+SITE_ID; //注册
    public static String BIND_MOBILE = MAIN_API + "/api/members/mobile/bind"; //bind_mobile
    public static String FORGET_PASSWORD = MAIN_API + "/api/members/password/reset?site_id="+SITE_ID; //忘记密码
    public static String MEND_PASSWORD = MAIN_API + "/api/members/password/change"; //修改密码
    public static String MEND_NAME = MAIN_API + "/api/members/nickname?token="; //修改用户名
    /**
     * The one endpoint built on the MAIN_PIC base.
     */
    public static String UPDATE_FILE = MAIN_PIC+"/ucenter/index.php?m=user&a=saveavatar"; //修改用户头像
    public static String USER_INFO =MAIN_API+"/api/members/info?site_id="+SITE_ID+"&token=";//用户信息
    public static String FEED_INFO = MAIN_API+"/api/feedback?site_id="+SITE_ID+"&token=";//意见反馈
    public static String UPDATE_PIC_VIDEO = MAIN_API +"/api/file/upload"; //图片

    //互动

    public static String INTERACTION = MAIN_API + "/api/contents/list?site_id="+SITE_ID+"&category_id="+CID_INTERACTION; //问答列表
    /**
     * INTERACTION_TOU, INTERACTION_BAO and INTERACTION_WEN share state=9 and PAGE_SIZE paging, and
     * all end in page=, so a page number is appended.
     */
    public static String INTERACTION_TOU = MAIN_API + "/api/v2votes/list?site_id="+SITE_ID+"&state=9&page_size="+PAGE_SIZE+"&page=";//投票列表
    public static String INTERACTION_BAO = MAIN_API + "/api/v2activities/list?site_id="+SITE_ID+"&state=9&page_size="+PAGE_SIZE+"&page="; //活动报名
    public static String INTERACTION_WEN = MAIN_API + "/api/v2surveys/list?site_id="+SITE_ID+"&state=9&page_size="+PAGE_SIZE+"&page="; //调查列表

}
