package com.calberia.nntv.model;

import java.util.List;

/**
 * A news page of the old list API (tt_new_index.php): {status, message, result:{list:[NewsModel]}};
 * status 1 = success.
 */
public class NewsResponseModel extends BaseResponseModel {

    private Result result;

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<NewsModel> list;

        public List<NewsModel> getList() {
            return list;
        }
    }
}
