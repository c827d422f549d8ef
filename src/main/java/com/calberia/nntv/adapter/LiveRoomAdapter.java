/*
 * Binds each live-room entry (ChartBean.Data) into item_live_room: nickname, relative time, text,
 * a circular avatar and up to three thumbnails. convert drops file entries of type 2 and collects
 * the rest into an ImageBean list. It then picks a layout from the remaining count, sizing the
 * thumbnails from the screen width with dp2px. Tapping a thumbnail opens PicDetail2Activity with
 * the whole list and the tapped index. loadVideoScreenshot is a separate helper that loads one
 * video frame into an ImageView through Glide.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.PicDetail2Activity;
import com.calberia.nntv.bean.ChartBean;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.widget.CircleImageView;
import com.calberia.nntv.widget.CustomRoundAngleImageView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends BaseQuickAdapter<ChartBean.Data, BaseViewHolder> {
    /**
     * Context given at construction; it is used for the WindowManager lookups and to start the
     * detail activity, while the Glide calls in convert use the base class's mContext.
     */
    private Context context;

    public LiveRoomAdapter(Context context) {
        super(R.layout.item_live_room);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartBean.Data data) {

        CustomRoundAngleImageView image_1 = helper.getView(R.id.image_1);
        CustomRoundAngleImageView image_2 = helper.getView(R.id.image_2);
        CustomRoundAngleImageView image_3 = helper.getView(R.id.image_3);
        CircleImageView circleImageView = helper.getView(R.id.civ_photo);
        helper.setText(R.id.tv_name, data.getNick_name());
        helper.setText(R.id.tv_time, StringUtils.getTimeRange(data.getTime()));
        helper.setText(R.id.tv_content, data.getContent());
        RequestOptions options = new RequestOptions();
        // The avatar shows default_people both while loading and when the load fails.
        options.error(R.drawable.default_people);
        options.placeholder(R.drawable.default_people);
        Glide.with(mContext)
                .load(StringUtils.setUrl(data.getAvatar_url()))
                .apply(options)
                .into(circleImageView);
        // The video marker is hidden up front, and no path in this method makes it visible.
        helper.setVisible(R.id.iv_video,false);

        // Holds the URLs of the kept entries in list order; the click listeners capture it, so the
        // detail screen receives the same order as the thumbnails.
        List<ImageBean> imageBeanLists = new ArrayList<>();
        if(data.getFile_urls()!=null) {
            // The size is read again on every pass and i is stepped back after a removal, so the
            // element that shifts into slot i is checked too. Example: types [1,2,2,1] become
            // [1,1] after two removals at i=1, and both URLs are added.
            for (int i = 0; i < data.getFile_urls().size(); i++) {
                //避免又是图片又是视频
                if (data.getFile_urls().get(i).getType() == 2) {
                    data.getFile_urls().remove(i);
                    i--;
                } else {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setUrl(data.getFile_urls().get(i).getUrl());
                    imageBeanLists.add(imageBean);
                }
            }

            // This one LayoutParams object from image_1 is also applied to image_2 and image_3, so
            // all the visible thumbnails get the same height.
            ViewGroup.LayoutParams layoutParams1 = image_1.getLayoutParams();
            // Zero entries hides everything, one entry gets a single wide image, two entries show
            // two thumbnails, and three or more show the first three.
            switch (data.getFile_urls().size()) {
                case 0://0张图片
                    image_1.setVisibility(View.GONE);
                    image_2.setVisibility(View.GONE);
                    image_3.setVisibility(View.GONE);
                    break;
                case 1:
                    image_1.setVisibility(View.VISIBLE);
                    image_2.setVisibility(View.GONE);
                    image_3.setVisibility(View.GONE);
                    WindowManager wm4 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics4 = new DisplayMetrics();
                    wm4.getDefaultDisplay().getMetrics(outMetrics4);
                    // Height is the screen width minus 75dp, times 0.3786, truncated. Example: at
                    // 1080px wide and density 3, 75dp is 225px, so w4=855 and the height is 323.
                    int w4 = outMetrics4.widthPixels - dp2px(75, mContext);
                    layoutParams1.height = (int) (w4 * 0.3786);
                    image_1.setLayoutParams(layoutParams1);
                    RequestOptions options1 = new RequestOptions();
                    options1.error(R.drawable.ph_general);
                    options1.placeholder(R.drawable.ph_general);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(0).getUrl()))
                            .apply(options1)
                            .into(image_1);
                    // Only image_1 is shown here, so v_1 and v_2 are hidden.
                    helper.setVisible(R.id.v_1, false);
                    helper.setVisible(R.id.v_2, false);
                    if (data.getFile_urls().get(0).getType() == 2) {
                        helper.setVisible(R.id.iv_video, false);
                    } else {
                        helper.setVisible(R.id.iv_video, false);
                    }
                    break;
                case 2:
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(outMetrics);
                    // The screen width minus 120dp is split by three. Example: at 1080px and
                    // density 3, 120dp is 360px, so each thumbnail is 720/3 = 240px high.
                    int w = outMetrics.widthPixels - dp2px(120, mContext);
                    layoutParams1.height = w / 3;
                    image_1.setLayoutParams(layoutParams1);
                    image_2.setLayoutParams(layoutParams1);
                    image_1.setVisibility(View.VISIBLE);
                    image_2.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps image_3's slot in the layout while only two
                    // images show.
                    image_3.setVisibility(View.INVISIBLE);
                    helper.setVisible(R.id.v_1, true);
                    helper.setVisible(R.id.v_2, true);
                    RequestOptions options2 = new RequestOptions();
                    options2.error(R.drawable.ph_general);
                    options2.placeholder(R.drawable.ph_general);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(0).getUrl()))
                            .apply(options2)
                            .into(image_1);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(1).getUrl()))
                            .apply(options2)
                            .into(image_2);
                    break;
                // Three or more entries: only indices 0 to 2 are drawn, but imageBeanLists still
                // carries every kept entry to the detail screen.
                default: {
                    image_1.setVisibility(View.VISIBLE);
                    image_2.setVisibility(View.VISIBLE);
                    image_3.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.v_1, true);
                    helper.setVisible(R.id.v_2, true);
                    WindowManager wm2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics outMetrics2 = new DisplayMetrics();
                    wm2.getDefaultDisplay().getMetrics(outMetrics2);
                    int w2 = outMetrics2.widthPixels - dp2px(120, mContext);
                    layoutParams1.height = w2 / 3;
                    image_1.setLayoutParams(layoutParams1);
                    image_2.setLayoutParams(layoutParams1);
                    image_3.setLayoutParams(layoutParams1);
                    RequestOptions options3 = new RequestOptions();
                    options3.error(R.drawable.ph_general);
                    options3.placeholder(R.drawable.ph_general);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(0).getUrl()))
                            .apply(options3)
                            .into(image_1);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(1).getUrl()))
                            .apply(options3)
                            .into(image_2);
                    Glide.with(mContext)
                            .load(StringUtils.setUrl(data.getFile_urls().get(2).getUrl()))
                            .apply(options3)
                            .into(image_3);
                    break;
                }
            }

            // Each listener builds a fresh NewsItemBean on each click. The tapped position travels
            // through setSeclectIndex (0, 1 or 2), and the "index" extra is 1 for all three. The
            // keys "layout_news_child_item" and "data" must match what PicDetail2Activity reads.
            image_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemBean itemBean = new NewsItemBean();
                    itemBean.setImages(imageBeanLists);
                    itemBean.setSeclectIndex(0);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", itemBean);
                    bundle.putSerializable("index", 1);
                    Intent mIntent = new Intent(context, PicDetail2Activity.class);
                    mIntent.putExtra("data", bundle);
                    context.startActivity(mIntent);
                }
            });

            image_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemBean itemBean = new NewsItemBean();
                    itemBean.setImages(imageBeanLists);
                    itemBean.setSeclectIndex(1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", itemBean);
                    bundle.putSerializable("index", 1);
                    Intent mIntent = new Intent(context, PicDetail2Activity.class);
                    mIntent.putExtra("data", bundle);
                    context.startActivity(mIntent);
                }
            });

            image_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemBean itemBean = new NewsItemBean();
                    itemBean.setImages(imageBeanLists);
                    itemBean.setSeclectIndex(2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", itemBean);
                    bundle.putSerializable("index", 1);
                    Intent mIntent = new Intent(context, PicDetail2Activity.class);
                    mIntent.putExtra("data", bundle);
                    context.startActivity(mIntent);
                }
            });
        } else {
            // With no file list at all, the row gets the same all-hidden state as the zero-entry
            // case.
            image_1.setVisibility(View.GONE);
            image_2.setVisibility(View.GONE);
            image_3.setVisibility(View.GONE);
        }

    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates. Example: 75dp at
     * density 2.75 gives 206.25, returned as 206.
     */
    public static int dp2px(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    //使用glide加载视频缩略图
    public void loadVideoScreenshot(final Context context, String uri, ImageView imageView, long frameTimeMicros) {
        // frameOf selects the frame at frameTimeMicros, and OPTION_CLOSEST asks
        // MediaMetadataRetriever for the frame nearest that time, not only the nearest sync frame.
        RequestOptions requestOptions = RequestOptions.frameOf(frameTimeMicros);
        requestOptions.error(R.drawable.ph_general);
        requestOptions.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST);
        // The transformation returns the bitmap unchanged. Its updateDiskCacheKey adds the package
        // name plus a fixed suffix to the disk cache key, so frames loaded this way get cache
        // entries of their own. If the bytes cannot be built, the error is printed and the key
        // gets no extra part.
        requestOptions.transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                try {
                    messageDigest.update((context.getPackageName() + "RotateTransform").getBytes("utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The load uses the context argument, not the adapter's field.
        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView);


    }

}
