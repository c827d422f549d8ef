/*
 * Builds fresh lists of channel entries, each pairing a display label with a channel id, for the
 * channel tabs, the full category set and the picture section. Every call allocates a new
 * ArrayList, so a caller can reorder or trim its copy without affecting later calls. The second
 * list repeats the first list's twelve entries in the same order and then appends two more;
 * nothing links the two lists in code.
 */
package com.calberia.nntv.Utils;

import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryDataUtils {
    /**
     * Returns the twelve channels in display order, with the recommended entry at index 0, so list
     * positions here are the positions callers see.
     */
    public static List<ProjectChannelBean> getChannelCategoryBeans() {
        List<ProjectChannelBean> projectChannelBeans = new ArrayList<>();
        projectChannelBeans.add(new ProjectChannelBean("推荐", APITest.CID_HOME_TJ));
        projectChannelBeans.add(new ProjectChannelBean("时政", APITest.CID_HOME_SZ));
        projectChannelBeans.add(new ProjectChannelBean("民生", APITest.CID_HOME_MSSH));
        projectChannelBeans.add(new ProjectChannelBean("老友说", APITest.CID_HOME_LYS_V2));
        projectChannelBeans.add(new ProjectChannelBean("政法在线", APITest.CID_HOME_ZF));
        projectChannelBeans.add(new ProjectChannelBean("少儿科教", APITest.CID_HOME_CHILDREN_EDU));
        projectChannelBeans.add(new ProjectChannelBean("文旅南宁", APITest.CID_HOME_HAINANNING));
        projectChannelBeans.add(new ProjectChannelBean("发扬传媒", APITest.CID_HOME_FYCM));
        projectChannelBeans.add(new ProjectChannelBean("老友视频", APITest.CID_HOME_LYSP));
        projectChannelBeans.add(new ProjectChannelBean("影视娱乐", APITest.CID_HOME_YSYL));
        projectChannelBeans.add(new ProjectChannelBean("精品影像", APITest.CID_HOME_JPYX));
        projectChannelBeans.add(new ProjectChannelBean("南宁扒剧", APITest.CID_PA_JU));
        return projectChannelBeans;
    }

    /**
     * The first twelve entries must be kept in step by hand with getChannelCategoryBeans, because
     * the two lists are written out separately; only the last two entries are extra here.
     */
    public static List<ProjectChannelBean> getAllCategoryBeans() {
        List<ProjectChannelBean> projectChannelBeans = new ArrayList<>();
        projectChannelBeans.add(new ProjectChannelBean("推荐", APITest.CID_HOME_TJ));
        projectChannelBeans.add(new ProjectChannelBean("时政", APITest.CID_HOME_SZ));
        projectChannelBeans.add(new ProjectChannelBean("民生", APITest.CID_HOME_MSSH));
        projectChannelBeans.add(new ProjectChannelBean("老友说", APITest.CID_HOME_LYS_V2));
        projectChannelBeans.add(new ProjectChannelBean("政法在线", APITest.CID_HOME_ZF));
        projectChannelBeans.add(new ProjectChannelBean("少儿科教", APITest.CID_HOME_CHILDREN_EDU));
        projectChannelBeans.add(new ProjectChannelBean("文旅南宁", APITest.CID_HOME_HAINANNING));
        projectChannelBeans.add(new ProjectChannelBean("发扬传媒", APITest.CID_HOME_FYCM));
        projectChannelBeans.add(new ProjectChannelBean("老友视频", APITest.CID_HOME_LYSP));
        projectChannelBeans.add(new ProjectChannelBean("影视娱乐", APITest.CID_HOME_YSYL));
        projectChannelBeans.add(new ProjectChannelBean("精品影像", APITest.CID_HOME_JPYX));
        projectChannelBeans.add(new ProjectChannelBean("南宁扒剧", APITest.CID_PA_JU));
        projectChannelBeans.add(new ProjectChannelBean("互动", APITest.CID_HOME_HD));
        projectChannelBeans.add(new ProjectChannelBean("我要报料", APITest.CID_HOME_REPORT));
        return projectChannelBeans;
    }

    /**
     * Returns a single entry built with the three-argument constructor, which takes a
     * slash-wrapped, comma-separated id string and a separate code instead of one APITest
     * constant.
     */
    public static List<ProjectChannelBean> getPicCategoryBeans() {
        List<ProjectChannelBean> projectChannelBeans = new ArrayList<>();
        projectChannelBeans.add(new ProjectChannelBean("热点", "/00AN0001,00AO0001/", "0001"));
        return projectChannelBeans;
    }
}
