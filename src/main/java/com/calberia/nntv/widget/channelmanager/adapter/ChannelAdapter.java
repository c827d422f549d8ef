/*
 * Lays out one flat list as four runs: optional header, user channels, optional header,
 * recommended channels. getItemViewType and the index helpers map adapter positions onto the two
 * lists. Click handlers move beans between the lists, update their tabType and editStatus, and
 * then redraw everything with notifyDataSetChanged. The edit flag is shared by all rows and is
 * flipped from the first header's action button or cleared by doCancelEditMode.
 */
package com.calberia.nntv.widget.channelmanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.util.List;

/**
 * The channel editor grid: a "我的频道" header with an 编辑/完成 switch (view type 0), the user's
 * channels (type 1), a "频道推荐" header (type 2) and the other channels (type 3).
 * Outside edit mode a tap on one of the user's channels opens it; in edit mode it moves the channel
 * to the recommended ones (the fixed channels, index 1, stay). A tap on a recommended channel adds
 * it to the user's channels. The two lists given are changed in place.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types in the order the runs appear; the two header types share HeaderHolder and the two
     * channel types share ChannelHolder.
     */
    public static final int TYPE_MY_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_REC_HEADER = 2;
    public static final int TYPE_REC = 3;

    public interface ChannelItemClickListener {
        void onChannelItemClick(List<ProjectChannelBean> myChannelItems, int position);
    }

    private final Context context;
    /**
     * Held by reference, so the caller's own lists see every move made here.
     */
    private final List<ProjectChannelBean> myChannels;
    private final List<ProjectChannelBean> recChannels;
    private final int myHeaderCount;
    private final int recHeaderCount;
    private ChannelItemClickListener channelItemClickListener;
    private boolean editMode;

    /**
     * @param myHeaderCount  header rows before the user's channels (0 or 1)
     * @param recHeaderCount header rows before the recommended channels (0 or 1)
     */
    public ChannelAdapter(Context context, RecyclerView recyclerView, List<ProjectChannelBean> myChannels,
                          List<ProjectChannelBean> recChannels, int myHeaderCount, int recHeaderCount) {
        this.context = context;
        this.myChannels = myChannels;
        this.recChannels = recChannels;
        // Clamped to 0 or 1, since each run has at most one header row: 2 becomes 1 and -1 becomes
        // 0.
        this.myHeaderCount = Math.min(1, Math.max(0, myHeaderCount));
        this.recHeaderCount = Math.min(1, Math.max(0, recHeaderCount));
    }

    public void setChannelItemClickListener(ChannelItemClickListener listener) {
        this.channelItemClickListener = listener;
    }

    /** Leaves edit mode. */
    public void doCancelEditMode(RecyclerView recyclerView) {
        if (editMode) {
            editMode = false;
            // Clears every user channel's editStatus so the beans match the normal mode.
            for (ProjectChannelBean bean : myChannels) {
                bean.setEditStatus(0);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With both headers, 5 user channels and 3 recommended ones this is 1 + 5 + 1 + 3 = 10
        // rows.
        return myHeaderCount + myChannels.size() + recHeaderCount + recChannels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Peels off each run in order. With the counts above, 0 is the user header, 1 to 5 are
        // user channels, 6 is the recommended header, and 7 to 9 are recommended.
        if (position < myHeaderCount) {
            return TYPE_MY_HEADER;
        }
        position -= myHeaderCount;
        if (position < myChannels.size()) {
            return TYPE_MY;
        }
        position -= myChannels.size();
        if (position < recHeaderCount) {
            return TYPE_REC_HEADER;
        }
        return TYPE_REC;
    }

    private int myIndex(int position) {
        return position - myHeaderCount;
    }

    private int recIndex(int position) {
        // For the same counts, position 7 gives 7 - 1 - 5 - 1 = 0, the first recommended channel.
        return position - myHeaderCount - myChannels.size() - recHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MY_HEADER || viewType == TYPE_REC_HEADER) {
            return new HeaderHolder(context);
        }
        return new ChannelHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MY_HEADER) {
            HeaderHolder header = (HeaderHolder) holder;
            header.title.setText("我的频道");
            // The hint and the action button text both follow editMode, and only this header shows
            // the button.
            header.hint.setText(editMode ? "点击移除频道" : "点击进入频道");
            header.action.setVisibility(View.VISIBLE);
            header.action.setText(editMode ? "完成" : "编辑");
            header.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every user bean's editStatus follows the new mode. The full refresh redraws
                    // each cell with or without its ×, and the header with its new texts.
                    editMode = !editMode;
                    for (ProjectChannelBean bean : myChannels) {
                        bean.setEditStatus(editMode ? 1 : 0);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == TYPE_REC_HEADER) {
            HeaderHolder header = (HeaderHolder) holder;
            header.title.setText("频道推荐");
            header.hint.setText("点击添加频道");
            header.action.setVisibility(View.GONE);
        } else if (type == TYPE_MY) {
            ChannelHolder cell = (ChannelHolder) holder;
            ProjectChannelBean bean = myChannels.get(myIndex(position));
            // Index 1 marks a channel that cannot be removed: it gets no × and turns gray in edit
            // mode. tabType 0, the open tab, is always red.
            boolean fixed = bean.getIndex() == 1;
            cell.name.setText(editMode && !fixed ? bean.getTname() + " ×" : bean.getTname());
            cell.name.setTextColor(bean.getTabType() == 0 ? Color.parseColor("#E53935")
                    : (fixed && editMode ? Color.GRAY : Color.parseColor("#333333")));
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because earlier moves may have shifted
                    // this row since it was bound. A row that has become a different type is
                    // ignored.
                    int pos = holder.getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || getItemViewType(pos) != TYPE_MY) {
                        return;
                    }
                    int index = myIndex(pos);
                    if (editMode) {
                        ProjectChannelBean moved = myChannels.get(index);
                        // Fixed channels stay put even in edit mode.
                        if (moved.getIndex() == 1) {
                            return;
                        }
                        myChannels.remove(index);
                        moved.setEditStatus(0);
                        moved.setTabType(2);
                        // A removed channel goes to the front of the recommended list as tabType 2
                        // with editing cleared.
                        recChannels.add(0, moved);
                        notifyDataSetChanged();
                    } else if (channelItemClickListener != null) {
                        // The listener gets the user list and the index into it, not the adapter
                        // position.
                        channelItemClickListener.onChannelItemClick(myChannels, index);
                    }
                }
            });
        } else {
            ChannelHolder cell = (ChannelHolder) holder;
            ProjectChannelBean bean = recChannels.get(recIndex(position));
            cell.name.setText("+ " + bean.getTname());
            cell.name.setTextColor(Color.parseColor("#333333"));
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || getItemViewType(pos) != TYPE_REC) {
                        return;
                    }
                    // The picked channel is appended to the user channels. Its editStatus matches
                    // the current mode, so it shows a × at once in edit mode.
                    ProjectChannelBean added = recChannels.remove(recIndex(pos));
                    added.setTabType(2);
                    added.setEditStatus(editMode ? 1 : 0);
                    myChannels.add(added);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView hint;
        final TextView action;

        HeaderHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(context, 8), dp(context, 12), dp(context, 8), dp(context, 4));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            hint = new TextView(context);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            hint.setTextColor(Color.GRAY);
            hint.setPadding(dp(context, 8), 0, 0, 0);
            action = new TextView(context);
            action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            action.setTextColor(Color.parseColor("#E53935"));
            action.setPadding(dp(context, 12), dp(context, 4), dp(context, 12), dp(context, 4));
            row.addView(title);
            // Weight 1 with zero width lets the hint take the spare width, which pushes the action
            // button to the row's end.
            row.addView(hint, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(action);
        }
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ChannelHolder(Context context) {
            // The TextView is the whole cell, so its click is the cell's click.
            super(new TextView(context));
            name = (TextView) itemView;
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setPadding(0, dp(context, 8), 0, dp(context, 8));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F4F4F4"));
            background.setCornerRadius(dp(context, 4));
            name.setBackground(background);
            name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
