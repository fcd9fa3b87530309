/*
 * Wires each annotated view field of DashboardActivity to the view with its id found under source,
 * and clears those fields again on unbind.
 */
package com.jaldeza.udise_school_registration;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

public class DashboardActivity_ViewBinding<T extends DashboardActivity> implements Unbinder {
  protected T target;

  public DashboardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing, and the typed lookups also throw when the view
    // has another class. The string names the field in that message.
    target.parent_layout = Utils.findRequiredView(source, R.id.parent_layout_dashboard, "field 'parent_layout'");
    target.layout_school_statistics = Utils.findRequiredViewAsType(source, R.id.layout_stats_labels, "field 'layout_school_statistics'", LinearLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.piechart_schools_statistics_dashboard, "field 'mChart'", PieChart.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_dashboard, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once: target is null afterwards, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent_layout = null;
    target.layout_school_statistics = null;
    target.mChart = null;
    target.toolbar = null;

    this.target = null;
  }
}
