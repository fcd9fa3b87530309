// Stand-in for the MPAndroidChart legend: accepts its settings and ignores them (no legend is
// drawn); not the real library.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Each enum has only one constant, while the library's also have BOTTOM, LEFT, RIGHT and
     * VERTICAL.
     */
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setYOffset(float yOffset) {
    }

    public void setWordWrapEnabled(boolean wordWrap) {
    }

    public void setXEntrySpace(float xEntrySpace) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setYEntrySpace(float yEntrySpace) {
    }
}
