/*
 * Reply model whose result is a list of Comment entries, each carrying content, id, time, userid
 * and username as plain strings.
 */
package com.calberia.nntv.model;

import java.io.Serializable;
import java.util.List;

public class CommentListResponseModel extends BaseResponseModel implements Serializable {
    public List<Comment> result;


    public static class Comment implements Serializable {
        public String content;
        public String id;
        public String time;
        public String userid;
        public String username;
    }
}
