/*
 * Shows the EMOJI strings in a seven-column grid with one extra cell at the end for delete, and
 * turns a tap on any cell into a single string for the caller. The adapter and the item-click
 * handler map positions the same way: an index below EMOJI.length gives that emoji, and the index
 * just past it gives DELETE.
 */
package com.calberia.nntv.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * A grid of emoji for the comment box. A tap reports the emoji text; the last cell is the delete
 * key, reported as "/DEL".
 */
public class EmojiBoard extends GridView {

    /**
     * Sent to the listener for the last cell, so callers compare against this value and not
     * against the glyph that cell displays.
     */
    public static final String DELETE = "/DEL";

    /**
     * The order here is grid order; its 27 entries plus the delete cell fill exactly four rows of
     * seven.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE22", "\uD83D\uDE2D",
            "\uD83D\uDE31", "\uD83D\uDE21", "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDD25", "\uD83D\uDC4C"
    };

    public interface OnEmojiItemClickListener {
        void onClick(String data);
    }

    private OnEmojiItemClickListener itemClickListener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // With 27 entries, position 26 sends the last emoji and position 27, the extra
                    // cell, sends DELETE.
                    itemClickListener.onClick(position < EMOJI.length ? EMOJI[position] : DELETE);
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One more than the emoji count, so the grid has a cell for delete.
            return EMOJI.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < EMOJI.length ? EMOJI[position] : DELETE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the grid's old cell when it is a TextView, so every property below is set
            // again on each call, not only for new cells.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // 8 dp in pixels, truncated: at density 2.0 this gives 16 px above and below the text.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(0, pad, 0, pad);
            cell.setText(position < EMOJI.length ? EMOJI[position] : "\u232B");
            return cell;
        }
    }
}
