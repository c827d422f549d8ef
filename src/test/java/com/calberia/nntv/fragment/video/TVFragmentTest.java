package com.calberia.nntv.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.NNingLiveActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 视听 tab's TV page: live channels play and switch, the chat lists the playing channel's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class TVFragmentTest {

    static final String TV1 = "http://v.example/tv1.m3u8", TV2 = "http://v.example/tv2.m3u8";

    @Test
    public void channelsPlaySwitchAndChat() throws Exception {
        NNingFragmentTest.serve("{'channels':[{'id':1,'title':'新闻频道','isgb':0,'video_url':'" + TV1 + "',"
                + "'cur_lm':{'name':'新闻联播'}},{'id':2,'title':'综合频道','isgb':0,'video_url':'" + TV2 + "'},"
                + "{'id':3,'title':'交通电台','isgb':1,'video_url':'http://v.example/fm.mp3'}],"
                + "'comments':[{'id':1,'content_id':'channel_2','nick_name':'观众','content':'节目不错'}]}");
        NNingLiveActivityTest.playable(TV1);
        NNingLiveActivityTest.playable(TV2);
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(
                List.of("电视", "广播", "新闻频道", "正在播出:新闻联播", "综合频道")), 10000));
        assertTrue(NNingLiveActivityTest.playing(LiveFragment.videoView));
        assertEquals(TV1, LiveFragment.videoView.jzDataSource.getCurrentUrl().toString());

        IRecyclerView channels = find(main, LiveChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        assertEquals(2, channels.getAdapter().getItemCount() - 3); // the radio station is left out
        channels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(NNingLiveActivityTest.playing(LiveFragment.videoView));
        assertEquals(TV2, LiveFragment.videoView.jzDataSource.getCurrentUrl().toString());

        ((TabHost) find(main, LiveFragment.class).getView().findViewById(R.id.tabhost)).setCurrentTabByTag("互动");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("节目不错"), 10000));
    }

    /** The first added fragment of the class anywhere under the activity. */
    public static <T extends Fragment> T find(Activity activity, Class<T> cls) {
        T f = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        if (f == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return f;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = find(f.getChildFragmentManager().getFragments(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
