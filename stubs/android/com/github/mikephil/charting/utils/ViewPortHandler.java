// Stand-in for MPAndroidChart 2.x (not available to this build): ViewPortHandler. The stand-in chart
// neither zooms nor scrolls, so there is nothing for it to hold.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
