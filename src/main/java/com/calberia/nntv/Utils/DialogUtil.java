/*
 * Builds the app's modal UI: loading dialogs, confirm and list dialogs assembled on a
 * PromptDialog.Builder, bottom share sheets that pass a title, text, image and link to ShareSDK's
 * OnekeyShare, comment-input popups with an emoji board, and a centered nickname editor. Results
 * go back through callbacks: ConfirmDialog and ListDialogCallback for the builders, and
 * OnClickCallBackListener with a Bundle for the popups. Three static fields carry state between
 * calls: photourl is set when a news share sheet opens, strurl holds the link chosen by
 * SingleShare, and popContent keeps an unsent comment draft between openings of the input popups.
 * The share sheets cast their Context to Activity to dim its window.
 */
package com.calberia.nntv.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.ReportListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.widget.emoji.EmojiBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具
 *
 */
public class DialogUtil {
    /**
     * Used only by showEditText through setAlpha; the share sheets write 0.6f into the window
     * attributes directly instead of using this constant.
     */
    private static final float WINDOW_ALPHA_DARK = 0.5f;//设置遮盖半透明效果，范围0~1，1为完全不透明
    /**
     * Image address for the news share sheets, written by showShare(NewsItemBean) and SingleShare
     * when the sheet opens. The platform click handlers read this field when tapped, not a value
     * captured at opening, so the image is whatever the most recently opened sheet stored.
     */
    public static String photourl="";
    /**
     * Unsent comment draft shared by showBottom and showBottom2: their TextWatcher stores each
     * non-empty edit here, a reopened popup pre-fills from it, and a successful send resets it to
     * "".
     */
    public static String popContent="";

    /**
     * Docks the dialog at the given gravity, full screen width and content height, then shows it.
     * canCancel drives both the back key and outside-touch cancellation, so the two always match.
     * dialog.getWindow() must be non-null, as it is for a Dialog built on an Activity context.
     */
    private static void showDialog(Dialog dialog, View view, int gravity,
                                   boolean canCancel) {
        final Window win = dialog.getWindow();
        win.setGravity(gravity);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(canCancel);
        dialog.show();
    }

