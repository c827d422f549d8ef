/*
 * Shows a pull-to-refresh list of redeemable prizes for the current member. On creation and on
 * each pull, two background tasks run in sequence: the first fetches the member's point record by
 * nickname and keeps its balance, then starts the second, which fetches the award list, replaces
 * datalists with it and installs a new VODAdapter. Tapping a row or its button opens
 * ShakeDetails_Activity on a prize-detail page built from the award id and the encoded member
 * name. Both tasks' onPostExecute use mListView, which onCreateView sets.
 */
package com.calberia.nntv.fragment.yao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AsyncImageLoader;
import com.calberia.nntv.Utils.JsonUtil;
import com.calberia.nntv.Utils.PreferencesUtil;
import com.calberia.nntv.Utils.WAPI;
import com.calberia.nntv.activity.yao.ShakeDetails_Activity;
import com.calberia.nntv.bean.ShackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑奖区Fragment
 */
public class DuijqFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView; used as the context for the adapter and for toasts.
     */
    private Context mContext;

    /**
     * Loading indicator, hidden when an adapter is constructed or when a thread callback arrives
     * while the fragment is visible.
     */
    private LinearLayout loadingView;

    private String pageName = "MyNewsFragment";

    private PullToRefreshListView mListView;

    /**
     * Member nickname, URL-encoded into both the point request and the prize-detail page address.
     */
    private String username;
    /**
     * Awards behind the current adapter; each award fetch replaces its contents.
     */
    ArrayList<ShackInfo> datalists = new ArrayList<ShackInfo>();
    /**
     * Member point records; only the first entry's balance is read.
     */
    ArrayList<ShackInfo> datalists1 = new ArrayList<ShackInfo>();
    private String balance;

    @Override
    public void onCreate(Bundle savedInstatnceState) {
        super.onCreate(savedInstatnceState);
        // Read before the first task starts, because that task builds its request from it.
        username = PreferencesUtil.getNickName(getActivity());
        // Starts the point fetch, which in turn starts the award fetch.
        DuijqInfoTask1 shakeInfoTask = new DuijqInfoTask1();
        shakeInfoTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private AsyncImageLoader mImageLoader = new AsyncImageLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        username = PreferencesUtil.getNickName(mContext);
        RelativeLayout myLayout = (RelativeLayout) inflater.inflate(R.layout.news_item_layout, null);
        loadingView = myLayout.findViewById(R.id.main);

        mListView = (PullToRefreshListView) myLayout.findViewById(R.id.listMode);
        // A divider height of 0 removes the lines between rows.
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        // Each pull reruns the whole chain, point fetch first, then awards.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DuijqInfoTask1 shakeInfoTask = new DuijqInfoTask1();
                shakeInfoTask.execute();
            }
        });

        return myLayout;
    }

    @Override
    public void onCallbackFromThread(String flag, int searchType) {
        // A callback that arrives while the fragment is not visible changes nothing.
        if (!isVisible()) {
            return;
        }
        loadingView.setVisibility(View.GONE);

    }

    /**
     * Binds award rows. It keeps the list it is given by reference, so with datalists it shows
     * that list's current contents directly.
     */
    public class VODAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mList != null && mList.size() > 0) {
                return mList.size();
            } else {
                return mList.size();
            }
        }

        /**
         * Empties the held list, then copies in the new entries before the list is asked to
         * rebind.
         */
        public void notifyDataSetChanged(List<ShackInfo> list) {
            mList.clear();
            mList.addAll(list);
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private Context context;
        private ArrayList<ShackInfo> mList;
        private LayoutInflater inflater;

        /**
         * Building an adapter also hides the loading indicator, since one is built only once the
         * award fetch has finished.
         */
        public VODAdapter(Context context, ArrayList<ShackInfo> mList) {
            this.context = context;
            this.mList = mList;
            inflater = LayoutInflater.from(context);
            loadingView.setVisibility(View.GONE);
        }

        class ItemHolder {
            public Button mButton_ljdh;
            public TextView tv;
            public TextView tv1;

            public ImageView iv_bg;
        }


        /**
         * Opens the detail page for the award at this position, identified by its id plus the
         * encoded member name.
         */
        private void showInfo(int position) {

            Intent intent = new Intent(getActivity(), ShakeDetails_Activity.class);
            intent.putExtra("TITLE", "兑奖区");
            intent.putExtra("URL", "https://portal.service.example/html/prizedetail.html?award_id="+mList.get(position).id+"&member_name=" + Uri.encode(username));
            startActivity(intent);

        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            final ItemHolder holder;
            // Holder fields are looked up once per inflated row and reused when the row is
            // recycled.
            if (mView == null) {
                holder = new ItemHolder();
                mView = inflater.inflate(R.layout.view_window_container, null);
                holder.mButton_ljdh = (Button) mView.findViewById(R.id.btn_view);
                holder.tv = mView.findViewById(R.id.djq_point);
                holder.iv_bg = mView.findViewById(R.id.right_image);
                holder.tv1 = mView.findViewById(R.id.title);
                holder.mButton_ljdh = (Button) mView.findViewById(R.id.btn_view);

                mView.setTag(holder);
            } else {
                holder = (ItemHolder) mView.getTag();
            }

            holder.tv.setText(mList.get(position).name);
            holder.tv1.setText(mList.get(position).price);
            holder.mButton_ljdh.setTag(position);
            // The listener is replaced on every bind, so a recycled button opens the award now
            // shown at this position, not an earlier one.
            holder.mButton_ljdh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfo(position);
                }
            });


            ItemHolder finalHolder = holder;
            final String picUrl = mList.get(position).pic_url;
            // Tagging the image with the current URL lets the callback below check that the row
            // still shows the same award.
            holder.iv_bg.setTag(picUrl);
            // A non-null return is cached and shown at once. Otherwise the fallback icon shows
            // until the callback sets the image, if the row still shows that award.
            final Bitmap imageBitmap = AsyncImageLoader.getInstance().loadDrawable(picUrl, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    if (bitmap != null && picUrl != null && picUrl.equals(finalHolder.iv_bg.getTag())) {
                        finalHolder.iv_bg.setImageBitmap(bitmap);
                    }

                }
            });

            if (imageBitmap != null) {
                holder.iv_bg.setImageBitmap(imageBitmap);
            } else {
                holder.iv_bg.setImageResource(R.drawable.ic_music_close);
            }


            return mView;
        }
    }


    /**
     * Fetches the award list. Parsing fills its own list off the main thread, and onPostExecute
     * copies the result into datalists on the UI thread, so the shown list changes only there.
     */
    private class DuijqInfoTask extends
            AsyncTask<Object, Void, Void> {

        private ArrayList<ShackInfo> fetched = new ArrayList<ShackInfo>();

        @Override
        protected Void doInBackground(Object... params) {
            String str_url = "https://portal.service.example/api/v1/getawards";
            String str_dest = WAPI.get_content_from_remote_url(str_url, 10000);
            JsonUtil.parse_jplb_content(str_dest, fetched);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The list is cleared before refilling, so a refresh replaces the previous awards
            // instead of adding to them.
            datalists.clear();
            datalists.addAll(fetched);
            // Ends the refresh indicator whatever the fetch returned.
            mListView.onRefreshComplete();
            if (datalists != null) {
                // A new adapter is built on each fetch and reads datalists directly.
                VODAdapter mAdapter = new VODAdapter(mContext, datalists);

                mListView.setAdapter(mAdapter);

                // An empty award list still installs the empty adapter and then shows a toast.
                if (datalists.isEmpty()) {
                    Toast.makeText(mContext, "当前没有可兑换的奖品", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, "没有可兑换的奖品", Toast.LENGTH_SHORT).show();
            }

        }

    }
    /**
     * Fetches the member's point record, then starts the award fetch once it has finished.
     */
    private class DuijqInfoTask1 extends
            AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            String str_url = "https://portal.service.example/api/v1/getmemberpoint/" + Uri.encode(username);
            String str_dest = WAPI.get_content_from_remote_url(str_url, 10000);
            // Cleared before parsing so that repeated refreshes do not accumulate records.
            datalists1.clear();
            JsonUtil.parse_jplb_content(str_dest, datalists1);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Ends the refresh indicator here as well; the award task ends it again when it
            // finishes.
            mListView.onRefreshComplete();
            if (datalists1 != null && !datalists1.isEmpty()) {

                // Only the first record's balance is kept.
                balance = datalists1.get(0).balance;

            }

            // The award fetch starts only after the point fetch has finished, so the two requests
            // never overlap.
            DuijqInfoTask shakeInfoTask = new DuijqInfoTask();
            shakeInfoTask.execute();
        }

    }


    /**
     * The clicked position is reduced by one before indexing datalists, so position 1 opens award
     * 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //跳到奖品详情网页
        Intent intent = new Intent(getActivity(), ShakeDetails_Activity.class);
        intent.putExtra("TITLE", "兑奖区");
        intent.putExtra("URL", "https://portal.service.example/html/prizedetail.html?award_id="+datalists.get(position-1).id+"&member_name=" + Uri.encode(username));
        startActivity(intent);


    }
}
