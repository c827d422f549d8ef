/*
 * Wraps a list of DemandChildBean items in one Serializable holder; the list stays null until
 * setList is called.
 */
package com.calberia.nntv.bean;

import java.io.Serializable;
import java.util.List;

public class DemandChild2Bean implements Serializable{
   private List<DemandChildBean> list;

    public List<DemandChildBean> getList() {
        return list;
    }

    public void setList(List<DemandChildBean> list) {
        this.list = list;
    }
}
