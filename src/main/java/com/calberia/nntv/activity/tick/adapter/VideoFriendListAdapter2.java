/*
 * Binds a list of NewsItemBean entries to RecyclerView rows of two kinds: a single video card with
 * a player, counters and action buttons, or a row that nests a two-column grid of further items
 * through NewsVideoTickAdapter. getItemViewType picks the kind from each item's video URL and tick
 * flag, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires
 * its listeners. Like and play-count requests run on a ThreadManager pool and report back through
 * a Handler made during the bind, which updates the row on the binding thread and records the like
 * in DataModule. User actions go to the OnItemClickListener set by the owner, which several
 * callbacks call directly, so it should be set before rows are bound.
 */
package com.calberia.nntv.activity.tick.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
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
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter whose view types are the codes returned by getItemViewType; every holder it creates
 * derives from BaseHolder, so the tick row and the video card share one holder type parameter.
 */
public class VideoFriendListAdapter2  extends RecyclerView.Adapter<VideoFriendListAdapter2.BaseHolder> {

    /**
     * Stored as passed in, not copied, so getItemCount and binding read the owner's list; the
     * owner must notify the adapter after changing it.
     */
    private ArrayList<NewsItemBean> mNewsListNormalBeanList;
    private final String TAG = VideoFriendListAdapter2.class.getSimpleName();
    private int with;
    private int height;
    private int index;
    private boolean isTop;
    private ArrayList<NewsItemBean> textList;
    private ArrayList<NewsItemBean> iconList;
    /**
     * Replaced from ThreadManager.getThreadPool() at the start of each like or play-count request,
     * just before it is used.
     */
    private ThreadManager.ThreadPool mThreadPool;

    private Context mContext;



