/*
 * Shows one topic: a header with its image and shortened description, above a paged list of its
 * contents fetched as JSON. It also offers sharing and opens a news detail screen for a tapped
 * entry. onCreate reads the topic's title, id, description and image URL from the Intent, builds
 * the header, wires the list for pulls from both ends, and starts the image load and the first
 * page request. downlist serves both pull directions; isRefresh and page, set before each call,
 * decide whether the callback replaces or appends rows. mLists mirrors the loaded rows so
 * onItemClick can find the tapped entry.
 */
package com.calberia.nntv.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.ShiZhengAdapter;
import com.calberia.nntv.model.ShizhengListEntity;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Subject_Detail_Activity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private ImageView mImageView_back;
    private ImageView mImageView_share;
    private Context mContext;
    private ShiZhengAdapter newsAdapter;
    private ShizhengListEntity newsResponseModel;
    private PullToRefreshListView mListView;
    private ImageView subject_im;
    private TextView subject_tv;
    private LinearLayout loadingView;
    /**
     * Next page to request. A pull from the start resets it to 1, and it is advanced only on a
     * response with status 200.
     */
    private int page = 1;
    private boolean isRefresh = true;
    /**
     * Rows loaded so far, kept in step with the adapter for position lookups in onItemClick.
     */
    private List<ShizhengListEntity.DataEntity> mLists= new ArrayList<ShizhengListEntity.DataEntity>();
    private String title;
    /**
     * Category id from the Intent, used as-is in both the list URL and the share links.
     */
    private String id;
    private String description;
    private String img;
    private boolean blFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_list_activity);
        // These extra names match the ones Subject_Activity.onItemClick puts; a missing extra
        // yields null.
        title=getIntent().getStringExtra("TITLE");
        id=getIntent().getStringExtra("ID");
        description=getIntent().getStringExtra("Description");
        img=getIntent().getStringExtra("IMG");
        mContext = this;
        page = 1;
        View mHeadView = getLayoutInflater().inflate(
                R.layout.subject_head_layout, mListView, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams (
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mHeadView.setLayoutParams(layoutParams);

        subject_im= (ImageView) mHeadView.findViewById(R.id.subject_title_im);
        subject_tv= (TextView) mHeadView.findViewById(R.id.subject_title_tv);
        // A description longer than 51 characters is cut to its first 50 plus an ellipsis. For
        // example, 60 characters show 50 then "...", while exactly 51 show in full. A null
        // description leaves the text view unchanged.
        if (description!=null){
            if (description.length()>51){
                subject_tv.setText(description.substring(0,50)+"...");
            }else{
                subject_tv.setText(description);
            }

        }
        mImageView_share = (ImageView) findViewById(R.id.myImageView_share);
        mImageView_share.setOnClickListener(this);
        loadingView= (LinearLayout) findViewById(R.id.loadingView);

        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
        mImageView_back.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
        // Kept invisible until the first parsed response makes it visible.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        // BOTH enables pulls from the end as well; the listener below maps those to loading the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                PullToRefreshBase.Mode mode = mListView.getCurrentMode();
                switch (mode) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        page = 1;
                        downlist();
                        break;
                    // Leaves page as advanced by the last success, so the following page is
                    // requested and appended.
                    case PULL_FROM_END:
                        isRefresh = false;
                        downlist();
                         break;
                    default:
                        break;
                }
            }

        });
        // The image load and the first page request start together, and the header is attached to
        // the inner ListView afterwards.
        downCarouse();
        downlist();

        ListView lv = mListView.getRefreshableView();
        lv.addHeaderView(mHeadView);
    }

    /**
     * Requests page `page`, 20 items per page, of the contents in the category given by id, and
     * updates the list in the callback.
     */
    public void downlist(){
        String url="http://cms.media.example/api/contents/list?site_id=1&category_id="+id+"&page_size=20&page="+String.valueOf(page);
        Log.e("result",url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.e("result",resultData);
                loadingView.setVisibility(View.VISIBLE);
                // An empty body shows a network-error toast and changes neither the rows nor page.
                if (StringUtil.isEmpty(resultData)){
                    Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
                }else {
                    Gson mGson = new Gson();
                    newsResponseModel=mGson.fromJson(resultData,ShizhengListEntity.class);
                    if (newsResponseModel!=null){
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        if (newsResponseModel.getStatus_code()== 200){
                            // Also rebuilds when no adapter exists yet, so a pull from the end
                            // before any page has loaded still creates the adapter instead of
                            // taking the append path.
                            if (isRefresh || newsAdapter == null){
                                mLists.clear();
                                mLists.addAll(newsResponseModel.getData());
                                newsAdapter=new ShiZhengAdapter(mContext,newsResponseModel,mListView);
                                mListView.setAdapter(newsAdapter);
                            }else{
                                mLists.addAll(newsResponseModel.getData());
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getData());
                            }
                            // Responses with any other status skip this, so the same page is
                            // requested again on the next pull.
                            page++;
                        }
                        Log.e("tag","page++后面的数据");
                        mListView.onRefreshComplete();

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("第三方登录失败获取的结果：",""+ex);
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                mListView.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading view is hidden and the pull
                // indicator is reset whatever the outcome.
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myImageView_back:
            	finish();
                break;

            case R.id.myImageView_share:
                share();
                break;

            default:
                break;
        }
    }


    /**
     * Loads the header image from img. A bitmap returned directly is shown at once. Otherwise the
     * default image shows until the callback supplies a non-null bitmap, which then replaces it.
     */
    private void downCarouse(){

        Bitmap bmp=AsyncImageLoader.getInstance().loadDrawable(img,new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                if (imageDrawable!=null)
                {
                    subject_im.setImageBitmap(imageDrawable);
                }
            }
        });
        if (bmp!=null){
            subject_im.setImageBitmap(bmp);
        }else
        {
            subject_im.setImageResource(R.drawable.default_img);
        }
    }

    /**
     * Opens the one-key share dialog with the topic title and image. The title link, link, comment
     * and site link all use the category share URL built from id.
     */
    private void share() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl("http://cms.media.example/api/contents/list/share?site_id=1&category_id="+id);
        oks.setText("南宁头条");
        oks.setImageUrl(img);
        oks.setUrl("http://cms.media.example/api/contents/list/share?site_id=1&category_id="+id);
        oks.setComment("http://cms.media.example/api/contents/list/share?site_id=1&category_id="+id);
        oks.setSite("南宁头条");
        oks.setSiteUrl("http://cms.media.example/api/contents/list/share?site_id=1&category_id="+id);
        oks.show(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // Position 1 is treated as the header row and ignored. Other positions are shifted down by
       // 2, so position 2 opens mLists.get(0).
       if (position!=1){
           Intent mIntent=new Intent(mContext, NewsDetail_Activity.class);
           mIntent.putExtra("ID",mLists.get(position-2).getId()+"");
           mIntent.putExtra("IMG",mLists.get(position-2).getImage_url());
           mIntent.putExtra("TITLE",mLists.get(position-2).getTitle());
           mIntent.putExtra("VIDEOURL",mLists.get(position-2).getVideo_url());
           mIntent.putExtra("COMMENTS",mLists.get(position-2).getComments()+"");
           startActivity(mIntent);
       }

    }
}
