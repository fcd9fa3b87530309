/*
 * Binds SchoolRegistration records into master_school_list_row views for a RecyclerView. Each row
 * shows the name, a localized UDISE label followed by the id, and the category, management, type,
 * status and pincode. The holder caches the seven text views once per inflated row. bindSchool
 * looks up the record by position and overwrites every field, so recycled rows carry nothing over.
 */
package com.jaldeza.udise_school_registration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldeza.udise_school_registration.R;
import com.jaldeza.udise_school_registration.model.SchoolRegistration;

import java.util.ArrayList;

public class SchoolListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stored by reference, not copied, so the caller must notify the adapter after changing the
     * list.
     */
    private ArrayList<SchoolRegistration> schools;

    public SchoolListAdapter(Context ctx, ArrayList<SchoolRegistration> items) {
        context = ctx;
        schools = items;
    }

    @Override
    public int getItemCount() {
        return this.schools.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and shift when earlier schools are inserted or removed.
        return position;
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.master_school_list_row, parent, false);
        return new SchoolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SchoolViewHolder holder = (SchoolViewHolder) viewHolder;
        // Safe to cast because onCreateViewHolder only returns SchoolViewHolder.
        bindSchool(holder, position);
    }

    public void bindSchool(SchoolViewHolder holder, int position) {
        SchoolRegistration school = schools.get(position);
        holder.schoolName.setText(school.getSchoolName());
        // The resource label and the id are joined by one space: label "L" and id 123 give "L
        // 123".
        holder.udiseId.setText(context.getString(R.string.master_school_list_udise_id) + " " + school.getUdiseId());
        holder.schoolCategory.setText(school.getSchoolCategoryName());
        holder.schoolManagement.setText(school.getSchoolManagementName());
        holder.schoolType.setText(school.getSchoolTypeName());
        holder.schoolStatus.setText(school.getSchoolStatus());
        // The pincode field shows the pincode exactly as stored.
        holder.pincode.setText(school.getPincode());
    }

    public class SchoolViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are filled once in the constructor and reused for every school bound to this row.
         */
        public TextView schoolName, udiseId, schoolCategory, schoolManagement, schoolType, schoolStatus, pincode;

        public SchoolViewHolder(View view) {
            super(view);
            schoolName = view.findViewById(R.id.textview_master_school_list_row_school_name);
            udiseId = view.findViewById(R.id.textview_master_school_list_row_udise_id);
            schoolType = view.findViewById(R.id.textview_master_school_list_row_school_type_value);
            schoolCategory = view.findViewById(R.id.textview_master_school_list_row_school_category_value);
            schoolManagement = view.findViewById(R.id.textview_master_school_list_row_school_management_value);
            schoolStatus = view.findViewById(R.id.textview_master_school_list_row_school_status_value);
            pincode = view.findViewById(R.id.textview_master_school_list_row_pincode_value);
        }

    }


}