    /**
     * Receives taps, finished playback, avatar and comment clicks; setmOnItemClickListener and
     * setOnItemClickListener both write this same field.
     */
    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The context is used for inflating layouts, Glide loads, toasts and starting LoginActivity.
     */
    public VideoFriendListAdapter2(Context mContext, ArrayList<NewsItemBean> mNewsListNormalBeanList) {
        this.mContext = mContext;
        this.mNewsListNormalBeanList = mNewsListNormalBeanList;
    }
    /**
     * Codes match getItemViewType: 9998 gives a layout_new_video_item card and 99999 a
     * layout_video_tick_type_item grid row. Any other value, including -1 for an out-of-range or
     * null item, falls back to layout_video_item with a VideoHolder. Views are inflated without a
     * parent.
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        BaseHolder tmpViewHolder = null;
        View view = null;
        if (viewType == 9998) {
            view = View.inflate(mContext, R.layout.layout_new_video_item, null);//布局视频视图
            tmpViewHolder = new VideoHolder(view);
        }else if (viewType==99999){
            view = View.inflate(mContext, R.layout.layout_video_tick_type_item, null);//布局视频视图
            tmpViewHolder = new VideoTickHolder(view);
        }
        else {
            view = View.inflate(mContext, R.layout.layout_video_item, null);//布局视频视图
            tmpViewHolder = new VideoHolder(view);
        }
        return tmpViewHolder;
    }

    AutoVerticalScrollTextViewUtil aUtil;

    long time;




    /**
     * Branches on getItemViewType again rather than on the holder class; the cast in each branch
     * holds only because onCreateViewHolder built the holder from the same code. A -1 row is
     * created but gets no binding here.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder item, final int position) {
        final NewsItemBean newsListNormalBean = mNewsListNormalBeanList.get(position);
        String clickTxt = "";
        String title = StringUtils.StrTrim(newsListNormalBean.getTitle());
        if (isTop) {
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                StringUtils.getTimeRange(newsListNormalBean.getTime());
            } else {
                if (newsListNormalBean.getBegin_date() != null) {
                    newsListNormalBean.getBegin_date().substring(0, 10);
                }
            }
        } else {
            if (StringUtils.StrTrim(newsListNormalBean.getTime()).length() > 10) {
                newsListNormalBean.getTime_trans();
            } else {
                if (newsListNormalBean.getBegin_date() != null) {
                    newsListNormalBean.getBegin_date().substring(0, 10);
                }
            }
        }

        // Worked example: 25000 clicks become 2.5 and format as "2.5万"; 123456 becomes 12.3456 and
        // formats to one decimal as "12.3万". Exactly 10000 is not above the limit and stays
        // "10000", and 0 leaves clickTxt empty.
        Double tmpCount = Double.valueOf(newsListNormalBean.getClicks());// 传过来的数据
        if (tmpCount > 10000) {// 当数据大于10000时转为万为单位
            tmpCount = tmpCount / 10000;
            //取小数后一位 #.0
            DecimalFormat df = new DecimalFormat("#.0");
            clickTxt = df.format(tmpCount) + "万";
        } else {
            if (tmpCount != 0) {
                clickTxt = newsListNormalBean.getClicks() + "";
            }
        }

        if (getItemViewType(position) == 99999) {
            VideoTickHolder holder = (VideoTickHolder) item;
            // A fresh GridLayoutManager and NewsVideoTickAdapter are built on every bind, so a
            // recycled grid row shows only the current item's getList() entries.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            NewsVideoTickAdapter adapter=new NewsVideoTickAdapter(mContext,newsListNormalBean.getList());
            holder.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new NewsVideoTickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data, View v) {

                    // Each tapped inner item is added to DataModule history before the click is
                    // forwarded.
                    NewsItemBean bean = (NewsItemBean)data;
                    DataModule.addHistory(bean);
                    Log.e("adapter点击1","11111111");
                    // The outer row's position is read from the holder at tap time, not taken from
                    // the bind, so it reflects moves since the bind; the inner bean, not the outer
                    // one, is what gets forwarded.
                    int p = item.getIAdapterPosition();
                     if (mOnItemClickListener != null) {
                         Log.e("adapter点击21","222222222");
                        mOnItemClickListener.onItemClick(item.itemView,bean, p);

                    }

                }

                @Override
                public void onImage(int position, Object data, View v) {

                }
            });

        }else if (getItemViewType(position) == 9998) {
            final VideoHolder videoholder = (VideoHolder) item;
            String videoUrl = newsListNormalBean.getVideo_url();
            // Records which item this holder now shows, so late network replies for an earlier
            // item can tell the holder has been rebound.
            videoholder.boundItem = newsListNormalBean;
            // Created with the Callback constructor on the binding thread, so messages sent from
            // the pool threads are handled there and may touch views. Returning false lets no
            // further handling claim them.
            Handler mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    switch (message.what) {
                        case 101:
                            ToastUtils.showShort("发送成功");
                            // Adds one to whatever the comment counter currently shows, parsed
                            // with StrTrimInt.
                            videoholder.tv_ping.setText("" + (StringUtils.StrTrimInt(videoholder.tv_ping.getText().toString()) + 1));
                            break;
                        // Sent by requestContentLike after a 200 reply. The local state is toggled
                        // by what DataModule holds when the reply arrives: liked becomes unliked
                        // and the other way round.
                        case 4:
                            // Identity check: if the holder was recycled for another item
                            // meanwhile, only DataModule is updated and the other row's counter
                            // and icon stay untouched. For example, a counter showing 5 becomes 6
                            // on a like only while still bound.
                            boolean bound = videoholder.boundItem == newsListNormalBean;
                            if (DataModule.isLike(newsListNormalBean.getId()+"")){
                                ToastUtils.showShort("取消点赞");
                                if (bound) {
                                    videoholder.tv_zan.setText("" + (StringUtils.StrTrimInt(videoholder.tv_zan.getText().toString()) - 1));
                                    videoholder.img_zan.setImageResource(R.drawable.img_zan);
                                }
                                DataModule.deleteLike(newsListNormalBean.getId()+"");
                            }else {
                                ToastUtils.showShort("点赞成功");
                                if (bound) {
                                    videoholder.img_zan.setImageResource(R.drawable.img_zan_true);
                                    videoholder.tv_zan.setText("" + (StringUtils.StrTrimInt(videoholder.tv_zan.getText().toString()) + 1));
                                }
                                DataModule.addLike(newsListNormalBean.getId()+"");
                            }
                            break;
                    }
                    return false;
                }
            });
            // Display mode 1 shows a still: the player and its frame are hidden and the cover
            // image is drawn twice, once blurred as background and once plain on top. Other modes
            // set up the inline player.
            if (newsListNormalBean.getDisplay_mode()==1){
                videoholder.videoplay.setVisibility(View.GONE);
                videoholder.rel_video.setVisibility(View.GONE);
                videoholder.rel_tick.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())) .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 1, 50))).into(videoholder.img_background);
                Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())) .into(videoholder.img_video);
            }else {
                videoholder.videoplay.setVisibility(View.VISIBLE);
                videoholder.rel_video.setVisibility(View.VISIBLE);
                videoholder.rel_tick.setVisibility(View.GONE);
                // The URL goes through StringUtils.setUrl like the cover image; the empty title
                // and 0 are the player's own setUp arguments.
                videoholder.videoplay.setUp(StringUtils.setUrl(videoUrl), "", 0);
                if (DataModule.isGrayMode()) {
                    videoholder.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    MyUtils.glideLoadGrayImage(mContext, videoholder.videoplay.thumbImageView, StringUtils.setUrl(newsListNormalBean.getImage_url()));
                } else {
                    videoholder.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(mContext).load(StringUtils.setUrl(newsListNormalBean.getImage_url())).into(videoholder.videoplay.thumbImageView);
                }

                // The player keeps its layout width but its height is forced to 188dp, and both
                // values are also handed to the player itself so its internal size matches the
                // layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoholder.videoplay.getLayoutParams();
                videoholder.videoplay.setWith(layoutParams.width);
                videoholder.videoplay.setHeight(DensityUtils.dip2px(mContext, 188));
                layoutParams.height = DensityUtils.dip2px(mContext, 188);
                videoholder.videoplay.setLayoutParams(layoutParams);
                videoholder.tv_name.setText(newsListNormalBean.getCategory_name());

                Glide.with(mContext).load(StringUtils.StrTrim(newsListNormalBean.getCategory_thumb())).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_people).into(videoholder.image_mine);

                // Only items flagged isplay 1 start on bind. A positive dur_time is passed to
                // startVideo so playback resumes from the stored point, otherwise it starts from
                // the beginning.
                if (newsListNormalBean.getIsplay() == 1) {
                    if (StringUtils.StrTrimInt(newsListNormalBean.getDur_time()) > 0) {
                        videoholder.videoplay.startVideo(newsListNormalBean.getDur_time());
                    } else {
                        videoholder.videoplay.startVideo();
                    }
                }

                // A new callback object is installed on every bind, replacing the one a recycled
                // player held, so events always refer to the item bound last.
                videoholder.videoplay.setVideoStateClick(new VideoStateClick() {
                    /**
                     * 视频播放完成
                     */
                    @Override
                    public void onVideoOver() {
                        // Called without a null check, so a listener must be set for playback to
                        // finish cleanly.
                        mOnItemClickListener.onPlayOver(videoholder.itemView,newsListNormalBean, position);
                        videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
                        videoholder.item_news_tv_title.setVisibility(View.VISIBLE);
                        // Clearing the resume point means the next start of this item plays from
                        // the beginning instead of seeking.
                        newsListNormalBean.setDur_time(0);
                    }

