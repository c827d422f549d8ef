/*
 * Gathers the app's shared configuration values in one place: numeric order-state codes,
 * content-type words, the backend's base addresses, and many request addresses built from those
 * bases, plus a few storage key names and a local folder path. Most request strings end in "id=",
 * "?", "&" or "=" so a caller appends its parameter values directly, for example ARTICLEDETAIL +
 * 42 gives the base followed by "articles/detail?id=42". The addresses are worked out once, when
 * the class is first initialized, in the order they are declared, so later changes to the mutable
 * bases do not reach them.
 */
package com.calberia.nntv.picture.api;

import android.os.Environment;

/**
 * Every member is static, so callers read values as Constants.NAME. The implicit public
 * constructor would still allow instances, but an instance carries no state of its own.
 */
public class Constants {
    /**
     * Each ORDERSTATETYPE value equals its own suffix. Because these are literal compile-time
     * constants, the compiler copies them into every class that uses them, so any class that reads
     * them must be recompiled after a value changes.
     */
    public static final int ORDERSTATETYPE0=0;
    public static final int ORDERSTATETYPE1=1;
    public static final int ORDERSTATETYPE2=2;
    public static final int ORDERSTATETYPE3=3;
    public static final int ORDERSTATETYPE4=4;
    public static final int ORDERSTATETYPE5=5;
    /**
     * The codes jump from 5 to 9, so code that walks the values as a dense range from 0 to 5 will
     * never reach this one.
     */
    public static final int ORDERSTATETYPE9=9;

    /**
     * Each WHNNTYPE value is a lowercase singular word, while the request paths below use plural
     * forms such as "articles". A type word therefore cannot be dropped into a path segment
     * unchanged. Compare these values with equals, not ==, when they come from parsed input.
     */
    public static final String WHNNTYPE1="article";  //文章表 资讯
    public static final String WHNNTYPE2="scenic";  //掌上景区
    public static final String WHNNTYPE3="film";   //影片
    public static final String WHNNTYPE4="activity";  //活动
    public static final String WHNNTYPE5="page"; //图集
    public static final String WHNNTYPE6="topic"; //话题
    public static final String WHNNTYPE7="show";  //会民说
    public static final String WHNNTYPE8="live"; //直播
        /**
         * A literal compile-time constant, so its value is copied into each class that reads it,
         * in the same way as the order-state codes.
         */
        public static final String WEIXINAPPID="YOUR_WEIXIN_APP_ID";

    /**
     * Not final, so any code can reassign it at runtime. Nothing here synchronizes access, so a
     * write made on one thread is not guaranteed to be visible to another.
     */
    public static String LOGOURL = "";
    /**
     * Ends with a slash, so every suffix added to it starts without one: HOMEURL +
     * "articles?site_id=2" gives the base followed by "api/articles?site_id=2". It is not final,
     * so the final addresses built from it are not compile-time constants. They are computed once
     * during class initialization, and reassigning HOMEURL afterwards leaves them pointing at the
     * old base.
     */
    public static String HOMEURL="https://cms.backend.example/api/";
    /**
     * Has no trailing slash, so each suffix added to it begins with one, as in "/mall" or
     * "/page/about.html". Initializers that use it by simple name must appear after this line,
     * because an earlier position is an illegal forward reference in Java. SHOPPINGURL, ABOUTUS,
     * USERCENTER and USERRULES all read it once at class initialization.
     */
    public static String MAINURL="https://cms.backend.example";

