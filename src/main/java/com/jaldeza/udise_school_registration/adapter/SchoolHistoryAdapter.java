/*
 * Feeds a RecyclerView with action-history rows. For each position, the ActionHistoryEntry is
 * bound into a holder inflated from school_action_history_row, filling status, user id with level,
 * user name, date and comment. The holder records the status view's starting text colour so
 * binding can restore it after a red or orange row is recycled. The list is stored by reference,
 * so whoever changes it must notify the adapter.
 */
package com.jaldeza.udise_school_registration.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldeza.udise_school_registration.R;
import com.jaldeza.udise_school_registration.model.ActionHistoryEntry;

import java.util.ArrayList;

public class SchoolHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ActionHistoryEntry> histories;

    public SchoolHistoryAdapter(Context ctx, ArrayList<ActionHistoryEntry> items) {
        context = ctx;
        histories = items;
    }

    @Override
    public int getItemCount() {
        return this.histories.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the position, so an entry's id changes whenever entries before it are inserted
        // or removed.
        return position;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_action_history_row, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        // The cast holds because onCreateViewHolder only ever builds HistoryViewHolder instances.
        bindHistory(holder, position);
    }

    public void bindHistory(HistoryViewHolder holder, int position) {
        ActionHistoryEntry entry = histories.get(position);
        holder.status.setText(entry.getStatus());
        // User id "u1" at level "2" shows as "u1(2)".
        holder.userId.setText(entry.getUserId() + "(" + entry.getUserLevel() + ")");
        holder.userName.setText(entry.getUserName());
        holder.actionDate.setText(entry.getActionDate());
        holder.comment.setText(entry.getComment());
        // Event type "2" colours the status red and "1" orange; any other value gets the layout's
        // colour back, as views are recycled.
        if (entry.getEventType().equalsIgnoreCase("2"))
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.red));
        else if (entry.getEventType().equalsIgnoreCase("1"))
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.orange));
        else
            holder.status.setTextColor(holder.statusColor);

    }

    /**
     * Looks up each row view once per inflated row, so binding does not repeat findViewById.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView status, userId, userName, actionDate, comment;
        /**
         * Text colour read from the layout before any bind, used to undo a colour left by an
         * earlier entry.
         */
        public int statusColor;

        public HistoryViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.textview_school_action_history_row_school_status);
            statusColor = status.getCurrentTextColor();
            userId = view.findViewById(R.id.textview_school_action_history_row_user_id);
            userName = view.findViewById(R.id.textview_school_action_history_row_user_name);
            actionDate = view.findViewById(R.id.textview_school_action_history_row_action_date);
            comment = view.findViewById(R.id.textview_school_action_history_row_comment);
        }

    }


}
