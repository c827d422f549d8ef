/*
 * Describes one news item as a Serializable set of fields, mostly plain getter and setter pairs,
 * plus a nested list of further items, so one object can carry a group together with its children.
 * getImage_url_full turns a relative image path into an absolute address by putting the
 * APITest.MAIN_API base in front of it. The LINK_TYPE constants are named int codes in the same
 * number space as the link_type field. toString prints only part of the state, for logging.
 */
package com.calberia.nntv.bean;

import com.renmefen.mvvm.network.APITest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsItemBean implements Serializable{

    /**
     * The codes are not contiguous (0, 1, 2, 5, 7, 8, 9), so a check on link_type has to compare
     * against these names rather than rely on a range or on their order; a value outside the set
     * matches none of them.
     */
    public static final int LINK_TYPE_CONTENT = 0;
    public static final int LINK_TYPE_OUTLINK = 1;
    public static final int LINK_TYPE_TOPIC = 2;
    public static final int LINK_TYPE_OUTLINK_LOGIN_REQUIRED = 7;
    public static final int LINK_TYPE_GALLERY = 8;
    public static final int LINK_TYPE_LIVE_NN = 9;
    public static final int LINK_TYPE_LAOYOU_VIDEO = 5;

    /**
     * Int fields default to 0 and reference fields to null until a setter runs, so a freshly built
     * item has zero counts, no lists and no strings.
     */
    private int id;
    private int category_id;
    private int type;
    private int click_show;
    private int comment_show;
    private String title;
    private String source;
    private String summary;
    private int link_type;
    private String link;
    /**
     * Flags such as is_top, click_show, comment_show, recommend_show and is_follow are ints rather
     * than booleans, so any integer is accepted, and callers decide which values count as on.
     */
    private int is_top;
    private String sync_id;
    private String image_url;
    private String video_url;
    /**
     * getImages and getLike_members hand back the stored list itself, so changes made through the
     * returned list also change this item.
     */
    private List<ImageBean> images;
    private List<MemberBean> like_members;
    /**
     * likes, comments and clicks are plain ints with no bounds check; setters accept negative
     * values as readily as positive ones.
     */
    private int likes;
    private int comments;
    private int clicks;
    private String username;
    private String avatar_url;
    private String time;
    private String time_trans;
    private String begin_date;
    /**
     * Children are of this same class, so items can nest to any depth; Java serialization of a
     * parent also writes out its whole nested list.
     */
    private ArrayList<NewsItemBean> list;
    private int recommend_show;
    private String content;
    private int seclectIndex;
    private int isSpecial; //0=不是专题，1=是专题
    private String description;
    private String style;
    private String name;
    private int is_follow;
    private int sort;
    private int isAVD;
    private String ad_link;
    private int isTick;
    /**
     * isplay starts explicitly at 0, the same value Java's int default would give.
     */
    private int isplay = 0;
    /**
     * dur_time is a long while video_duration is a String; they are set separately and nothing
     * here keeps the two consistent.
     */
    private long dur_time;
    private String video_duration;
    private int display_mode;
    private String category_thumb;
    private String category_name;
    private int is_show_title;
    private String share_thumb_url;


    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public void setShare_thumb_url(String share_thumb_url) {
        this.share_thumb_url = share_thumb_url;
    }

    /**
     * 头条图片配置，1为显示，0则强制关闭显示
     */
    public int getIs_show_title() {
        return is_show_title;
    }

    public void setIs_show_title(int is_show_title) {
        this.is_show_title = is_show_title;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_thumb() {
        return category_thumb;
    }

    public void setCategory_thumb(String category_thumb) {
        this.category_thumb = category_thumb;
    }

    public long getDur_time() {
        return dur_time;
    }

    public void setDur_time(long dur_time) {
        this.dur_time = dur_time;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public int getIsplay() {
        return isplay;
    }

    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    public int getDisplay_mode() {
        return display_mode;
    }

    public void setDisplay_mode(int display_mode) {
        this.display_mode = display_mode;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSeclectIndex() {
        return seclectIndex;
    }

    public void setSeclectIndex(int seclectIndex) {
        this.seclectIndex = seclectIndex;
    }

    public int getIsAVD() {
        return isAVD;
    }

    public void setIsAVD(int isAVD) {
        this.isAVD = isAVD;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRecommend_show() {
        return recommend_show;
    }

    public void setRecommend_show(int recommend_show) {
        this.recommend_show = recommend_show;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClick_show() {
        return click_show;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setClick_show(int click_show) {
        this.click_show = click_show;
    }

    public int getComment_show() {
        return comment_show;
    }

    public void setComment_show(int comment_show) {
        this.comment_show = comment_show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_full() {
        // A value beginning with "http" is returned unchanged, which also covers "https"
        // addresses; image_url must be non-null, because startsWith is called on it directly.
        if (image_url.startsWith("http")) {
            return image_url;
        } else {
            // Anything else is joined to the base with no slash handling, so "/img/a.jpg" becomes
            // MAIN_API followed by "/img/a.jpg", and an empty image_url yields MAIN_API alone.
            return APITest.MAIN_API + image_url;
        }
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public List<MemberBean> getLike_members() {
        return like_members;
    }

    public void setLike_members(List<MemberBean> like_members) {
        this.like_members = like_members;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_trans() {
        return time_trans;
    }

    public void setTime_trans(String time_trans) {
        this.time_trans = time_trans;
    }

    /**
     * Returns the stored ArrayList, not a copy; because the field is declared as ArrayList,
     * setList accepts only that concrete class rather than any List.
     */
    public ArrayList<NewsItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<NewsItemBean> list) {
        this.list = list;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public int getIsTick() {
        return isTick;
    }

    public void setIsTick(int isTick) {
        this.isTick = isTick;
    }

    @Override
    public String toString() {
        // Prints fields from id through isAVD; ad_link, isTick, isplay, dur_time, video_duration,
        // display_mode, category_thumb, category_name, is_show_title and share_thumb_url are not
        // included. The nested list is printed through each child's own toString, so a deep tree
        // gives a long string.
        return "NewsItemBean{" +
                "id=" + id +
                ", category_id=" + category_id +
                ", type=" + type +
                ", click_show=" + click_show +
                ", comment_show=" + comment_show +
                ", title='" + title + '\'' +
                ", source='" + source + '\'' +
                ", summary='" + summary + '\'' +
                ", link_type=" + link_type +
                ", link='" + link + '\'' +
                ", is_top=" + is_top +
                ", sync_id='" + sync_id + '\'' +
                ", image_url='" + image_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", images=" + images +
                ", like_members=" + like_members +
                ", likes=" + likes +
                ", comments=" + comments +
                ", clicks=" + clicks +
                ", username='" + username + '\'' +
                ", avatar_url='" + avatar_url + '\'' +
                ", time='" + time + '\'' +
                ", time_trans='" + time_trans + '\'' +
                ", begin_date='" + begin_date + '\'' +
                ", list=" + list +
                ", recommend_show=" + recommend_show +
                ", content='" + content + '\'' +
                ", seclectIndex=" + seclectIndex +
                ", isSpecial=" + isSpecial +
                ", description='" + description + '\'' +
                ", style='" + style + '\'' +
                ", name='" + name + '\'' +
                ", is_follow=" + is_follow +
                ", sort=" + sort +
                ", isAVD=" + isAVD +
                '}';
    }
}
