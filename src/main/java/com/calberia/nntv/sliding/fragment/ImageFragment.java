package com.calberia.nntv.sliding.fragment;

import android.content.Intent;

import com.calberia.nntv.activity.ImageDetailActivity;
import com.calberia.nntv.model.ImgResonseModel;
import com.calberia.nntv.model.NewsModel;

/**
 * The picture sets of one old-API category (NewsSecActivity: 新闻 15092, 故事 15094, 趣图 15096):
 * the same paged list as ListViewFragment, but a row opens the picture set (ImageDetailActivity).
 */
public class ImageFragment extends ListViewFragment {

    public ImageFragment() {
    }

    public ImageFragment(String catId) {
        super(catId);
    }

    @Override
    protected void openItem(NewsModel news) {
        ImgResonseModel.ImgModel imageItem = new ImgResonseModel.ImgModel();
        imageItem.setId(news.getId());
        imageItem.setTitle(news.getTitle());
        imageItem.setImage_url(news.getImage_url());
        imageItem.setTime(news.getTime());
        Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
        intent.putExtra("id", news.getId());
        intent.putExtra("imageItem", imageItem);
        intent.putExtra("toFlag", "home");
        intent.putExtra("from", "home_gallery");
        startActivity(intent);
    }
}
