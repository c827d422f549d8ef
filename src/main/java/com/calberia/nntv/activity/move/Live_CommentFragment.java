/*
 * Lists comments for a live channel in a pull-to-refresh list, 20 per page, fetched with xUtils'
 * asynchronous GET. Pulling from the top resets page counter p to 1 and replaces the rows; pulling
 * from the bottom increments p and appends. downlist's callback builds the adapter on the first
 * successful response, then replaces or extends the data on later ones. A failed append rolls p
 * back so the next pull asks for the same page again.
 */
package com.calberia.nntv.activity.move;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.move.adapter.Video_Comment_Adapter;
import com.calberia.nntv.activity.move.entity.Live_CommentEntity;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Live_CommentFragment extends BaseFragment {
    public static String TAG = "live_commentfragment";
    public PullToRefreshListView mListView;
    private Context mContext;
    private Live_CommentEntity mLive_commentEntity;
    public Video_Comment_Adapter mLive_comment_adapter;
    private View processBar;
    private int mColumnCount = 1;

    // 统计页码数
    public int p = 1;
    public FragmentListener listener;
    /**
     * Default channel id used only when the fragment has no arguments; a bundle without the "id"
     * key sets it to null.
     */
    private String id="channel_2685186";

    public Live_CommentFragment() {
    }

    /**
     * Stores the id in the arguments bundle so onCreate can restore it after recreation.
     */
    public static Live_CommentFragment getInstances(String id) {
        Live_CommentFragment fragment = new Live_CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            id = bundle.getString("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with the container but attachToRoot false lets the layout params apply while
        // leaving attachment to the fragment system.
        View view = inflater.inflate(R.layout.colum_list_layout,container,false);
        mListView=(PullToRefreshListView)view.findViewById(R.id.listView);
        processBar=view.findViewById(R.id.processBar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext=getActivity();
        if(mContext!=null){
            mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // The current mode tells whether the user pulled from the top (refresh) or the
                    // bottom (load more); other modes are ignored.
                    PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
                    switch (mode) {
                        case PULL_FROM_START:
                            p = 1;
                            getRefreshData(p,false);
                            break;
                        case PULL_FROM_END:
                            p++;
                            getRefreshData(p,true);
                            break;
                        default:
                            break;
                    }
                }
            });
            getRefreshData(1,false);
        }
    }

    public void getRefreshData(int pageNumber,boolean blAppend){
        // The id is appended after a fixed "channel_" prefix, with content type 9 and page size
        // 20; for example, page 3 asks for comments 41 to 60.
        String url = "http://cms.comments.example/api/comments/list?content_id=channel_" + id + "&content_type="+9+"&page_size="+20+"&page="+pageNumber;
        downlist(url,blAppend);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * blAppend is final so the anonymous callback can read it when the response arrives later,
     * possibly after p has changed again.
     */
    public void downlist(String url, final boolean blAppend){
        Log.e("video_url",""+url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String resultData) {

                // Skips view updates once the fragment is detached, since the response can arrive
                // after the user has left the screen.
                if(! isDetached()){
                    processBar.setVisibility(View.GONE);
                    mListView.onRefreshComplete();
                    if(!StringUtil.isEmpty(resultData)){
                        // The first successful response creates the adapter from the entity's
                        // data; later ones reuse it and change only the data.
                        if (mLive_comment_adapter == null) {
                            mLive_commentEntity = new Gson().fromJson(resultData, Live_CommentEntity.class);
                            mLive_comment_adapter = new Video_Comment_Adapter(mContext, mLive_commentEntity.getData());
                            mListView.setAdapter(mLive_comment_adapter);
                            Log.e("url__",resultData);
                        } else {
                            Live_CommentEntity page = new Gson().fromJson(resultData, Live_CommentEntity.class);
                            if (!blAppend) {
                                mLive_commentEntity = page;
                                mLive_comment_adapter.setList(page.getData());
                                mLive_comment_adapter.notifyDataSetChanged();
                            }else {
                                // An empty page while appending means there are no more comments,
                                // so a toast is shown and the list is left as is.
                                if(page.getData().size()==0){
                                    showToast("评论已经全部加载完成");
                                }else{
                                    // New comments go into the list held by mLive_commentEntity,
                                    // which was handed to the adapter on the first load or through
                                    // setList on the last refresh.
                                    mLive_commentEntity.getData().addAll(page.getData());
                                    mLive_comment_adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Undoes the p++ from the pull-from-end branch so the failed page is requested
                // again next time.
                if(blAppend){
                    p--;
                }
                // The null check allows an error delivered before onCreateView has set mListView.
                if(mListView!=null){
                    mListView.onRefreshComplete();
                }
                showToast("网络错误");
            }
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * Keeps the host activity as FragmentListener; if the activity does not implement it, the cast
     * failure is only printed and listener stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FragmentListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FragmentListener {
        void onFragmentClickListener(int type);
    }
}
