/*
 * Binds pending-order rows: the amount with a currency-name suffix, the date, and the money shown
 * after "¥ ", with the figure enlarged to 22sp through a span. stringToList splits comma-separated
 * text into a fixed-size list.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.bean.PendOrderBean;

import java.util.Arrays;
import java.util.List;

public class PendOrderAdapter extends BaseQuickAdapter<PendOrderBean.Data, BaseViewHolder> {
    private Context mContext;
    public PendOrderAdapter(Context context) {
        super(R.layout.item_pending_order);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PendOrderBean.Data item) {
        helper.setText(R.id.tv_num,item.getNum()+"文化币");
        helper.setText(R.id.tv_time,item.getDate());
        SpannableString spannableString = new SpannableString("¥ "+item.getMoney() );
        // AbsoluteSizeSpan(int) takes pixels, so 22sp is converted first. Example: at scaled
        // density 3, the size is 66px.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, mContext.getResources().getDisplayMetrics());
        AbsoluteSizeSpan speedSizeSpan = new AbsoluteSizeSpan(textSize);
        // The span runs from index 2, just past "¥ ", to length+2, which covers exactly the
        // figure. Example: for "12.50" it covers characters 2 to 7.
        spannableString.setSpan(speedSizeSpan, 2, item.getMoney().length()+2,0);
        helper.setText(R.id.tv_money,spannableString);
    }
    private List<String> stringToList(String str) {
        // split drops trailing empty strings, so "a,b,," gives [a, b].
        String[] array = str.split(",");
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
        // UnsupportedOperationException.
        List<String> list = Arrays.asList(array);
        return list;
    }

}
