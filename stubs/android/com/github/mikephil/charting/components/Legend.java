// Stand-in for MPAndroidChart 2.x (not available to this build): Legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
