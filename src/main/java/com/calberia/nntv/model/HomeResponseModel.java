package com.calberia.nntv.model;

import java.util.List;

/**
 * The old home page (tt_*.php): {status, message, result:{top:[NewsModel], list:[NewsModel]}}; top
 * fills the picture gallery, list the news rows.
 */
public class HomeResponseModel extends BaseResponseModel {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<NewsModel> top;
        private List<NewsModel> list;

        public List<NewsModel> getTop() {
            return top;
        }

        public List<NewsModel> getList() {
            return list;
        }
    }
}
