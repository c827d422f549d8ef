package com.calberia.nntv.bean;

/**
 * One tab of a FragmentTabHost: the fragment class it shows, its title string resource and its
 * icon drawable resource.
 */
public class BottomTab {
    private Class<?> fragment;
    private int title;
    private int icon;

    public BottomTab(Class<?> fragment, int title, int icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
