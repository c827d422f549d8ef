package com.calberia.nntv.activity.ui.find.newfind;

import com.calberia.nntv.bean.OptionsBean;

import java.util.List;

/**
 * Reply of the points server's /api/v1/getoptions: {msg, data:[{code, value}]}. msg is "success"
 * when it worked; the second option holds the shake screen's tip (温馨提示).
 */
public class WXTS_Entity {

    private String msg;
    private List<OptionsBean> data;

    public String getMsg() {
        return msg;
    }

    public List<OptionsBean> getData() {
        return data;
    }
}
