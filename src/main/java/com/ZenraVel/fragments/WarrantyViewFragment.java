/*
 * Shows three warranty counts from Utils.countList entries 4 to 6, each beside an ionicons glyph.
 * onCreateView inflates the layout and must call initialize before setTypeface and setData, which
 * use the views it finds. The numbers are set only when the view is created.
 */
package com.ZenraVel.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZenraVel.R;
import com.ZenraVel.Util.Utils;

public class WarrantyViewFragment extends Fragment{
    public View currentView;
    private Typeface logo;
    private TextView warrantyEndedLastMonthFontAwesome;
    private TextView warrantyEndedNextWeekFontAwesome;
    private TextView warrantyEndedNextMonthFontAwesome;
    private TextView warrantyEndedLastMonthCount;
    private TextView warrantyEndedNextWeekCount;
    private TextView warrantyEndedNextMonthCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.warranty_view_layout, container, false);
        // The font is loaded from assets on each view creation and is applied only to the three
        // glyph TextViews.
        logo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ionicons.ttf");
        initialize();
        setTypeface();
        setData();
        return currentView;
    }
    private void initialize() {
        warrantyEndedLastMonthFontAwesome = (TextView) currentView.findViewById(R.id.warranty_ended_last_month_font_awesome);
        warrantyEndedLastMonthCount = (TextView) currentView.findViewById(R.id.warranty_ended_last_month_count);
        warrantyEndedNextWeekCount = (TextView) currentView.findViewById(R.id.warranty_ended_next_week_count);
        warrantyEndedNextWeekFontAwesome = (TextView) currentView.findViewById(R.id.warranty_ended_next_week_font_awesome);
        warrantyEndedNextMonthCount = (TextView) currentView.findViewById(R.id.warranty_ended_next_month_count);
        warrantyEndedNextMonthFontAwesome = (TextView) currentView.findViewById(R.id.warranty_ended_next_month_font_awesome);
    }
    private void setTypeface() {
        warrantyEndedLastMonthFontAwesome.setTypeface(logo);
        warrantyEndedNextWeekFontAwesome.setTypeface(logo);
        warrantyEndedNextMonthFontAwesome.setTypeface(logo);

    }
    private void setData() {
        // Only a null or empty list is skipped, so reading index 6 needs at least seven entries.
        // The "" + prefix turns each entry into text, so a null entry shows as "null".
        if (Utils.countList != null && Utils.countList.size() > 0) {
            warrantyEndedLastMonthCount.setText("" + Utils.countList.get(4));
            warrantyEndedNextWeekCount.setText("" + Utils.countList.get(5));
            warrantyEndedNextMonthCount.setText("" + Utils.countList.get(6));
        }
    }
}
