/*
 * Builds the whole menu in code as a vertical list inside a fixed-width popup. The optional size
 * row comes first; its highlight starts from the stored fontSize index and changes on tap before
 * the select listener runs. The four items carry fixed view ids, so one shared click listener can
 * tell them apart by id. The dismiss listener is registered in the constructor but reads the field
 * at dismissal, so setpopuListener may be called any time before the menu closes.
 */
package com.calberia.nntv.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;

/**
 * The detail screens' overflow menu: an optional font-size row (小/中/大, reported to the
 * OnSelectListener and marked from the "fontSize" setting), then 评论 (ll_comment1), 分享
 * (ll_share1), 举报 (ll_jubao) and 搜索 (ll_search1), whose taps go to the OnClickListener.
 * The popuListener hears when the menu closes.
 */
public class UploadPopupWindow extends PopupWindow {

    public interface popuListener {
        void myListen();
    }

    /**
     * Red text marks the current size and dark grey the others; both are opaque ARGB values.
     */
    private static final int SELECTED = 0xFFE53935;
    private static final int NORMAL = 0xFF333333;

    private popuListener listener;

    public UploadPopupWindow(Activity activity, final View.OnClickListener clickListener,
                             final BottomTabView.OnSelectListener selectListener, boolean showFontSize) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // Gives 12 dp of padding converted with the screen density; e.g. density 3 gives 36 px.
        int pad = (int) (12 * density);
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);

        if (showFontSize) {
            final LinearLayout sizes = new LinearLayout(activity);
            sizes.setOrientation(LinearLayout.HORIZONTAL);
            String[] names = {"小", "中", "大"};
            // The stored value 0, 1 or 2 indexes names, and 0 is the default when nothing is
            // stored, so 小 is highlighted first; a value outside 0..2 highlights none.
            int current = PreferencesUtil.getMQInt(activity, "fontSize", 0);
            for (int i = 0; i < names.length; i++) {
                final int position = i;
                TextView tab = text(activity, names[i], pad);
                tab.setGravity(Gravity.CENTER);
                tab.setTextColor(i == current ? SELECTED : NORMAL);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recolours every tab so that only the tapped one is red; fontSize is not
                        // written back here, that is left to the select listener.
                        for (int j = 0; j < sizes.getChildCount(); j++) {
                            ((TextView) sizes.getChildAt(j)).setTextColor(j == position ? SELECTED : NORMAL);
                        }
                        if (selectListener != null) {
                            selectListener.onSelect(position);
                        }
                    }
                });
                // Zero width with weight 1 splits the row into three equal cells.
                sizes.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            menu.addView(sizes);
        }

        // The ids come from the app's resources, so the click listener can switch on the view's
        // id; the order here is the order on screen.
        addItem(menu, activity, R.id.ll_comment1, "评论", pad, clickListener);
        addItem(menu, activity, R.id.ll_share1, "分享", pad, clickListener);
        addItem(menu, activity, R.id.ll_jubao, "举报", pad, clickListener);
        addItem(menu, activity, R.id.ll_search1, "搜索", pad, clickListener);

        setContentView(menu);
        // 160 dp wide; the height follows the content.
        setWidth((int) (160 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside or Back close the popup,
        // which fires the dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set because older Android versions only dismiss on an outside
        // touch when the popup has one.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.myListen();
                }
            }
        });
    }

    public void setpopuListener(popuListener listener) {
        this.listener = listener;
    }

    private static TextView text(Activity activity, String label, int pad) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(NORMAL);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private static void addItem(LinearLayout menu, Activity activity, int id, String label, int pad,
                                View.OnClickListener clickListener) {
        TextView item = text(activity, label, pad);
        item.setId(id);
        item.setOnClickListener(clickListener);
        menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
