/*
 * Shows a checkbox row for each option label and tracks ticked rows in a map from row position to
 * the value at the same position in the value list. The map is the caller's own object, so entries
 * it already holds show as ticked and each tap here changes that same map. getView binds each
 * row's tick state from the map and routes taps to selectPosition or unselectPosition.
 * getSelectedValues then copies the map's values into a list for the caller.
 */
package com.ZenraVel.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ZenraVel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiSelectionValueAdapter extends BaseAdapter {


    private boolean showIcons = false;
    private Context context;
    private TextView share_selected;
    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder;
    private Typeface typeface;
    private String check_string;
    private HashMap<Integer, String> filePathList = new HashMap<>();
    private ArrayList<String> optionsList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();
    private ArrayList<String> selectedValues = new ArrayList<>();
    private HashMap<Integer, String> selectedValuesMap;
    private ArrayList<Boolean> checkBoxStatus = new ArrayList<>();

    /**
     * The three lists are parallel by position: optionsList gives the label and valueList gives
     * the value stored when that row is ticked.
     */
    public MultiSelectionValueAdapter(Context context, ArrayList<String> optionsList, ArrayList<String> valueList, ArrayList<Boolean> checkBoxStatus, HashMap<Integer, String> selectedValuesMap)
    {
        this.context = context;
        this.optionsList = optionsList;
        this.valueList = valueList;
        this.checkBoxStatus = checkBoxStatus;
        this.selectedValuesMap = selectedValuesMap;
        // The inflater is fetched once here and reused for every row that has to be built.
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

        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from its tag.
        if(convertView==null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.multi_selection_individual_layout, null);
            viewHolder.checked_status = (CheckBox) convertView.findViewById(R.id.chk_attachment);
            viewHolder.option_name = (TextView) convertView.findViewById(R.id.option_name);
            // Finds the framework's holo-light checkbox drawable by name at runtime, since it has
            // no compile-time resource constant here.
            int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
            viewHolder.checked_status.setButtonDrawable(id);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // A recycled row is bound to this position: its tick and its tap follow this position.
        viewHolder.checked_status.setChecked(selectedValuesMap.containsKey(position));
        // A new listener is set on every bind so that the captured position matches the row's
        // current position. A CheckBox toggles itself before onClick runs, so isChecked() already
        // gives the new state.
        viewHolder.checked_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (((CheckBox) v).isChecked()) {
                    selectPosition(position);
                } else {
                    unselectPosition(position);
                }

            }
        });

            viewHolder.option_name.setText(optionsList.get(position));


        return convertView;
    }

    /**
     * Ticking a position that is already ticked stores the same value again under the same key. A
     * position past the end of valueList throws inside the try, and the map is left unchanged.
     */
    public void selectPosition(int position)
    {
        try{

            selectedValuesMap.put(position, valueList.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removing a position that is not in the map has no effect.
     */
    public void unselectPosition(int position)
    {
        try{
            selectedValuesMap.remove(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Values come out in the HashMap's iteration order, not in tap order. The same list object is
     * cleared and returned on each call, so a list the caller kept from an earlier call changes
     * too.
     */
    public ArrayList<String> getSelectedValues()
    {
        selectedValues.clear();

        Iterator it = selectedValuesMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            selectedValues.add(pair.getValue().toString());
        }

        return selectedValues;
    }


    /**
     * Holds the two child views of a row so that binding avoids calling findViewById again.
     */
    public class ViewHolder {
        public TextView option_name;
        public CheckBox checked_status;
    }
}
