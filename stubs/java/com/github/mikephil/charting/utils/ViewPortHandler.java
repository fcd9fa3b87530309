// Stand-in for the MPAndroidChart view port handler: an empty placeholder type; not the real library.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
