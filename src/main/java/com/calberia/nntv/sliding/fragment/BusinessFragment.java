/*
 * Shows a pull-to-refresh list of activities fetched page by page, styled for day or night mode.
 * onCreateView reads the stored theme flag, wires the pull listener and sends the first request. A
 * pull from the top sets isRefresh and resets page to 1, while a pull from the bottom clears
 * isRefresh and keeps page. onCallbackFromThread either builds a fresh BusinessAdapter or appends
 * to the current one, then advances page. The adapter draws each row from the parsed model, loads
 * images asynchronously and opens NewsActivity from the row's button.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.model.BusinessModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/* 活动页 */


public class BusinessFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private Context context;
    /**
     * True when the next reply should replace the list rather than be appended to it; set by the
     * pull direction and read in onCallbackFromThread.
     */
    private boolean isRefresh = true;
    /**
     * Page number sent with the next request; reset to 1 on a top pull or a new view and
     * incremented after each reply with status 1, so two successful loads leave it at 3.
     */
    private int page = 1;
    BusinessAdapter newsAdapter = null;
    private View fm_main;
    /**
     * Cached night-mode flag (false means day mode); onResume compares it with the stored
     * preference, and getView reads it to pick row backgrounds.
     */
    private boolean blFlag;
    private LinearLayout loadingView;
    private String pagename = "BusinessFragment";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pagename);
        // Comparing with the cached flag means the background is repainted only when the stored
        // preference changed since the last check.
        if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)) {
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
            if (!blFlag) {
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_1layout, container, false);
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);//false为白天模式
        if (!blFlag) {
            getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            getActivity().setTheme(R.style.MyThemeNight);
        }
        context = getActivity();
        fm_main = view.findViewById(R.id.fm_main);
        loadingView = (LinearLayout) view.findViewById(R.id.loadingViewhome1);
        mListView = (PullToRefreshListView) view.findViewById(R.id.newsListView);
        // Resetting paging state here makes a recreated view start again from the first page and
        // replace whatever list it showed.
        page = 1;
        isRefresh = true;
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current mode tells which edge was pulled: the top reloads page 1 and the
                // bottom fetches the next page for appending.
                PullToRefreshBase.Mode mode = mListView.getCurrentMode();
                switch (mode) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        page = 1;
                        getRefreshData();
                        break;
                    case PULL_FROM_END:
                        isRefresh = false;
                        getRefreshData();
                        break;
                }
            }
        });
        getRefreshData();
        // The list itself has no item click handling; rows react only through their own button.
        mListView.setOnItemClickListener(null);
        return view;
    }

    /**
     * Sends task id 6 to ThreadManager with this fragment as the callback target; the reply is
     * handled in onCallbackFromThread.
     */
    private void getRefreshData() {
        // The page advances only after a successful response, so the first request asks for page=1.
        ThreadManager.exeTask(this, 6, null, "http://app.nntv.example/api/tt_active_list.php?page=" + page);
    }

    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        // Replies that arrive while the fragment is not visible are dropped entirely, including
        // the refresh-complete call, so the pull indicator stays running.
        if (isVisible()) {
            BusinessModel newsResponseModel = (BusinessModel) StringUtil.fromJson(resultData, BusinessModel.class);
            // Every reply ends the pull. A response that fails to parse is otherwise ignored; a
            // parsed response with a status other than 1 still hides the loading view.
            mListView.onRefreshComplete();
            if (newsResponseModel != null) {
                loadingView.setVisibility(View.GONE);
                if (newsResponseModel.getStatus() == 1) {
                    // A null adapter forces a rebuild even on a bottom pull, so a failed first
                    // load can still be followed by a working list. Example: page 1 loads 10 rows
                    // and page becomes 2; a bottom pull then adds page 2's rows to the same
                    // adapter.
                    if (isRefresh || newsAdapter == null) {
                        newsAdapter = new BusinessAdapter(getActivity(), newsResponseModel.getResult());
                        mListView.setAdapter(newsAdapter);
                    } else {

                        newsAdapter.notifyDataSetChanged(newsResponseModel.getResult());
                    }
                    page++;
                }
            }
        }

    }

    @Override
    public void onCancelFromThread(String cancel, int taskId) {
        if (!isDetached()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * Holds the list from the first successful reply and grows it in place with later pages;
     * getView looks rows up by position only.
     */
    public class BusinessAdapter extends BaseAdapter {
        private List<BusinessModel.BusModel> mList = new ArrayList<BusinessModel.BusModel>();
        private LayoutInflater mInflator;

        public BusinessAdapter(Context context, List<BusinessModel.BusModel> mList) {
            this.mInflator = LayoutInflater.from(context);
            // The reference passed in is kept, so later appends go into the model's own result
            // list.
            this.mList = mList;
        }

        /**
         * Appends the next page and asks the list to redraw; this overload is the only way the
         * fragment adds rows.
         */
        public void notifyDataSetChanged(List<BusinessModel.BusModel> list) {
            mList.addAll(list);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings(value = {"unchecked", "deprecation"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are recycled: a new row looks up its child views once and stores them as a
            // ViewHolder tag, and a reused row reads them back.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.business_item_layout, null);
                holder = new ViewHolder();
                holder.iv_change = (ImageView) convertView.findViewById(R.id.iv_change);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.person = (TextView) convertView.findViewById(R.id.person);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.button = (TextView) convertView.findViewById(R.id.button);
                holder.ll_now = (LinearLayout) convertView.findViewById(R.id.ll_now);
                holder.business_time = (TextView) convertView.findViewById(R.id.business_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BusinessModel.BusModel imgModel = mList.get(position);
            if (imgModel != null) {
                if (StringUtil.isNotEmpty(imgModel.getImage())) {
                    // The same suffixed string is both the ImageView tag and the address passed to
                    // the loader, which lets the callback match the two.
                    String url = imgModel.getImage() + "_r540x225c540x225";
                    holder.iv_change.setTag(url);
                    Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(url,
                            new AsyncImageLoader.ImageCallback() {
                                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                                    // If the view was recycled for another row, its tag no longer
                                    // matches, findViewWithTag returns null and the late bitmap is
                                    // discarded.
                                    ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
                                    if (imageDrawable != null && imageViewByTag != null) {
                                        imageViewByTag.setImageBitmap(imageDrawable);
                                    }
                                }
                            });
                    // A null return means no bitmap is ready yet, so the placeholder shows until
                    // the callback sets the image.
                    if (bitmap == null) {
                        holder.iv_change.setImageResource(R.drawable.default_img);
                    } else {
                        holder.iv_change.setImageBitmap(bitmap);
                    }
                } else {
                    // Clearing the tag stops a pending load from an earlier row landing in this
                    // recycled view.
                    holder.iv_change.setTag(null);
                    holder.iv_change.setImageResource(R.drawable.default_img);
                }

                holder.title.setText(imgModel.getTitle());
                holder.content.setText(imgModel.getSummary());
                String sub;
                // A missing or empty join count shows as zero participants.
                if (imgModel.getJoinnumber() != null && !imgModel.getJoinnumber().equals("")) {
                    sub = imgModel.getJoinnumber() + "人参与";
                } else {
                    sub = "0人参与";
                }
                holder.person.setText(sub);
                String tmp = imgModel.getEndtime();
                if (tmp != null && !tmp.equals("")) {
                    // Only rows flagged valid show the countdown block; all others read as ended
                    // and hide it.
                    if (imgModel.getIsvalid().equals("1")) {
                        holder.ll_now.setVisibility(View.VISIBLE);
                        // remain is split into four colon-separated fields (days, hours, minutes,
                        // seconds) and leading fields equal to "00" are dropped. Example:
                        // "00:05:30:10" reads as 5 hours 30 minutes 10 seconds left, "00:00:00:00"
                        // reads as ended, and any other field count leaves the text empty.
                        String[] s = imgModel.getRemain().split(":");
                        if (s.length != 4) {
                            tmp = "";
                        } else if (!s[0].equals("00")) {
                            tmp = "距结束还有" + s[0] + "天" + s[1] + "小时" + s[2] + "分" + s[3] + "秒";
                        } else if (!s[1].equals("00")) {
                            tmp = "距结束还有" + s[1] + "小时" + s[2] + "分" + s[3] + "秒";
                        } else if (!s[2].equals("00")) {
                            tmp = "距结束还有" + s[2] + "分" + s[3] + "秒";
                        } else if (!s[3].equals("00")) {
                            tmp = "距结束还有" + s[3] + "秒";
                        } else {
                            tmp = "活动已结束";
                        }
                        // Day mode gives the button and countdown block drawable backgrounds;
                        // night mode removes them.
                        if (!blFlag) {
                            holder.button.setBackgroundResource(R.drawable.search_shape1);
                            holder.ll_now.setBackgroundResource(R.drawable.search_shape3);
                        } else {
                            holder.button.setBackgroundResource(0);
                            holder.ll_now.setBackgroundResource(0);
                        }
                       // Only the part of the start time before the first space is shown.
                       String[] start_time= imgModel.getStarttime().split(" ");
                        if (start_time[0]!=null){
                            holder.business_time.setText(start_time[0]);
                        }

                    }else {
                        tmp="活动已结束";
                        holder.ll_now.setVisibility(View.GONE);
                    }
                   // Final copies let the click listener capture this row's text as it was when
                   // the row was drawn.
                   final String tmp1 = tmp;
                    holder.time.setText(tmp);
                    final String s = sub;
                   holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setClass(getActivity(), NewsActivity.class);
                            i.putExtra("newsId", imgModel.getId());
                            // The detail screen receives the countdown text and participant count
                            // joined by three spaces, plus a flag naming this list as the origin.
                            i.putExtra("sub", tmp1+"   " + s);
                            i.putExtra("toFlag", "business");
                            startActivity(i);
                        }
                    });
                } else {
                    // Rows without an end time show no countdown, and a recycled button loses any
                    // listener left from an earlier row.
                    holder.time.setText("");
                    holder.button.setOnClickListener(null);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so that recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView time, person, title, content ,business_time;
        TextView button;
        LinearLayout ll_now;
        ImageView iv_change;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics page time covers only the span
        // between resume and pause.
        MobclickAgent.onPageEnd(pagename);
    }
}
