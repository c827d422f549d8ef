/*
 * Pages a list of NewsItemBean videos in a ViewPager, one full-page item per video with cover,
 * title, category avatar and name, like and comment counts, and action buttons. instantiateItem
 * takes a pooled view if one exists, binds it, registers a preload task for the video URL and adds
 * it to the container; destroyItem removes the view, drops that preload task and returns the view
 * to the pool. Likes and comments are sent on a thread pool, and each page's Handler receives the
 * result on the thread that created it, where counts, icons, toasts and the logout-to-login path
 * are applied. The holder's mPosition keeps a recycled view from being updated for a page it no
 * longer shows.
 */
package com.calberia.nntv.activity.tick.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.tick.activity.VideoMineActivity;
import com.calberia.nntv.activity.tick.cache.PreloadManager;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.TikTokView;

import java.util.ArrayList;
import java.util.List;

public class Tiktok2Adapter extends PagerAdapter {
    /**
     * Caller's list, kept by reference; destroyItem indexes it by the position being destroyed, so
     * the list must still hold that position then.
     */
    private List<NewsItemBean> mVideoBeans;
    // 缓存池，复用已移除的View
    private List<View> mViewPool = new ArrayList<>();
    /**
     * Reassigned from ThreadManager.getThreadPool on each like or comment request; no other method
     * reads it.
     */
    private ThreadManager.ThreadPool mThreadPool;


