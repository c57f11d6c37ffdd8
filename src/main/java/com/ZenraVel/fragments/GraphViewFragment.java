/*
 * Fetches the current user's chart data from the server and draws it as a single-series bar chart.
 * onCreateView starts GetGraphData when a connection is available. The task shows a progress
 * dialog, posts the stored user_id in the background, and on the UI thread parses labels and
 * series into the two static lists. generateDefaultData then builds the chart from those lists.
 * getDataSet turns the counts into bar entries whose x index matches the label at the same
 * position, and both formatters print values as whole numbers.
 */
package com.ZenraVel.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZenraVel.R;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphViewFragment extends Fragment {
    public View graphView;
    private BarChart chart;
    private LinearLayout widthFindLayout;
    /**
     * Static, so every instance of this fragment shares these lists. They are cleared and refilled
     * on each parse, and index i of x_values labels the bar built from index i of count_values.
     */
    private static final ArrayList<String> x_values = new ArrayList<String>();
    private static final ArrayList<Integer> count_values = new ArrayList<Integer>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        graphView = inflater.inflate(R.layout.graph_view_layout, container, false);
        chart = (BarChart) graphView.findViewById(R.id.chart);
        // Without a connection no request is made, so only a toast is shown and the chart gets no
        // data.
        if (Utils.isInternetAvailable(getActivity())) {
            new GetGraphData().execute();
        } else {
            Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
        }
        return graphView;
    }
    private void generateDefaultData() {
        BarData data = new BarData(x_values, getDataSet());
        data.setValueFormatter(new MyValueFormatter());
        chart.setDescription("");
        chart.setData(data);
        XAxis xAxis = chart.getXAxis();

        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(14);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.animateXY(2000, 2000);
        YAxis yAxisRight = chart.getAxisRight();
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisRight.setEnabled(false);
        yAxisLeft.setTextSize(16);
        chart.setExtraOffsets(0, 0, 0, 20);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Wider screens show more bars at once
        double dpi = dm.density * 160f;
        // widthPixels divided by density*160 approximates the screen width in inches, so this
        // branch runs for widths above about 2.55 inches (the square root of 6.5). The minimum x
        // scale sets how many bars fit in view: with 9 labels, 9/4.5 = 2 shows about 4.5 bars,
        // while 9/3.6 = 2.5 shows about 3.6.
        if (Math.pow(dm.widthPixels / dpi, 2) > 6.5) {
            chart.setScaleMinima(data.getXValCount()  / 4.5f, 0f);
        }else {
            chart.setScaleMinima(data.getXValCount() / 3.6f, 0f);
        }
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);
        // With every zoom gesture turned off, the user cannot change the scale minimum set above.
        chart.setScaleEnabled(false);
        YAxisValueFormatter custom = new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Casting truncates toward zero, so an axis value of 2.7 is labelled "2".
                return String.valueOf((int) value);
            }
        };
        chart.getAxisLeft().setValueFormatter(custom);
    }
    private ArrayList<BarDataSet> getDataSet() {
        ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
        for(int count=0;count <count_values.size();count++){
            // The Integer count becomes the bar's float value, and the loop index becomes its x
            // index, which pairs it with the x_values label at the same position.
            valueSet1.add(new BarEntry(count_values.get(count), count));
        }
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "");
        barDataSet1.setColor(Color.rgb(0, 155, 0));
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet1);
        return dataSets;
    }

    /**
     * Rounds each bar's value label to the nearest whole number, so 3.6 prints as "4". Math.round
     * on a float returns an int, so no decimal point appears.
     */
    public class MyValueFormatter implements ValueFormatter {


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + Math.round(value);
        }
    }

    public class GetGraphData extends AsyncTask<Void, Void, String> {

        Map<String, String> parameters = new HashMap<>();
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // Falls back to "0" when no user_id has been stored.
            parameters.put("user_id", MyApplication.getPref().getString("user_id", "0"));


            return RestServiceCall.serverCall(Utils.GET_USER_GRAPH, parameters);

        }

        @Override
        protected void onPostExecute(String response) {

            // A null response skips parsing and leaves the chart unchanged, but the dialog is
            // still dismissed below.
            if (response != null) {
                try {
                    x_values.clear();
                    count_values.clear();
                    JSONObject jsonObject = new JSONObject(response);
                    // Any response_code other than 200 leaves both lists empty, because they were
                    // just cleared, and no chart is built.
                    if (jsonObject.getInt("response_code") == 200) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        JSONArray labelsArray = resultObject.getJSONArray("labels");
                        JSONArray valuesArray = resultObject.getJSONArray("series");
                        // The loop runs over the length of labels and reads series by the same
                        // index, so series needs at least as many items, each an integer string. A
                        // shorter series or a non-numeric item throws, is caught below, and leaves
                        // the lists partly filled without generateDefaultData being called.
                        for (int count = 0; count < labelsArray.length(); count++) {
                            x_values.add(labelsArray.getString(count));
                            count_values.add(Integer.valueOf(valuesArray.getString(count)));

                        }

                        generateDefaultData();
                    }
               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after a null response, a non-200 code or a caught exception alike, closing the
            // dialog opened in onPreExecute.
            progressDialog.dismiss();
        }
    }

}
