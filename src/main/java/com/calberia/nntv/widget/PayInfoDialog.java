/*
 * Builds a title-less dialog from dialog_pay_info, sets fixed labels on its four text views and
 * sends taps on three of them to one OnPayClickListener.
 */
package com.calberia.nntv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.calberia.nntv.R;

/**
 * Asks how to pay for the selected photos: recharge coins (two entries) or buy with the coins
 * held. Each choice goes to the listener; the caller closes the dialog.
 */
public class PayInfoDialog extends Dialog {

    public interface OnPayClickListener {
        void setChargeClick();

        void setCharge2Click();

        void setBuyClick();
    }

    /**
     * Read at tap time, so setClick may come after show; while it is null, taps are ignored.
     */
    private OnPayClickListener listener;

    public PayInfoDialog(Context context) {
        super(context);
        // Must come before setContentView, since the window refuses feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_info);
        // Searches the content view set just above; a layout without one of these ids yields null
        // and the setText calls below throw.
        TextView title = (TextView) findViewById(R.id.tv_pay_title);
        TextView charge = (TextView) findViewById(R.id.tv_pay_charge);
        TextView charge2 = (TextView) findViewById(R.id.tv_pay_charge2);
        TextView buy = (TextView) findViewById(R.id.tv_pay_buy);
        title.setText("使用文化币购买选中的相片");
        charge.setText("充值文化币");
        charge2.setText("文化币不足？去充值");
        buy.setText("确认购买");
        charge.setOnClickListener(v -> {
            if (listener != null) {
                listener.setChargeClick();
            }
        });
        charge2.setOnClickListener(v -> {
            if (listener != null) {
                listener.setCharge2Click();
            }
        });
        buy.setOnClickListener(v -> {
            if (listener != null) {
                listener.setBuyClick();
            }
        });
    }

    public void setClick(OnPayClickListener listener) {
        this.listener = listener;
    }
}
