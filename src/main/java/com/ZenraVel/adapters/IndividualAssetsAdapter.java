/*
 * Backs a grid of one category's assets with two parallel lists, names and pictures, read at the
 * same index. getView reuses recycled cells through a ViewHolder and either loads the picture with
 * Glide or shows the document icon where the picture is blank.
 */
package com.ZenraVel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of a category's assets: one cell per name, with the picture at the same index, or a
 * placeholder where the picture is " ".
 */
public class IndividualAssetsAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface typeface;
    private ArrayList<String> assetNameList;
    private ArrayList<String> assetPicList;

    public IndividualAssetsAdapter(Activity activity, Typeface typeface, ArrayList<String> assetNameList, ArrayList<String> assetPicList) {
        this.activity = activity;
        this.typeface = typeface;
        this.assetNameList = assetNameList;
        this.assetPicList = assetPicList;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from the names only, so the picture list must be at least as long, or
        // get(position) below throws.
        return assetNameList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the asset.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new cell is inflated only when there is none to recycle; the holder stored as its tag
        // saves the view lookups on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.individual_assets_grid_item, null);
            holder.asset_image = (ImageView) convertView.findViewById(R.id.individual_asset_image);
            holder.asset_name = (TextView) convertView.findViewById(R.id.individual_asset_name);
            // The typeface is set only when a cell is inflated, because a recycled cell keeps it.
            holder.asset_name.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.asset_name.setText(assetNameList.get(position));
        String picture = assetPicList.get(position);
        // trim() makes a blank entry such as " " count as empty; entries must not be null.
        if (picture.trim().isEmpty()) {
            // Clearing cancels any Glide load still pending for a recycled cell, or that earlier
            // picture could land in this cell.
            Glide.clear(holder.asset_image);
            holder.asset_image.setImageResource(R.drawable.document_icon);
        } else {
            // Glide loads the picture at up to 200x200 and shows the document icon until it
            // arrives.
            Glide.with(activity).load(picture)
                    .placeholder(R.drawable.document_icon)
                    .override(200, 200)
                    .into(holder.asset_image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView asset_image;
        TextView asset_name;
    }
}