    //商城地址
    public static String SHOPPINGURL=MAINURL+"/mall";
    //首页轮播图片
  public static final String ARTICLES=HOMEURL+"articles?site_id=2&category_id=22&page_size=20&page=1";
    //轮播图集
  public static final String BANNERSIMAGES=HOMEURL+"pages?site_id=2&category_id=36&page_size=20&page=1";
    //广告轮播图集
  public static final String ADSBANNERSIMAGES=HOMEURL+"pages?site_id=2&category_id=34&page_size=20&page=1";
    //首页栏目图片
  public static final String COLUMNS=HOMEURL+"categories?site_id=2&parent_id=21&page_size=20&page=1";
    //首页栏目列表
  public static final String NEWSLIST=HOMEURL+"articles?site_id=2&category_id=";
    //首页新闻详情
  public static final String ARTICLEDETAIL=HOMEURL+"articles/detail?id=";
    //首页新闻单个id详情
  public static final String ARTICLEINFO=HOMEURL+"articles/info?id=";
    //首页新闻分享
  public static final String ARTICLESHARE=HOMEURL+"articles/share?id=";
    //资源收藏列表  无需id site_id=2
  public static final String COLLECTIONLIST=HOMEURL+"favorites?site_id=2";
    //获取资源是否已收藏
   public static final String COLLECTIONCHECK=HOMEURL+"favorites/exist?id=";
    //资源收藏
  public static final String COLLECTIONGO=HOMEURL+"favorites/create?id=";
    //收藏删除
  public static final String COLLECTIONDEL=HOMEURL+"favorites/destroy?";
    //取消收藏
  public static final String COLLECTIONCANCEL=HOMEURL+"favorites/delete?id=";
    //获取直播列表  ，不传id site_id=2
  public static final String LIVESLIST=HOMEURL+"lives?site_id=2&category_id=111";
    //获取直播详情
  public static final String LIVEINFO=HOMEURL+"lives/info?id=";
    //获取直播用于分享
  public static final String LIVEDETAIL=HOMEURL+"lives/detail?id=";
    //关注新闻
  public static final String FOLLOWSCREATE=HOMEURL+"follows/create?id=";
    //取消关注新闻
  public static final String FOLLOWSDELETE=HOMEURL+"follows/delete?id=";
    //获取关注新闻列表
  public static final String FOLLOWSMEMBERS=HOMEURL+"follows/members?id=";
    //获取讨论
  public static final String FOLLOWSOWNS=HOMEURL+"follows/comments/owns?";
    //对讨论发表评论
  public static final String FOLLOWSMESSAGE=HOMEURL+"follows/comments/messages?id=";
    //获取讨论是否可用
  public static final String FOLLOWSMEMBER=HOMEURL+"follows/comments/member?";
    //检查是否已设置密码
  public static final String PASSWORDISEXIST=HOMEURL+"whnn/members/password/exist?site_id=2&";
    //设置或修改登陆密码
  public static final String PASSWORDINIT=HOMEURL+"members/password/init?";
    //检查手机号是否已存在
  public static final String CHECKMOBEL=HOMEURL+"members/exists?site_id=2&";
    //讨论已读
  public static final String FOLLOWSREAD=HOMEURL+"follows/comments/read?id=";
    //根据回放视频id获取视频URL
  public static final String PLAYBACK_LIST=HOMEURL+"lives/about?site_id=2&";
    //相关新闻
  public static final String NEWS_LIST=HOMEURL+"articles/about?site_id=2&";
    //获取景区列表
  public static final String SCENICSLIST=HOMEURL+"scenics?site_id=2&category_id=";
   //获取景区栏目ID site_id=2 无需id
  public static final String SCENICSCOLUMNS=HOMEURL+"categories?site_id=2&parent_id=39&page_size=20&page=1";
    // 获取景区首页轮播图产品ID site_id=2 无需id
  public static final String SCENICSBANNER=HOMEURL+"scenics?site_id=2&category_id=40&tag=%E8%BD%AE%E6%92%AD%E5%9B%BE&page_size=20&page=1";
    //获取景区详情
  public static final String SCENICSDETAIL=HOMEURL+"scenics/detail?id=";
    //获取景区对应的acticles.id
  public static final String SCENICSINFO=HOMEURL+"scenics/info?id=";
    //获取景区分享链接
  public static final String SCENICSSHARE=HOMEURL+"scenics/share?id=";
    //获取景区门票
  public static final String SCENICSPRICES=HOMEURL+"scenics/ticket?scenic_id=";
    //生成景区订单
  public static final String SCENICSORDER=HOMEURL+"scenics/orders/create?";
    //获取影片列表
  public static final String FILEMSLIST=HOMEURL+"films?site_id=2";
    //获取影片详情
  public static final String FILEMSDETAIL=HOMEURL+"films/detail?id=";
    //获取影片对应的acticles.id
  public static final String FILEMSINFO=HOMEURL+"films/info?id=";
    //获取影片链接
  public static final String FILMSSHARE=HOMEURL+"films/share1?id=";
    //根据影院id获取影片列表
  public static final String THEATERFILMS=HOMEURL+"theatersessions/films?site_id=2&theater_id=";
    //根据影片id获取影院列表
  public static final String FILMTHEATER=HOMEURL+"theatersessions/theaters?site_id=2&film_id=";
    //根据影院列表详情
  public static final String FILMTHEATERDETAIL=HOMEURL+"theaters/detail?id=";
    //获得影院所有场次
  public static final String SESSSIONS=HOMEURL+"theatersessions?site_id=2";
    //获得选座信息
  public static final String SESSSIONSPRICES=HOMEURL+"theatersessions/ticket?id=";
    //生成电影订单
  public static final String SESSSIONSORDER=HOMEURL+"theatersessions/orders/create?id=";
    //生成影院拼菜订单
  public static final String THEATERORDER=HOMEURL+"theaters/orders/create?id=";
    //获取影院列表
  public static final String THEATERLIST=HOMEURL+"theaters?site_id=2";
    //根据距离获取影院列表
  public static final String THEATERDISTANLIST=HOMEURL+"theaters/distance?site_id=2";
    //根据影院id获取详情
  public static final String THEATERDETAIL=HOMEURL+"theatersessions/info?id=";
    //获取用户订单列表
  public static final String ORDERLIST=HOMEURL+"orders/owns?site_id=2";
    //获取订单id获取信息
  public static final String ORDERINFO=HOMEURL+"orders/info?id=";
    //根据订单id获取票券信息
  public static final String OWNSTICKETS=HOMEURL+"tickets/owns?id=";
    //微信支付
  public static final String WECHATPAY=HOMEURL+"wechat/apppay?site_id=2&order_id=";
    //支付宝支付
  public static final String ALIPAYPAY=HOMEURL+"alipay/apppay?site_id=2&order_id=";
    //支付宝支付h5
  public static final String ALIPAYPAYWEB=HOMEURL+"alipay/wappay?site_id=2&order_id=";
    //话题列表
  public static final String TOPICSLIST=HOMEURL+"topics?site_id=2&category_id=";
    //话题详情
  public static final String TOPICSDETAIL=HOMEURL+"topics/detail?id=";
    //根据话题id获取话题详情
  public static final String TOPICSINFO=HOMEURL+"topics/detail?id=";
    //获取话题详情用于分享
  public static final String TOPICSSHARE=HOMEURL+"topics/share?id=";
    //创建话题
  public static final String TOPICSCOMMIT=HOMEURL+"topics/commit?site_id=2&category_id=";
    //获取会民说列表
  public static final String HUIMINLIST=HOMEURL+"shows?site_id=2&category_id=110";
    //获取会民说详情
  public static final String HUIMINDETAIL=HOMEURL+"shows/detail?id=";
    //根据会民说id获取详情
  public static final String HUIMININFO=HOMEURL+"shows/info?id=";
    //获取会民说链接
  public static final String HUIMINSHARE=HOMEURL+"shows/share?id=";
    //发布会民说
  public static final String HUIMINCOMMIT=HOMEURL+"shows/commit?site_id=2";
    //获取关注标签列表
  public static final String FOCUSTAGS=HOMEURL+"tags?site_id=2&types=";
    //通过关注标签获取内容列表
  public static final String TAGSSEARCH=HOMEURL+"tags/search?site_id=2&type=";
    //获取活动列表
  public static final String ACTIVITYLIST=HOMEURL+"activities?site_id=2&category_id=38";
    //获取活动详情
  public static final String ACTIVITYDETAIL=HOMEURL+"activities/detail?id=";
    //根据活动id获取活动详情
  public static final String ACTIVITYINFO=HOMEURL+"activities/info?id=";
    //创建活动
  public static final String ACTIVITYCOMMIT=HOMEURL+"activities/commit?site_id=2";
    //获取活动内容分享
  public static final String ACTIVIYSHARE=HOMEURL+"activities/share?id=";
    //获取图集详情
  public static final String PAGEDETAIL=HOMEURL+"pages/detail?id=";
    //获取图集详情
  public static final String PAGEINFO=HOMEURL+"pages/info?id=";
    //根据图集获取图集分享链接
  public static final String PAGESHARE=HOMEURL+"pages/share?id=";
    //发布评论
  public static final String COMMENTCREATE=HOMEURL+"comments/create?";
    //获取评论列表
  public static final String COMMENTLIST=HOMEURL+"comments?";
    //获取广场板块列表
  public static final String SQUARELIST=HOMEURL+"topics/categories?site_id=2&parent_id=30&page_size=20";
    //话题搜索
  public static final String TOPICSSEARCH=HOMEURL+"topics/search?site_id=2";
    //景区搜索
  public static final String SCENICSSEARCH=HOMEURL+"scenics/search?site_id=2";
    //影片搜索
  public static final String FILMSEARCH=HOMEURL+"films/search?site_id=2";
    //新闻搜索
  public static final String ARTICLESSEARCH=HOMEURL+"articles/search?site_id=2";
    //活动搜索
  public static final String ACTIVITYSEARCH=HOMEURL+"activities/search?site_id=2";
    //直播搜索
  public static final String LIVESEARCH=HOMEURL+"lives/search?site_id=2";
    //社区图集内容点击量统计
  public static final String IMAGESDETIALCLICK=HOMEURL+"articles/click?id=";
    //用户登录
  public static final String USERLOGIN=HOMEURL+"members/login";
    //APP第三方登录
  public static final String OTHERLOGIN=HOMEURL+"members/exlogin";
    //获取手机验证码
  public static final String REGISTERCODE=HOMEURL+"members/mobile/captcha?site_id=2";
    //第三方登录成功后手机号绑定
  public static final String BINDPHONE=HOMEURL+"members/mobile/bind?";
    //注册获取user_id
  public static final String USERREGISTE=HOMEURL+"members/register?site_id=2";
    //变更昵称
  public static final String CHANGENAME=HOMEURL+"members/info/nick?nick_name=";
    //变更头像
  public static final String CHANGEAVATAR=HOMEURL+"members/avatar?site_id=2";
    //判断token是否可用
  public static final String TOKENISUSERFUL=HOMEURL+"members/token/status?token=";
    //重置密码
  public static final String RESETPASSWORD=HOMEURL+"members/password/reset?";
    //APK更新
  public static final String UPDATEAPK=HOMEURL+"apps/info?app_id=2";
    //意见反馈
  public static final String FEEDBACK=HOMEURL+"feedback?site_id=2";
    //视频点播数据
  public static final String FILMVIDEO=HOMEURL+"articles?site_id=2";
    //视频合并数据
  public static final String FILMMERGE=HOMEURL+"films/merge?site_id=2";
    //文件上传
  public static final String UPLOAD_FILE=HOMEURL+"files/upload?";

