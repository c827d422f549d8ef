package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;

import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The old news list (MyNewsFragment): the rows of a NewsResponseModel's result.list, shown as the
 * home list rows of HomeNewsListAdapter; later pages are appended with notifyDataSetChanged(List).
 * It shows no top (gallery) row, so isTop() is false.
 */
public class NewsAdapter extends HomeNewsListAdapter {

    private final List<NewsModel> list;

    public NewsAdapter(Context context, NewsResponseModel model, View listView) {
        this(context, new ArrayList<NewsModel>());
        if (model != null && model.getResult() != null && model.getResult().getList() != null) {
            list.addAll(model.getResult().getList());
        }
    }

    private NewsAdapter(Context context, ArrayList<NewsModel> list) {
        super(context, list);
        this.list = list;
    }

    public List<NewsModel> getList() {
        return list;
    }

    public boolean isTop() {
        return false;
    }
}
