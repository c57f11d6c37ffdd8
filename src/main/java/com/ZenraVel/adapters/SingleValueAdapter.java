/*
 * Shows each option label in a single-selection row, drawn with the supplied typeface. Only
 * optionsList is read while binding; it sets both the row count and each row's text.
 */
package com.ZenraVel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZenraVel.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleValueAdapter extends BaseAdapter {


    private boolean showIcons = false;
    private Context context;
    private TextView share_selected;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder;
    private Typeface typeface;
    private String check_string;
    private HashMap<Integer, String> filePathList = new HashMap<>();
    private HashMap<Integer,String> multipleBillsMap = new HashMap<>();
    private ArrayList<String> optionsList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();
    private ArrayList<String> selectedValues = new ArrayList<>();
    private String selectedValue;

    /**
     * The lists are kept by reference, so changes the caller makes to them appear after the next
     * notifyDataSetChanged.
     */
    public SingleValueAdapter(Context context, Typeface typeface, ArrayList<String> optionsList, ArrayList<String> valueList)
    {
        this.context = context;
        this.optionsList = optionsList;
        this.valueList = valueList;
        this.typeface = typeface;

        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return optionsList.size(); }

    @Override
    public Object getItem(int position) { return position; }

    @Override
    public long getItemId(int position) { return position; }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null) {

            // The viewHolder field is overwritten on each bind, so it only points at the holder of
            // the row bound most recently.
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.single_selection_individual_layout, null);
            viewHolder.option_name = (TextView) convertView.findViewById(R.id.single_selection_option_name);
            // The typeface is set once at inflation because a recycled row keeps it.
            viewHolder.option_name.setTypeface(typeface);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) convertView.getTag();
        }


        // The label is set on every bind because a recycled row still shows its previous text.
        viewHolder.option_name.setText(optionsList.get(position));


        return convertView;
    }



    public class ViewHolder {
        public TextView option_name;
    }
}
