package com.calberia.nntv.widget.cardbanner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;

/**
 * Loads a banner card's picture: a NewsItemBean's image_url (made absolute), or a URL string.
 * In gray mode the picture is shown in grayscale.
 */
public class MyImageLoader {

    public void displayImage(Context context, Object data, ImageView imageView) {
        String url;
        if (data instanceof NewsItemBean) {
            url = ((NewsItemBean) data).getImage_url();
        } else {
            url = data == null ? "" : data.toString();
        }
        url = StringUtils.setUrl(url);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (DataModule.isGrayMode()) {
            MyUtils.glideLoadGrayImage(context, imageView, url);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /** The caption under a card: the item's title, if it has one. */
    public String getTitle(Object data) {
        if (data instanceof NewsItemBean) {
            return StringUtils.StrTrim(((NewsItemBean) data).getTitle());
        }
        return "";
    }
}
