// Stand-in for MPAndroidChart 2.x (not available to this build): BarChart, an inflatable View that
// draws its BarData as plain bars with their values, the x labels, the enabled y axes' labels and
// the legend. No animation, zoom or touch: those settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {

    private static final int Y_LABEL_COUNT = 6;

    private BarData data;
    private String description = "Description";
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final float[] extraOffsets = new float[4];
    private float scaleMinimumX = 1f, scaleMinimumY = 1f;
    private boolean doubleTapToZoomEnabled = true, pinchZoom, scaleEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Offsets in dp around the drawing. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setScaleMinima(float scaleX, float scaleY) {
        scaleMinimumX = scaleX;
        scaleMinimumY = scaleY;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Draws at once; there is no animation. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        // Only a null data shows this text. A BarData with no entries still draws empty axes,
        // while the library shows the no-data text for that case too.
        if (data == null) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yMin = 0, yMax = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getYVals()) {
                yMin = Math.min(yMin, entry.getVal());
                yMax = Math.max(yMax, entry.getVal());
            }
        }
        if (yMax == yMin) {
            yMax = yMin + 1;
        }

        float left = getPaddingLeft() + extraOffsets[0] * dp;
        // room for the value over the highest bar and the top y label
        float top = getPaddingTop() + (extraOffsets[1] + 12) * dp;
        float right = getWidth() - getPaddingRight() - extraOffsets[2] * dp;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3] * dp;
        if (legend.isEnabled()) {
            bottom -= (legend.getTextSize() + 6) * dp;
            paint.setTextSize(legend.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.LEFT);
            float x = left;
            for (BarDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, bottom + 4 * dp, x + 8 * dp, bottom + 12 * dp, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x + 11 * dp, bottom + 12 * dp, paint);
                x += 16 * dp + paint.measureText(set.getLabel());
            }
        }
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean xTop = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE
                || position == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = position != XAxis.XAxisPosition.TOP && position != XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelHeight = (xAxis.getTextSize() + 6) * dp;
        if (xAxis.isEnabled() && xTop) {
            top += xLabelHeight;
        }
        if (xAxis.isEnabled() && xBottom) {
            bottom -= xLabelHeight;
        }
        left += yAxisWidth(axisLeft, yMin, yMax, dp);
        right -= yAxisWidth(axisRight, yMin, yMax, dp);
        // Only the labels are drawn, with no grid lines or axis lines, while the library draws
        // both by default.
        drawYAxis(canvas, axisLeft, left - 3 * dp, Paint.Align.RIGHT, top, bottom, yMin, yMax, dp);
        drawYAxis(canvas, axisRight, right + 3 * dp, Paint.Align.LEFT, top, bottom, yMin, yMax, dp);

        int slots = Math.max(1, data.getXValCount());
        float slotWidth = (right - left) / slots;
        float barWidth = slotWidth * 0.8f / Math.max(1, data.getDataSetCount());
        float zeroY = bottom - (0 - yMin) / (yMax - yMin) * (bottom - top);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            for (BarEntry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * slotWidth + slotWidth * 0.1f + i * barWidth;
                float y = bottom - (entry.getVal() - yMin) / (yMax - yMin) * (bottom - top);
                paint.setColor(set.getColor());
                canvas.drawRect(x, Math.min(y, zeroY), x + barWidth, Math.max(y, zeroY), paint);
                // Without a formatter the raw float is shown, so a value of 5 reads 5.0, while the
                // library's default formatter rounds to a fitting number of decimals.
                String text = set.getValueFormatter() == null ? String.valueOf(entry.getVal())
                        : set.getValueFormatter().getFormattedValue(entry.getVal(), entry, i, viewPortHandler);
                paint.setColor(Color.BLACK);
                paint.setTextSize(10 * dp);
                canvas.drawText(text, x + barWidth / 2, Math.min(y, zeroY) - 2 * dp, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setTextSize(xAxis.getTextSize() * dp);
            for (int i = 0; i < data.getXValCount(); i += xAxis.getLabelsToSkip() + 1) {
                float x = left + (i + 0.5f) * slotWidth;
                if (xTop) {
                    canvas.drawText(data.getXVals().get(i), x, top - 4 * dp, paint);
                }
                if (xBottom) {
                    canvas.drawText(data.getXVals().get(i), x, bottom + xLabelHeight - 4 * dp, paint);
                }
            }
        }
        if (description != null && description.length() > 0) {
            paint.setTextSize(9 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 2 * dp,
                    getHeight() - getPaddingBottom() - 2 * dp, paint);
        }
    }

    private String yLabel(YAxis axis, float value) {
        return axis.getValueFormatter() == null ? String.valueOf(value)
                : axis.getValueFormatter().getFormattedValue(value, axis);
    }

    private float yAxisWidth(YAxis axis, float yMin, float yMax, float dp) {
        if (!axis.isEnabled()) {
            return 0;
        }
        paint.setTextSize(axis.getTextSize() * dp);
        float width = 0;
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            width = Math.max(width, paint.measureText(yLabel(axis, yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1))));
        }
        return width + 6 * dp;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float top, float bottom,
                           float yMin, float yMax, float dp) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setColor(Color.BLACK);
        paint.setTextSize(axis.getTextSize() * dp);
        paint.setTextAlign(align);
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            // The six labels split the span from the lower of zero and the data minimum up to the
            // data maximum into equal steps, so a maximum of 7 gives 0.0, 1.4, 2.8, 4.2, 5.6 and
            // 7.0. The library instead rounds the step to a tidy interval and leaves room above
            // the highest bar.
            float y = bottom - (bottom - top) * i / (Y_LABEL_COUNT - 1);
            canvas.drawText(yLabel(axis, yMin + (yMax - yMin) * i / (Y_LABEL_COUNT - 1)), x, y + axis.getTextSize() * dp / 3, paint);
        }
    }
}
