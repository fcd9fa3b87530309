// Stand-in for the MPAndroidChart easing options; the chart stand-in does not animate; not the
// real library.
package com.github.mikephil.charting.animation;

public class Easing {

    /**
     * Only this one option exists here, while the library's enum offers many more easing curves.
     */
    public enum EasingOption { EaseInOutQuad }
}
