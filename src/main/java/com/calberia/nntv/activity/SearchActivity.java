/*
 * Runs a paged keyword search. startSearch resets the state and asks for page 1. requestPage
 * builds the query URL and fetches it on the thread pool, and the reply is posted back to the main
 * thread, where showPage appends the items and advances the page. Scrolling to the bottom asks for
 * the next page while hasMore is set and no request is loading. Each new search bumps searchId,
 * and replies that carry an older id are dropped, so a slow answer for an earlier word never mixes
 * into the current list.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * News search: the user types a word, the contents whose title matches are listed page by page
 * (GET /api/contents/search?site_id=1&page_size=10&word=WORD&page=N), and a result opens like any
 * news item.
 */
public class SearchActivity extends BaseActivity {

    private EditText edtSearch;
    private LoadingPage loadingPage;
    private RecyclerView recyclerView;
    /**
     * The same list the adapter shows. It is changed only on the main thread, and each change is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<NewsItemBean> results = new ArrayList<>();
    private NewsListAdapter adapter;
    /**
     * Moves network callbacks to the main thread, where the search state below is read and
     * written.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String word = "";
    /**
     * The next page to request, starting at 1. Only a successful showPage advances it, so a failed
     * later page is requested again on the next scroll to the bottom.
     */
    private int page = 1;
    /**
     * True from requestPage until its reply is handled. It stops the scroll listener from sending
     * the same page twice.
     */
    private boolean loading;
    private boolean hasMore;
    /**
     * Generation number of the current search. Each request captures it, and its reply is ignored
     * once a newer search has started.
     */
    private int searchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        ImageView back = findViewById(R.id.img_back);
        back.setOnClickListener(this);
        TextView search = findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        edtSearch = findViewById(R.id.edt_search);
        loadingPage = findViewById(R.id.loading_page);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsListAdapter(this, results, false);
        recyclerView.setAdapter(adapter);
        loadingPage.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search or done action, or an Enter key-down, starts a search. Returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions outside the current results are ignored.
                if (position < 0 || position >= results.size()) {
                    return;
                }
                NewsItemBean item = results.get(position);
                // Opens the item through the running MainActivity when there is one. Otherwise it
                // starts NewsDetailActivity with the item as the "data" extra.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().gotoActivity(item, "");
                } else {
                    skip(NewsDetailActivity.class, item, false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that has reached the end of the list fetches more.
                // hasMore turning false after a short page stops further requests.
                if (dy > 0 && !rv.canScrollVertically(1) && hasMore && !loading) {
                    requestPage();
                }
            }
        });
        loadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                // The loading page's retry runs the search again with whatever text the box holds
                // now.
                startSearch();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            startSearch();
        }
    }

    private void startSearch() {
        String text = edtSearch.getText().toString().trim();
        // Blank or spaces-only input shows a hint and leaves the current results in place.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("请输入搜索内容");
            return;
        }
        hiddenKeyboard();
        word = text;
        // searchId is bumped before the list is cleared, so any reply still in flight for the old
        // word is dropped when it arrives.
        searchId++;
        page = 1;
        results.clear();
        adapter.notifyDataSetChanged();
        loadingPage.setVisibility(View.VISIBLE);
        loadingPage.setLoadingView();
        requestPage();
    }

    private void requestPage() {
        loading = true;
        final int requestPage = page;
        final int requestId = searchId;
        final String url;
        try {
            // The word is URL-encoded, so "a b" gives NEWS_SEARCH + "a+b&page=1".
            url = APITest.NEWS_SEARCH + URLEncoder.encode(word, "UTF-8") + "&page=" + requestPage;
        } catch (Exception e) {
            loading = false;
            return;
        }
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Parsing runs on the worker thread, and only the parsed response is
                        // passed to the main thread.
                        final NewItemResponse response = new Gson().fromJson(json, NewItemResponse.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A reply for an older search is dropped without touching loading,
                                // which now belongs to the newer search's request.
                                if (requestId != searchId) {
                                    return;
                                }
                                showPage(requestPage, response);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (requestId != searchId) {
                                    return;
                                }
                                loading = false;
                                // A failed first page swaps the list area for the error view,
                                // whose retry calls startSearch. A failed later page keeps the
                                // items already shown and only shows a toast.
                                if (requestPage == 1) {
                                    loadingPage.setErrorView();
                                } else {
                                    ToastUtils.showShort("网络错误");
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void showPage(int requestPage, NewItemResponse response) {
        loading = false;
        // If the screen is finishing, the reply is discarded after loading has been cleared.
        if (isFinishing()) {
            return;
        }
        List<NewsItemBean> data = response == null ? null : response.getData();
        // A missing reply or any status_code other than 200 ends here without advancing page. Only
        // the first page shows the error view.
        if (response == null || response.getStatus_code() != 200) {
            if (requestPage == 1) {
                loadingPage.setErrorView();
            }
            return;
        }
        if (data != null) {
            results.addAll(data);
        }
        // A full page keeps hasMore set; a shorter page or no data clears it. For example, with a
        // page size of 10, a reply of 7 items ends the paging.
        hasMore = data != null && data.size() >= APITest.PAGE_SIZE;
        page = requestPage + 1;
        adapter.notifyDataSetChanged();
        // The check is on the whole list, so an empty later page still shows success when earlier
        // items exist.
        if (results.isEmpty()) {
            loadingPage.setEmptyView("没有找到相关内容");
        } else {
            loadingPage.setSuccessView();
        }
    }
}
