package com.calberia.nntv.bean;

/**
 * The newer screens' name for com.calberia.nntv.model.NewsModel: a news row
 * {id, title, image_url, time, newstype, is_video}.
 */
public class NewsModel extends com.calberia.nntv.model.NewsModel {
}
