/*
 * Attaches the views of the school location form layout to a SchoolLocationFormActivity and
 * detaches them again. The constructor finds each view by its id under the given root view and
 * stores it in the matching activity field. unbind sets those same seven fields back to null and
 * then forgets the activity, so each instance can be unbound only once.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class SchoolLocationFormActivity_ViewBinding<T extends SchoolLocationFormActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. If an id is absent, or the view found is not of the requested class,
   * the call throws and binding stops, and the quoted field description goes into the error.
   */
  public SchoolLocationFormActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_school_location_form, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_school_location_form, "field 'toolbar'", Toolbar.class);
    target.spinner_state = Utils.findRequiredViewAsType(source, R.id.spinner_school_location_form_state, "field 'spinner_state'", SearchableSpinner.class);
    target.spinner_district = Utils.findRequiredViewAsType(source, R.id.spinner_school_location_form_district, "field 'spinner_district'", SearchableSpinner.class);
    target.spinner_block = Utils.findRequiredViewAsType(source, R.id.spinner_school_location_form_block, "field 'spinner_block'", SearchableSpinner.class);
    target.spinner_village = Utils.findRequiredViewAsType(source, R.id.spinner_school_location_form_village, "field 'spinner_village'", SearchableSpinner.class);
    target.button_continue = Utils.findRequiredViewAsType(source, R.id.button_school_location_form_continue, "field 'button_continue'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.spinner_state = null;
    target.spinner_district = null;
    target.spinner_block = null;
    target.spinner_village = null;
    target.button_continue = null;

    this.target = null;
  }
}
