/*
 * Attaches the views of the status screen to a ViewStatusActivity and detaches them again. The
 * constructor resolves 40 views by id under the given root view and stores each in the activity
 * field of the same name. These cover the search inputs and search layouts, the result and detail
 * text fields, the action containers and buttons, the search icon and the history list. unbind
 * sets those same 40 fields back to null and then drops the activity, so a binding can be cleared
 * only once.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewStatusActivity_ViewBinding<T extends ViewStatusActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in order against source. The first missing or mistyped view throws, so fields
   * before it stay assigned and those after it stay unset.
   */
  public ViewStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // These three fields are fetched with findRequiredView and no class, so each receives a plain
    // View with no type check.
    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_view_status, "field 'parent_layout'");
    target.layoutSchoolDetail = Utils.findRequiredView(source, R.id.layout_school_detail, "field 'layoutSchoolDetail'");
    target.layoutSchoolHistory = Utils.findRequiredView(source, R.id.layout_school_history, "field 'layoutSchoolHistory'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_view_status, "field 'toolbar'", Toolbar.class);
    // The two text inputs are cast to EditText, so the layout must declare these ids as EditText
    // or a subclass, otherwise binding throws.
    target.edit_text_registration_id = Utils.findRequiredViewAsType(source, R.id.search_view_status_enter_registration_id, "field 'edit_text_registration_id'", EditText.class);
    target.edit_text_mobile = Utils.findRequiredViewAsType(source, R.id.search_view_status_enter_mobile, "field 'edit_text_mobile'", EditText.class);
    target.text_view_school_name = Utils.findRequiredViewAsType(source, R.id.text_view_view_status_school_name, "field 'text_view_school_name'", TextView.class);
    // The field name and the id differ here: layout_search_search_box is bound to
    // layout_view_status_enter_registration_id.
    target.layout_search_search_box = Utils.findRequiredViewAsType(source, R.id.layout_view_status_enter_registration_id, "field 'layout_search_search_box'", LinearLayout.class);
    target.layout_search_background = Utils.findRequiredViewAsType(source, R.id.layout_view_status_search_background, "field 'layout_search_background'", LinearLayout.class);
    target.layout_search_result = Utils.findRequiredViewAsType(source, R.id.layout_view_status_search_result, "field 'layout_search_result'", LinearLayout.class);
    target.layout_udise_id = Utils.findRequiredViewAsType(source, R.id.layout_view_status_udise_id, "field 'layout_udise_id'", LinearLayout.class);
    // The action containers and the buttons below are bound as separate fields, so each can be
    // reached on its own.
    target.layout_action_buttons = Utils.findRequiredViewAsType(source, R.id.layout_view_status_action_buttons, "field 'layout_action_buttons'", LinearLayout.class);
    target.layout_action_mark_cluster = Utils.findRequiredViewAsType(source, R.id.layout_view_status_action_mark_cluster, "field 'layout_action_mark_cluster'", LinearLayout.class);
    target.layout_action_send_verification = Utils.findRequiredViewAsType(source, R.id.layout_view_status_action_send_verification, "field 'layout_action_send_verification'", LinearLayout.class);
    // From here the text view ids follow the pattern textview_view_status_ plus the subject and
    // _value. text_view_udise_id is the exception, with no _value suffix, and text_view_pincode's
    // id ends in _vlaue.
    target.text_view_status = Utils.findRequiredViewAsType(source, R.id.textview_view_status_status_value, "field 'text_view_status'", TextView.class);
    target.text_view_registered_on = Utils.findRequiredViewAsType(source, R.id.textview_view_status_registered_on_value, "field 'text_view_registered_on'", TextView.class);
    target.text_view_udise_id = Utils.findRequiredViewAsType(source, R.id.textview_view_status_udise_id, "field 'text_view_udise_id'", TextView.class);
    target.text_view_action_comment_value = Utils.findRequiredViewAsType(source, R.id.textview_view_status_action_comment_value, "field 'text_view_action_comment_value'", TextView.class);
    target.text_view_state = Utils.findRequiredViewAsType(source, R.id.textview_view_status_state_value, "field 'text_view_state'", TextView.class);
    target.text_view_district = Utils.findRequiredViewAsType(source, R.id.textview_view_status_district_value, "field 'text_view_district'", TextView.class);
    target.text_view_block = Utils.findRequiredViewAsType(source, R.id.textview_view_status_block_value, "field 'text_view_block'", TextView.class);
    target.text_view_cluster = Utils.findRequiredViewAsType(source, R.id.textview_view_status_cluster_value, "field 'text_view_cluster'", TextView.class);
    target.text_view_village = Utils.findRequiredViewAsType(source, R.id.textview_view_status_village_value, "field 'text_view_village'", TextView.class);
    target.text_view_pincode = Utils.findRequiredViewAsType(source, R.id.textview_view_status_pincode_vlaue, "field 'text_view_pincode'", TextView.class);
    target.text_view_category = Utils.findRequiredViewAsType(source, R.id.textview_view_status_category_value, "field 'text_view_category'", TextView.class);
    target.text_view_management = Utils.findRequiredViewAsType(source, R.id.textview_view_status_management_value, "field 'text_view_management'", TextView.class);
    target.text_view_type = Utils.findRequiredViewAsType(source, R.id.textview_view_status_type_value, "field 'text_view_type'", TextView.class);
    target.text_view_lowest_class = Utils.findRequiredViewAsType(source, R.id.textview_view_status_lowest_class_value, "field 'text_view_lowest_class'", TextView.class);
    target.text_view_highest_class = Utils.findRequiredViewAsType(source, R.id.textview_view_status_highest_class_value, "field 'text_view_highest_class'", TextView.class);
    // These two totals appear only on this screen and not in ViewSchoolActivity's binding.
    target.text_view_total_enrollment = Utils.findRequiredViewAsType(source, R.id.textview_view_status_total_enrollment_value, "field 'text_view_total_enrollment'", TextView.class);
    target.text_view_total_teacher = Utils.findRequiredViewAsType(source, R.id.textview_view_status_total_teacher_value, "field 'text_view_total_teacher'", TextView.class);
    target.text_view_phone = Utils.findRequiredViewAsType(source, R.id.textview_view_status_phone_value, "field 'text_view_phone'", TextView.class);
    target.text_view_mobile = Utils.findRequiredViewAsType(source, R.id.textview_view_status_mobile_value, "field 'text_view_mobile'", TextView.class);
    target.text_view_email = Utils.findRequiredViewAsType(source, R.id.textview_view_status_email_value, "field 'text_view_email'", TextView.class);
    // Four buttons are bound here. This class attaches no click listeners; it stores only the
    // references.
    target.button_approve = Utils.findRequiredViewAsType(source, R.id.button_view_status_approve, "field 'button_approve'", Button.class);
    target.button_reject = Utils.findRequiredViewAsType(source, R.id.button_view_status_reject, "field 'button_reject'", Button.class);
    target.button_mark_cluster = Utils.findRequiredViewAsType(source, R.id.button_view_status_mark_cluster, "field 'button_mark_cluster'", Button.class);
    target.button_send_to_verification = Utils.findRequiredViewAsType(source, R.id.button_view_status_send_verification, "field 'button_send_to_verification'", Button.class);
    // The search icon is bound as an ImageView, and like every field here only the reference is
    // stored.
    target.icon_search = Utils.findRequiredViewAsType(source, R.id.imageview_view_status_search_icon, "field 'icon_search'", ImageView.class);
    // The history list is bound as a RecyclerView, and this class sets no adapter or layout
    // manager on it.
    target.rv_school_history = Utils.findRequiredViewAsType(source, R.id.recycler_view_school_history_view_status, "field 'rv_school_history'", RecyclerView.class);
  }

  /**
   * Clears exactly the 40 fields the constructor assigned, in the same order, then forgets the
   * activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws IllegalStateException rather
    // than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order matches the constructor, which makes it easy to check that a field added there is
    // also cleared here.
    target.parent_layout = null;
    target.layoutSchoolDetail = null;
    target.layoutSchoolHistory = null;
    target.toolbar = null;
    target.edit_text_registration_id = null;
    target.edit_text_mobile = null;
    target.text_view_school_name = null;
    target.layout_search_search_box = null;
    target.layout_search_background = null;
    target.layout_search_result = null;
    target.layout_udise_id = null;
    target.layout_action_buttons = null;
    target.layout_action_mark_cluster = null;
    target.layout_action_send_verification = null;
    target.text_view_status = null;
    target.text_view_registered_on = null;
    target.text_view_udise_id = null;
    target.text_view_action_comment_value = null;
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
    target.text_view_total_enrollment = null;
    target.text_view_total_teacher = null;
    target.text_view_phone = null;
    target.text_view_mobile = null;
    target.text_view_email = null;
    target.button_approve = null;
    target.button_reject = null;
    target.button_mark_cluster = null;
    target.button_send_to_verification = null;
    target.icon_search = null;
    target.rv_school_history = null;

    // Done last so that the guard above catches any later unbind of this instance.
    this.target = null;
  }
}
