/*
 * Binds a list of NewsItemBean rows into a RecyclerView in two shapes: a row holding a two-column
 * grid of nested items, and a single card that shows either a video player or a blurred still
 * image. getItemViewType picks the shape from the item's video URL and tick flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires its
 * clicks. Each card bind creates its own Handler, and the like and play-count requests run on a
 * ThreadManager pool and post their outcome back to it, so the card is updated on the main thread.
 * A card whose player starts is recorded in WindowHelp as the last played video, and row events go
 * to the single OnItemClickListener held by the adapter.
 */
package com.calberia.nntv.activity.tick.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galnovio.DensityUtils;
import com.galnovio.JzvdStdVolumeAfterFullscreen2;
import com.galnovio.VideoStateClick;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.tick.util.BlurTransformation;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 自定义数据内容适配器，继承RecyclerView.Adapter 实现onCreateViewHolder ， onBindViewHolder ，getItemCount 三个方法
 */
public class VideoFriendListAdapter extends RecyclerView.Adapter<VideoFriendListAdapter.BaseHolder> {

    /**
     * Context used for inflating rows, Glide loads, color lookups and starting LoginActivity.
     */
    private Context mContext;
    /**
     * Backing list, kept by reference as passed in; getItemCount, getItemViewType and
     * onBindViewHolder all read it directly, so the caller must notify the adapter after changing
     * it.
     */
    private ArrayList<NewsItemBean> mNewsListNormalBeanList;
    private final String TAG = VideoFriendListAdapter.class.getSimpleName();
    AutoVerticalScrollTextViewUtil aUtil;
    private int index;
    private boolean isTop;
    private ArrayList<NewsItemBean> textList;
    private ArrayList<NewsItemBean> iconList;
    private int with;
    private int height;
    /**
     * Pool taken from ThreadManager; requestContentLike and playNum each reassign it just before
     * submitting their request.
     */
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Keeps both arguments as given; nothing is bound until RecyclerView asks for rows.
     */
    public VideoFriendListAdapter(Context context, ArrayList<NewsItemBean> newsItemBeans) {
        this.mContext = context;
        this.mNewsListNormalBeanList = newsItemBeans;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Same effect as setOnItemClickListener, minus the debug log.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Expected to be set before rows are bound: the itemView, rel_tick and nested-item clicks skip
     * the call when it is null, while the video, avatar, name and comment callbacks call it
     * directly.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Row events for the host; the adapter uses the raw type, so T is effectively Object, and
     * cards pass the position they were bound at.
     */
    public interface OnItemClickListener<T> {
        /**
         * item点击
         * @param view
         * @param data
         * @param position
         */
        void onItemClick(View view, T data, int position);
        /**
         * Fired by a card's comment-count label.
         */
        void onCommentClick(View view, T data, int position);
        void onShareClick(View view, T data, int position);
        void onLikeClick(View view, T data, int position);
        /**
         * Fired from the player's onVideoOver, after WindowHelp has been cleared for this player.
         */
        void onPlayOver(View view, T data, int position);
        /**
         * Fired when a card's player starts, before the play-count request is sent.
         */
        void onVideoStart(View view, T data, int position);
        /**
         * Fired by a card's avatar and category name, and by the nested grid's image tap.
         */
        void onPhotoMine(View view, T data, int position);
    }

    /**
     * 重写这个方法，将自定义布局文件设置给Holder
     */
    @Override

    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // 9998 is the default card type; inflating with a null parent means the root's layout
        // params are not taken from the RecyclerView.
        if (type == 9998) {
            View inflate = View.inflate(mContext, R.layout.layout_new_video_item, null);
            return new VideoHolder(inflate);
        }else if (type == 99999){
            // 99999 marks a video item flagged as tick; its row holds a nested RecyclerView
            // instead of a single card.
            View inflate = View.inflate(mContext, R.layout.layout_video_tick_type_item, null);
            return new VideoTickHolder(inflate);
        }else {
            // Reached for -1, which getItemViewType returns for an out-of-range position or a null
            // item; onBindViewHolder handles only 9998 and 99999, so this holder is left unfilled.
            View inflate = View.inflate(mContext, R.layout.layout_video_item, null);
            return new VideoHolder(inflate);
        }

    }

