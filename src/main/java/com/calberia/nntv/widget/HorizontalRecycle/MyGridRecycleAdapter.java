/*
 * Turns a list of news items into cells for a paged grid. Each cell takes an equal share of the
 * screen width and shows an optional image and a trimmed title. A click opens a screen chosen from
 * the item's fields and the adapter's data type. The constructor fills the private list once.
 * Binding, counting and click handling all read that same list by position, so any position passed
 * in must lie inside it.
 */
package com.calberia.nntv.widget.HorizontalRecycle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.BannerNewsListActivity;
import com.calberia.nntv.activity.DemandActivity;
import com.calberia.nntv.activity.IconDetailActivity2;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NewsListActivity;
import com.calberia.nntv.activity.RadioHomeActivity;
import com.calberia.nntv.activity.SeriesVideoActivity;
import com.calberia.nntv.activity.SubCategoryListActivity;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;
import java.util.List;

public class MyGridRecycleAdapter extends PageGridView.PagingAdapter<MyVH> implements PageGridView.OnItemClickListener {

    List<NewsItemBean> mData = new ArrayList<NewsItemBean>();
    Context mcontext;
    /**
     * Cells per screen width. The default of 4 is replaced by the constructor argument, and the
     * value is used as a divisor when each cell is sized.
     */
    int itemOfRow = 4;
    /**
     * Compared with equals in onItemClick, so it must not be null. The constructor replaces the
     * empty default.
     */
    String dataType = "";
    public MyGridRecycleAdapter(Context context, List<NewsItemBean> data, int itemOfRow,String dataType) {
        mcontext = context;
        this.itemOfRow = itemOfRow;
        this.dataType = dataType;
        // Copies the element references into the adapter's own list, so later changes to the
        // caller's list are not seen here. A null list makes addAll throw.
        mData.addAll(data);
        Log.d("nntt", "MyGridRecycleAdapter");
    }


    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.layout_item, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Uses integer division of the screen width. With 1080 px and itemOfRow 4, each cell is
        // 270 px wide. An itemOfRow of 0 throws ArithmeticException.
        layoutParams.width = mcontext.getResources().getDisplayMetrics().widthPixels / itemOfRow;
        view.setLayoutParams(layoutParams);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        try {
            // A null or empty URL hides the icon, so only the title shows.
            if (TextUtils.isEmpty(mData.get(position).getImage_url())) {
                holder.icon.setVisibility(View.GONE);
            } else {
                if (DataModule.isGrayMode()) {
                    MyUtils.glideLoadGrayImage(mcontext,holder.icon,StringUtils.setUrl(        mData.get(position).getImage_url()));
                } else {
                    Glide.with(mcontext)
                            .load( StringUtils.setUrl(mData.get(position).getImage_url())).into(holder.icon);
                }
                // Set back to visible so that a holder hidden by an earlier empty URL shows its
                // icon when it is bound again to an item with an image.
                holder.icon.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(StringUtils.StrTrim(mData.get(position).getTitle()));
        } catch (Exception e) {
            // A failure is only printed. The cell keeps whatever the earlier steps of this bind
            // had already set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public List getData() {
        // Returns the internal list itself, not a copy, so callers that modify it change what the
        // adapter counts and binds.
        return mData;
    }

    @Override
    public Object getEmpty() {
        return "";
    }

    @Override
    public void onItemClick(PageGridView parent, int position) {
        // The checks below run in order, and each branch that starts an activity returns or ends
        // the method, so the first match wins. The order is: jpyx, then mssh with the home link,
        // then a radio source, then a non-blank sync id, then link type 2 in kj, fycm or hnn, then
        // the special id, then the fallback.
        NewsItemBean itemBean = mData.get(position);
        Log.d("nntt","dataType="+dataType);
        if (dataType.equals("jpyx")) {
            // Within jpyx, the source short opens the series screen. Any other source, including
            // null, opens the banner list. Both pass the link as a string id.
            if (itemBean.getSource() != null&&itemBean.getSource().equals("short")){
                Intent intent = new Intent(mcontext, SeriesVideoActivity.class);
                intent.putExtra("id", itemBean.getLink());
                intent.putExtra("title", itemBean.getTitle());
                mcontext.startActivity(intent);

            }else {
                Intent intent = new Intent(mcontext, BannerNewsListActivity.class);
                intent.putExtra("id", itemBean.getLink());
                intent.putExtra("title", itemBean.getTitle());
                mcontext.startActivity(intent);
            }

            return;
        }
        // getLink is dereferenced here whenever the data type is mssh, so those items need a
        // non-null link.
        if (dataType.equals("mssh")&&itemBean.getLink().equals(APITest.CID_HOME_ZF)) {
            Intent intent = new  Intent(mcontext, NewsListActivity .class);
            intent.putExtra("id", itemBean.getLink());
            intent.putExtra("title", itemBean.getTitle());
            mcontext.startActivity(intent);
            return;
        }
        if (itemBean.getSource()!=null&&itemBean.getSource().equals("radio")){
            Log.d("nntt","source = radio");
            Intent intent = new Intent(mcontext, RadioHomeActivity.class);
            intent.putExtra("id", itemBean.getLink());
            intent.putExtra("title", itemBean.getTitle());
            mcontext.startActivity(intent);
            return;
        }
        // A sync id that trims to non-empty goes to on-demand playback as an int. A non-numeric
        // value makes parseInt throw NumberFormatException, which this method does not catch.
        if (StringUtils.StrTrim(itemBean.getSync_id()).length() > 0) {
            Log.d("nntt","sync_id="+itemBean.getSync_id());
            int sync_id = Integer.parseInt(StringUtils.StrTrim(itemBean.getSync_id()));
            Intent intent = new Intent(mcontext, DemandActivity.class);
            intent.putExtra("id", sync_id);
            mcontext.startActivity(intent);
        } else {
            Log.d("nntt","dataType="+dataType+",link_type="+itemBean.getLink_type());
            if (itemBean.getLink_type() == 2&&(dataType.equals("kj")||(dataType.equals("fycm")||dataType.equals("hnn")) )) {
                // The link is parsed and passed as an int id here, unlike the string id sent by
                // the earlier branches.
                int tem_cid = Integer.parseInt(itemBean.getLink());
                Intent intent = new Intent(mcontext, SubCategoryListActivity.class);
                intent.putExtra("id", tem_cid);
                intent.putExtra("title", itemBean.getTitle());
                mcontext.startActivity(intent);
            } else {

                if(itemBean.getId()== APITest.ID_QX_NEWS)
                {
                    Intent intent = new Intent(mcontext, IconDetailActivity2.class);
                    intent.putExtra("data", itemBean);
                    mcontext.startActivity(intent);
                }else {
                    Log.d("nntt","gotoActivity");
                    // Every item not matched above goes to the instance returned by
                    // MainActivity.getInstance(), with an empty second argument.
                    MainActivity.getInstance().gotoActivity(itemBean, "");
                }
            }
        }
    }

}