    /**
     * 创建加载提示框
     */
    public static Dialog createLoadingDialog(Context ctx,String message){
        // Defaults isShowMessage to false, so the message text is set on the view but the TextView
        // stays GONE.
        return createLoadingDialog(ctx, message, false);
    }
    /**
     * 创建加载提示框
     * @param isShowMessage 是否显示加载信息
     */
    public static Dialog createLoadingDialog(Context ctx,String message,boolean isShowMessage){
        // Inflated with a null parent, so the layout's root layout params are not applied; the
        // dialog_view child below supplies the content and its own params are given explicitly.
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 加载动画
        ImageView im = (ImageView) v.findViewById(R.id.img);
        TextView tv = (TextView) v.findViewById(R.id.tipTextView);
        // The tip is hidden when the message is null, empty, or isShowMessage is false. For
        // example createLoadingDialog(ctx) goes through the two-argument overload with "正在加载" and
        // false, so only the animation shows.
        if(message == null || message.length() < 1 || !isShowMessage){
            tv.setVisibility(View.GONE);
        }
        // The cast requires the img view's background in loading_dialog to be an
        // AnimationDrawable; any other drawable throws ClassCastException here. The animation
        // starts before the dialog is shown, so the first visible frame is already animating.
        final AnimationDrawable animation = (AnimationDrawable) im.getBackground();
        animation.start();
        // 提示信息
        tv.setText(message);
        // The loading_dialog style supplies the window look; the returned dialog is not shown
        // here, so the caller must call show() and later dismiss().
        Dialog dialog = new Dialog(ctx,
                R.style.loading_dialog);// 创建自定义样式dialog

        // Stops the same AnimationDrawable that was started above once the dialog goes away,
        // through any dismiss path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animation.stop();
            }
        });
        dialog.setCancelable(false);//不可用退键取消
        // Content is the dialog_view layout, stretched to match parent in both directions inside
        // the dialog window.
        dialog.setContentView(layout,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return dialog;

    }
    /**
     * 创建加载提示框
     */
    public static Dialog createLoadingDialog(Context ctx){
        // Convenience overload: default "正在加载" text, which stays hidden because the chain passes
        // isShowMessage false.
        return createLoadingDialog(ctx,"正在加载");
    }


    /**
     * 确认对话框
     *
     * @param message  显示的消息
     */
    public static PromptDialog.Builder confirmDialog(Context ctx,
                                                     String title, String message, String okText, String cancelText,
                                                     final ConfirmDialog callBack) {
        // The returned builder is configured but not built or shown; the caller finishes it. The
        // three confirm-style builders below differ only in the number passed to setViewStyle.
        PromptDialog.Builder builder = new PromptDialog.Builder(ctx);
        // Only an exactly empty title gets the default "提示"; a null title is passed through to
        // setTitle unchanged.
        if ("".equals(title)) {
            builder.setTitle("提示");
        } else {
            builder.setTitle(title);
        }
        builder.setViewStyle(2);
        builder.setMessage(message);
        // The first button dismisses the dialog before notifying, and always passes a null Bundle
        // to onOKClick, so callers must not read data from it. A null callBack just closes the
        // dialog.
        builder.setButton1(okText, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onOKClick(null);
                }
            }
        });
        // With null or empty cancel text no second button is added and the builder is marked not
        // cancelable, so onCancleClick can only fire when cancelText is non-empty.
        if (cancelText == null || "".equals(cancelText)) {
            builder.setCancelable(false);
        } else {
            // The second button also dismisses first, then calls onCancleClick if a callback was
            // given.
            builder.setButton2(cancelText, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onCancleClick();
                    }
                }
            });
        }
        return builder;
    }

    /**
     * Same flow as confirmDialog: default title for "", OK button with a null-Bundle callback,
     * optional cancel button; only the view style number differs (5).
     */
    public static PromptDialog.Builder agreeDialog(Context ctx,
                                                   String title, String message, String okText, String cancelText,
                                                   final ConfirmDialog callBack) {
        PromptDialog.Builder builder = new PromptDialog.Builder(ctx);
        if ("".equals(title)) {
            builder.setTitle("提示");
        } else {
            builder.setTitle(title);
        }
        // Style 5 is the only difference from confirmDialog's style 2.
        builder.setViewStyle(5);
        builder.setMessage(message);
        builder.setButton1(okText, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onOKClick(null);
                }
            }
        });
        if (cancelText == null || "".equals(cancelText)) {
            builder.setCancelable(false);
        } else {
            builder.setButton2(cancelText, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onCancleClick();
                    }
                }
            });
        }
        return builder;
    }

    /**
     * Same flow as confirmDialog and agreeDialog with view style 6; title defaulting, button
     * handling and cancelability follow the same rules.
     */
    public static PromptDialog.Builder agreeWebViewDialog(Context ctx,
                                                   String title, String message, String okText, String cancelText,
                                                   final ConfirmDialog callBack) {
        PromptDialog.Builder builder = new PromptDialog.Builder(ctx);
        if ("".equals(title)) {
            builder.setTitle("提示");
        } else {
            builder.setTitle(title);
        }
        builder.setViewStyle(6);
        builder.setMessage(message);
        builder.setButton1(okText, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onOKClick(null);
                }
            }
        });
        if (cancelText == null || "".equals(cancelText)) {
            builder.setCancelable(false);
        } else {
            builder.setButton2(cancelText, new PromptDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialog, int which) {
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onCancleClick();
                    }
                }
            });
        }
        return builder;
    }
    /**
     * Passes "" as the title, so the dialog gets the default "提示" heading.
     */
    public static PromptDialog.Builder confirmDialog(Context ctx,
                                                     String message, String okText, String cancelText,
                                                     final ConfirmDialog callBack) {
        return confirmDialog(ctx, "", message, okText, cancelText, callBack);
    }

    /**
     * Copies the array into a new ArrayList and delegates; a null array throws
     * NullPointerException at items.length, while an empty one yields an empty list dialog.
     */
    public static PromptDialog.Builder createListDialog(final Context ctx, String[] items, final ListDialogCallback callback) {
        List<String> tendyInfos = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            tendyInfos.add(items[i]);
        }
        return createListDialog(ctx, tendyInfos, callback);
    }

    /**
     * List selection dialog titled "请选择" with left-aligned rows. Tapping a row dismisses and
     * reports its index through onItemClick; the single "取消" button only dismisses and sends no
     * callback.
     */
    public static PromptDialog.Builder createListDialog(Context ctx, List<String> items, final ListDialogCallback callBack) {
        final PromptDialog.Builder builder = new PromptDialog.Builder(ctx);
        builder.setTitle("请选择");
        builder.setViewStyle(4);
        builder.setListTextGravity(Gravity.LEFT);
        builder.setDataList(items);
        builder.setOnItemClickListener(new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onItemClick(which);
                }
            }
        });
        // Message is set to an empty string so the list layout shows no message text.
        builder.setMessage("");
        builder.setButton1("取消", new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }
    /**
     * 点击分享弹出框
     */
    public static void showShareReport(final Context context,final ReportListBean newsBean, final OnClickCallBackListener onClickCallBackListener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_wei = (TextView) contentView.findViewById(R.id.tv_wei);
        TextView tv_wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
        TextView tv_night = (TextView) contentView.findViewById(R.id.tv_night);
        final TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        final RadioGroup rg_size= (RadioGroup) contentView.findViewById(R.id.rg_size);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The toggle label names the mode a tap switches to: in night mode it reads "日间模式" with
        // the img_ri icon above the text, otherwise "夜间模式" with img_ye.
        if ( DataModule.isNightMode()){
            tv_night.setText("日间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ri);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }else {
            tv_night.setText("夜间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ye);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }

        // Font size 1 checks the big button; every other stored value checks small. This runs
        // before the change listener is attached below, so setting the initial state does not fire
        // the callback.
        if ( DataModule.getInstance().getFontSize()==1){
            rg_size.check(R.id.rb_big);
        }else {
            rg_size.check(R.id.rb_small);
        }

        // Flips the night-mode flag in DataModule, then calls back with an empty Bundle; the host
        // has to read DataModule itself to apply the change. The sheet closes afterwards.
        tv_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataModule.isNightMode()){
                    DataModule.setNightMode(false);
                }else {
                    DataModule.setNightMode(true);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // Any checked id other than rb_small stores size 1, so the group is read as exactly two
        // states. Each change notifies the caller with an empty Bundle and closes the sheet.
        rg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_small){
                    DataModule.setFontSize(0);
                }else {
                    DataModule.setFontSize(1);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // QQ goes through showShareQzon, which also fills the title URL and site fields; the two
        // WeChat entries use showShare. The platform name is looked up here and looked up again by
        // the helper.
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                showShareQzon(context,qq.getName(),newsBean.getTitle(), APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        tv_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                // Wechat.NAME targets a chat; the next handler uses WechatMoments.NAME for the
                // timeline, with the same title, image, description and link.
                showShare(context,weixin.getName(),newsBean.getTitle(),APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(context,wechat.getName(),newsBean.getTitle(),APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        // Only closes the sheet; the dismiss listener below restores the window alpha.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //*** 设置 ***
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable lets the popup take the back key and text input; pairing it with a non-null
        // background drawable is what lets outside taps and back dismiss a PopupWindow on older
        // Android releases.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Docked at the bottom edge with no offset, full width and content height as set when the
        // PopupWindow was created.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // The Context must be an Activity; any other Context throws ClassCastException here, after
        // the popup has already been shown.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowers the alpha of the whole Activity window while the sheet is up; the dismiss
        // listener puts it back to 1.0f.
        lp.alpha = 0.6f;//设置背景半透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        //添加弹窗窗口的背景半透明效果消失的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs on every close path (buttons, size or night change, back key, outside tap)
            // since all of them end in dismiss().
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 点击分享弹出框
     */
    public static void showShare(final Context context,final NewsItemBean newsBean, final OnClickCallBackListener onClickCallBackListener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_wei = (TextView) contentView.findViewById(R.id.tv_wei);
        TextView tv_wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
        TextView tv_night = (TextView) contentView.findViewById(R.id.tv_night);
        final TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        final RadioGroup rg_size= (RadioGroup) contentView.findViewById(R.id.rg_size);
        // Debug log of the raw share thumbnail before the fallback chain.
        Log.d("nntt","2 share_thumb_url="+newsBean.getShare_thumb_url());
        // Image priority: a non-empty share_thumb_url as is, else a non-empty image_url passed
        // through StringUtils.setUrl, else the app's SHARE_ICON_URL. For example, thumb null and
        // image_url "a.jpg" stores StringUtils.setUrl("a.jpg").
        if (newsBean.getShare_thumb_url() != null && newsBean.getShare_thumb_url().length()>0) {
            photourl = newsBean.getShare_thumb_url();
        } else if (newsBean.getImage_url() != null && newsBean.getImage_url().length() > 0) {
            photourl = StringUtils.setUrl(newsBean.getImage_url());
        }else {
            photourl = APITest.SHARE_ICON_URL;
        }
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ( DataModule.isNightMode()){
            tv_night.setText("日间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ri);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }else {
            tv_night.setText("夜间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ye);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }

        // Same two-state mapping as the report sheet: 1 selects big, anything else small; set
        // before the listener so no callback fires now.
        if ( DataModule.getInstance().getFontSize()==1){
            rg_size.check(R.id.rb_big);
        }else {
            rg_size.check(R.id.rb_small);
        }

        // Night toggle: flip the DataModule flag, report with an empty Bundle, close.
        tv_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataModule.isNightMode()){
                    DataModule.setNightMode(false);
                }else {
                    DataModule.setNightMode(true);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // Size change: rb_small stores 0, any other id stores 1, then the empty-Bundle callback
        // and dismiss.
        rg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_small){
                    DataModule.setFontSize(0);
                }else {
                    DataModule.setFontSize(1);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // Reads photourl at tap time, then shares title, summary and the built news link through
        // the QQ helper.
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                showShareQzon(context,qq.getName(),newsBean.getTitle(), photourl,newsBean.getSummary(),APITest.buildNewsShareUrl(newsBean.getId()));
                popupWindow.dismiss();
            }
        });

        // WeChat chat share with the same title, summary, photourl image and built link as the QQ
        // entry.
        tv_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                showShare(context,weixin.getName(),newsBean.getTitle(),photourl,newsBean.getSummary(),APITest.buildNewsShareUrl(newsBean.getId()));
                popupWindow.dismiss();
            }
        });

        // WeChat Moments variant; only the platform name differs from the chat entry.
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(context,wechat.getName(),newsBean.getTitle(),photourl,newsBean.getSummary(),APITest.buildNewsShareUrl(newsBean.getId()));
                popupWindow.dismiss();
            }
        });

        // Closes the sheet only; alpha is restored by the dismiss listener.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //*** 设置 ***
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus a background drawable so back and outside taps close the sheet.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);


        // Requires an Activity; the cast fails for any other Context type.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;//设置背景半透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        //添加弹窗窗口的背景半透明效果消失的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Resets the window alpha to fully opaque on any dismiss path.
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Link for SingleShare's platform handlers, chosen once per call from shareType. It is static
     * and read at tap time; a shareType outside 1 to 11 leaves the value from the previous call
     * (initially "").
     */
    static  String strurl="";
    /**
     * 点击分享弹出框
     */
    public static void SingleShare(final Context context,final NewsItemBean newsBean,int shareType, final OnClickCallBackListener onClickCallBackListener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_wei = (TextView) contentView.findViewById(R.id.tv_wei);
        TextView tv_wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
        TextView tv_night = (TextView) contentView.findViewById(R.id.tv_night);
        final TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        final RadioGroup rg_size= (RadioGroup) contentView.findViewById(R.id.rg_size);
        LinearLayout linear_ye= (LinearLayout) contentView.findViewById(R.id.linear_ye);
        RelativeLayout rel_zi= (RelativeLayout) contentView.findViewById(R.id.rel_zi);

        // Hides the two containers; the night-mode and size listeners are still attached further
        // down.
        linear_ye.setVisibility(View.GONE);
        rel_zi.setVisibility(View.GONE);

        // Types 1 and 8 share the item's link unchanged; type 11 prefixes it with
        // APITest.SPECIAL_SHARE.
        if (shareType==1){
            strurl=newsBean.getLink();

        }else  if (shareType==2){
            // Types 2 to 4 format a page under APITest.MAIN_API; %d requires getId() to return an
            // integral type, otherwise String.format throws. For example MAIN_API "M" and id 42
            // gives "M/nntt/vote.html?id=42".
            strurl= String.format("%s/nntt/vote.html?id=%d", APITest.MAIN_API, newsBean.getId());

        }else  if (shareType==3){
            strurl= String.format("%s/nntt/sign.html?id=%d", APITest.MAIN_API, newsBean.getId());

        }else  if (shareType==4){
            strurl= String.format("%s/nntt/investigate.html?id=%d", APITest.MAIN_API, newsBean.getId());

        }else  if (shareType==5){
            // Adds the category as a second parameter: id 42 and category 3 give H5_SHARE_TOP_NEWS
            // followed by "42&cid=3".
            strurl= APITest.H5_SHARE_TOP_NEWS+newsBean.getId()+"&cid="+newsBean.getCategory_id();

        }else  if (shareType==6){
            // Same link builder as showShare(NewsItemBean).
            strurl= APITest.buildNewsShareUrl(newsBean.getId());

        }else  if (shareType==7){
            // Concatenates "/api/contents/share?id=" and the id onto APITest.MAIN_API.
            strurl= APITest.MAIN_API+"/api/contents/share?id="+newsBean.getId();

        }else  if (shareType==8){
            strurl= newsBean.getLink();

        }else  if (shareType==9){
            strurl= APITest.H5_SHARE_LIVENN+newsBean.getId();


        }else  if (shareType==10){
            // Fixed absolute address with site_id=1 and the item id appended, independent of
            // APITest.
            strurl= "http://app.tvstation.example/api/tt_lm_content_page.php?site_id=1&id="+newsBean.getId();

        }else  if (shareType==11){
            strurl= APITest.SPECIAL_SHARE+newsBean.getLink();

        }
        // Image fallback as in showShare: share thumbnail, then StringUtils.setUrl(image_url),
        // then SHARE_ICON_URL.
        Log.d("nntt","1 share_thumb_url="+newsBean.getShare_thumb_url());
        if (newsBean.getShare_thumb_url() != null && newsBean.getShare_thumb_url().length()>0) {
            photourl = newsBean.getShare_thumb_url();
        } else if (newsBean.getImage_url() != null && newsBean.getImage_url().length() > 0) {
            photourl = StringUtils.setUrl(newsBean.getImage_url());
        }else {
            photourl = APITest.SHARE_ICON_URL;
        }
        Log.e("11111111111",photourl+"44444444-3");
        // Sheet setup from here on matches the other share sheets: night label, size radio set
        // before its listener, platform entries, dimming.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ( DataModule.isNightMode()){
            tv_night.setText("日间模式");
        Drawable drawable = context.getResources().getDrawable(R.drawable.img_ri);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }else {
            tv_night.setText("夜间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ye);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }

        // 1 selects big, any other stored size small; no callback fires because the listener is
        // attached later.
        if ( DataModule.getInstance().getFontSize()==1){
            rg_size.check(R.id.rb_big);
        }else {
            rg_size.check(R.id.rb_small);
        }

        // Flips night mode, reports with an empty Bundle and closes, though the hidden sections
        // make this row unreachable unless the layout shows it elsewhere.
        tv_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataModule.isNightMode()){
                    DataModule.setNightMode(false);
                }else {
                    DataModule.setNightMode(true);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // rb_small stores size 0, any other id 1; then callback and dismiss.
        rg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_small){
                    DataModule.setFontSize(0);
                }else {
                    DataModule.setFontSize(1);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // All three platform handlers share the static strurl and photourl as they stand at tap
        // time.
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    showShareQzon(context,qq.getName(),newsBean.getTitle(), photourl,newsBean.getSummary(),strurl);
                popupWindow.dismiss();
            }
        });

        // WeChat chat share of title, summary, photourl and strurl.
        tv_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    showShare(context,weixin.getName(),newsBean.getTitle(),photourl,newsBean.getSummary(),strurl);
                popupWindow.dismiss();
            }
        });

        // WeChat Moments share with the same four values.
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                    showShare(context,wechat.getName(),newsBean.getTitle(),photourl,newsBean.getSummary(),strurl);
                popupWindow.dismiss();
            }
        });

        // Closes only; alpha is restored in the dismiss listener.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //*** 设置 ***
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable with a background so back and outside taps dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // Context must be an Activity for the dimming below.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;//设置背景半透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        //添加弹窗窗口的背景半透明效果消失的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Brings the window back to alpha 1.0f after any dismiss.
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 点击分享弹出框
     */
    public static void SingleShareReport(final Context context,final ReportListBean newsBean, final OnClickCallBackListener onClickCallBackListener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        final TextView tv_qq = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tv_wei = (TextView) contentView.findViewById(R.id.tv_wei);
        TextView tv_wechat = (TextView) contentView.findViewById(R.id.tv_wechat);
        TextView tv_night = (TextView) contentView.findViewById(R.id.tv_night);
        final TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        final RadioGroup rg_size= (RadioGroup) contentView.findViewById(R.id.rg_size);
        LinearLayout linear_ye= (LinearLayout) contentView.findViewById(R.id.linear_ye);
        RelativeLayout rel_zi= (RelativeLayout) contentView.findViewById(R.id.rel_zi);

        // Hides the two containers; the listeners attached below still exist on their views.
        linear_ye.setVisibility(View.GONE);
        rel_zi.setVisibility(View.GONE);




        // Popup is full width, content height, docked at the bottom later.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if ( DataModule.isNightMode()){
            tv_night.setText("日间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ri);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }else {
            tv_night.setText("夜间模式");
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_ye);
            tv_night.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
        }

        // Stored size 1 checks big, other values small, before any listener exists.
        if ( DataModule.getInstance().getFontSize()==1){
            rg_size.check(R.id.rb_big);
        }else {
            rg_size.check(R.id.rb_small);
        }

        // Toggles night mode in DataModule, sends an empty Bundle, closes.
        tv_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataModule.isNightMode()){
                    DataModule.setNightMode(false);
                }else {
                    DataModule.setNightMode(true);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // Maps rb_small to 0 and everything else to 1, then notifies and closes.
        rg_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_small){
                    DataModule.setFontSize(0);
                }else {
                    DataModule.setFontSize(1);
                }
                Bundle bundle = new Bundle();
                onClickCallBackListener.onClickCallBack(bundle);
                popupWindow.dismiss();
            }
        });

        // QQ share through the helper that also sets the title URL and site fields.
        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                showShareQzon(context,qq.getName(),newsBean.getTitle(), APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        // WeChat chat share with the report fields.
        tv_wei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                showShare(context,weixin.getName(),newsBean.getTitle(),APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        // WeChat Moments share with the report fields.
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(context,wechat.getName(),newsBean.getTitle(),APITest.SHARE_ICON_URL,newsBean.getDescription(),APITest.H5_SHARE_BAO+newsBean.getId());
                popupWindow.dismiss();
            }
        });

        // Just closes the sheet.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //*** 设置 ***
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable with a background so back and outside taps close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // Requires an Activity for the window dimming.
        final Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.6f;//设置背景半透明
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        //添加弹窗窗口的背景半透明效果消失的监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Restores window alpha to 1.0f on any dismiss.
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * 分享
     */
    private static void showShare(Context context,String name,String title,String imgurl,String des,String strurl) {
        // Requires the name to match a platform registered with ShareSDK; the result is
        // dereferenced on the next line.
        Platform qq = ShareSDK.getPlatform(name);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(qq.getName());
        oks.disableSSOWhenAuthorize();//关闭sso授权
        oks.setTitle(title);//分享标题
        oks.setText(des);
        oks.setImageUrl(imgurl);
        oks.setUrl(strurl);
        // 分享链接不写入日志
        Log.e("分享内容",title+"==="+des+"===="+imgurl);
        //启动分享
        oks.show(context);
    }
    /**
     * 分享
     */
    private static void showShareQzon(Context context,String name,String title,String imgurl,String des,String strurl) {
        Platform qq = ShareSDK.getPlatform(name);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(qq.getName());
        oks.disableSSOWhenAuthorize();//关闭sso授权
        oks.setTitle(title);
        oks.setTitleUrl(strurl);
        oks.setText(des);
        oks.setImageUrl(imgurl);
        // Site label is the localized app name from resources.
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(strurl);
        //分享的连接
        oks.setUrl(strurl);
        // 分享链接不写入日志
        Log.e("分享内容",title+"==="+des+"===="+imgurl);
        // Launches the share flow for the configured platform.
        oks.show(context);
    }

    /**
     * 直播底部输入框
     */
    public static void showBottom(final Context context,  final OnClickCallBackListener onClickCallBackListener){

        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottom, null);
        TextView myTextView_pinglun_cancel = (TextView) contentView.findViewById(R.id.myTextView_pinglun_cancel);
        ImageView iv_emoji = (ImageView) contentView.findViewById(R.id.iv_emoji1);
        TextView myTextView_pinglun_go = (TextView) contentView.findViewById(R.id.myTextView_pinglun_go);
        final EditText myedt_xiepinglun = (EditText) contentView.findViewById(R.id.myedt_xiepinglun);
        // Restores an unsent draft saved by an earlier popup.
        if (popContent.length()>0){
            myedt_xiepinglun.setText(popContent);
        }
        final  EmojiBoard emojiBoard = (EmojiBoard) contentView.findViewById(R.id.input_emoji_board);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Resize mode so the input stays above the soft keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //打开键盘
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //自动弹出
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        // Focusable so the EditText can receive keyboard input; the background lets back and
        // outside taps close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        // Whatever closes the popup, the keyboard is hidden using the EditText's window token.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(imm!=null){
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }
            }
        });
        // The emoji icon toggles the board between VISIBLE and GONE.
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiBoard.setVisibility(emojiBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String data) {
                // The "/DEL" item is sent to the EditText as a DEL key-down event so it deletes
                // like backspace; any other string is inserted at the cursor and the board closes.
                if (data.equals("/DEL")) {
                    //点击删除按钮表情按钮到EditText
                    myedt_xiepinglun.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    myedt_xiepinglun.getText().insert(myedt_xiepinglun.getSelectionStart(), data);//点击其他表情按钮到EditText
                    emojiBoard.setVisibility(View.GONE);
                }
            }
        });

        // Cancel closes the popup but leaves popContent intact, so the draft returns the next time
        // the box opens.
        myTextView_pinglun_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(imm!=null){
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }
            }
        });

        myTextView_pinglun_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Text is trimmed, so input made only of spaces counts as empty and shows the
                // "请输入评论内容" toast instead of sending.
                String popcontent=myedt_xiepinglun.getText().toString().trim();
                if (popcontent.length()>0){
                    bundle.putString("data", popcontent);
                    // The callback receives the trimmed text; the draft is cleared before
                    // dismissing so the next popup opens empty.
                    onClickCallBackListener.onClickCallBack(bundle);
                    popContent="";
                    popupWindow.dismiss();
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }else {
                    ToastUtils.showShort("请输入评论内容");
                }


            }
        });
        myedt_xiepinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored. For example typing "ab" and then deleting both
                // characters leaves popContent as "a", because the last edit has length 0 and is
                // not saved.
                if (s.toString().length()>0){
                    popContent=s.toString();
                }
            }
        });
    }


    /**
     * 直播底部输入框
     */
    public static void showBottom2(final Context context,final View view , final OnClickCallBackListener onClickCallBackListener){

        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottom, null);
        TextView myTextView_pinglun_cancel = (TextView) contentView.findViewById(R.id.myTextView_pinglun_cancel);
        ImageView iv_emoji = (ImageView) contentView.findViewById(R.id.iv_emoji1);
        TextView myTextView_pinglun_go = (TextView) contentView.findViewById(R.id.myTextView_pinglun_go);
        final EditText myedt_xiepinglun = (EditText) contentView.findViewById(R.id.myedt_xiepinglun);
        // Pre-fills the shared draft, if any.
        if (popContent.length()>0){
            myedt_xiepinglun.setText(popContent);
        }
        final  EmojiBoard emojiBoard = (EmojiBoard) contentView.findViewById(R.id.input_emoji_board);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Resize mode keeps the input above the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //打开键盘
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //自动弹出
        imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        // Focusable for keyboard input; background enables back and outside-tap dismissal.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Uses the caller's view as the parent whose window the popup attaches to.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Hides the keyboard on every dismiss path.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(imm!=null){
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }
            }
        });
        // Toggles the emoji board's visibility.
        iv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiBoard.setVisibility(emojiBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String data) {
                // "/DEL" becomes a backspace key event; other items are inserted at the cursor and
                // close the board.
                if (data.equals("/DEL")) {
                    //点击删除按钮表情按钮到EditText
                    myedt_xiepinglun.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    myedt_xiepinglun.getText().insert(myedt_xiepinglun.getSelectionStart(), data);//点击其他表情按钮到EditText
                    emojiBoard.setVisibility(View.GONE);
                }
            }
        });

        // Closes without clearing popContent, so the draft survives.
        myTextView_pinglun_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if(imm!=null){
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }
            }
        });

        myTextView_pinglun_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Trimmed before the length check; empty or blank input only shows a toast.
                String popcontent=myedt_xiepinglun.getText().toString().trim();
                if (popcontent.length()>0){
                    bundle.putString("data", popcontent);
                    // Sends the text under "data", resets the draft, closes the popup and hides
                    // the keyboard.
                    onClickCallBackListener.onClickCallBack(bundle);
                    popContent="";
                    popupWindow.dismiss();
                    imm.hideSoftInputFromWindow(myedt_xiepinglun.getWindowToken(), 0);
                }else {
                    ToastUtils.showShort("请输入评论内容");
                }


            }
        });
        myedt_xiepinglun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves only non-empty text, so clearing the field keeps the last non-empty draft.
                if (s.toString().length()>0){
                    popContent=s.toString();
                }
            }
        });
    }

    /**
     * Changes only the window alpha; unlike the share sheets it does not add FLAG_DIM_BEHIND.
     */
    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Centered nickname editor pre-filled with the logged-in user's nick name; on confirm it
     * returns the raw text under "name" and restores the window alpha on dismiss.
     * getLoginedUserInfo() must return a user here, or the pre-fill throws NullPointerException.
     */
    public static void showEditText(final Activity context, final OnClickCallBackListener onClickCallBackListener){
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_name, null);
        TextView myTextView_pinglun_cancel = (TextView) contentView.findViewById(R.id.myTextView_pinglun_cancel);
        TextView myTextView_pinglun_go = (TextView) contentView.findViewById(R.id.myTextView_pinglun_go);
        final EditText myedt_xiepinglun = (EditText) contentView.findViewById(R.id.myedt_xiepinglun);
        final  EmojiBoard emojiBoard= (EmojiBoard) contentView.findViewById(R.id.input_emoji_board);
        // Width is four fifths of the screen with integer arithmetic, multiplying first: a
        // 1080-pixel screen gives 1080*4/5 = 864.
        final PopupWindow popupWindow=new PopupWindow(contentView, DensityUtils.getScreenWidth(context)*4/5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Concatenating with "" turns a null nick name into the text "null".
        myedt_xiepinglun.setText(""+DataModule.getInstance().getLoginedUserInfo().getNick_name());

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        // Centered on screen, then the Activity window drops to WINDOW_ALPHA_DARK until dismiss.
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        setAlpha(context,WINDOW_ALPHA_DARK);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(context,1f);
            }
        });

        myTextView_pinglun_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        myTextView_pinglun_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the comment box, the text is not trimmed, so a name made of spaces is
                // accepted; only an empty field shows the toast.
                if (myedt_xiepinglun.getText().toString().length()>0){
                    Bundle bundle = new Bundle();
                    bundle.putString("name",myedt_xiepinglun.getText().toString());
                    onClickCallBackListener.onClickCallBack(bundle);
                    popupWindow.dismiss();
                }else {
                    ToastUtils.showShort("请输入修改的昵称");
                }

            }
        });
    }


    /**
     * Callbacks for the confirm-style builders: onOKClick always receives null from them, and
     * onCancleClick fires only when cancel text was given.
     */
    public interface ConfirmDialog {
        public void onOKClick(Bundle data);

        public void onCancleClick();
    }

    /**
     * Receives the zero-based index of the tapped row, as the dialog delivers it after dismissing.
     */
    public interface ListDialogCallback {
        public void onItemClick(int position);
    }
}
