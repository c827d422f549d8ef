/*
 * Shows a pull-to-refresh list of live channels loaded from a fixed endpoint. Each row has a
 * thumbnail, a title and up to two programme entries taken from the current and next items.
 * onCreateView builds the layout and calls getRefreshData, which hands task id 7 to ThreadManager.
 * The JSON reply comes back through onCallbackFromThread, which parses it, replaces the adapter
 * and wires item clicks to open VideoNewActivity. The "MyTheme" preference picks day or night
 * styling: it is read into blFlag when the view is created, compared again on each resume, and
 * read again by every row as it is drawn.
 */
package com.calberia.nntv.activity.move;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.calberia.nntv.model.ColumnResponseModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.video.VideoNewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SpzbFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private ColumnFirstAdapter columnFirstAdapter;
    private Context mContext;
    private LinearLayout processBar;
    /**
     * Last seen value of the "MyTheme" preference. onResume repaints only when the stored value
     * differs from this one.
     */
    private boolean blFlag;
    private View fm_main;
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end of each
     * visit are reported under the same name.
     */
    private String pagename = "spzbfragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pagename);
        // Example: the setting is switched to night elsewhere while blFlag is still false. The
        // background becomes #151515, and the adapter is told to redraw so getView applies the
        // grey title colour.
        if (blFlag != PreferencesUtil.getMQBoolean(getActivity(),
                "MyTheme", false)) {
            blFlag = PreferencesUtil.getMQBoolean(getActivity(),
                    "MyTheme", false);
            if (blFlag == false) {
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {

                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }
            // The adapter stays null until the first reply with status 1 arrives, so a theme
            // change before that only repaints the background.
            if (columnFirstAdapter != null) {
                columnFirstAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pagename);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with a null parent, so layout params on the XML root are not resolved against
        // container.
        RelativeLayout baseLayout = (RelativeLayout) inflater.inflate(R.layout.colum_list_layout, null);

        blFlag = PreferencesUtil.getMQBoolean(getActivity(),
                "MyTheme", false);
        // Sets the activity theme from the preference. Views already inflated above keep the
        // attributes they were built with.
        if (blFlag == false) {
            this.getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            this.getActivity().setTheme(R.style.MyThemeNight);
        }

        fm_main = baseLayout.findViewById(R.id.fm_main);
        processBar = (LinearLayout) baseLayout.findViewById(R.id.processBar);
        mListView = (PullToRefreshListView) baseLayout.findViewById(R.id.listView);
        mListView.getRefreshableView().setDividerHeight(2);
        // A pull sends the same request as the initial load. onCallbackFromThread then closes the
        // refresh header.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefreshData();
            }
        });
        // Initial load. processBar stays visible until a reply with status 1 arrives.
        getRefreshData();
        return baseLayout;
    }

    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        Log.e("live",""+resultData);
        // Ignores the response once the fragment has been detached or removed from its activity.
        if (isDetached() || getActivity() == null)
            return;
        // Called before the result checks, so the pull-to-refresh header closes on failures too.
        mListView.onRefreshComplete();
        if (StringUtil.isEmpty(resultData)) {
            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
        }
        else {
            ColumnResponseModel columnResponseModel = (ColumnResponseModel) StringUtil.fromJson(resultData, ColumnResponseModel.class);
            if (columnResponseModel == null) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                if (columnResponseModel.getStatus() == 1) {
                    final List<ColumnResponseModel.ResultBean> list = columnResponseModel.getResult();
                    // A new adapter is built on every successful reply instead of the old one
                    // being updated. The click listener below captures this reply's list.
                    columnFirstAdapter = new ColumnFirstAdapter(mContext, list, mListView);
                    mListView.setAdapter(columnFirstAdapter);
                    processBar.setVisibility(View.GONE);
                    columnFirstAdapter.notifyDataSetChanged();
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Example: tapping the first channel gives position 1, so list.get(0)
                            // supplies the extras while "type" carries the raw position "1".
                            if (list != null && list.size() > 0) {
                                // the pull-to-refresh header occupies position 0
                                Intent intent = new Intent(getActivity(), VideoNewActivity.class);
                                intent.putExtra("videoPath", list.get(position - 1).getVideo_url());
                                intent.putExtra("type", "" + position);
                                intent.putExtra("id",list.get(position - 1).getId());
                                intent.putExtra("title", list.get(position - 1).getTitle());
                                intent.putExtra("image_url", list.get(position - 1).getImage_url());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Binds ResultBean entries to column_item_spzb rows. The list view passed in is kept so the
     * image loader's callbacks can find a row's ImageView by its tag.
     */
    class ColumnFirstAdapter extends BaseAdapter {
        private Context mContext;
        private List<ColumnResponseModel.ResultBean> mList;
        private LayoutInflater mInflator;
        private View mListView;

        public ColumnFirstAdapter(Context pContext,
                                  List<ColumnResponseModel.ResultBean> imgList, View pListView) {
            mContext = pContext;
            mList = imgList;
            mInflator = LayoutInflater.from(mContext);
            mListView = pListView;
        }

        public List<ColumnResponseModel.ResultBean> getList() {
            return mList;
        }

        @Override
        public int getCount() {
            // Returns zero for a null or empty list, so a reply whose result is null shows an
            // empty list.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list. Otherwise position indexes mList directly,
            // with no header offset.
            return mList != null && mList.size() > 0 ? mList.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through ViewHolder, so every field set here must be set again on each
         * call. That is why the programme lines are hidden first and shown only when the bean has
         * them, and why the image tag is cleared when there is no URL.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean blFlag = PreferencesUtil.getMQBoolean(mContext,
                    "MyTheme", false);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.column_item_spzb, null);
                holder = new ViewHolder();
                holder.columnImage = (ImageView) convertView.findViewById(R.id.columnImage);
                holder.columnTitle = (TextView) convertView.findViewById(R.id.columnTitle);
                holder.ic_video = (ImageView) convertView.findViewById(R.id.ic_video);
                holder.columnTitle_program_one = (TextView) convertView.findViewById(R.id.columnTitle_program_one);
                holder.columnTitle_program_two = (TextView) convertView.findViewById(R.id.columnTitle_program_two);
                holder.columnTitle_programtime_one = (TextView) convertView.findViewById(R.id.columnTitle_programtime_one);
                holder.columnTitle_programtime_two = (TextView) convertView.findViewById(R.id.columnTitle_programtime_two);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (blFlag == false) {
                holder.columnTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                holder.columnTitle.setTextColor(Color.parseColor("#999999"));
            }
            holder.ic_video.setVisibility(View.GONE);
            final ColumnResponseModel.ResultBean column = mList.get(position);

            if (StringUtil.isNotEmpty(column.getImage_url())) {
                // The tag holds the full thumbnail address including the size suffix. When the
                // loader's callback fires, it looks the view up by that tag in the list, so a row
                // since reused for another channel, whose tag has changed, does not receive the
                // old bitmap.
                String url = column.getImage_url() + "_r225x180c225x180";
                holder.columnImage.setTag(url);
                Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(
                        url, new AsyncImageLoader.ImageCallback() {
                            @Override
                            public void imageLoaded(
                                    Bitmap imageDrawable,
                                    String imageUrl) {
                                ImageView imageViewByTag = (ImageView) mListView
                                        .findViewWithTag(imageUrl);
                                if (imageDrawable != null
                                        && imageViewByTag != null) {
                                    imageViewByTag.setImageBitmap(imageDrawable);
                                }
                            }
                        });
                // A null return from loadDrawable shows the placeholder. A later callback may then
                // set the real image on the view that still carries the tag.
                if (bitmap == null) {
                    holder.columnImage.setImageResource(R.drawable.default_150_70);
                } else {
                    holder.columnImage.setImageBitmap(bitmap);
                }
            } else {
                // Clearing the tag keeps a pending callback from an earlier use of this row from
                // matching it.
                holder.columnImage.setTag(null);
                holder.columnImage.setImageResource(R.drawable.default_150_70);
            }
            holder.columnTitle_program_one.setVisibility(View.GONE);
            holder.columnTitle_program_two.setVisibility(View.GONE);
            holder.columnTitle_programtime_one.setVisibility(View.GONE);
            holder.columnTitle_programtime_two.setVisibility(View.GONE);
            if(column!=null){
            if(column.getCur_lm()!=null){
                // Concatenating with "" turns any value into text, including "null" when the name
                // or time is null.
                holder.columnTitle_program_one.setText(""+column.getCur_lm().getName());
                holder.columnTitle_programtime_one.setText(""+column.getCur_lm().getLmtime());
                holder.columnTitle_program_one.setVisibility(View.VISIBLE);
                holder.columnTitle_programtime_one.setVisibility(View.VISIBLE);
            }
            if(column.getNext_lm()!=null){
                holder.columnTitle_program_two.setText(""+column.getNext_lm().getName());
                holder.columnTitle_programtime_two.setText(""+column.getNext_lm().getLmtime());
                holder.columnTitle_program_two.setVisibility(View.VISIBLE);
                holder.columnTitle_programtime_two.setVisibility(View.VISIBLE);
            }
        }
            // Set last, after the programme lines, for the current bean.
            holder.columnTitle.setText(column.getTitle());
            return convertView;
        }

        class ViewHolder {
            ImageView columnImage, ic_video;
            TextView columnTitle, columnTitle_program_one, columnTitle_program_two,columnTitle_programtime_one, columnTitle_programtime_two;
        }

    }

    private void getRefreshData() {
        // Task id 7 goes through ThreadManager, and the reply returns to onCallbackFromThread,
        // which does not check the id.
        ThreadManager.exeTask(SpzbFragment.this, 7, null, "http://api.host.example/api/tt_live.php?type=1");
    }
}
