package com.calberia.nntv.widget.channelmanager;

import java.io.Serializable;

/**
 * One news channel: its name (tname) and category id (tid), plus the state the channel editor
 * keeps (index 1 = fixed channel, tabType 0 = the open tab / 1 = fixed / 2 = movable, editStatus).
 */
public class ProjectChannelBean implements Serializable {

    private String tname;
    private String tid;
    /** Extra code some channel lists carry (the picture channels). */
    private String tcode;
    private int index;
    private int tabType;
    private int editStatus;

    public ProjectChannelBean(String tname, String tid) {
        this.tname = tname;
        this.tid = tid;
    }

    public ProjectChannelBean(String tname, String tid, String tcode) {
        this.tname = tname;
        this.tid = tid;
        this.tcode = tcode;
    }

    public String getTname() {
        return tname;
    }

    public String getTid() {
        return tid;
    }

    public String getTcode() {
        return tcode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public int getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(int editStatus) {
        this.editStatus = editStatus;
    }

    @Override
    public String toString() {
        return "ProjectChannelBean{tname='" + tname + "', tid='" + tid + "', index=" + index
                + ", tabType=" + tabType + ", editStatus=" + editStatus + "}";
    }
}
