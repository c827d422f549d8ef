package com.calberia.nntv.activity.tick.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.tick.util.VerticalCommentLayout;
import com.test.commentdialog.bean.FirstLevelBean;

/**
 * The rows of the comment sheet: avatar, name, text, time and like count of a first-level
 * comment, with its replies below. The like area (ll_like) and the row (rl_group) are child
 * clicks for the screen's OnItemChildClickListener; reply taps go to the activity when it is a
 * VerticalCommentLayout.CommentItemClickListener.
 */
public class CommentDialogSingleAdapter extends BaseQuickAdapter<FirstLevelBean, BaseViewHolder> {
    private final VerticalCommentLayout.CommentItemClickListener itemClickListener;

    public CommentDialogSingleAdapter(Activity activity) {
        super(R.layout.item_comment_dialog);
        this.itemClickListener = activity instanceof VerticalCommentLayout.CommentItemClickListener
                ? (VerticalCommentLayout.CommentItemClickListener) activity : null;
    }

    @Override
    protected void convert(BaseViewHolder helper, FirstLevelBean item) {
        ImageView header = helper.getView(R.id.iv_header);
        TextView name = helper.getView(R.id.tv_user_name);
        TextView time = helper.getView(R.id.tv_time);
        TextView content = helper.getView(R.id.tv_content);
        VerticalCommentLayout replies = helper.getView(R.id.vertical_comment_layout);
        TextView likeCount = helper.getView(R.id.tv_like_count);
        final LinearLayout likeArea = helper.getView(R.id.ll_like);
        final RelativeLayout group = helper.getView(R.id.rl_group);

        name.setText(StringUtils.StrTrim(item.getNick_name()));
        time.setText(StringUtils.getTimeRange(item.getTime()));
        content.setText(StringUtils.StrTrim(item.getContent()));
        likeCount.setText(String.valueOf(item.getLikes()));
        likeCount.setTextColor(item.getLike() == 1 ? Color.RED : Color.GRAY);

        Glide.with(mContext)
                .load(StringUtils.setUrl(item.getAvatar_url()))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_people)
                .error(R.drawable.default_people)
                .into(header);

        // child clicks: the screen toggles the like (ll_like) or answers the comment (rl_group);
        // a tap on the count or on the text counts as a tap on those areas
        helper.addOnClickListener(R.id.ll_like);
        helper.addOnClickListener(R.id.rl_group);
        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeArea.performClick();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.performClick();
            }
        });

        replies.setOnCommentItemClickListener(itemClickListener);
        replies.setComments(item.getChildren(), helper.getBindingAdapterPosition());
    }
}
