// Stand-in for the MPAndroidChart chart entry: holds one value; not the real library.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    /**
     * Takes only y, while the library's Entry is built from x and y.
     */
    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
