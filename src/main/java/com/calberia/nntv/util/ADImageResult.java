/*
 * Holds the launch-ads reply's result array as ADImageBean objects; result stays null until it is
 * set.
 */
package com.calberia.nntv.util;

import java.util.List;

/**
 * The launch-ads reply: {result:[{id, image}]}.
 */
public class ADImageResult {

    private List<ADImageBean> result;

    public List<ADImageBean> getResult() {
        return result;
    }

    public void setResult(List<ADImageBean> result) {
        this.result = result;
    }
}
