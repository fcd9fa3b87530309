/*
 * Links MasterSchoolListActivity's view fields to views found in the given source view, and clears
 * them again in unbind. These include the list with its swipe refresh, progress bar and empty
 * text, and the filter panel with its search box, spinners and buttons. The constructor and unbind
 * must name the same fields: a field added to only one of them either stays unbound or keeps its
 * view after unbinding.
 */
package com.jaldeza.udise_school_registration;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class MasterSchoolListActivity_ViewBinding<T extends MasterSchoolListActivity> implements Unbinder {
  protected T target;

  /**
   * Target is kept so that unbind can reach the fields later; the generic bound lets this binding
   * accept subclasses of the activity too.
   */
  public MasterSchoolListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // parent_layout is fetched as a plain View, so any layout type works for it; every other field
    // is checked against the class passed last.
    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_master_school_list, "field 'parent_layout'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_master_school_list, "field 'toolbar'", Toolbar.class);
    target.layout_school_list = Utils.findRequiredViewAsType(source, R.id.layout_master_school_list_list, "field 'layout_school_list'", RelativeLayout.class);
    target.layout_swipe_refresh = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh_master_school_list, "field 'layout_swipe_refresh'", SwipeRefreshLayout.class);
    target.layout_filter = Utils.findRequiredViewAsType(source, R.id.layout_master_school_list_filter, "field 'layout_filter'", RelativeLayout.class);
    target.edit_text_search = Utils.findRequiredViewAsType(source, R.id.edit_text_master_school_list_search, "field 'edit_text_search'", EditText.class);
    // The five location spinners, state through village, must be SearchableSpinner in the layout;
    // a plain Spinner with one of these ids makes the lookup throw.
    target.spinner_state = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_state, "field 'spinner_state'", SearchableSpinner.class);
    target.spinner_district = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_district, "field 'spinner_district'", SearchableSpinner.class);
    target.spinner_block = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_block, "field 'spinner_block'", SearchableSpinner.class);
    target.spinner_cluster = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_cluster, "field 'spinner_cluster'", SearchableSpinner.class);
    target.spinner_village = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_village, "field 'spinner_village'", SearchableSpinner.class);
    // Session, category, management, school type and status are bound as plain Spinner, so the
    // layout may use Spinner or any subclass of it for these ids.
    target.spinner_session = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_session, "field 'spinner_session'", Spinner.class);
    target.spinner_category = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_category, "field 'spinner_category'", Spinner.class);
    target.spinner_management = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_management, "field 'spinner_management'", Spinner.class);
    target.spinner_school_type = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_school_type, "field 'spinner_school_type'", Spinner.class);
    target.spinner_status = Utils.findRequiredViewAsType(source, R.id.spinner_master_school_list_status, "field 'spinner_status'", Spinner.class);
    target.rv_school_list = Utils.findRequiredViewAsType(source, R.id.recycler_view_master_school_list_master_school_list, "field 'rv_school_list'", RecyclerView.class);
    // The quoted field name in each call appears only in the exception message when the lookup
    // fails, for example "field 'textview_empty'".
    target.textview_empty = Utils.findRequiredViewAsType(source, R.id.textview_master_school_list_empty_view, "field 'textview_empty'", TextView.class);
    target.progress_bar_school_loading = Utils.findRequiredViewAsType(source, R.id.progress_bar_master_school_list_school_loading, "field 'progress_bar_school_loading'", ProgressBar.class);
    target.btn_apply_filter = Utils.findRequiredViewAsType(source, R.id.button_master_school_list_apply_filter, "field 'btn_apply_filter'", Button.class);
    target.btn_clear_filter = Utils.findRequiredViewAsType(source, R.id.button_master_school_list_clear_filter, "field 'btn_clear_filter'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second call, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null lets the views be released while the activity object stays alive;
    // any read of them afterwards returns null.
    target.parent_layout = null;
    target.toolbar = null;
    target.layout_school_list = null;
    target.layout_swipe_refresh = null;
    target.layout_filter = null;
    target.edit_text_search = null;
    target.spinner_state = null;
    target.spinner_district = null;
    target.spinner_block = null;
    target.spinner_cluster = null;
    target.spinner_village = null;
    target.spinner_session = null;
    target.spinner_category = null;
    target.spinner_management = null;
    target.spinner_school_type = null;
    target.spinner_status = null;
    target.rv_school_list = null;
    target.textview_empty = null;
    target.progress_bar_school_loading = null;
    target.btn_apply_filter = null;
    target.btn_clear_filter = null;

    // Clearing target last is what makes the guard above throw on a repeat call.
    this.target = null;
  }
}
