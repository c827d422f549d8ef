/*
 * Builds the reply rows in code each time setComments runs, which the comment list adapter does on
 * every bind with the first-level comment's replies and its adapter position. Each row is a
 * weighted text view with a like view at its right end. Both views capture their reply and
 * groupPosition, and on a tap they pass these to the listener set by
 * setOnCommentItemClickListener. rowText and its helpers make the coloured "name reply name: text"
 * line.
 */
package com.calberia.nntv.activity.tick.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.commentdialog.bean.SecondLevelBean;

import java.util.List;

/**
 * The replies under a first-level comment, one row each ("name 回复 name: text" and its like
 * count). A tap on a row's text or on its like count goes to the CommentItemClickListener with
 * the reply and the position of its first-level comment.
 */
public class VerticalCommentLayout extends LinearLayout {

    /** What the comment sheet does with a reply. */
    public interface CommentItemClickListener {
        /**
         * Called when a reply's text is tapped; position is the first-level comment's adapter
         * position, not the reply's index.
         */
        void onItemClick(View view, SecondLevelBean bean, int position);

        /**
         * Called when a reply's like count is tapped, with the same reply and group position.
         */
        void onLikeClick(View view, SecondLevelBean bean, int position);

        void onMoreClick(View view, int position);
    }

    /**
     * May be null; taps are then ignored, because each click checks for null.
     */
    private CommentItemClickListener listener;

    public VerticalCommentLayout(Context context) {
        this(context, null);
    }

    public VerticalCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCommentItemClickListener(CommentItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the replies of the first-level comment at groupPosition; none hides the layout. */
    public void setComments(List<SecondLevelBean> comments, final int groupPosition) {
        // Clearing first matters because the layout is reused in recycled list rows; without this,
        // rows from an earlier bind would pile up.
        removeAllViews();
        if (comments == null || comments.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (final SecondLevelBean bean : comments) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad, 0, pad);

            TextView text = new TextView(getContext());
            text.setTextColor(Color.parseColor("#333333"));
            text.setText(rowText(bean));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, bean, groupPosition);
                    }
                }
            });
            // A width of 0 with weight 1 gives the text all the width the like view does not need,
            // so the like count stays at the right edge.
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            TextView like = new TextView(getContext());
            // The like view gets twice the row padding on its left, 8dp, to separate it from the
            // text.
            like.setPadding(pad * 2, 0, 0, 0);
            like.setText("赞 " + bean.getLikes());
            like.setTextColor(bean.isLike() == 1 ? Color.RED : Color.GRAY);
            like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(v, bean, groupPosition);
                    }
                }
            });
            row.addView(like, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row);
        }
    }

    private static CharSequence rowText(SecondLevelBean bean) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int nameColor = Color.parseColor("#576B95");
        appendColored(sb, name(bean.getNick_name(), bean.getMember_name()), nameColor);
        // The reply target's name is added only when isReply() is 1; any other value shows just
        // the author.
        if (bean.isReply() == 1) {
            sb.append(" 回复 ");
            appendColored(sb, name(bean.getTo_nick_name(), bean.getTo_member_name()), nameColor);
        }
        sb.append(": ");
        // Null content ends the row at the colon instead of showing "null".
        sb.append(bean.getContent() == null ? "" : bean.getContent());
        return sb;
    }

    /**
     * The nick name is preferred; an empty or null one falls back to member_name, and then to an
     * empty string.
     */
    private static String name(String nick, String member) {
        if (nick != null && !nick.isEmpty()) {
            return nick;
        }
        return member == null ? "" : member;
    }

    private static void appendColored(SpannableStringBuilder sb, String text, int color) {
        int start = sb.length();
        sb.append(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the name, such as the reply marker
        // and the content, from taking on the name's colour.
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
