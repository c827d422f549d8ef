/*
 * Shows a pull-to-refresh list of live columns fetched from a fixed URL. `getRefreshData` hands
 * task 7 to `ThreadManager`, and the JSON result returns in `onCallbackFromThread`. There it is
 * parsed into `ColumnResponseModel`, and each successful load installs a new `ColumnFirstAdapter`
 * and a click listener that opens `Move_Play_Detail_Activity` for the chosen item. The "MyTheme"
 * preference selects day or night styling: it is read when the view is created and rechecked in
 * `onResume`, and each row reads it again while binding.
 */
package com.calberia.nntv.activity.move.anchor;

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
import com.calberia.nntv.activity.move.Move_Play_Detail_Activity;
import com.calberia.nntv.model.ColumnResponseModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AnchorFragment extends BaseFragment {
    Context mContext;
    View fm_main;
    LinearLayout processBar;
    PullToRefreshListView mListView;
    ColumnFirstAdapter columnFirstAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * The page name passed to both `MobclickAgent.onPageStart` in `onResume` and `onPageEnd` in
     * `onPause`, so the two calls pair up.
     */
    private String pagename = "spzbfragment";
    /**
     * Holds the night-mode value last applied to this view. `onResume` compares it with the stored
     * preference to detect a change made while the fragment was away.
     */
    private boolean blFlag;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pagename);
        // Restyling runs only when the preference differs from the applied value.
        // `notifyDataSetChanged` then rebinds the rows, and `getView` rereads the preference to
        // recolor each title.
        if(blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)){
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
            if(!blFlag){   //白天模式
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));

            }else{         //夜间模式
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }
            if(columnFirstAdapter != null) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        RelativeLayout baseLayout = (RelativeLayout) inflater.inflate(R.layout.colum_list_layout, null);

        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);

        if (!blFlag) {
            getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            getActivity().setTheme(R.style.MyThemeNight);
        }



        fm_main = baseLayout.findViewById(R.id.fm_main);
        processBar = (LinearLayout) baseLayout.findViewById(R.id.processBar);
        mListView = (PullToRefreshListView) baseLayout.findViewById(R.id.listView);
        // Sets the divider height on the inner `ListView`, which `getRefreshableView` exposes from
        // the pull-to-refresh wrapper.
        mListView.getRefreshableView().setDividerHeight(2);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getRefreshData();
            }
        });
        // The first load starts as soon as the view is built. The progress bar stays visible until
        // a response with status 1 arrives.
        getRefreshData();
        return baseLayout;
    }

    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        Log.e("live",""+resultData);
        // The result can arrive after the fragment is detached or removed. Returning early avoids touching
        // views and getActivity() with no host.
        if (isDetached() || getActivity() == null) {
            return;

        }
        // The refresh indicator is stopped for every result, including empty or unparseable ones,
        // so a failed pull does not leave the spinner running.
        mListView.onRefreshComplete();
        if (StringUtil.isEmpty(resultData)) {
            Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
        } else {

            ColumnResponseModel columnResponseModel = (ColumnResponseModel) StringUtil.fromJson(resultData, ColumnResponseModel.class);
            if (columnResponseModel == null) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                // A parsed response whose status is not 1 leaves the current list and the progress
                // bar as they were and shows no message.
                if (columnResponseModel.getStatus() != 1) {

                } else {
                     List<ColumnResponseModel.ResultBean> list = columnResponseModel.getResult();
                    // Each successful load builds a new adapter around the new list rather than
                    // updating the old one. The list view is passed in so the adapter can find
                    // image views by tag.
                    columnFirstAdapter = new ColumnFirstAdapter(mContext, list, mListView);
                    mListView.setAdapter(columnFirstAdapter);
                    processBar.setVisibility(View.GONE);
                    columnFirstAdapter.notifyDataSetChanged();

                    // The listener is set again on each load and captures that load's list, so
                    // clicks always index the list currently shown.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            if (list != null && list.size() > 0) {
                                Intent intent = new Intent(getActivity(), Move_Play_Detail_Activity.class);
                                intent.putExtra("TAG", "直播秀");
                                // Click positions here are taken as one greater than list indexes,
                                // so position 1 reads item 0. The "type" extra carries the
                                // unshifted position as text, for example "1" for the first item.
                                intent.putExtra("videoPath", list.get(position - 1).getVideo_url());
                                intent.putExtra("type", "" + position);
                                intent.putExtra("id", list.get(position - 1).getId());
                                intent.putExtra("title", list.get(position - 1).getTitle());
                                intent.putExtra("image_url", list.get(position - 1).getImage_url());
                                intent.putExtra("profile",list.get(position - 1).getProfile());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts task 7 with no parameters. The response comes back through `onCallbackFromThread`,
     * both on first display and on each pull-to-refresh.
     */
    private void getRefreshData() {

        ThreadManager.exeTask(this, 7, null, "http://app.example/api/tt_live.php?type=3");
    }

    /**
     * Adapter for the `column_item_spzb` rows. It keeps the list view so that image callbacks can
     * look up the target `ImageView` by its URL tag instead of holding a row reference.
     */
    class ColumnFirstAdapter extends BaseAdapter {

        private List<ColumnResponseModel.ResultBean> mList;
        private Context mContext;
        private LayoutInflater mInflator;
        private View mListView;

        public ColumnFirstAdapter(Context pContext, List<ColumnResponseModel.ResultBean> imgList, View pListView) {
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
            // A null or empty list yields 0 rows, and `getItem` returns null in the same cases.
            return mList != null && mList.size() > 0 ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null && mList.size() > 0 ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The theme preference is read on every bind, so a `notifyDataSetChanged` after a
            // theme switch recolors rows without rebuilding the adapter.
            boolean blFlag = PreferencesUtil.getMQBoolean(mContext, "MyTheme", false);
            ViewHolder holder = null;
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
            // 设置样式
            if (!blFlag) {
                holder.columnTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                holder.columnTitle.setTextColor(Color.parseColor("#999999"));
            }
            // The video icon is hidden on every row regardless of the item's data.
            holder.ic_video.setVisibility(View.GONE);

            ColumnResponseModel.ResultBean column = mList.get(position);


            // With no image URL, the tag is cleared and the placeholder is shown, so a recycled row
            // does not keep the previous item's picture.
            if (StringUtil.isNotEmpty(column.getImage_url())) {
                // A fixed suffix is appended to the item's image URL. The same string is used as
                // the view tag and as the loader key, so the callback's URL matches the tag.
                final String url = column.getImage_url() + "_r225x180c225x180";
                holder.columnImage.setTag(url);
                // 获取图片 根据 url 获取图片
                Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(url, new AsyncImageLoader.ImageCallback() {

                    @Override
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                        // The view is found by tag within the list view at callback time. If the
                        // row was recycled for another URL, no view carries this tag, the lookup
                        // returns null, and the bitmap is skipped.
                        ImageView imageView = (ImageView) mListView.findViewWithTag(imageUrl);
                        if (imageDrawable != null && imageView != null) { // 如果图片不为空，则填充到视图里
                            imageView.setImageBitmap(imageDrawable);
                        }
                    }
                });
                // The default image fills the row until the asynchronous callback supplies the
                // bitmap. A bitmap available at once is shown directly.
                if (bitmap == null) {
                    holder.columnImage.setImageResource(R.drawable.default_img);
                } else {
                    holder.columnImage.setImageBitmap(bitmap);
                }
            } else {
                holder.columnImage.setTag(null);
                holder.columnImage.setImageResource(R.drawable.default_img);
            }
            // All four program fields are hidden first, and each pair is shown again only if
            // `cur_lm` or `next_lm` is present. This stops a recycled row from showing another
            // item's programs.
            holder.columnTitle_program_one.setVisibility(View.GONE);
            holder.columnTitle_program_two.setVisibility(View.GONE);
            holder.columnTitle_programtime_one.setVisibility(View.GONE);
            holder.columnTitle_programtime_two.setVisibility(View.GONE);

            if (column != null) {
                if (column.getCur_lm() != null) {
                    holder.columnTitle_program_one.setText("" + column.getCur_lm().getName());
                    holder.columnTitle_programtime_one.setText("" + column.getCur_lm().getLmtime());
                    holder.columnTitle_program_one.setVisibility(View.VISIBLE);
                    holder.columnTitle_programtime_one.setVisibility(View.VISIBLE);
                }
                if (column.getNext_lm() != null) {
                    holder.columnTitle_program_two.setText("" + column.getNext_lm().getName());
                    holder.columnTitle_programtime_two.setText("" + column.getNext_lm().getLmtime());
                    holder.columnTitle_program_two.setVisibility(View.VISIBLE);
                    holder.columnTitle_programtime_two.setVisibility(View.VISIBLE);
                }
            }
            holder.columnTitle.setText(column.getTitle());
            return convertView;
        }

        class ViewHolder {
            ImageView columnImage;
            TextView columnTitle;
            ImageView ic_video;
            TextView columnTitle_program_one;
            TextView columnTitle_program_two;
            TextView columnTitle_programtime_one;
            TextView columnTitle_programtime_two;
        }
    }
}
