/*
 * Binds activity entries into list rows showing an image, a shortened title, begin and end dates
 * and an action label chosen by type. The constructor takes the entity's data list,
 * notifyDataSetChanged(list) appends later pages to it, and getView renders each row through a
 * cached ViewHolder. Tapping the action label first asks the server whether the stored token is
 * still valid. It then either sends the user to login or opens the detail screen with the
 * activity's id and token. Images load through AsyncImageLoader, and the view's tag guards against
 * rows that were recycled before the image arrived.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.model.ActivityEntity;
import com.calberia.nntv.model.CheckEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.ChildViewPager;
import com.umeng.socialize.utils.Log;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityAdapter extends BaseAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    /**
     * Starts as an empty list so getCount, getItem and appends work when the constructor receives
     * no data. Otherwise the constructor replaces it with the list returned by the entity.
     */
    private List<ActivityEntity.DataEntity> mList = new ArrayList<ActivityEntity.DataEntity>();
    private LayoutInflater mInflator;

    public List<ActivityEntity.DataEntity> getList() {
        return mList;
    }

    private View mListView;

    /**
     * A null entity or null data leaves the empty default list in place.
     */
    public ActivityAdapter(Context pContext, ActivityEntity mNewsResponseModel, View pListView) {
        this.mContext = pContext;
        if (mNewsResponseModel != null) {
            if (mNewsResponseModel.getData() != null) {
                if (mNewsResponseModel.getData() != null) {
                    this.mList = mNewsResponseModel.getData();
                }
            }
        }
        this.mInflator = LayoutInflater.from(mContext);
        this.mListView = pListView;

    }

    @Override
    public int getCount() {
        // Returns 0 for both a null and an empty list, so the host view shows no rows rather than
        // failing.
        return mList != null && mList.size() > 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty. Otherwise position must lie within the list or get
        // throws.
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The url is stored as the view's tag before loading because a recycled row may be rebound to
     * another url before the callback fires. The callback then sets the bitmap only if the tag
     * still equals this url. A non-null return is shown at once; on null the view keeps whatever
     * it showed until the callback arrives.
     */
    private void setImage(final ImageView imageView, final String url) {
        imageView.setTag(url);
        Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(url,
                new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                        if (imageDrawable != null) {
                            String path = (String) imageView.getTag();
                            if (url.equals(path)) {
                                imageView.setImageBitmap(imageDrawable);
                            }
                        }
                    }

                });
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
        }
    }

    /**
     * Appends rather than replaces, then refreshes the rows. The passed list must not be null,
     * because addAll would throw.
     */
    public void notifyDataSetChanged(List<ActivityEntity.DataEntity> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Storing the looked-up views in a ViewHolder on the row's tag means findViewById runs
        // only once per row view. Reused rows read the holder back from the tag.
        if (convertView == null) {
            Log.e("getview", "1");
            convertView = mInflator.inflate(R.layout.huodong_item_layout, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_change);
            holder.mTtextView_title = (TextView) convertView.findViewById(R.id.myTextView_title);
            holder.mTtextView_time1 = (TextView) convertView.findViewById(R.id.myTextView_fristtime);
            holder.mTtextView_time2 = (TextView) convertView.findViewById(R.id.myTextView_secondtime);
            holder.mTextView_acty = (TextView) convertView.findViewById(R.id.myTextView_acty);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Titles longer than 17 characters are cut to their first 16 plus an ellipsis. For
        // example, a 20-character title shows 16 characters and "...", while a 17-character title
        // is shown whole.
        if (mList.get(position).getTitle().length() > 17) {
            holder.mTtextView_title.setText(mList.get(position).getTitle().substring(0, 16) + "...");
        } else {
            holder.mTtextView_title.setText(mList.get(position).getTitle());
        }
        // Both dates must be at least 10 characters long or substring throws; only the first 10
        // are shown.
        holder.mTtextView_time1.setText(mList.get(position).getBegin_date().substring(0, 10));
        holder.mTtextView_time2.setText(mList.get(position).getEnd_date().substring(0, 10));
        // Type 1 gets the sign-up label, and every other type gets the vote label.
        if (mList.get(position).getType() == 1) {
            holder.mTextView_acty.setText("我要报名");
        } else {
            holder.mTextView_acty.setText("我要投票");
        }
        // A new listener is set on every bind, so the captured position matches the row this
        // recycled view currently shows.
        holder.mTextView_acty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token check runs on each tap, so the decision follows the server's current
                // answer for the stored token.
                RequestParams params = new RequestParams("http://cms.contentsite.example/api/members/token/status?token=" + PreferencesUtil.getToken(mContext));
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        CheckEntity checkentity = new Gson().fromJson(result, CheckEntity.class);

                        if (checkentity != null) {
                            int code = checkentity.getStatus_code();
                            // Only 401 and 200 are handled; any other status code, or a null parse
                            // result, does nothing.
                            switch (code) {
                                case 401:
                                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                                    Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
                                    mContext.startActivity(in);
                                    break;
                                case 200:
                                    // A valid token alone is not enough: the stored user name must
                                    // also be non-empty, otherwise the user is sent to login as in
                                    // the 401 case.
                                    if (!StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
                                        Intent intent = new Intent(mContext, NewsDetail_Activity.class);
                                        intent.putExtra("TAG", "活动");
                                        intent.putExtra("ID", "" + mList.get(position).getId());
                                        intent.putExtra("IMG", mList.get(position).getImage_url());
                                        intent.putExtra("TITLE", mList.get(position).getTitle());
                                        intent.putExtra("COMMENTS", "" + mList.get(position).getAmount());
                                        // The detail URL carries both the activity id and the
                                        // current token. For example, id 7 gives a query of id=7
                                        // followed by the token parameter.
                                        intent.putExtra("URL", "http://cms.contentsite.example/api/activities/detail?id=" + mList.get(position).getId() + "&token=" + PreferencesUtil.getToken(mContext));
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                                        mContext.startActivity(new Intent(mContext, LoginOrRegisterActivity.class));
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only failures show a toast; cancel and finish need no action here.
                        Toast.makeText(mContext, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
        setImage(holder.mImageView, mList.get(position).getImage_url());
        return convertView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Holds a row's looked-up views. getView fills only the image, title, two date fields and the
     * action label.
     */
    class ViewHolder {
        TextView mTtextView_title;
        TextView mTtextView_time1;
        TextView mTtextView_time2;
        ChildViewPager newsGallery;
        CirclePageIndicator indicator;
        RelativeLayout downLayout;
        RelativeLayout relativeLayout;
        FrameLayout topLayout;
        TextView topTitle, mTextView_acty;
        ImageView mImageView;
    }
}
