/*
 * Binds SchoolRegistration records into school_list_row views showing name, registration id,
 * status, date, type and cluster. Two colours are captured from the layout before any bind: the
 * status colour per holder and the cluster colour on the adapter. Binding sets or resets both on
 * every call, so recycled rows never keep a red, orange or green tint from a previous school. The
 * school list is stored by reference.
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
import com.jaldeza.udise_school_registration.model.SchoolRegistration;

import java.util.ArrayList;

public class SchoolRegistrationListAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<SchoolRegistration> schools;
    /**
     * Default cluster text colour, written by every holder constructor. Because onCreateViewHolder
     * runs before the first bind, it is set before bindSchool reads it. All holders come from one
     * layout and write the same value here.
     */
    private int clusterColor;

    public SchoolRegistrationListAdapter(Context ctx, ArrayList<SchoolRegistration> items) {
        context = ctx;
        // No copy is made; changes to the caller's list need an adapter notification.
        schools = items;
    }

    @Override
    public int getItemCount() {
        return this.schools.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when schools are inserted or removed earlier
        // in the list.
        return position;
    }

    @Override
    public SchoolListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_list_row, parent, false);
        return new SchoolListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SchoolListViewHolder holder = (SchoolListViewHolder) viewHolder;
        // The cast holds since onCreateViewHolder creates only SchoolListViewHolder.
        bindSchool(holder, position);
    }

    public void bindSchool(SchoolListViewHolder holder, int position) {
        SchoolRegistration school = schools.get(position);
        holder.schoolName.setText(school.getSchoolName());
        holder.regId.setText(school.getRegistrationId());
        holder.regStatus.setText(school.getRegistrationStatus());
        holder.regDate.setText(school.getRegistrationDate());
        // The regType view is filled with the registration type.
        holder.regType.setText(school.getRegistrationType());
        // A non-empty cluster id is shown in the default colour; an empty one shows "cluster not
        // mapped" in red. Resetting the colour here matters because views are recycled.
        if ((!school.getClusterId().isEmpty()) && (!school.getClusterId().equalsIgnoreCase(""))) {
            // getClusterId must not return null, because isEmpty is called on it directly above.
            holder.clusterValue.setText(school.getClusterId());
            holder.clusterValue.setTextColor(clusterColor);
        } else {
            holder.clusterValue.setText(R.string.error_cluster_not_mapped);
            holder.clusterValue.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        // Statuses are matched case-insensitively; any status other than pending, approved or
        // rejected gets the layout's colour back.
        if (school.getRegistrationStatus().equalsIgnoreCase("pending"))
            holder.regStatus.setTextColor(ContextCompat.getColor(context, R.color.orange));
        else if (school.getRegistrationStatus().equalsIgnoreCase("approved"))
            holder.regStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
        else if (school.getRegistrationStatus().equalsIgnoreCase("rejected"))
            holder.regStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
        else
            holder.regStatus.setTextColor(holder.statusColor);

    }

    public class SchoolListViewHolder extends RecyclerView.ViewHolder {
        public TextView schoolName, regId, regStatus, regDate, regType, clusterValue;
        /**
         * Status colour from the layout, restored for statuses outside pending, approved and
         * rejected. getRegistrationStatus must be non-null for that comparison.
         */
        public int statusColor;

        public SchoolListViewHolder(View view) {
            super(view);
            schoolName = view.findViewById(R.id.textview_school_list_row_school_name);
            regId = view.findViewById(R.id.textview_school_list_row_reg_id);
            regStatus = view.findViewById(R.id.textview_school_list_row_reg_status);
            // Read right after lookup, before any bind changes the colour.
            statusColor = regStatus.getCurrentTextColor();
            regDate = view.findViewById(R.id.textview_school_list_row_reg_date_value);
            regType = view.findViewById(R.id.textview_school_list_row_reg_type_value);
            clusterValue = view.findViewById(R.id.textview_school_list_row_cluster_value);
            // Sets the adapter's shared field, not a holder field.
            clusterColor = clusterValue.getCurrentTextColor();
        }

    }


}
