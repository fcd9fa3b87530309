/*
 * Wires PreviewActivity's annotated view fields to the views of its inflated layout. The
 * constructor receives the activity and the root view, looks up each resource id, and assigns the
 * result straight into the activity's package-private fields, which is why those fields cannot be
 * private. Lookups go through ButterKnife's Utils, which throws an exception naming the field when
 * a required view is missing or, for the typed variant, has a different class. A layout change
 * therefore fails at bind time rather than as a later null. unbind releases the activity
 * reference.
 */
package com.jaldeza.udise_school_registration;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements Unbinder, so whoever calls ButterKnife.bind can later release the activity. The type
 * parameter lets a subclass of PreviewActivity reuse these bindings.
 */
public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
    protected T target;

    /**
     * Every field is assigned here before onCreate touches any view. Each lookup stands alone, so
     * their order does not matter.
     */
    public PreviewActivity_ViewBinding(T target, View view) {
        this.target = target;

        // parent_layout is declared only as View, so the untyped lookup is used and no class check
        // applies. The activity later passes it to the no-connection message.
        target.parent_layout = Utils.findRequiredView(view, R.id.parent_layout_preview, "field 'parent_layout'");
        // Each typed lookup checks the found view against the given class. The quoted string only
        // labels the field in the error message.
        target.appbar = Utils.findRequiredViewAsType(view, R.id.appbar_preview, "field 'appbar'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar_preview, "field 'toolbar'", Toolbar.class);
        target.text_view_school_name = Utils.findRequiredViewAsType(view, R.id.textview_preview_school_name_value, "field 'text_view_school_name'", TextView.class);
        target.text_view_state = Utils.findRequiredViewAsType(view, R.id.textview_preview_state_value, "field 'text_view_state'", TextView.class);
        target.text_view_district = Utils.findRequiredViewAsType(view, R.id.textview_preview_district_value, "field 'text_view_district'", TextView.class);
        target.text_view_block = Utils.findRequiredViewAsType(view, R.id.textview_preview_block_value, "field 'text_view_block'", TextView.class);
        target.text_view_village = Utils.findRequiredViewAsType(view, R.id.textview_preview_village_value, "field 'text_view_village'", TextView.class);
        target.text_view_pincode = Utils.findRequiredViewAsType(view, R.id.textview_preview_pincode_vlaue, "field 'text_view_pincode'", TextView.class);
        target.text_view_category = Utils.findRequiredViewAsType(view, R.id.textview_preview_category_value, "field 'text_view_category'", TextView.class);
        target.text_view_management = Utils.findRequiredViewAsType(view, R.id.textview_preview_management_value, "field 'text_view_management'", TextView.class);
        target.text_view_type = Utils.findRequiredViewAsType(view, R.id.textview_preview_type_value, "field 'text_view_type'", TextView.class);
        target.text_view_lowest_class = Utils.findRequiredViewAsType(view, R.id.textview_preview_lowest_class_value, "field 'text_view_lowest_class'", TextView.class);
        target.text_view_highest_class = Utils.findRequiredViewAsType(view, R.id.textview_preview_highest_class_value, "field 'text_view_highest_class'", TextView.class);
        target.text_view_total_enrollment = Utils.findRequiredViewAsType(view, R.id.textview_preview_total_enrollment_value, "field 'text_view_total_enrollment'", TextView.class);
        target.text_view_total_teachers = Utils.findRequiredViewAsType(view, R.id.textview_preview_total_teachers_value, "field 'text_view_total_teachers'", TextView.class);
        target.text_view_estab_year = Utils.findRequiredViewAsType(view, R.id.textview_preview_estab_year, "field 'text_view_estab_year'", TextView.class);
        target.text_view_phone = Utils.findRequiredViewAsType(view, R.id.textview_preview_phone_value, "field 'text_view_phone'", TextView.class);
        target.text_view_mobile = Utils.findRequiredViewAsType(view, R.id.textview_preview_mobile_value, "field 'text_view_mobile'", TextView.class);
        target.text_view_email = Utils.findRequiredViewAsType(view, R.id.textview_preview_email_value, "field 'text_view_email'", TextView.class);
        target.text_view_edit_detail = Utils.findRequiredViewAsType(view, R.id.textview_preview_cancel, "field 'text_view_edit_detail'", TextView.class);
        target.text_view_resend_otp = Utils.findRequiredViewAsType(view, R.id.textview_preview_resend_otp, "field 'text_view_resend_otp'", TextView.class);
        target.text_view_preview_otp = Utils.findRequiredViewAsType(view, R.id.textview_preview_otp_hint, "field 'text_view_preview_otp'", TextView.class);
        target.edittext_otp = Utils.findRequiredViewAsType(view, R.id.edittext_preview_otp, "field 'edittext_otp'", EditText.class);
        target.button_preview_confirm = Utils.findRequiredViewAsType(view, R.id.button_preview_confirm, "field 'button_preview_confirm'", Button.class);
        target.button_otp_verify = Utils.findRequiredViewAsType(view, R.id.button_preview_verify, "field 'button_otp_verify'", Button.class);
        target.layout_preview = Utils.findRequiredViewAsType(view, R.id.preview_layout_preview, "field 'layout_preview'", ScrollView.class);
        target.layout_otp = Utils.findRequiredViewAsType(view, R.id.preview_layout_OTP, "field 'layout_otp'", ScrollView.class);
        target.progressbar_otp_waiting = Utils.findRequiredViewAsType(view, R.id.progressbar_preview_otp_waiting, "field 'progressbar_otp_waiting'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Only the activity reference is cleared. View fields already assigned on the activity
        // keep their values.
        target = null;
    }
}
