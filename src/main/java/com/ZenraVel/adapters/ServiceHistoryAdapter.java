/*
 * Shows one row for each service record in the result list held by the given details object, with
 * its date, service center and city. The supplied typeface is applied once when a row is inflated.
 * Rows use alternating background colours by position.
 */
package com.ZenraVel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZenraVel.DomainModels.ServicedAssetDetails;
import com.ZenraVel.R;

public class ServiceHistoryAdapter extends BaseAdapter{


    private Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface typeface;
    /**
     * getResult() is read again on every count and bind, so the adapter shows whatever list this
     * object holds at the time.
     */
    private ServicedAssetDetails servicedAssetDetails;

    public ServiceHistoryAdapter(Activity activity, Typeface typeface, ServicedAssetDetails servicedAssetDetails) {
        this.activity = activity;
        this.typeface = typeface;
        this.servicedAssetDetails = servicedAssetDetails;
        layoutInflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return servicedAssetDetails.getResult().size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is a local variable here, so each bind uses only the holder of the row it is
        // filling.
        final ServiceHistoryAdapter.ViewHolder holder ;
        if(convertView==null)
        {
            holder = new ServiceHistoryAdapter.ViewHolder();
            convertView = layoutInflater.inflate(R.layout.individual_place_layout, null);
            holder.date_value = (TextView) convertView.findViewById(R.id.date_value);
            holder.date_value.setTypeface(typeface);
            holder.center_value = (TextView) convertView.findViewById(R.id.center_value);
            holder.center_value.setTypeface(typeface);
            // The city text goes into the view with id asset_value in this layout.
            holder.city_value = (TextView) convertView.findViewById(R.id.asset_value);
            holder.city_value.setTypeface(typeface);
            convertView.setTag(holder);
        }
        else
        {
            holder= (ServiceHistoryAdapter.ViewHolder) convertView.getTag();
        }

        // All three texts are set on every bind because a recycled row still shows the previous
        // record's values.
        holder.date_value.setText(servicedAssetDetails.getResult().get(position).getDate());
        holder.center_value.setText(servicedAssetDetails.getResult().get(position).getService_center());
        holder.city_value.setText(servicedAssetDetails.getResult().get(position).getCity());
        // The background is set on every bind because recycled rows keep their old colour. For
        // example, position 4 gives 4 % 2 = 0 and is white, while position 3 gives 1 and uses
        // light_for_listview; positions are never negative, so one of the two branches always
        // runs.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else if (position % 2 == 1) {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.light_for_listview));
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView date_value,center_value,city_value;

    }
}