                    /**
                     * 播放暂停
                     */
                    @Override
                    public void onStatePause() {

                    }

                    @Override
                    public void click() {

                    }

                    @Override
                    public void onprogress(int progress, long position, long duration) {
                    }

                    @Override
                    public void onVideoStart() {
                        // The duration and title overlay is hidden while playing and shown again
                        // by onVideoOver.
                        videoholder.linear_vodio_time.setVisibility(View.GONE);
                        videoholder.item_news_tv_title.setVisibility(View.GONE);
                        // Counts one play per start event; the result comes back to the bound
                        // handler.
                        playNum(mHandler, newsListNormalBean.getId());
                        if(newsListNormalBean.getDur_time()>0){
                            // Seeks to the stored resume point once the media interface exists,
                            // which is why it is done on start and not at setUp.
                            videoholder.videoplay.getMediaInterface().seekTo(newsListNormalBean.getDur_time());
                        }
                    }

                    @Override
                    public void enterFullscreen() {
                    }

                    @Override
                    public void leaveFullscreen() {
                    }
                });
            }

            //标题
            videoholder.item_news_tv_title.setText(title);
            //评论数量
            if (newsListNormalBean.getComments() > 0) {
                // Zero or negative counts show an empty label; setHistory below may still replace
                // it with the number.
                videoholder.tv_ping.setText(newsListNormalBean.getComments() + "");
            }else {
                videoholder.tv_ping.setText("");
            }
            if (newsListNormalBean.getLikes() > 0) {
                videoholder.tv_zan.setText(newsListNormalBean.getLikes() + "");
            }else {
                videoholder.tv_zan.setText("");
            }

            // Reset here because recycled holders may carry the hidden state left by onVideoStart.
            videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
            videoholder.item_news_tv_title.setVisibility(View.VISIBLE);
            if (newsListNormalBean.getClicks() > 0) {
                videoholder.img_eye.setVisibility(View.VISIBLE);
                videoholder.img_eye_image.setVisibility(View.VISIBLE);
                // Example: 120 clicks with duration "03:15" show "120 | 03:15"; with "" or "00:00"
                // they show "120". With 0 clicks the eye icons hide and only "03:15", or nothing,
                // is shown. Both text views get the same string.
                if (newsListNormalBean.getVideo_duration().equals("") || newsListNormalBean.getVideo_duration().equals("00:00")) {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getClicks() + "");
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getClicks() + "");
                } else {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getClicks() + " | " + newsListNormalBean.getVideo_duration());
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getClicks() + " | " + newsListNormalBean.getVideo_duration());
                }
            } else {
                videoholder.img_eye.setVisibility(View.GONE);
                videoholder.img_eye_image.setVisibility(View.GONE);
                if (newsListNormalBean.getVideo_duration().equals("") || newsListNormalBean.getVideo_duration().equals("00:00")) {
                    videoholder.tv_vodio_time.setText("");
                    videoholder.tv_vodio_time_image.setText("");
                } else {
                    videoholder.tv_vodio_time.setText(newsListNormalBean.getVideo_duration());
                    videoholder.tv_vodio_time_image.setText(newsListNormalBean.getVideo_duration());
                }

            }
            LogUtils.e("krm",newsListNormalBean.getIsplay()+ " " + position);
            // The like icon is taken from DataModule on every bind, not from the server count, so
            // it matches what the user did on this device.
            if(DataModule.isLike(newsListNormalBean.getId()+"")){
                videoholder.img_zan.setImageResource(R.drawable.img_zan_true);
            }else {
                videoholder.img_zan.setImageResource(R.drawable.img_zan);
            }

            videoholder.image_mine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onPhotoMine(view,newsListNormalBean,position);
                }
            });
            videoholder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onPhotoMine(view,newsListNormalBean,position);
                }
            });
            // Sends type 0 when DataModule already holds a like for this id and type 1 otherwise.
            // Logged-out users get a toast and the login screen, and no request is made.
            videoholder.img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DataModule.getInstance().isLogined()){
                        if(DataModule.getInstance().isLike(newsListNormalBean.getId()+"")){
                            requestContentLike(mHandler, newsListNormalBean.getId(),0);
                        }else {
                            requestContentLike(mHandler, newsListNormalBean.getId(),1);
                        }

                    }else {
                        ToastUtils.showShort("请先登录");
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(mIntent);
                    }

                }
            });
            videoholder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is passed to the share dialog with the code 6; the completion
                    // callback does nothing.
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
                    mOnItemClickListener.onCommentClick(view,newsListNormalBean,position);
                }
            });


            // The still-image overlay and the whole card both forward onItemClick with the
            // position captured at bind time.
            videoholder.rel_tick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        Log.e("adapter点击22","222222222");
                        mOnItemClickListener.onItemClick(item.itemView,newsListNormalBean, position);
                    }
                }
            });
            videoholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(item.itemView,newsListNormalBean, position);
                    }
                }
            });

            // Runs last so the history styling can override the comment and like labels set above.
            setHistory(videoholder, newsListNormalBean, position);
        }
    }


    /**
     * 内容　点赞
     *
     */
    private void requestContentLike(@SuppressLint("HandlerLeak") Handler mHandler, final int id, int type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The id, the like type and the login token are appended to APITest.CONTENT_LIKE
                // as query values.
                HttpHelper.get(APITest.CONTENT_LIKE + id+"&type="+type+"&token=" + DataModule.getInstance().getToken(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Parsed into the raw BaseResponse class, so only the status code and
                        // message are read; the payload is not.
                        BaseResponse<Object> mBaseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (mBaseResponse.getStatus_code() == 200) {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.arg1 = mBaseResponse.getStatus_code();
                            msg.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(msg);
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
     * 播放过程中　播放次数加一
     *
     */
    private void playNum(@SuppressLint("HandlerLeak") Handler mHandler, final int id) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(APITest.NEWS_WEBVIEW_DETAIL + id, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        BaseResponse<Object> mBaseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (mBaseResponse.getStatus_code() == 200) {

                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.arg1 = mBaseResponse.getStatus_code();
                            msg.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(msg);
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
     * 历史记录 UI变灰色
     *
     * @param holder
     * @param newsListNormalBean
     * @param i
     */
    private void setHistory(BaseViewHolder holder, NewsItemBean newsListNormalBean, int i) {
        // Colors saved when the holder was built are restored first, since a recycled holder may
        // still carry the gray of an earlier read item.
        holder.tv_ping.setTextColor(holder.pingTextColors);
        holder.tv_zan.setTextColor(holder.zanTextColors);
        if (DataModule.isHistory(newsListNormalBean)) {//判断是否有阅读过
            // Only for read items not flagged special or AVD: both counters show their raw
            // numbers, zero included, in dark gray.
            if (!(StringUtils.StrTrimInt(newsListNormalBean.getIsSpecial())==1)&&!(StringUtils.StrTrimInt(newsListNormalBean.getIsAVD())==1)){
                holder.tv_ping.setText(newsListNormalBean.getComments()+"");
                holder.tv_zan.setText(newsListNormalBean.getLikes()+"");
                holder.tv_ping.setTextColor(mContext.getResources().getColor(R.color.darkgray));
                holder.tv_zan.setTextColor(mContext.getResources().getColor(R.color.darkgray));
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        // A non-empty trimmed video URL with isTick 1 gives 99999 for the grid row; every other
        // non-null item gives 9998, even without a video URL. An index past the end or a null
        // entry gives -1.
        if (position < mNewsListNormalBeanList.size()) {
            NewsItemBean mNewsListNormalBean = mNewsListNormalBeanList.get(position);
            if (mNewsListNormalBean != null) {
                if (StringUtils.StrTrim(mNewsListNormalBean.getVideo_url()).length() > 0) {
                    if(StringUtils.StrTrimInt(mNewsListNormalBean.getIsTick())==1){
                        return 99999;
                    }
                }
                return 9998;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mNewsListNormalBeanList.size();
    }

    /**
     * While a finger is down or moving it asks the parent not to intercept touches, and releases
     * that on lift. Returning false leaves the event to the view's own handling.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //禁止父控件拦截触屏事件
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起后恢复父控件拦截
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };

    @SuppressLint("LongLogTag")
    private void setNetPicture(String netUrl, ImageView imageView) {
        // In gray mode the image goes through MyUtils.glideLoadGrayImage without a placeholder;
        // otherwise Glide loads it with ph_general as placeholder.
        if (DataModule.isGrayMode()) {
            MyUtils.glideLoadGrayImage(mContext, imageView, netUrl);
        } else {
            Glide.with(mContext).load(netUrl).placeholder(R.drawable.ph_general).into(imageView);
        }

    }


    /**
     * Same field as setmOnItemClickListener, with a log line added.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        Log.e("layout_news_child_item", "1111111");

    }



    /**
     * Holds only the inner RecyclerView; its layout manager and adapter are set in
     * onBindViewHolder, not here.
     */
    class VideoTickHolder extends BaseHolder {
        public RecyclerView recyclerView;
        public VideoTickHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.iRecyclerView);
        }
    }

    /**
     * Looks up every view once at creation so binding only sets content. Both time label pairs
     * exist because the layout shows the count and duration over the player and over the still
     * image.
     */
    public static class VideoHolder extends BaseViewHolder {
        public JzvdStdVolumeAfterFullscreen2 videoplay;
        public RelativeLayout rel_video,rel_tick;
        public ImageView img_background,img_video;
        public LinearLayout linear_vodio_time,linear_vodio_time_image;
        public TextView tv_vodio_time,tv_vodio_time_image;
        public TextView item_news_tv_title;
        public ImageView img_eye,img_eye_image;
        public TextView tv_name;
        public ImageView image_mine;
        /**
         * Compared by identity in the like handler to detect that the holder has moved on to
         * another item.
         */
        private NewsItemBean boundItem;


        public VideoHolder(View view) {
            super(view);
            videoplay = (JzvdStdVolumeAfterFullscreen2) view.findViewById(R.id.jcv_videoplayer);//视频
            rel_tick = (RelativeLayout) view.findViewById(R.id.rel_tick);//tick
            img_video = (ImageView) view.findViewById(R.id.img_video);//视频
            img_background = (ImageView) view.findViewById(R.id.img_background);//背景
            tv_vodio_time = (TextView) view.findViewById(R.id.tv_vodio_time);//阅读量和时间
            rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);//视频
            item_news_tv_title = (TextView) view.findViewById(R.id.item_news_tv_title);//标题
            linear_vodio_time =(LinearLayout) view.findViewById(R.id.linear_vodio_time);
            linear_vodio_time_image =(LinearLayout) view.findViewById(R.id.linear_vodio_time_image);
            tv_vodio_time_image = (TextView) view.findViewById(R.id.tv_vodio_time_image);
            img_eye  = (ImageView) view.findViewById(R.id.img_eye);
            img_eye_image  = (ImageView) view.findViewById(R.id.img_eye_image);

            tv_name = view.findViewById(R.id.tv_name);
            image_mine = view.findViewById(R.id.image_mine);
        }
    }
    /**
     * Shared counters and actions: comments, likes, like icon and share. The original text colors
     * are captured at construction so setHistory can undo its gray.
     */
    public static class BaseViewHolder extends BaseHolder {
        public TextView tv_ping, tv_zan,tv_share;
        public ImageView img_zan;
        private final ColorStateList pingTextColors, zanTextColors;

        public BaseViewHolder(View view) {
            super(view);
            tv_ping = (TextView) view.findViewById(R.id.tv_ping);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            img_zan = (ImageView) view.findViewById(R.id.img_zan);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
            pingTextColors = tv_ping.getTextColors();
            zanTextColors = tv_zan.getTextColors();
        }
    }


    /**
     * Generic, but this adapter always passes a NewsItemBean as data; the tick grid passes the
     * inner item instead of the outer one.
     */
    public interface OnItemClickListener<T> {
        public void onItemClick(View v, T data, int position);
        public void onCommentClick(View v, T data, int position);
        public void onLikeClick(View v, T data, int position);
        public void onShareClick(View v, T data, int position);
        public void onPlayOver(View v, T data, int position);
        public void onPhotoMine(View v, T data, int position);
    }
    /**
     * Common base so one adapter type covers both row kinds; getIAdapterPosition, used for the
     * tick row's clicks, comes from IViewHolder.
     */
    public static class BaseHolder extends IViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
