// Stand-in for the MPAndroidChart colour templates: five small plain palettes (ARGB ints);
// not the real library's colours.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] LIBERTY_COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8};
    public static final int[] JOYFUL_COLORS = {0xFFF06292, 0xFF4DD0E1, 0xFFAED581, 0xFFFFD54F, 0xFF9575CD};
    public static final int[] PASTEL_COLORS = {0xFFFF8A65, 0xFF4FC3F7, 0xFFDCE775, 0xFFA1887F, 0xFF7986CB};
    public static final int[] COLORFUL_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C, 0xFFF57C00, 0xFF7B1FA2};
    public static final int[] VORDIPLOM_COLORS = {0xFF26A69A, 0xFFEF5350, 0xFF42A5F5, 0xFFFFCA28, 0xFF66BB6A};

    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
