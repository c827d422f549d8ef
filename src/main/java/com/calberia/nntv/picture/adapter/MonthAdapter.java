/*
 * Shows the month numbers 1 to 12 as Chinese month names on radio buttons and checks only the
 * button at the selected position, which starts at the first row. A click on a button goes to the
 * adapter's child click listener, which the adapter's owner registers.
 */
package com.calberia.nntv.picture.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;

public class MonthAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Adapter position of the checked month; 0 checks the first row.
     */
    private int selectPos = 0;

    public MonthAdapter() {
        super(R.layout.item_picture_month);
    }
    /**
     * Only stores the position. The caller must refresh the list, for example with
     * notifyDataSetChanged, before the new choice is drawn.
     */
    public void setSelectPost(int pos){
        selectPos=pos;
    }
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        RadioButton mRbMonth = helper.getView(R.id.rb_month);
        // Any number outside 1 to 12 sets no text.
        switch (item){
            case 1:
                mRbMonth.setText("一月");
                break;
            case 2:
                mRbMonth.setText("二月");
                break;
            case 3:
                mRbMonth.setText("三月");
                break;
            case 4:
                mRbMonth.setText("四月");
                break;
            case 5:
                mRbMonth.setText("五月");
                break;
            case 6:
                mRbMonth.setText("六月");
                break;
            case 7:
                mRbMonth.setText("七月");
                break;
            case 8:
                mRbMonth.setText("八月");
                break;
            case 9:
                mRbMonth.setText("九月");
                break;
            case 10:
                mRbMonth.setText("十月");
                break;
            case 11:
                mRbMonth.setText("十一月");
                break;
            case 12:
                mRbMonth.setText("十二月");
                break;
            default:break;
        }
        // Each bind sets the check state both ways, so a recycled button never keeps an old check.
        if (selectPos==helper.getAdapterPosition()){
            mRbMonth.setChecked(true);
        }else {
            mRbMonth.setChecked(false);
        }
        helper.addOnClickListener(R.id.rb_month);
    }
}
