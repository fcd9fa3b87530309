/*
 * Attaches the success screen's views to a SuccessActivity and detaches them again. The
 * constructor resolves six views by id under the given root and writes them into the activity's
 * fields. unbind nulls the same six fields and drops the activity.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SuccessActivity_ViewBinding<T extends SuccessActivity> implements Unbinder {
  protected T target;

  public SuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // parent_layout is looked up without a type check, so it only needs to be a View; the other
    // five are checked and cast to the stated class.
    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_success, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_success, "field 'toolbar'", Toolbar.class);
    target.text_view_success_key = Utils.findRequiredViewAsType(source, R.id.text_view_success_key, "field 'text_view_success_key'", TextView.class);
    target.text_view_success_value = Utils.findRequiredViewAsType(source, R.id.text_view_success_value, "field 'text_view_success_value'", TextView.class);
    target.text_view_success_message = Utils.findRequiredViewAsType(source, R.id.text_view_success_message, "field 'text_view_success_message'", TextView.class);
    target.button_continue = Utils.findRequiredViewAsType(source, R.id.button_success_continue, "field 'button_continue'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws instead of touching the activity's
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.text_view_success_key = null;
    target.text_view_success_value = null;
    target.text_view_success_message = null;
    target.button_continue = null;

    this.target = null;
  }
}
