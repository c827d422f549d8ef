/*
 * Tells data binding which generated binding class belongs to each of this module's layouts. The
 * static block fills two tables through put: layout id to local id, and root tag to layout id.
 * getDataBinder uses the first table to claim a layout. It uses the second to check that the
 * inflated root carries the matching tag before it builds the binding. Layouts it does not claim
 * give null. collectDependencies names the other mappers.
 */
package com.calberia.nntv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calberia.nntv.databinding.ActivityTickBindingImpl;
import com.calberia.nntv.databinding.ActivityVideoListBindingImpl;
import com.calberia.nntv.databinding.ActivityVideoMineBindingImpl;
import com.calberia.nntv.databinding.FragmentTitleNewsListBindingImpl;
import com.calberia.nntv.databinding.FragmentTitleNewsListHBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's binding mapper: which binding class each of its data-binding layouts gets.
 * A layout root is tagged "layout/<name>_0"; a root with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 stands for
     * a layout that is not this module's.
     */
    private static final int LAYOUT_ACTIVITYTICK = 1;
    private static final int LAYOUT_ACTIVITYVIDEOLIST = 2;
    private static final int LAYOUT_ACTIVITYVIDEOMINE = 3;
    private static final int LAYOUT_FRAGMENTTITLENEWSLIST = 4;
    private static final int LAYOUT_FRAGMENTTITLENEWSLISTH = 5;

    /** layout resource id -> local id above (0 when the layout is not this module's). */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
    /** root tag -> layout resource id. */
    private static final HashMap<String, Integer> TAGS = new HashMap<>();

    static {
        put(R.layout.activity_tick, "activity_tick", LAYOUT_ACTIVITYTICK);
        put(R.layout.activity_video_list, "activity_video_list", LAYOUT_ACTIVITYVIDEOLIST);
        put(R.layout.activity_video_mine, "activity_video_mine", LAYOUT_ACTIVITYVIDEOMINE);
        put(R.layout.fragment_title_news_list, "fragment_title_news_list", LAYOUT_FRAGMENTTITLENEWSLIST);
        put(R.layout.fragment_title_news_list_h, "fragment_title_news_list_h", LAYOUT_FRAGMENTTITLENEWSLISTH);
    }

    private static void put(int layoutId, String name, int localId) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        // Keys the tag a root carries, e.g. "layout/activity_tick_0"; a new layout needs a put
        // here and a case in the switch.
        TAGS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A layout absent from the lookup gives 0 and ends here, before the view's tag is read.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        Integer tagged = TAGS.get(tag);
        // The tag must map back to the very layout asked for; a root tagged for another of these
        // layouts throws instead of getting the wrong binding class.
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (localizedLayoutId) {
            case LAYOUT_ACTIVITYTICK:
                return new ActivityTickBindingImpl(component, view);
            case LAYOUT_ACTIVITYVIDEOLIST:
                return new ActivityVideoListBindingImpl(component, view);
            case LAYOUT_ACTIVITYVIDEOMINE:
                return new ActivityVideoMineBindingImpl(component, view);
            case LAYOUT_FRAGMENTTITLENEWSLIST:
                return new FragmentTitleNewsListBindingImpl(component, view);
            case LAYOUT_FRAGMENTTITLENEWSLISTH:
                return new FragmentTitleNewsListHBindingImpl(component, view);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // none of these layouts has several roots (a <merge> root)
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer id = TAGS.get(tag);
        // An unknown tag gives 0, the same value as a layout that is not found.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only BR id 0 has a name here, "_all"; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.renmefen.mvvm.DataBinderMapperImpl());
        return result;
    }
}
