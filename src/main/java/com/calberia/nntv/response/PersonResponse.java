package com.calberia.nntv.response;

import com.calberia.nntv.bean.UserBean;

/**
 * {status_code, message, data:UserBean}: the member returned by login, third-party login and
 * /api/members/info.
 */
public class PersonResponse extends BaseResponse<UserBean> {

    private UserBean data;

    public UserBean getData() {
        return data;
    }
}
