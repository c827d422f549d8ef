package com.calberia.nntv.bean;

import com.calberia.nntv.model.BaseResponseModel;

import java.util.List;

/**
 * A news page of the old list API (tt_new_index.php): {status, message, result:{top:[NewsModel],
 * list:[NewsModel]}}; top holds the banner rows. The newer screens' twin of
 * com.calberia.nntv.model.NewsResponseModel.
 */
public class NewsResponseModel extends BaseResponseModel {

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
