/*
 * Wraps a PopupWindow built from the tooltip layout and sized to its content. Callers show it
 * below an anchor view and can ask whether it is showing.
 */
package com.ZenraVel.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ZenraVel.R;

/**
 * A popup shown below an anchor with the password rule; a touch outside it closes it.
 */
public class TooltipWindow {

    private PopupWindow tipWindow;

    public TooltipWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.tooltip_layout, null);
        tipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the outside touch enabled below can dismiss the
        // popup; on older Android versions a popup without one ignores outside touches.
        tipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipWindow.setOutsideTouchable(true);
        tipWindow.setTouchable(true);
    }

    public boolean isTooltipShown() {
        // Returns true only while the popup is on screen.
        return tipWindow != null && tipWindow.isShowing();
    }

    public void showToolTip(View anchor) {
        // Places the popup's top-left corner at the anchor's bottom-left.
        tipWindow.showAsDropDown(anchor);
    }
}
