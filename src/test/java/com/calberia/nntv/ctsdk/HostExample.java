package com.calberia.nntv.ctsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zennotor.ct.sdk.CtSdk;
import cn.com.zennotor.ct.sdk.fusion.Fusion;
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleHolder;
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType;
import cn.com.zennotor.ct.sdk.fusion.model.IFeedsAdapter;
import cn.com.zennotor.ct.sdk.fusion.model.IFusionInf;
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader;
import cn.com.zennotor.ct.sdk.fusion.model.ShareInfo;
import cn.com.zennotor.ct.sdk.fusion.model.UserProfile;
import cn.com.zennotor.ct.sdk.fusion.web.ToastCommand;
import cn.com.zennotor.ct.sdk.model.CtConf;
import cn.gx.city.CommandRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The example host of the ct SDK: what an app writes to embed it. It sets the SDK up, answers its
 * callbacks (toasts, links, sign-in, images) and draws the list placeholder itself; the SDK draws
 * the other feed items.
 */
public class HostExample implements IFusionInf, IFeedsAdapter {

    private final Context context;
    /** The signed-in user, or null. */
    public UserProfile user;
    /** The last load state the feeds listener heard, or -1. */
    public int lastLoadState = -1;

    public HostExample(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the SDK up as a host does once at start. */
    public void start(String appKey) {
        CtSdk.init(context, new CtConf(appKey));
        Fusion.initFusion(this, this);
        CommandRegistry.INSTANCE.register("toast", new ToastCommand(context));
    }

    /** Shows one feed type in the list and loads its first page. */
    public ISdkFeedLoader showFeeds(RecyclerView list, String type) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        ISdkFeedLoader loader = Fusion.getFeesLoader(type);
        loader.setLoadFeedListener((state, added) -> lastLoadState = state);
        loader.attachRv(list);
        loader.loadFeeds(true);
        return loader;
    }

    @Override
    public void onToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onShare(Activity ac, ShareInfo info, Function1<? super Integer, Unit> callback) {
        callback.invoke(101); // this host has no share platform: cancelled
    }

    @Override
    public void onImageLoad(ImageView image, String data, int type) {
        image.setImageURI(data == null ? null : Uri.parse(data));
    }

    @Override
    public String onAppDispatchUrl() {
        return null;
    }

    @Override
    public void onOpenUrl(Activity ac, String title, String url) {
        ac.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onDownload(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onLogin(Activity ac, Function1<? super Boolean, Unit> callback) {
        callback.invoke(user != null);
    }

    @Override
    public UserProfile onGetUserProfile() {
        return user;
    }

    @Override
    public View onCreateFeedView(Context context, Class<? extends IFeedType> type) {
        return new TextView(context);
    }

    @Override
    public boolean handleFeedType(Class<? extends IFeedType> type) {
        return type == FeedStyleHolder.class;
    }

    @Override
    public void onBindView(View view, IFeedType itemData) {
        int state = ((FeedStyleHolder) itemData).getState();
        ((TextView) view).setText(state == 0 ? "loading" : state == 1 ? "nothing yet, tap to retry" : "failed, tap to retry");
    }
}
