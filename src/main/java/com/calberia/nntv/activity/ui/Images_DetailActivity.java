/*
 * Acts as a pass-through: onCreate turns whichever of three serialized row types arrives under
 * DATA_ENTITY into one NewsItemBean for PicDetail2Activity, then finishes without setting a layout
 * of its own. The matched row supplies the id and title, and each of its image urls is wrapped in
 * an ImageBean. When the row gives no pictures, the IMG extra becomes the only picture. With still
 * nothing to show, the screen toasts and closes instead of launching the gallery.
 */
package com.calberia.nntv.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.PicDetail2Activity;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.model.Images_newEntity;
import com.calberia.nntv.model.SaveEntity;
import com.calberia.nntv.model.ShizhengListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' picture-set page. The set comes as extra DATA_ENTITY (a picture list row, a
 * favourite or a home list row, each with images [{url}]) plus ID, TITLE, IMG; it is shown in
 * PicDetail2Activity, the app's picture gallery (with its comments, like and share), and this
 * screen closes itself.
 */
public class Images_DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsItemBean item = new NewsItemBean();
        List<ImageBean> images = new ArrayList<>();
        Object entity = getIntent().getSerializableExtra("DATA_ENTITY");
        int id = 0;
        // TITLE is only a default: any matched row type overwrites it, while id stays 0 unless a
        // row type matches.
        String title = getIntent().getStringExtra("TITLE");
        // At most one branch matches; a null or unknown extra leaves images empty and drops
        // through to the IMG fallback.
        if (entity instanceof Images_newEntity.DataEntity) {
            Images_newEntity.DataEntity e = (Images_newEntity.DataEntity) entity;
            id = e.getId();
            title = e.getTitle();
            if (e.getImages() != null) {
                for (Images_newEntity.DataEntity.ImagesEntity image : e.getImages()) {
                    images.add(image(image.getUrl()));
                }
            }
        } else if (entity instanceof SaveEntity.DataEntity) {
            SaveEntity.DataEntity e = (SaveEntity.DataEntity) entity;
            id = e.getId();
            title = e.getTitle();
            if (e.getImages() != null) {
                for (SaveEntity.DataEntity.ImagesEntity image : e.getImages()) {
                    images.add(image(image.getUrl()));
                }
            }
        } else if (entity instanceof ShizhengListEntity.DataEntity) {
            ShizhengListEntity.DataEntity e = (ShizhengListEntity.DataEntity) entity;
            id = e.getId();
            title = e.getTitle();
            if (e.getImages() != null) {
                for (ShizhengListEntity.DataEntity.ImagesEntity image : e.getImages()) {
                    images.add(image(image.getUrl()));
                }
            }
        }
        // IMG is used only when the row gave no pictures, so a row with images null or [] plus IMG
        // set becomes a one-picture set.
        if (images.isEmpty() && getIntent().getStringExtra("IMG") != null) {
            images.add(image(getIntent().getStringExtra("IMG")));
        }
        // Returns before the item is built, because images.get(0) below needs at least one entry.
        if (images.isEmpty()) {
            Toast.makeText(this, "图集没有图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        item.setId(id);
        item.setTitle(title);
        // The first picture also serves as the item's cover url.
        item.setImage_url(images.get(0).getUrl());
        item.setImages(images);
        Intent intent = new Intent(this, PicDetail2Activity.class);
        intent.putExtra("data", item);
        startActivity(intent);
        // Finishing right after the launch means Back from the gallery does not land on this empty
        // screen.
        finish();
    }

    /**
     * Holds only the url; a null url from a row is stored as it is.
     */
    private static ImageBean image(String url) {
        ImageBean bean = new ImageBean();
        bean.setUrl(url);
        return bean;
    }
}
