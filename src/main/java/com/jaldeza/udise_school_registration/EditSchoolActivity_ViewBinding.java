/*
 * Binds the views of EditSchoolActivity. The constructor looks up each view by id in the source
 * view and assigns it to the matching field, and unbind clears those fields and the target so the
 * views are no longer held.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditSchoolActivity_ViewBinding<T extends EditSchoolActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredView fails with the quoted field description when an id is missing from the
   * layout, so every view here must exist; the typed variant also checks the view's class.
   */
  public EditSchoolActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_edit_school, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit_school, "field 'toolbar'", Toolbar.class);
    target.edit_text_school_name = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_school_school_name, "field 'edit_text_school_name'", EditText.class);
    target.spinner_school_lowest_class = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_lowest_class, "field 'spinner_school_lowest_class'", Spinner.class);
    target.spinner_school_highest_class = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_highest_class, "field 'spinner_school_highest_class'", Spinner.class);
    target.spinner_school_category = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_school_category, "field 'spinner_school_category'", Spinner.class);
    target.spinner_school_management = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_school_management, "field 'spinner_school_management'", Spinner.class);
    target.spinner_school_type = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_school_type, "field 'spinner_school_type'", Spinner.class);
    target.spinner_status = Utils.findRequiredViewAsType(source, R.id.spinner_edit_school_school_status, "field 'spinner_status'", Spinner.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.button_edit_school_save, "field 'btn_save'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.edit_text_school_name = null;
    target.spinner_school_lowest_class = null;
    target.spinner_school_highest_class = null;
    target.spinner_school_category = null;
    target.spinner_school_management = null;
    target.spinner_school_type = null;
    target.spinner_status = null;
    target.btn_save = null;

    // Clearing the target last marks the binding as used up, which the null check above relies on.
    this.target = null;
  }
}