    /**
     * Grid row holder; it only looks up the nested RecyclerView, whose layout manager and adapter
     * are set again on every bind.
     */
    class VideoTickHolder extends BaseHolder {

        public RecyclerView recyclerView;
        public VideoTickHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.iRecyclerView);
        }
    }
    /**
     * 在这个方法中实现对每个条目进行赋值
     */
    @Override
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        // All branches below read from this item, and the listeners created later capture it
        // together with position, so they act on the item bound here until the next bind of the
        // holder replaces them.
        final NewsItemBean newsListNormalBean = mNewsListNormalBeanList.get(position);
        final String title = StringUtils.StrTrim(newsListNormalBean.getTitle());
        if(isTop){
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                String timeRange = StringUtils.getTimeRange(newsListNormalBean.getTime());
            } else {
                String timeRange = newsListNormalBean.getBegin_date() != null ? newsListNormalBean.getBegin_date().substring(0, 10) : "";
            }
        }else{
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                String timeRange = newsListNormalBean.getTime_trans();
            } else {
                String timeRange = newsListNormalBean.getBegin_date() != null ? newsListNormalBean.getBegin_date().substring(0, 10) : "";
            }
        }
        // Example of the hits text: 15000 clicks becomes 1.5 and formats as "1.5"; 10000 stays
        // "10000" because the test is strictly greater; 0 leaves it empty.
        Double clicks = (double) newsListNormalBean.getClicks();
        String hits = "";
        if (clicks > 10000) {
            clicks = clicks / 10000;
            DecimalFormat df = new DecimalFormat("#.0");
            hits = df.format(clicks);
        } else if (clicks != 0) {
            hits = newsListNormalBean.getClicks() + "";
        }

        // The type is recomputed from the current list instead of being read from the holder, so
        // it matches the holder built by onCreateViewHolder only while the list is unchanged
        // between create and bind.
        if (this.getItemViewType(position) ==  99999){
            VideoTickHolder videoTickHolder = (VideoTickHolder) holder;
            // A new two-column layout manager and NewsVideoTickAdapter are built on each bind, so
            // the grid always shows this item's getList() even in a recycled row.
            videoTickHolder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            NewsVideoTickAdapter newsVideoTickAdapter = new NewsVideoTickAdapter(mContext, newsListNormalBean.getList());
            videoTickHolder.recyclerView.setAdapter(newsVideoTickAdapter);
            newsVideoTickAdapter.setOnItemClickListener(new NewsVideoTickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int itemPosition, Object item, View view) {
                    // Records the nested item as viewed, then reports it with the outer row's
                    // adapter position from IViewHolder rather than its index in the grid.
                    DataModule.addHistory((NewsItemBean) item);
                    Log.e("adapter点击1","11111111");
                    int iAdapterPosition = holder.getIAdapterPosition();
                    if (mOnItemClickListener != null) {
                        Log.e("adapter点击23","222222222");
                        mOnItemClickListener.onItemClick(holder.itemView, (NewsItemBean) item, iAdapterPosition);
                    }
                }

                @Override
                public void onImage(int itemPosition, Object item, View view) {
                    // Passes the nested item with its index inside the grid, not the outer row
                    // position.
                    mOnItemClickListener.onPhotoMine(view, item, itemPosition);
                }
            });


        }else if (this.getItemViewType(position) ==  9998) {
            final VideoHolder videoholder = (VideoHolder)holder;
            // Marks which item this holder shows now; the Handler below compares against it,
            // because a like reply can arrive after the holder has been recycled for another item.
            videoholder.boundItem = newsListNormalBean;
            final String video_url = newsListNormalBean.getVideo_url();



            // A fresh Handler per bind, created on the binding thread so its callback runs there
            // while the requests post to it from pool threads. Its switch has cases only for 101
            // and 4; other codes, such as the 5 and 404 that the request methods send, fall
            // through and change nothing.
            final Handler mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 101:
                            ToastUtils.showShort("发送成功");
                            // Adds one to the shown comment count, so "7" becomes "8".
                            videoholder.tv_ping.setText(StringUtils.StrTrimInt(videoholder.tv_ping.getText().toString()) + 1 + "");
                            break;
                        case 4:
                            // The direction is read from the local like record when the reply
                            // arrives. The icon and the count change with that record only while
                            // the row still shows this item.
                            boolean bound = videoholder.boundItem == newsListNormalBean;
                            // Example: a liked item whose row still shows "12" drops to "11" with
                            // the empty icon, and its id leaves the local like record even if the
                            // row has since moved on to another item.
                            if (DataModule.isLike(newsListNormalBean.getId() + "")) {
                                ToastUtils.showShort("取消点赞");
                                if (bound) {
                                    videoholder.tv_zan.setText(StringUtils.StrTrimInt(videoholder.tv_zan.getText().toString()) - 1 + "");
                                    videoholder.img_zan.setImageResource(R.drawable.img_zan);
                                }
                                DataModule.deleteLike(newsListNormalBean.getId() + "");
                            } else {
                                ToastUtils.showShort("点赞成功");
                                if (bound) {
                                    videoholder.img_zan.setImageResource(R.drawable.img_zan_true);
                                    videoholder.tv_zan.setText(StringUtils.StrTrimInt(videoholder.tv_zan.getText().toString()) + 1 + "");
                                }
                                DataModule.addLike(newsListNormalBean.getId() + "");
                            }
                            break;
                    }
                    return false;
                }
            });
            // Display mode 1 hides the player and shows the image card: a blurred copy of the
            // image fills img_background and the plain copy goes into img_video.
            if (newsListNormalBean.getDisplay_mode() == 1) {
                videoholder.videoplay.setVisibility(View.GONE);
                videoholder.rel_video.setVisibility(View.GONE);
                videoholder.rel_tick.setVisibility(View.VISIBLE);

                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url()));
                RequestOptions requestOptions = new RequestOptions();
                drawableRequestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext,1,50)))
                        .into(videoholder.img_background);
                Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())).into(videoholder.img_video);


            } else {
                // Any other display mode shows the player and hides the image card; visibilities
                // are set both ways because a recycled holder may have been bound in the other
                // mode.
                videoholder.videoplay.setVisibility(View.VISIBLE);
                videoholder.rel_video.setVisibility(View.VISIBLE);
                videoholder.rel_tick.setVisibility(View.GONE);
                // Points the player at this item's video URL on every bind.
                videoholder.videoplay.setUp(StringUtils.setUrl(video_url), "", 0);
                videoholder.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // In gray mode the thumbnail goes through MyUtils.glideLoadGrayImage instead of a
                // plain Glide load.
                if (DataModule.isGrayMode()) {
                    MyUtils.glideLoadGrayImage(mContext, videoholder.videoplay.thumbImageView, StringUtils.setUrl(newsListNormalBean.getImage_url()));
                } else {
                    Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())).into(videoholder.videoplay.thumbImageView);
                }

                // The height is fixed at 188dp, converted to pixels and given both to the player
                // and to its layout params; the width is passed on from the existing layout params
                // unchanged.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoholder.videoplay.getLayoutParams();
                videoholder.videoplay.setWith(layoutParams.width);
                videoholder.videoplay.setHeight(DensityUtils.dip2px(mContext, 188f));
                layoutParams.height = DensityUtils.dip2px(mContext, 188f);
                videoholder.videoplay.setLayoutParams(layoutParams);

                // Items whose isplay is 1 start playing as soon as they are bound.
                if (newsListNormalBean.getIsplay() == 1) {
                    videoholder.videoplay.startVideo();
                }
                videoholder.videoplay.setVideoStateClick(new VideoStateClick() {
                    @Override
                    public void onStatePause() {
                        // A pause clears the remembered player in WindowHelp whichever player that
                        // was.
                        WindowHelp.INSTANCE.setLastPlayVideo(null);
                    }

                    @Override
                    public void onVideoOver() {
                        // Clears WindowHelp only when it still points at this player, so a player
                        // started on another card meanwhile stays recorded; the title and duration
                        // overlay then come back.
                        if (WindowHelp.INSTANCE.getLastPlayVideo() == videoholder.videoplay) {
                            WindowHelp.INSTANCE.setLastPlayVideo(null);
                        }
                        mOnItemClickListener.onPlayOver(videoholder.itemView, newsListNormalBean, position);
                        videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
                        videoholder.item_news_tv_title.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onprogress(int progress, long position, long duration) {
                        LogUtils.e("krm", progress + " ### " + position + " @@@@@@ " + duration);
                        // Stores the playback position on the item itself, so the value stays with
                        // the item when the holder is recycled.
                        newsListNormalBean.setDur_time(position);
                    }

                    @Override
                    public void click() {

                    }

                    @Override
                    public void onVideoStart() {
                        // Order: notify the host, record this player in WindowHelp, hide the title
                        // and duration overlay, then send the play-count request.
                        mOnItemClickListener.onVideoStart(videoholder.itemView, newsListNormalBean, position);
                        WindowHelp.INSTANCE.setLastPlayVideo(videoholder.videoplay);
                        videoholder.linear_vodio_time.setVisibility(View.GONE);
                        videoholder.item_news_tv_title.setVisibility(View.GONE);
                        // Its reply posts 5 on success or 404 otherwise, and the Handler has no
                        // case for either, so nothing on screen changes.
                        playNum(mHandler, newsListNormalBean.getId());
                    }

                    @Override
                    public void enterFullscreen() {

                    }

                    @Override
                    public void leaveFullscreen() {

                    }
                });
            }
            videoholder.item_news_tv_title.setText(title);
            // Zero or negative comment counts show as empty text; setHistory may later replace
            // that with "0".
            if (newsListNormalBean.getComments() > 0) {
                videoholder.tv_ping.setText(newsListNormalBean.getComments() + "");
            } else {
                videoholder.tv_ping.setText("");
            }

            if (newsListNormalBean.getLikes() > 0) {
                videoholder.tv_zan.setText(newsListNormalBean.getLikes() + "");
            } else {
                videoholder.tv_zan.setText("");
            }
            // Reset to visible on each bind because onVideoStart hides them on the holder that
            // played, and that holder may be reused here.
            videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
            videoholder.item_news_tv_title.setVisibility(View.VISIBLE);
            videoholder.tv_name.setText(newsListNormalBean.getCategory_name());
            // Category thumbnail cropped to a circle, with default_people shown until it loads.
            Glide.with(mContext).load(StringUtils.StrTrim(newsListNormalBean.getCategory_thumb())).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    placeholder(R.drawable.default_people).
                    into(videoholder.image_mine);

            // Example: 345 clicks with duration "03:12" gives "345 | 03:12" and shows the eye
            // icons; 0 clicks with "00:00" gives empty text and hides them. The player and
            // image-card labels always get the same text.
            if (newsListNormalBean.getClicks() > 0) {
                videoholder.img_eye.setVisibility(View.VISIBLE);
                videoholder.img_eye_image.setVisibility(View.VISIBLE);
                if (!newsListNormalBean.getVideo_duration().equals("") && !newsListNormalBean.getVideo_duration().equals("00:00")) {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getClicks() + " | " + newsListNormalBean.getVideo_duration());
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getClicks() + " | " + newsListNormalBean.getVideo_duration());
                } else {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getClicks() + "");
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getClicks() + "");
                }
            } else {
                videoholder.img_eye.setVisibility(View.GONE);
                videoholder.img_eye_image.setVisibility(View.GONE);
                if (!newsListNormalBean.getVideo_duration().equals("") && !newsListNormalBean.getVideo_duration().equals("00:00")) {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getVideo_duration());
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getVideo_duration());
                } else {
                    videoholder.tv_vodio_time.setText("");
                    videoholder.tv_vodio_time_image.setText("");
                }
            }
            LogUtils.e("krm", newsListNormalBean.getIsplay() + " " + position);
            // The like icon follows the local like record, not the server's like count.
            if (DataModule.isLike(newsListNormalBean.getId() + "")) {
                videoholder.img_zan.setImageResource(R.drawable.img_zan_true);
            } else {
                videoholder.img_zan.setImageResource(R.drawable.img_zan);
            }
            videoholder.image_mine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mOnItemClickListener.onPhotoMine(v, newsListNormalBean,position);
                }
            });
            videoholder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onPhotoMine(v, newsListNormalBean,position);
                }
            });
            videoholder.img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged in: type 0 asks to remove the like and 1 to add it, chosen from the
                    // local record, and case 4 of the Handler flips that record on success. Not
                    // logged in: show a hint and open LoginActivity instead of sending anything.
                    if (DataModule.getInstance().isLogined()) {
                        if (DataModule.getInstance().isLike(newsListNormalBean.getId() + "")) {
                            requestContentLike(mHandler, newsListNormalBean.getId(), 0);
                        } else {
                            requestContentLike(mHandler, newsListNormalBean.getId(), 1);
                        }
                    } else {
                        ToastUtils.showShort("请先登录");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

            videoholder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the single-item share dialog; its callback does nothing.
                    DialogUtil.SingleShare(mContext, newsListNormalBean, 6, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                        }
                    });
                }
            });

            videoholder.tv_ping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onCommentClick(view, newsListNormalBean,position);
                }
            });

            videoholder.rel_tick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The image card and the whole row both report an item click with the
                    // bind-time position.
                    if (mOnItemClickListener != null) {
                        Log.e("adapter点击24","222222222");
                        mOnItemClickListener.onItemClick(holder.itemView, newsListNormalBean, position);
                    }
                }
            });
            videoholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView, newsListNormalBean, position);
                    }
                }
            });
            // Runs last so its history styling overrides the count text and colors set above; the
            // cast holds because VideoHolder extends BaseViewHolder.
            setHistory((BaseViewHolder) videoholder, newsListNormalBean, position);

        }
    }

    /**
     * 发送点赞或取消点赞请求，成功后通知Handler刷新界面
     * @param mHandler
     * @param id
     * @param type
     */
    private void requestContentLike(final Handler mHandler, final int id, final int type) {
        // The request runs on a pool thread; only the Handler touches views afterwards.
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The URL is CONTENT_LIKE followed by the id, "&type=", the type, "&token=" and
                // the token, in that order; id 42 with type 1 appends "42&type=1&token=" and then
                // the token.
                HttpHelper.get(APITest.CONTENT_LIKE + id + "&type="+type+"&token=" + DataModule.getInstance().getToken(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        BaseResponse baseResponse = new Gson().fromJson(jsonResult, BaseResponse.class);
                        // A 200 status posts 4 so the Handler updates the like; any other status
                        // posts 404 with the status code in arg1, which the Handler's switch
                        // ignores.
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        });
    }

    /**
     * Sends the item's detail request when its video starts, on a pool thread like
     * requestContentLike.
     */
    private void playNum(final Handler mHandler, final int id){
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(APITest.NEWS_WEBVIEW_DETAIL + id, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        BaseResponse baseResponse = new Gson().fromJson(jsonResult, BaseResponse.class);
                        // A 200 status posts 5, any other posts 404 with the status in arg1;
                        // errors post nothing.
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 5;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });

            }
        });
    }

    /**
     * 已浏览过的条目，评论数和点赞数显示为灰色
     * @param baseViewHolder
     * @param newsListNormalBean
     * @param position
     */
    private void setHistory(BaseViewHolder baseViewHolder, NewsItemBean newsListNormalBean,
                            int position) {
        // Only items already in history that are neither special nor AVD are restyled. Their
        // counts are rewritten as raw numbers, so zero shows as "0", and both labels turn dark
        // gray. Other items get the labels' original colors back.
        if (DataModule.isHistory(newsListNormalBean)&&StringUtils.StrTrimInt(newsListNormalBean.getIsSpecial())!=1
                &&StringUtils.StrTrimInt(newsListNormalBean.getIsAVD())!=1) {
            baseViewHolder.tv_ping.setText(newsListNormalBean.getComments() + "");
            baseViewHolder.tv_zan.setText(newsListNormalBean.getLikes() + "");
            baseViewHolder.tv_ping.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            baseViewHolder.tv_zan.setTextColor(mContext.getResources().getColor(R.color.darkgray));
        } else {
            // These are the colors captured when the holder was built, so a holder grayed for an
            // earlier item gets its normal colors back.
            baseViewHolder.tv_ping.setTextColor(baseViewHolder.defaultPingColors);
            baseViewHolder.tv_zan.setTextColor(baseViewHolder.defaultZanColors);
        }
    }

    /**
     * 根据位置返回不同的类型，作用就是告诉调用者这个位置你应该使用哪个类型
     */
    @Override
    public int getItemViewType(int position) {
        // Starts at 9998 and becomes 99999 only for a non-empty video URL with isTick 1; a null
        // item or an out-of-range position returns -1. Example: URL present and isTick 1 gives
        // 99999, no URL gives 9998 whatever isTick is.
        int caseId = 9998;
        if (position < mNewsListNormalBeanList.size()) {
            NewsItemBean newsItemBean = mNewsListNormalBeanList.get(position);
            if (newsItemBean != null) {
                if (StringUtils.StrTrim(newsItemBean.getVideo_url()).length() > 0) {
                    if (StringUtils.StrTrimInt(newsItemBean.getIsTick()) == 1){
                        caseId = 99999;
                    }
                }
                return caseId;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView.Adapter, which returns NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which getItemViewType turns into type -1.
        return mNewsListNormalBeanList.size();
    }

    /**
     * Looks up the comment, like and share views that card layouts share, and records the two
     * count labels' original text colors.
     */
    public static class BaseViewHolder extends BaseHolder {
        public TextView tv_ping;

        public TextView tv_zan;
        public ImageView img_zan;
        public TextView tv_share;
        private final ColorStateList defaultPingColors;
        private final ColorStateList defaultZanColors;
        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_ping = (TextView)itemView.findViewById(R.id.tv_ping);
            tv_zan = (TextView)itemView.findViewById(R.id.tv_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
            tv_share = (TextView)itemView.findViewById(R.id.tv_share);
            // Captured at construction, before any bind can turn them gray, so setHistory can
            // restore them; null when the layout lacks that label.
            defaultPingColors = tv_ping != null ? tv_ping.getTextColors() : null;
            defaultZanColors = tv_zan != null ? tv_zan.getTextColors() : null;
        }
    }
    /**
     * Base of all holders here; IViewHolder supplies getIAdapterPosition, used by the nested
     * grid's click.
     */
    public static class BaseHolder extends IViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of a card in either inflated layout; an id missing from that layout leaves its field
     * null, since findViewById returns null.
     */
    public static class VideoHolder extends BaseViewHolder {
        public JzvdStdVolumeAfterFullscreen2 videoplay;
        public RelativeLayout rel_tick;
        public ImageView img_video;
        public ImageView img_background;
        public TextView tv_vodio_time;
        public RelativeLayout rel_video;
        public TextView item_news_tv_title;
        public LinearLayout linear_vodio_time;
        public LinearLayout linear_vodio_time_image;
        public TextView tv_vodio_time_image;
        public ImageView img_eye;
        public ImageView img_eye_image;
        public ImageView image_mine;
        public TextView tv_name;
        /**
         * Item most recently bound to this holder, compared by identity in case 4 of the Handler.
         */
        private NewsItemBean boundItem;

        public VideoHolder(View itemView) {
            super(itemView);
            videoplay = (JzvdStdVolumeAfterFullscreen2) itemView.findViewById(R.id.jcv_videoplayer);
            rel_tick = (RelativeLayout) itemView.findViewById(R.id.rel_tick);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
            img_background = (ImageView) itemView.findViewById(R.id.img_background);
            tv_vodio_time = (TextView) itemView.findViewById(R.id.tv_vodio_time);
            rel_video = (RelativeLayout) itemView.findViewById(R.id.rel_video);
            item_news_tv_title = (TextView) itemView.findViewById(R.id.item_news_tv_title);
            linear_vodio_time = (LinearLayout) itemView.findViewById(R.id.linear_vodio_time);
            linear_vodio_time_image = (LinearLayout) itemView.findViewById(R.id.linear_vodio_time_image);
            tv_vodio_time_image = (TextView)itemView.findViewById(R.id.tv_vodio_time_image);
            img_eye =(ImageView)itemView.findViewById(R.id.img_eye);
            img_eye_image =(ImageView)itemView.findViewById(R.id.img_eye_image);
            image_mine = (ImageView) itemView.findViewById(R.id.image_mine);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Stops the parent from intercepting the gesture while a finger is down or moving and lets it
     * intercept again on lift; returning false leaves the view free to handle the event itself.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    /**
     * Loads url into iv through the gray loader in gray mode, otherwise with Glide and ph_general
     * as the placeholder.
     */
    private void setNetPicture(final String url, final ImageView iv) {

        if (DataModule.isGrayMode()) {
            MyUtils.glideLoadGrayImage(mContext, iv, url);
        } else {
            Glide.with(mContext).load(url).placeholder(R.drawable.ph_general).into(iv);
        }

    }

    /**
     * Same effect as setmOnItemClickListener, and also writes a debug log.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        Log.e("layout_news_child_item","1111111");
    }
}
