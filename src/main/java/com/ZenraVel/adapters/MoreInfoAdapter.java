/*
 * List adapter that shows each MoreInfoModel as a row of asset name, purchase date and cost. A row
 * layout is inflated only when no recycled row is offered. Its three text views are cached in a
 * ViewHolder kept as the row's tag. Each bind then writes the model's values for that position
 * into the holder's views.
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

import com.ZenraVel.DomainModels.MoreInfoModel;
import com.ZenraVel.R;

import java.util.ArrayList;

public class MoreInfoAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface typeface;
    private ArrayList<MoreInfoModel> moreInfoModels;
    private Typeface category_logo;
    private String valueType;

    public MoreInfoAdapter(Activity activity, Typeface typeface, ArrayList<MoreInfoModel> moreInfoModels){
        this.activity = activity;
        this.typeface = typeface;
        this.moreInfoModels = moreInfoModels;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return moreInfoModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the model. Callers index moreInfoModels themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // No recycled row is available here, so a new one is inflated and its holder stored as the
        // tag. A reused row supplies its holder back from that tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.show_more_info_individual_layout, null);
            holder.assetName = (TextView) convertView.findViewById(R.id.asset_name);
            holder.assetPurchaseDate = (TextView) convertView.findViewById(R.id.asset_purchase_date);
            holder.assetPrice = (TextView) convertView.findViewById(R.id.asset_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are rewritten on every bind, so a recycled row never shows values from
        // its previous position.
        holder.assetName.setText(moreInfoModels.get(position).getAssetName());
        holder.assetPrice.setText(moreInfoModels.get(position).getAssetCost());
        holder.assetPurchaseDate.setText(moreInfoModels.get(position).getPurchaseDate());
        return convertView;
    }

    class ViewHolder{
        TextView assetName, assetPurchaseDate, assetPrice;
    }
}
