/*
 * Holds a string status and message plus a list of NewsModel results.
 */
package com.calberia.nntv.model;

import java.util.List;

public class NewsContentResponseModel {
    public String status;
    public String message;
    public List<NewsModel> result;
}
