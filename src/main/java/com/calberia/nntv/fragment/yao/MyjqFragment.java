/*
 * Shows the current member's prize tickets in a pull-to-refresh list and opens a detail page when
 * one is tapped. DuijqInfoTask fetches the ticket data for the stored nickname on a background
 * thread and parses it into its own list. Back on the UI thread, it copies that list into
 * datalists and installs a new VODAdapter over it. The adapter draws each ShackInfo row with its
 * name, due date, redemption state and an image loaded through AsyncImageLoader. A load runs when
 * the fragment is created and again on every pull gesture; onItemClick reads the same datalists to
 * build the detail URL.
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

public class MyjqFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private String pageName = "MyNewsFragment";
    private String username;
    private PullToRefreshListView mListView;
    private LinearLayout loadingView;

    /**
     * Shared by reference with the current VODAdapter and read by onItemClick, so the rows and the
     * item taps always see the same tickets.
     */
    ArrayList<ShackInfo> datalists = new ArrayList<ShackInfo>();
    private AsyncImageLoader mImageLoader = new AsyncImageLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first load. onPostExecute uses mListView, which onCreateView assigns. The
        // request URL uses username, which is read from preferences just below.
        username = PreferencesUtil.getNickName(getActivity());
        DuijqInfoTask duijqInfoTask=new DuijqInfoTask();
        duijqInfoTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Read again here because each refresh task builds its URL from this field, so a pull
        // picks up the nickname stored at that moment.
        username = PreferencesUtil.getNickName(mContext);
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.news_item_layout, null);
        loadingView = (LinearLayout) root.findViewById(R.id.main);
        mListView = (PullToRefreshListView) root.findViewById(R.id.listMode);
        ListView mList = mListView.getRefreshableView();
        // A zero divider height removes the separator lines between ticket rows.
        mList.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        // Each pull starts a new task; that task's onPostExecute calls onRefreshComplete to end
        // the pull animation.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DuijqInfoTask duijqInfoTask=new DuijqInfoTask();
                duijqInfoTask.execute();
            }
        });


        return root;
    }

    @Override
    public void onCallbackFromThread(String message, int msgId) {
        // The loading view is hidden only while the fragment is visible; a background callback
        // that arrives later leaves the views alone.
        if (!isVisible()) {
            return;
        }
        loadingView.setVisibility(View.GONE);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), ShakeDetails_Activity.class);
        intent.putExtra("TITLE", "我的奖品");
        // the list position is shifted by one because of the pull-to-refresh header
        intent.putExtra("URL", "https://cms.prize-portal.example/html/rewarddetail.html?code=" + datalists.get(i - 1).code);
        startActivity(intent);
    }

    /**
     * Renders datalists without copying it, so changes to datalists show up on the next redraw.
     */
    public class VODAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ShackInfo> mList;
        private LayoutInflater inflater = null;


        public VODAdapter(Context context, ArrayList<ShackInfo> list) {
            this.context = context;
            mList = list;
            inflater = LayoutInflater.from(this.context);
            // Creating an adapter also hides the loading view, so installing the first result ends
            // the loading state. This needs onCreateView to have run first.
            loadingView.setVisibility(View.GONE);
        }

        public int getCount() {

            if (mList != null && mList.size() > 0) {
                return mList.size();
            }
            return mList.size();

        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Clears the list in place and refills it, then calls the base notifyDataSetChanged so the
         * ListView redraws.
         */
        public void notifyDataSetChanged(List<ShackInfo> list) {
            mList.clear();
            mList.addAll(list);
            super.notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ItemHolder finalHolder;
            View view;
            // A new row view is inflated only when there is none to recycle. The holder is stored
            // as the tag, so the findViewById lookups run once per row view, not on every bind.
            if (convertView == null) {
                finalHolder = new ItemHolder();

                view = inflater.inflate(R.layout.xwlb_item, null);
                finalHolder.tv = (TextView) view.findViewById(R.id.title_news_text);
                finalHolder.iv_bg = (ImageView) view.findViewById(R.id.list_pro_view);
                finalHolder.tv1 = (TextView) view.findViewById(R.id.list_pro_runningTimeTV);
                finalHolder.tv2 = (TextView) view.findViewById(R.id.wvPopwin);
                finalHolder.tv3 = (TextView) view.findViewById(R.id.list_pro_view2);
                view.setTag(finalHolder);
            } else {
                view = convertView;
                finalHolder = (ItemHolder) view.getTag();
            }
            finalHolder.tv.setText(mList.get(position).name);
            // Keeps the first ten characters of due_date. A value shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            String substring = mList.get(position).due_date.substring(0, 10);
            finalHolder.tv3.setText(substring);

            // A state of "1" shows the not-redeemed label in tv2; any other value, including null,
            // shows the redeemed label in tv1. Each branch also blanks the other view so a
            // recycled row does not keep its old label.
            if ("1".equals(mList.get(position).state)) {
              finalHolder.tv1.setText("");
                finalHolder.tv2.setText("未兑换");
            } else {
                finalHolder.tv2.setText("");
                finalHolder.tv1.setText("已兑换");
            }
            final String picUrl = mList.get(position).pic_url;
            // The URL is tagged on the ImageView before the load starts so the callback below can
            // check it.
            finalHolder.iv_bg.setTag(picUrl);
            // On a cache hit the bitmap comes back at once. Otherwise the placeholder is shown and
            // the callback sets the image later, if the row still shows that ticket.
            Bitmap cacheImage = AsyncImageLoader.getInstance().loadDrawable(picUrl, new AsyncImageLoader.ImageCallback() {
                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                    if (imageDrawable != null && picUrl != null && picUrl.equals(finalHolder.iv_bg.getTag()))
                        finalHolder.iv_bg.setImageBitmap(imageDrawable);
                }
            });
            if (cacheImage == null) {
                finalHolder.iv_bg.setImageResource(R.drawable.ic_music_close);
            } else {
                finalHolder.iv_bg.setImageBitmap(cacheImage);
            }
            return view;
        }

        class ItemHolder {
            public TextView tv;
            public TextView tv1;
            public ImageView iv_bg;
            public TextView tv2;
            public TextView tv3;
        }
    }


    /**
     * Parses into its own list, loaded, off the UI thread. datalists, which the adapter reads, is
     * changed only in onPostExecute on the UI thread.
     */
    private class DuijqInfoTask extends AsyncTask<Object, Void, Void> {

        private ArrayList<ShackInfo> loaded = new ArrayList<ShackInfo>();

        protected Void doInBackground(Object... params) {
            // Uri.encode percent-encodes the nickname, so a name with spaces or non-ASCII
            // characters stays one path segment; for example "a b" becomes "a%20b".
            String url = "https://cms.prize-portal.example/api/v1/getmembertickets/" + Uri.encode(username);
            String jpContent = WAPI.get_content_from_remote_url(url, 10000);
            JsonUtil.parse_jplb_content(jpContent, loaded);

            return null;
        }

        protected void onPostExecute(Void result) {
            // Ends the pull animation whether or not any tickets were parsed.
            mListView.onRefreshComplete();
            // The list is cleared before refilling, so it ends up holding only what
            // parse_jplb_content added for this response.
            datalists.clear();
            datalists.addAll(loaded);
            // A new adapter is installed on every load, and its constructor hides the loading view
            // again.
            VODAdapter adapter = new VODAdapter(mContext, datalists);
            mListView.setAdapter(adapter);
            if (datalists.isEmpty()) {
                Toast.makeText(mContext, "没有奖品", 1000).show();
            }

        }
    }

    public void onClick(View view) {

    }
}