   /**SP 文件名称**/
   public static final String SP_NAME="config";
   /**
    * A key name used together with the SP_NAME file name. Code that looks values up by key depends
    * only on this string, so renaming the field is harmless. Changing the string makes lookups use
    * a different key, and data stored under the old key is no longer found.
    */
   public static final String HEIGHT_IMAGE_URL="imageUrl";
   /**
    * Follows the same rule as HEIGHT_IMAGE_URL: the string value, not the field name, is the key.
    * It must differ from the other key names here so the two values do not overwrite each other.
    */
   public static final String HEIGHT_IMAGE_SIZE="imageSize";
   //是否是焦点新闻
   public static final String ISSELECTFOCUS="isfocus";

//商城关于我们
    public static final String ABOUTUS= MAINURL+"/page/about.html";
//商城支持页面
    public static final String USERCENTER= MAINURL+"/page/support.html";
    //用户协议
    public static final String USERRULES= MAINURL+"/page/protocol.html";

//活动动态
public static final String SPORTS_MONTH=HOMEURL+"sports/month?";
//体育活动列表
public static final String SPORTS_SPORT=HOMEURL+"sports/sport?";
//图库分页获取
public static final String USER_PICTURE=HOMEURL+"sports/user/picture?";
//生成赛事订单
public static final String SPORTS_ORDER=HOMEURL+"sports/order?";
//接口上传图片
public static final String UPLOAD_AVATAR=HOMEURL+"sports/upload/avatar?";
//获取保存的图片
public static final String SPORTS_GETAVATAR=HOMEURL+"sports/getavatar?";
//签到接口
public static final String SPORTS_SIGN=HOMEURL+"sports/sign?";
//下载体育图片接口
public static final String SPORTS_DOWNLOAD=HOMEURL+"sports/download?";
//第一步生成订单接口
public static final String ORDER_SUBMIT=HOMEURL+"sports/order/submit?";
//第二步保存用户选择信息
public static final String ORDER_UPDATE=HOMEURL+"sports/order/update?";
//支付后触发
public static final String ORDER_AFTER=HOMEURL+"sports/order/after_pay?";
//核销后触发图片下载
public static final String ORDER_COIN_PICTURE=HOMEURL+"sports/order/coin_picture?";
//全部图片下载接口
public static final String ORDER_COIN=HOMEURL+"sports/member/coin?";
//用户活动列表
public static final String ORDER_ACTIVITY=HOMEURL+"sports/member/activity?";
//根据赛事搜索图片
public static final String SEARCH_ACTIVITY=HOMEURL+"sports/activity?";

    /**
     * String concatenation turns the File returned by getExternalStorageDirectory into its path
     * text through toString and then appends the folder name. The call runs once, during class
     * initialization, so the path is fixed at the first use of any non-constant field here.
     * Reading only a literal constant such as ORDERSTATETYPE0 does not initialize the class and so
     * does not trigger this call.
     */
    public static final String PHOTO_PAHT = Environment.getExternalStorageDirectory()+"/图秀";

}
