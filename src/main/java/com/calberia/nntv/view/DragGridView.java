package com.calberia.nntv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid whose tiles can be reordered: a long press picks a tile up, and while the finger moves
 * over another tile the OnChanageListener is told to move the picked tile there
 * (onChange(from, to)); the listener reorders the data and refreshes the adapter. Lifting the
 * finger drops the tile. A plain tap is an ordinary item click.
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                markDragged();
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.onChanageListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    if (onChanageListener != null) {
                        onChanageListener.onChange(dragPosition, target);
                    }
                    dragPosition = target;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            markDragged();
                        }
                    });
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                markDragged();
                return true;
            default:
                return true;
        }
    }

    /**
     * Shows the picked-up tile faded and every other tile normal.
     */
    private void markDragged() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(first + i == dragPosition ? 0.5f : 1f);
        }
    }
}