    public Tiktok2Adapter(List<NewsItemBean> videos) {
        this.mVideoBeans = videos;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        // 从缓存池中取出对应的View
        View itemView = null;
        // The pool is taken from the front; a pooled view already carries its ViewHolder in its
        // tag, set by the ViewHolder constructor.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        final NewsItemBean item = mVideoBeans.get(position);
        // One Handler per bound page, created on the thread running instantiateItem, normally the
        // main thread, so handleMessage may touch views while the network callbacks only post
        // messages to it. It captures this page's item, position and holder.
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 4: {
                        // The views are only touched while the holder still shows this position.
                        boolean bound = viewHolder.mPosition == position;
                        // The outcome is decided by the local like set at reply time, not by the
                        // type that was sent: a liked item is unliked and its count lowered,
                        // otherwise it is liked and raised. The count is parsed back from the
                        // label and the arithmetic runs before the string join, so a label of 12
                        // becomes 11 or 13.
                        if (DataModule.isLike(item.getId() + "")) {
                            ToastUtils.showShort("取消点赞");
                            if (bound) {
                                viewHolder.tv_love_num.setText(StringUtils.StrTrimInt(viewHolder.tv_love_num.getText().toString()) - 1 + "");
                                viewHolder.img_love.setImageResource(R.drawable.zan);
                            }
                            // The local like set changes even when the view no longer shows this
                            // item, so the icon chosen on the next bind of the item reflects it.
                            DataModule.deleteLike(item.getId() + "");
                        } else {
                            ToastUtils.showShort("点赞成功");
                            if (bound) {
                                viewHolder.img_love.setImageResource(R.drawable.zan_true);
                                viewHolder.tv_love_num.setText(StringUtils.StrTrimInt(viewHolder.tv_love_num.getText().toString()) + 1 + "");
                            }
                            DataModule.addLike(item.getId() + "");
                        }
                        break;
                    }
                    // Comment sent: only the comment count label goes up by one, again only while
                    // the holder still shows this position.
                    case 101: {
                        ToastUtils.showShort("发送成功");
                        if (viewHolder.mPosition == position) {
                            viewHolder.tv_ping_num.setText(StringUtils.StrTrimInt(viewHolder.tv_ping_num.getText().toString()) + 1 + "");
                        }
                        break;
                    }
                    // Reached on a 404 from requestCommon or requestContentLike. Either way the
                    // user is logged out and sent to LoginActivity.
                    case 404: {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        // A second toast shows the server message after the session message.
                        ToastUtils.showShort(msg.obj.toString());
                        break;
                    }
                    case 999: {
                        ToastUtils.showShort(msg.obj.toString());
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well; a plain
                // Handler does nothing there.
                return false;
            }
        });

        // Paired with removePreloadTask in destroyItem, keyed by the same video URL.
        PreloadManager.getInstance(context).addPreloadTask(item.getVideo_url(), position);
        // 加载视频封面
        Glide
                .with(context)
                .load(StringUtils.setUrl(item.getImage_url()))
                .placeholder(android.R.color.white)
                .into(viewHolder.mThumb);
        viewHolder.mTitle.setText(item.getTitle());
        // These four are hidden on every bind, so a pooled view never shows them whatever its
        // earlier state.
        viewHolder.tv_ping.setVisibility(View.GONE);
        viewHolder.img_zan.setVisibility(View.GONE);
        viewHolder.tv_collect.setVisibility(View.GONE);
        viewHolder.tv_share.setVisibility(View.GONE);
        // Counts come from the bean; the Handler later adjusts these labels in place.
        viewHolder.tv_love_num.setText(item.getLikes() + "");
        viewHolder.tv_ping_num.setText(item.getComments() + "");
        viewHolder.tv_name.setText(item.getCategory_name());
        Glide.with(context).load(StringUtils.StrTrim(item.getCategory_thumb())).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_people).
                into(viewHolder.image_mine);

        // The like icon is set on each bind from the local like set, since a pooled view may still
        // show the previous item's icon.
        if (DataModule.isLike(item.getId() + "")) {
            viewHolder.img_love.setImageResource(R.drawable.zan_true);
        } else {
            viewHolder.img_love.setImageResource(R.drawable.zan);
        }

        // Avatar and category name open VideoMineActivity with the same Bundle under the extra
        // data: the item as Serializable under object, this page's position under index and its
        // category id under cate_id.
        viewHolder.image_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", item);
                bundle.putInt("index", position);
                bundle.putInt("cate_id", item.getCategory_id());
                Intent intent = new Intent(context, VideoMineActivity.class);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", item);
                bundle.putInt("index", position);
                bundle.putInt("cate_id", item.getCategory_id());
                Intent intent = new Intent(context, VideoMineActivity.class);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });

        // Comment entry: when logged in, the bottom dialog returns the typed text under data in
        // its Bundle and it is posted with requestCommon on this page's Handler; otherwise only a
        // login toast appears.
        viewHolder.linear_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(context, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle objects) {
                            String data = objects.getString("data");
                            requestCommon(mHandler, item.getId(), data);
                        }
                    });
                } else {
                    ToastUtils.showLong("请先登录");
                }
            }
        });
        viewHolder.img_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tap straight to the listener set by setOnItemClickListener.
                onItemClickListener.onCommentClick(position, item, v);
            }
        });

        viewHolder.img_love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 asks to remove a like already in the local set and type 1 to add one; the
                // reply in case 4 then toggles icon and count.
                if (DataModule.getInstance().isLogined()) {
                    if (DataModule.getInstance().isLike(item.getId() + "")) {
                        requestContentLike(mHandler, item.getId(), 0);
                    } else {
                        requestContentLike(mHandler, item.getId(), 1);
                    }
                } else {
                    ToastUtils.showShort("请先登录");
                }
            }
        });

        viewHolder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog gets the item and the fixed value 6, and its callback does
                // nothing.
                DialogUtil.SingleShare(context, item, 6, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle objects) {

                    }
                });
            }
        });

        // Set last so the Handler check compares against the position this view now shows; a reply
        // for an earlier page once bound to this view finds a different mPosition and leaves the
        // views alone.
        viewHolder.mPosition = position;
        // The view itself is added and returned as the page key that isViewFromObject compares.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Runs on the thread pool. Status 200 posts 101, 404 posts 404, and any other status posts
     * 999. onError also posts 999, so network failures are shown.
     */
    private void requestCommon(Handler mHandler, int id, String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The comment text is URL-encoded and sent as content with content_type 1 and the
                // session token; the log line below keeps the text unencoded.
                String url = APITest.PING + id + "&content_type=" + 1 + "&token=" +
                        DataModule.getInstance().getToken() + "&content=" + com.calberia.nntv.util.StringUtil.toURLEncoded(content);
                // 日志中不输出token
                Log.e("request", "请求8: " + APITest.PING + id + "&content_type=" + 1 + "&content=" + content);

                HttpHelper.get(url, new HttpCallbackListener() {
                    public void onSuccess(String responseText) {
                        Log.e("onSuccess", "返回结果 " + responseText);
                        // The body is parsed with Gson into BaseResponse; only its status_code
                        // picks the message what, and the message text rides in obj.
                        BaseResponse baseResponse = new Gson().fromJson(responseText, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message msg = new Message();
                            msg.what = 101;
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else if (baseResponse.getStatus_code() == 404) {
                            Message msg = new Message();
                            msg.what = 404;
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 999;
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    public void onError(Exception e) {
                        mHandler.sendMessage(mHandler.obtainMessage(999, "网络异常，请稍后重试"));
                    }
                });
            }
        });
    }

    /**
     * Status 200 posts 4, 404 posts 404 and any other status posts 999, with the status code in
     * arg1.
     */
    private void requestContentLike(Handler mHandler, int id, int type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The item id, the requested type and the session token all go in the query
                // string.
                String url = APITest.CONTENT_LIKE + id + "&type=" + type + "&token=" + DataModule.getInstance().getToken();
                HttpHelper.get(url, new HttpCallbackListener() {
                    public void onSuccess(String responseText) {
                        BaseResponse baseResponse = new Gson().fromJson(responseText, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {
                            // For example a status of 500 arrives as what 999 with arg1 500, and
                            // the Handler shows obj as a toast; a 404 goes to the logout branch
                            // instead.
                            Message msg = mHandler.obtainMessage();
                            msg.what = baseResponse.getStatus_code() == 404 ? 404 : 999;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    public void onError(Exception e) {
                        mHandler.sendMessage(mHandler.obtainMessage(999, "网络异常，请稍后重试"));
                    }
                });
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view was the key returned by instantiateItem, so it can be cast back.
        View itemView = (View) object;
        container.removeView(itemView);
        NewsItemBean video = mVideoBeans.get(position);
        PreloadManager.getInstance(container.getContext()).removePreloadTask(video.getVideo_url());
        // The removed view keeps its tag and old mPosition until instantiateItem rebinds it.
        mViewPool.add(itemView);
    }


    /**
     * Holds a page's views, found once per inflation and stored in the root's tag; the title and
     * thumbnail are searched inside mTikTokView rather than the whole page.
     */
    public static class ViewHolder {

        public TikTokView mTikTokView;
        public ImageView mThumb;
        public FrameLayout mPlayerContainer;
        public ProgressBar bottom_progress;
        public TextView mTitle;
        public ImageView img_ping;
        public TextView tv_ping;
        public ImageView img_zan;
        public ImageView tv_collect;
        public TextView tv_share;
        public RelativeLayout linear_write;
        public ImageView img_love;
        public TextView tv_love_num;
        public TextView tv_ping_num;
        public ImageView img_share;
        /**
         * Position this view was last bound to; the Handler compares it with its own position
         * before changing labels or icons.
         */
        public int mPosition;
        public ImageView image_mine;
        public TextView tv_name;

        ViewHolder(View view) {
            mTikTokView = view.findViewById(R.id.tiktok_View);
            mTitle = mTikTokView.findViewById(R.id.tv_title);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = view.findViewById(R.id.container);
            img_ping = view.findViewById(R.id.img_ping);
            tv_ping = view.findViewById(R.id.tv_ping);
            img_zan = view.findViewById(R.id.img_zan);
            tv_collect = view.findViewById(R.id.tv_collect);
            tv_share = view.findViewById(R.id.tv_share);
            linear_write = view.findViewById(R.id.linear_write);
            img_love = view.findViewById(R.id.img_love);
            tv_love_num = view.findViewById(R.id.tv_love_num);
            tv_ping_num = view.findViewById(R.id.tv_ping_num);
            img_share = view.findViewById(R.id.img_share);
            tv_name = view.findViewById(R.id.tv_name);
            image_mine = view.findViewById(R.id.image_mine);
            bottom_progress = view.findViewById(R.id.bottom_progress);

            // instantiateItem reads this tag to reuse the holder for a pooled view.
            view.setTag(this);
        }

    }

    /**
     * The adapter uses this interface raw and passes NewsItemBean as the entity; each method takes
     * the page position, the item and the tapped view.
     */
    public interface OnItemClickListener<T> {
        // 评论
        void onCommentClick(int position, T entity, View view);

        // 喜欢
        void onLikeClick(int position, T entity, View view);

        // 分享
        void onShareClick(int position, T entity, View view);

        // 发送
        void onSendClick(int position, T entity, View view);
    }
}
