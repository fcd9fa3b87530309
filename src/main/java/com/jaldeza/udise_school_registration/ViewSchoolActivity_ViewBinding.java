/*
 * Attaches the school detail screen's views to a ViewSchoolActivity and detaches them again.
 * ButterKnife.bind in the activity's onCreate creates this binding. The constructor resolves 21
 * views by id under the given root, one for each @BindView field of the activity, and the
 * activity's later code reads these fields directly. unbind nulls the same 21 fields and then
 * drops the activity, after which any further unbind throws.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewSchoolActivity_ViewBinding<T extends ViewSchoolActivity> implements Unbinder {
  protected T target;

  /**
   * source is the root view searched for every id. target is kept so that unbind can reach the
   * same activity.
   */
  public ViewSchoolActivity_ViewBinding(T target, View source) {
    this.target = target;

    // parent_layout is declared as a plain View, so it is looked up without a cast. The other
    // lookups check and cast to the given class, and they throw on a missing id or on a view of
    // another type.
    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_view_school, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_view_school, "field 'toolbar'", Toolbar.class);
    // The details container bound here is the one handleSchoolResponse shows or hides depending on
    // the response status.
    target.layout_school_details = Utils.findRequiredViewAsType(source, R.id.layout_view_school_search_result, "field 'layout_school_details'", LinearLayout.class);
    target.text_view_school_name = Utils.findRequiredViewAsType(source, R.id.text_view_view_school_school_name, "field 'text_view_school_name'", TextView.class);
    target.text_view_school_status = Utils.findRequiredViewAsType(source, R.id.textview_view_school_status_value, "field 'text_view_school_status'", TextView.class);
    target.text_view_udise_id = Utils.findRequiredViewAsType(source, R.id.textview_view_school_udise_id_value, "field 'text_view_udise_id'", TextView.class);
    target.text_view_init_date = Utils.findRequiredViewAsType(source, R.id.textview_view_school_init_date_value, "field 'text_view_init_date'", TextView.class);
    target.text_view_state = Utils.findRequiredViewAsType(source, R.id.textview_view_school_state_value, "field 'text_view_state'", TextView.class);
    target.text_view_district = Utils.findRequiredViewAsType(source, R.id.textview_view_school_district_value, "field 'text_view_district'", TextView.class);
    target.text_view_block = Utils.findRequiredViewAsType(source, R.id.textview_view_school_block_value, "field 'text_view_block'", TextView.class);
    target.text_view_cluster = Utils.findRequiredViewAsType(source, R.id.textview_view_school_cluster_value, "field 'text_view_cluster'", TextView.class);
    target.text_view_village = Utils.findRequiredViewAsType(source, R.id.textview_view_school_village_value, "field 'text_view_village'", TextView.class);
    target.text_view_pincode = Utils.findRequiredViewAsType(source, R.id.textview_view_school_pincode_vlaue, "field 'text_view_pincode'", TextView.class);
    target.text_view_category = Utils.findRequiredViewAsType(source, R.id.textview_view_school_category_value, "field 'text_view_category'", TextView.class);
    target.text_view_management = Utils.findRequiredViewAsType(source, R.id.textview_view_school_management_value, "field 'text_view_management'", TextView.class);
    target.text_view_type = Utils.findRequiredViewAsType(source, R.id.textview_view_school_type_value, "field 'text_view_type'", TextView.class);
    target.text_view_lowest_class = Utils.findRequiredViewAsType(source, R.id.textview_view_school_lowest_class_value, "field 'text_view_lowest_class'", TextView.class);
    target.text_view_highest_class = Utils.findRequiredViewAsType(source, R.id.textview_view_school_highest_class_value, "field 'text_view_highest_class'", TextView.class);
    // This field later receives the STD code and phone number joined by a hyphen.
    target.text_view_phone = Utils.findRequiredViewAsType(source, R.id.textview_view_school_phone_value, "field 'text_view_phone'", TextView.class);
    target.text_view_mobile = Utils.findRequiredViewAsType(source, R.id.textview_view_school_mobile_value, "field 'text_view_mobile'", TextView.class);
    target.text_view_email = Utils.findRequiredViewAsType(source, R.id.textview_view_school_email_value, "field 'text_view_email'", TextView.class);
  }

  /**
   * Removes every view reference the constructor wrote, in the same set of fields, so none of them
   * point at the old layout afterwards.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this guard makes a second call fail with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.layout_school_details = null;
    target.text_view_school_name = null;
    target.text_view_school_status = null;
    target.text_view_udise_id = null;
    target.text_view_init_date = null;
    target.text_view_state = null;
    target.text_view_district = null;
    target.text_view_block = null;
    target.text_view_cluster = null;
    target.text_view_village = null;
    target.text_view_pincode = null;
    target.text_view_category = null;
    target.text_view_management = null;
    target.text_view_type = null;
    target.text_view_lowest_class = null;
    target.text_view_highest_class = null;
    target.text_view_phone = null;
    target.text_view_mobile = null;
    target.text_view_email = null;

    // Clearing target last is what arms the guard above for later calls.
    this.target = null;
  }
}
