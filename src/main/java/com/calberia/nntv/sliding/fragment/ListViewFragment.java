/*
 * Loads the news rows of one category into a pull-to-refresh list. onCreateView reads the category
 * id from the arguments, installs the pull and tap listeners and requests page 1; request hands
 * the parameters to ThreadManager.exeTask, which answers through onCallbackFromThread or
 * onCancelFromThread. The page and isRefresh fields are shared between the listener and the
 * callback: a pull down replaces the adapter with page 1, and a pull up appends the next page.
 * Only a successful parse moves page forward.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.adapter.NewsAdapter;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.util.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

/**
 * The news rows of one old-API category (NewsSecActivity: 时政 14423, 民生 14425): POST
 * tt_new_index.php {cat_id, page} → NewsResponseModel; pull down reloads page 1, pull up appends the
 * next page; a row opens NewsActivity.
 */
public class ListViewFragment extends BaseFragment {

    static final String URL = "http://app.news-portal.example/api/tt_new_index.php";
    private static final String KEY = "cat_id";

    /**
     * Set from the arguments on every onCreateView; an empty string when the fragment has no
     * arguments.
     */
    private String catId;
    /**
     * The next page to request; it is reset to 1 on a refresh and incremented only after a
     * successful reply.
     */
    private int page = 1;
    /**
     * True when the reply should replace the list, false when it should be appended.
     */
    private boolean isRefresh = true;
    private View loadingView;
    private PullToRefreshListView listView;
    private NewsAdapter adapter;

    public ListViewFragment() {
    }

    /**
     * The category goes into the arguments rather than a field, so a fragment that the framework
     * recreates through the empty constructor still finds it.
     */
    public ListViewFragment(String catId) {
        Bundle args = new Bundle();
        args.putString(KEY, catId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        catId = getArguments() == null ? "" : getArguments().getString(KEY);
        View view = inflater.inflate(R.layout.news_list_layout, container, false);
        loadingView = view.findViewById(R.id.loadingView);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the end counts as loading more; any other mode restarts at page
                // 1.
                isRefresh = listView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END;
                if (isRefresh) {
                    page = 1;
                }
                request();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only NewsModel items open; any other row object is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewsModel) {
                    openItem((NewsModel) item);
                }
            }
        });
        // A fragment instance can outlive its view, so page and isRefresh are reset here before
        // the first request of each new view.
        page = 1;
        isRefresh = true;
        request();
        return view;
    }

    private void request() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", catId);
        params.put("page", String.valueOf(page));
        // The flag 2 comes back in the callbacks, but this class does not read it.
        ThreadManager.exeTask(this, 2, params, URL);
    }

    /** Opens a tapped row: the article screen of the old API. */
    protected void openItem(NewsModel news) {
        Intent intent = new Intent(getActivity(), NewsActivity.class);
        intent.putExtra("newsId", news.getId());
        intent.putExtra("toFlag", "home");
        intent.putExtra("from", "home_list");
        startActivity(intent);
    }

    @Override
    public void onCallbackFromThread(String result, int flag) {
        // After the view is gone, loadingView and listView belong to a destroyed view, so the
        // reply is dropped.
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        listView.onRefreshComplete();
        NewsResponseModel model = (NewsResponseModel) StringUtil.fromJson(result, NewsResponseModel.class);
        // A reply counts only with status 1 and a result; otherwise page stays the same, so the
        // next pull asks for the same page again.
        if (model == null || model.getStatus() != 1 || model.getResult() == null) {
            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new adapter is also built when a pull up arrives before any successful load has
        // created one.
        if (isRefresh || adapter == null) {
            adapter = new NewsAdapter(getActivity(), model, listView);
            listView.setAdapter(adapter);
        } else if (model.getResult().getList() != null) {
            adapter.notifyDataSetChanged(model.getResult().getList());
        }
        // Example: the first load asks for page 1 and leaves page at 2; a pull up asks for 2 and
        // leaves 3; a pull down resets it to 1.
        page++;
    }

    @Override
    public void onCancelFromThread(String cancel, int flag) {
        if (getView() == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // Stops the pull spinner even on failure, or the list would stay in its refreshing state.
        listView.onRefreshComplete();
        Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
    }
}
