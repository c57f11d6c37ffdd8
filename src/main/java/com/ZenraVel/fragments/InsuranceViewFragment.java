/*
 * Shows three insurance counts from the shared Utils.countList, each next to an icon glyph drawn
 * with the ionicons font. onCreateView inflates the layout, and initialize must find the views
 * before setTypeface and setData use them. The counts are filled once, when the view is created,
 * and nothing here refreshes them afterwards.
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

public class InsuranceViewFragment extends Fragment {
    public View currentView;
    private Typeface logo;
    private TextView insuranceEndedLastMonthFontAwesome;
    private TextView insuranceEndedNextWeekFontAwesome;
    private TextView insuranceEndedNextMonthFontAwesome;
    private TextView insuranceEndedNextWeekCount;
    private TextView insuranceEndedNextMonthCount;
    private TextView insuranceEndedLastMonthCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.insurance_view_layout, container, false);
        // The font is loaded from assets each time the view is created and is applied only to the
        // three icon TextViews.
        logo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ionicons.ttf");
        initialize();
        setTypeface();
        setData();
        return currentView;
    }
    private void initialize() {
        insuranceEndedLastMonthFontAwesome = (TextView) currentView.findViewById(R.id.insurance_ended_last_month_font_awesome);
        insuranceEndedLastMonthCount = (TextView) currentView.findViewById(R.id.insurance_ended_last_month_count);
        insuranceEndedNextWeekCount = (TextView) currentView.findViewById(R.id.insurance_ended_next_week_count);
        insuranceEndedNextWeekFontAwesome = (TextView) currentView.findViewById(R.id.insurance_ended_next_week_font_awesome);
        insuranceEndedNextMonthCount = (TextView) currentView.findViewById(R.id.insurance_ended_next_month_count);
        insuranceEndedNextMonthFontAwesome = (TextView) currentView.findViewById(R.id.insurance_ended_next_month_font_awesome);
    }
    private void setTypeface() {
        insuranceEndedLastMonthFontAwesome.setTypeface(logo);
        insuranceEndedNextWeekFontAwesome.setTypeface(logo);
        insuranceEndedNextMonthFontAwesome.setTypeface(logo);
    }
    private void setData() {
        // The check only rejects a missing or empty list, so reading index 9 requires at least ten
        // entries. Entries 7 to 9 are used here, separate from the 0 to 3 of the quick view and
        // the 4 to 6 of the warranty view.
        if (Utils.countList != null && Utils.countList.size() > 0) {
            insuranceEndedLastMonthCount.setText("" + Utils.countList.get(7));
            insuranceEndedNextWeekCount.setText("" + Utils.countList.get(8));
            insuranceEndedNextMonthCount.setText("" + Utils.countList.get(9));
        }
    }
}
