// Stand-in for the MPAndroidChart legend: accepts its settings and ignores them (no legend is
// drawn); not the real library.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void a(float yOffset) {
    }

    public void b(boolean wordWrap) {
    }

    public void b(float xEntrySpace) {
    }

    public void c(boolean drawInside) {
    }

    public void c(float yEntrySpace) {
    }
}
