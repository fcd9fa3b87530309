// Stand-in for the MPAndroidChart highlight: an empty placeholder type (the chart stand-in
// never highlights); not the real library.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
