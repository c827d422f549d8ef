/*
 * Lists downloadable photos, and each row shows the photo's size, state, speed and a progress bar
 * while it saves the photo into a local folder. On bind, a row whose file already exists at full
 * size shows as done and opens the saved photo on click. Otherwise the row starts a download at
 * once through the shared DownloadManager, and clicking a row whose file is absent starts another.
 * Download observers update a row only while it is still tagged with their photo. On completion
 * they register the file with the media store and call notifyItemChanged, so the next bind finds
 * the file on disk.
 */
package com.calberia.nntv.picture.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.MyApplication;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.picture.PhotoCheckActivity;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.bean.DownloadBean;
import com.calberia.nntv.picture.bean.DownloadInfo;
import com.calberia.nntv.picture.util.AlbumNotifyHelper;
import com.calberia.nntv.picture.util.DownLoadObserver;
import com.calberia.nntv.picture.util.DownloadManager;
import com.calberia.nntv.picture.util.StringUtil;

import java.io.File;

public class DownloadAdapter extends BaseQuickAdapter<DownloadBean.Data, BaseViewHolder> {
    /**
     * Used for colors and for starting the viewer; the base class's mContext is used for Glide and
     * for building the Intents.
     */
    private Context context;

    public DownloadAdapter(Context context) {
        super(R.layout.item_download);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadBean.Data item) {
        ProgressBar progressBar = helper.getView(R.id.pb_bar);
        ImageView photo = helper.getView(R.id.iv_photo);
        TextView state = helper.getView(R.id.tv_state);
        // The row's current photo: a download's progress, state and click are shown only while its
        // row still shows its photo, as a recycled row shows another.
        helper.itemView.setTag(item);
        // Expected size in bytes. If the size string does not parse it stays 0, and then any
        // existing file of any length counts as complete.
        float size = 0;
        try {
            size = Float.valueOf(item.getSize());
        } catch (Exception e) {
        }
        // Bytes to megabytes: a size of 2621440 shows as "2.50M".
        helper.setText(R.id.tv_pic_size, String.format("%.2f", size / 1024 / 1024) + "M");
        helper.setText(R.id.tv_size, String.format("%.2f", size / 1024 / 1024) + "M");
        progressBar.setVisibility(View.INVISIBLE);
        RelativeLayout mRlContent = helper.getView(R.id.rl_content);
        helper.setVisible(R.id.tv_speed, false);
        helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_waite));
        // Takes the image path's tail from its last "/", slash included, and looks for that name
        // in the local photo folder.
        final String fileName = item.getImage().substring(item.getImage().lastIndexOf("/"), item.getImage().length());
        final File file = new File(Constants.PHOTO_PAHT, fileName);
        // A file at least as long as the expected size counts as already saved and loads from
        // disk. A shorter or absent file makes the row load the network image and start a
        // download.
        if (file.exists()&&file.length() >= size) {
            mRlContent.setEnabled(true);
            helper.setText(R.id.tv_state,"下载完毕");
            helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_complete));
            helper.setVisible(R.id.tv_size, false);
            helper.setVisible(R.id.tv_speed, false);
            Glide.with(mContext).load(Constants.PHOTO_PAHT + "/" + item.getImage().substring(item.getImage().lastIndexOf("/") + 1, item.getImage().length())).placeholder(R.drawable.homepage_loadingfigure).error(R.drawable.homepage_loadingfigure).thumbnail(0.01f).into(photo);
        } else {
            mRlContent.setEnabled(false);
            Glide.with(mContext).load(StringUtil.addHomeUrl(item.getImage())).placeholder(R.drawable.homepage_loadingfigure).error(R.drawable.homepage_loadingfigure).thumbnail(0.01f).into(photo);
            Log.d("getRealFileName","-----convert:"+fileName+"--size:"+item.getSize()+"---:file.length():"+file.length()+"---:"+item.getImage());
            final float finalSize = size;
            // This runs on every bind that finds no complete file, so rebinding a row whose file
            // is still incomplete calls download again for the same URL.
            DownloadManager.getInstance().download(StringUtil.addHomeUrl(item.getImage()), new DownLoadObserver() {
                // initLength and startTime mark the start of the current sampling window: the
                // bytes already received and the time it began.
                private long downloadLength;
                private long initLength = 0;
                private long startTime = System.currentTimeMillis();

                @Override
                public void onNext(DownloadInfo downloadInfo) {
                    super.onNext(downloadInfo);
                    if (helper.itemView.getTag() != item) {
                        return;
                    }
                    mRlContent.setEnabled(false);
                    helper.setVisible(R.id.tv_speed, true);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax((int) downloadInfo.getTotal());
                    progressBar.setProgress((int) downloadInfo.getProgress());
                    helper.setText(R.id.tv_state, "正在下载");
                    helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_loading));
                    downloadLength = downloadInfo.getProgress();
                    long downloadSpeed = 0;
                    long curTime = System.currentTimeMillis();
                    // Speed is recomputed only once more than a second has passed since the last
                    // sample, so the label changes about once a second at most.
                    if (curTime - startTime > 1000) {
                        long time = curTime - startTime;
                        startTime = curTime;
                        downloadSpeed = downloadLength - initLength;
                        // bytes per millisecond, whole-number division
                        float speed = downloadSpeed / time;
                        initLength = downloadInfo.getProgress();
                        // The speed is in bytes per millisecond, and ×1000/1024 turns it into
                        // KB/s. 1100 B/ms is about 1074 KB/s, which is at least 1000, so the label
                        // shows "1.05Mb/s". A negative value is shown as 0.
                        if (speed * 1000 / 1024 < 0) {
                            speed = 0;
                        }
                        if (speed * 1000 / 1024 >= 1000) {
                            helper.setText(R.id.tv_speed, String.format("%.2f", speed * 1000 / 1024 / 1024) + "Mb/s");
                        } else {
                            helper.setText(R.id.tv_speed, String.format("%.2f", speed * 1000 / 1024) + "Kb/s");
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // downloadInfo is the observer's own and is not declared in this class. When
                    // it is null, completion changes nothing.
                    if (downloadInfo != null && helper.itemView.getTag() != item) {
                        // The row shows another photo now; this one shows as saved when bound again.
                        AlbumNotifyHelper.insertImageToMediaStore(context, Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName(),0);
                        // The toast shows only when the file length equals the parsed size
                        // exactly, so an unparsed size of 0 never matches a nonempty file.
                        if (file.exists() && (file.length() == finalSize)) {
                            ToastUtils.showShort("您下载的相片已存入手机图秀相册中");
                        }
                        return;
                    }
                    if (downloadInfo != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        helper.setText(R.id.tv_state, "下载完毕");
                        helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_complete));
                        helper.setVisible(R.id.tv_speed, false);
                        helper.setVisible(R.id.tv_size, false);
                        mRlContent.setEnabled(true);
                        // Schedules a rebind of the row. On that bind convert finds the finished
                        // file, draws the row as complete and replaces the click listener set
                        // below with its own.
                        notifyItemChanged(helper.getAdapterPosition());
                        AlbumNotifyHelper.insertImageToMediaStore(context, Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName(),0);
                        if (file.exists() && (file.length() == finalSize)) {
                            ToastUtils.showShort("您下载的相片已存入手机图秀相册中");
                        }
                        mRlContent.setOnClickListener(v -> {
                            String img = Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName();
                            checkPhoto(img);
                        });
                        //更新集合中的数据
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (helper.itemView.getTag() != item) {
                        return;
                    }
                    helper.setText(R.id.tv_state, "下载失败");
                    helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_fail));
                }
            });
        }
        // Set on every bind, after the branch above. It opens the saved photo if its file exists,
        // whatever its length, or otherwise starts a new download watched by the observer below.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(Constants.PHOTO_PAHT, item.getImage().substring(item.getImage().lastIndexOf("/") + 1, item.getImage().length()));
                if (file.exists()) {
                    helper.setText(R.id.tv_state,"下载完毕");
                    helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_complete));
                    checkPhoto(Constants.PHOTO_PAHT + "/" + item.getImage().substring(item.getImage().lastIndexOf("/") + 1, item.getImage().length()));
                } else {
                    DownloadManager.getInstance().download(StringUtil.addHomeUrl(item.getImage()), new DownLoadObserver() {
                        private long downloadLength;
                        private long initLength = 0;
                        private long startTime = System.currentTimeMillis();
                        // Last speed shown; it is reused when a sample works out to zero.
                        private float lastdownloadSpeed = 0;

                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            super.onNext(downloadInfo);
                            if (helper.itemView.getTag() != item) {
                                return;
                            }
                            helper.setVisible(R.id.tv_speed, true);
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setMax((int) downloadInfo.getTotal());
                            progressBar.setProgress((int) downloadInfo.getProgress());
                            helper.setText(R.id.tv_state, "正在下载");
                            helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_loading));
                            downloadLength = downloadInfo.getProgress();
                            int downloadSpeed = 0;
                            long curTime = System.currentTimeMillis();
                            // Here downloadSpeed holds the milliseconds since the previous event,
                            // not a speed. Each event is its own sample, and 0 ms becomes 1 so the
                            // division cannot divide by zero. For example, 204800 bytes over 200
                            // ms gives 1024 B/ms, which is 1000 KB/s and shows as "0.98Mb/s".
                            downloadSpeed = (int) (curTime - startTime);
                            if (downloadSpeed == 0) {
                                downloadSpeed = 1;
                            }

                            // bytes per millisecond, whole-number division
                            float speed = (downloadLength - initLength) / downloadSpeed;
                            Log.d("Download_log", ">>-----:" + speed + "------:" + downloadInfo.getProgress() + "----:" + downloadSpeed + "----:" + curTime + "---:" + startTime);
                            startTime = curTime;
                            initLength = downloadInfo.getProgress();
                            // A zero, whether from an event with no new bytes or from whole-number
                            // division, shows the previous speed instead of 0.
                            if (speed == 0) {
                                speed = lastdownloadSpeed;
                            }
                            if (speed * 1000 / 1024 < 0) {
                                speed = 0;
                            }
                            if (speed * 1000 / 1024 >= 1000) {
                                helper.setText(R.id.tv_speed, String.format("%.2f", speed * 1000 / 1024 / 1024) + "Mb/s");
                            } else {
                                helper.setText(R.id.tv_speed, String.format("%.2f", speed * 1000 / 1024) + "Kb/s");
                            }
                            lastdownloadSpeed = speed;
                        }

                        @Override
                        public void onComplete() {
                            // If the row now shows another photo, only the media-store entry is
                            // added; the row shows the file as saved the next time it is bound.
                            if (downloadInfo != null && helper.itemView.getTag() != item) {
                                AlbumNotifyHelper.insertImageToMediaStore(context, Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName(),0);
                                return;
                            }
                            if (downloadInfo != null) {
                                progressBar.setVisibility(View.INVISIBLE);
                                helper.setText(R.id.tv_state, "下载完毕");
                                helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_complete));
                                helper.setVisible(R.id.tv_size, false);
                                helper.setVisible(R.id.tv_speed, false);
                                //更新集合中的数据
                                notifyItemChanged(helper.getAdapterPosition());
                                AlbumNotifyHelper.insertImageToMediaStore(context, Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName(),0);
                                Glide.with(mContext).load(Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName()).placeholder(R.drawable.homepage_loadingfigure).error(R.drawable.homepage_loadingfigure).thumbnail(0.01f).into(photo);
                                // From here a click opens the saved file in PhotoCheckActivity,
                                // with its path as the "IMAGES" extra.
                                mRlContent.setOnClickListener(v -> {
                                    String img = Constants.PHOTO_PAHT + "/" + downloadInfo.getFileName();
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        Log.i("mine", "" + new File(img).length());
                                        FileProvider.getUriForFile(context, MyApplication.getContext().getPackageName()+".provider", new File(img));
                                    } else {
                                        Uri.fromFile(new File(img));
                                    }
                                    Intent intent = new Intent(mContext, PhotoCheckActivity.class);
                                    intent.putExtra("IMAGES", img);
                                    context.startActivity(intent);
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (helper.itemView.getTag() != item) {
                                return;
                            }
                            helper.setText(R.id.tv_state, "下载失败");
                            helper.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.download_fail));
                            // The failed row is rebound. That bind finds no complete file and
                            // calls download again.
                            notifyItemChanged(helper.getAdapterPosition());
                        }
                    });

                }
            }
        });
    }

    /**
     * Calls allClear on the shared DownloadManager.
     */
    public void clear() {
        DownloadManager.getInstance().allClear();
    }

    /**
     * Opens PhotoCheckActivity from the adapter's context, passing the local file path as the
     * "IMAGES" extra.
     */
    private void checkPhoto(String path) {
        Uri.fromFile(new File(path));
        Intent intent = new Intent(mContext, PhotoCheckActivity.class);
        intent.putExtra("IMAGES", path);
        context.startActivity(intent);
    }
}
