/*
 * Binds the views of HomeActivity: the constructor looks up each view by id in the source view and
 * assigns it to the matching field, and unbind clears those fields and the target.
 */
package com.jaldeza.udise_school_registration;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with the quoted field description if its id is absent from the layout, and
   * the typed lookups also check the view's class, so the layout must contain all nine views.
   */
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_home, "field 'parent_layout'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout_home, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbar'", Toolbar.class);
    target.layout_register_school = Utils.findRequiredViewAsType(source, R.id.layout_home_register_school, "field 'layout_register_school'", LinearLayout.class);
    target.layout_view_master_directory = Utils.findRequiredViewAsType(source, R.id.layout_home_view_master_directory, "field 'layout_view_master_directory'", LinearLayout.class);
    target.layout_view_schools = Utils.findRequiredViewAsType(source, R.id.layout_home_view_schools, "field 'layout_view_schools'", LinearLayout.class);
    target.layout_dashboard = Utils.findRequiredViewAsType(source, R.id.layout_home_dashboard, "field 'layout_dashboard'", LinearLayout.class);
    target.layout_view_status = Utils.findRequiredViewAsType(source, R.id.layout_home_view_status, "field 'layout_view_status'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbar = null;
    target.layout_register_school = null;
    target.layout_view_master_directory = null;
    target.layout_view_schools = null;
    target.layout_dashboard = null;
    target.layout_view_status = null;

    // Clearing the target last is what makes the null check above reject a repeat unbind.
    this.target = null;
  }
}
