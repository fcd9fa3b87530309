/*
 * Assigns each bound view of SchoolInitializationFormActivity by looking up its id inside a given
 * root view, and clears those fields again on unbind. ButterKnife.bind in the activity finds this
 * class and calls its constructor, and the constructor writes straight into the activity's fields.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class SchoolInitializationFormActivity_ViewBinding<T extends SchoolInitializationFormActivity> implements Unbinder {
  /**
   * The activity being bound. It is set to null once unbind has run, which marks the bindings as
   * cleared.
   */
  protected T target;

  /**
   * Every lookup is required. If an id is missing from the layout, or the view has the wrong type,
   * the call throws, and the quoted field description names the field in the error message.
   */
  public SchoolInitializationFormActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_school_initialization_form, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_school_initialization_form, "field 'toolbar'", Toolbar.class);
    target.spinner_school_type = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_school_type, "field 'spinner_school_type'", Spinner.class);
    target.spinner_school_category = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_school_category, "field 'spinner_school_category'", Spinner.class);
    target.spinner_school_management = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_school_management, "field 'spinner_school_management'", Spinner.class);
    target.spinner_school_lowest_class = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_lowest_class, "field 'spinner_school_lowest_class'", Spinner.class);
    target.spinner_school_highest_class = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_highest_class, "field 'spinner_school_highest_class'", Spinner.class);
    target.edit_text_school_name = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_school_name, "field 'edit_text_school_name'", EditText.class);
    target.edit_text_pincode = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_pincode, "field 'edit_text_pincode'", EditText.class);
    target.spinner_estab_years = Utils.findRequiredViewAsType(source, R.id.spinner_school_initialization_form_estab_years, "field 'spinner_estab_years'", SearchableSpinner.class);
    target.edit_text_total_enrollment = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_total_enrollment, "field 'edit_text_total_enrollment'", EditText.class);
    target.edit_text_total_teacher = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_total_teacher, "field 'edit_text_total_teacher'", EditText.class);
    target.edit_text_mobile = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_mobile, "field 'edit_text_mobile'", EditText.class);
    target.edit_text_email = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_email, "field 'edit_text_email'", EditText.class);
    target.edit_text_std_code = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_std_code, "field 'edit_text_std_code'", EditText.class);
    target.edit_text_phone = Utils.findRequiredViewAsType(source, R.id.edit_text_school_initialization_form_phone, "field 'edit_text_phone'", EditText.class);
    target.button_continue = Utils.findRequiredViewAsType(source, R.id.button_school_initialization_form_register, "field 'button_continue'", Button.class);
  }

  /**
   * Drops every view reference held by the activity. A second call finds target already null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.spinner_school_type = null;
    target.spinner_school_category = null;
    target.spinner_school_management = null;
    target.spinner_school_lowest_class = null;
    target.spinner_school_highest_class = null;
    target.edit_text_school_name = null;
    target.edit_text_pincode = null;
    target.spinner_estab_years = null;
    target.edit_text_total_enrollment = null;
    target.edit_text_total_teacher = null;
    target.edit_text_mobile = null;
    target.edit_text_email = null;
    target.edit_text_std_code = null;
    target.edit_text_phone = null;
    target.button_continue = null;

    this.target = null;
  }
}
