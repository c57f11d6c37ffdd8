// Stand-in for MPAndroidChart 2.x (not available to this build): YAxisValueFormatter, the y axis labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
