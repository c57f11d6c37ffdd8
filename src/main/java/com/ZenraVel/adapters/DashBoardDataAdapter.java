/*
 * Fills a dashboard grid from three parallel lists indexed by position: titles, counts and icon
 * resource names. The titles list sets the cell count, so the other two must be at least as long.
 * The constructor loads the ionicons font once from assets for all cells. getView inflates a cell
 * only when none is recycled, fixing its typefaces and a background height of one quarter of the
 * screen at that time. Every bind then rewrites the texts, the icon glyph and the background
 * colour. Colours come from a fixed position table.
 */
package com.ZenraVel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenraVel.R;

import java.util.ArrayList;
import java.util.Random;

public class DashBoardDataAdapter extends BaseAdapter {

    private Activity activity;
    private final Random mRandom;
    private LayoutInflater layoutInflater;
    private Typeface typeface;

    private ArrayList<String> infoTitleList;
    private ArrayList<Integer> infoCountList;
    private ArrayList<String> infoIconsList;
    private Typeface font;
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    public DashBoardDataAdapter(Activity activity, ArrayList<String> infoTitleList, ArrayList<Integer> infoCountList, ArrayList<String> infoIconsList, Typeface typeface) {
        this.activity = activity;
        mRandom = new Random();
        this.infoTitleList = infoTitleList;
        this.infoCountList = infoCountList;
        this.infoIconsList = infoIconsList;
        this.typeface = typeface;
        // The icon font is read from assets once per adapter instead of once per cell.
        font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/ionicons.ttf");
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return infoTitleList.size();
    }

    @Override
    public Object getItem(final int i) {
        return i;
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.individual_dashboard_data, null);
            holder.info_title = (TextView) convertView.findViewById(R.id.info_title);
            // Typefaces are set only at inflation; recycled cells keep them, so binds need not
            // repeat this.
            holder.info_title.setTypeface(typeface);
            holder.info_count = (TextView) convertView.findViewById(R.id.info_count);
            holder.font_awesome_text = (TextView) convertView.findViewById(R.id.font_awesome_text);
            holder.info_count.setTypeface(typeface);
            holder.panelLayout = (RelativeLayout) convertView.findViewById(R.id.panel_content);
            holder.background_textview = (TextView) convertView.findViewById(R.id.background_textview);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int maxHeight = displaymetrics.heightPixels;
            // The background is a quarter of the display height. For example, 1920 pixels gives
            // 480. It is set only when the cell is created.
            holder.background_textview.getLayoutParams().height = maxHeight/4;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.info_title.setText(infoTitleList.get(position));
        // The Integer is passed to String.valueOf(Object), so a null count displays as the text
        // "null".
        holder.info_count.setText(String.valueOf(infoCountList.get(position)));
        String packageName = activity.getPackageName();
        // A name with no matching string resource gives 0, and getString(0) then throws
        // Resources.NotFoundException.
        int resId = activity.getResources().getIdentifier(infoIconsList.get(position), "string", packageName);
        holder.font_awesome_text.setText(activity.getResources().getString(resId));
        holder.font_awesome_text.setTypeface(font);
        chooseBackgroundColor(position, holder.background_textview);
        return convertView;
    }

    /**
     * Positions 0 to 8 take colours dash_board_0, 1, 2, 3, 4, 5, 2, 0, 1 in that order. Position 9
     * and above match no branch, so the view keeps the colour it last had.
     */
    private void chooseBackgroundColor(int position, TextView textview){
        if(position == 0){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_0));
        }
        if(position == 1){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_1));
        }
        if(position == 2){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_2));
        }
        if(position == 3){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_3));
        }
        if(position == 4){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_4));
        }
        if(position == 5){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_5));
        }
        if(position == 6){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_2));
        }
        if(position == 7){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_0));
        }
        if(position == 8){
            textview.setBackgroundColor(activity.getResources().getColor(R.color.dash_board_1));
        }
    }

    class ViewHolder{
        RelativeLayout panelLayout;
        TextView info_title, info_count, font_awesome_text, background_textview;
    }
}
