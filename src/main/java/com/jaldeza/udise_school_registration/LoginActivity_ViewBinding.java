/*
 * Links LoginActivity's five view fields to the views in its layout when ButterKnife.bind runs,
 * and clears them again in unbind.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception naming the field when its id is missing;
   * findRequiredViewAsType also throws when the view has a different class.
   */
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_login, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_login, "field 'toolbar'", Toolbar.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.edit_text_login_username, "field 'mUsername'", AutoCompleteTextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_login_password, "field 'mPassword'", EditText.class);
    target.button_login = Utils.findRequiredViewAsType(source, R.id.button_login_login, "field 'button_login'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.toolbar = null;
    target.mUsername = null;
    target.mPassword = null;
    target.button_login = null;

    this.target = null;
  }
}
