/*
 * Shows an asset's fields from two parallel lists of names and values. Each row takes one of two
 * forms, picked by its value. A value that contains an http or https address becomes an image tile
 * that loads the picture through Glide, or shows a document icon when the address has no .jpg or
 * .png. Any other value becomes a plain row with the name and the value, and price values are
 * formatted as money.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenraVel.R;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ViewAssetAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<String> nameArrayList;
    private ArrayList<String> valueArrayList;
    private ViewHolder viewHolder;
    private Typeface typeface;

    public ViewAssetAdapter(Activity activity, Typeface typeface, ArrayList<String> nameArrayList, ArrayList<String> valueArrayList) {
        this.activity = activity;
        this.typeface = typeface;
        this.nameArrayList = nameArrayList;
        this.valueArrayList = valueArrayList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The count comes from nameArrayList, so valueArrayList must be at least as long;
        // otherwise getView throws on the last rows.
        return nameArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, and every row reports ID 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.individual_asset_view_layout, null);
            viewHolder.fieldName = (TextView) convertView.findViewById(R.id.field_title);
            viewHolder.fieldValue = (TextView) convertView.findViewById(R.id.field_value);
            viewHolder.imagesLayout = (RelativeLayout) convertView.findViewById(R.id.asset_images_layout);
            viewHolder.assetViewImages = (ImageView) convertView.findViewById(R.id.asset_image);

            viewHolder.basicAssetInfoLayout = (LinearLayout) convertView.findViewById(R.id.basic_asset_info_layout);
            viewHolder.imageLabel = (TextView) convertView.findViewById(R.id.image_label);

            viewHolder.fieldName.setTypeface(typeface);
            viewHolder.imageLabel.setTypeface(typeface);
            viewHolder.circularProgressBar = (ProgressBar) convertView.findViewById(R.id.view_asset_progressBar);

            viewHolder.fieldValue.setTypeface(typeface);
            convertView.setTag(viewHolder);
        } else {
            // The holder field is reassigned on every bind and points only at the row being
            // filled.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (valueArrayList.get(position).contains("http://") || valueArrayList.get(position).contains("https://")) {
            // Both layouts have their visibility set in each branch, because a recycled row may
            // come from the other form.
            viewHolder.basicAssetInfoLayout.setVisibility(View.GONE);
            viewHolder.imagesLayout.setVisibility(View.VISIBLE);
            viewHolder.imageLabel.setText(nameArrayList.get(position));

            // An address that contains .jpg or .png anywhere is treated as a picture; any other
            // address falls through to the document icon.
            if(valueArrayList.get(position).contains(".jpg") || valueArrayList.get(position).contains(".png"))
            {
                viewHolder.circularProgressBar.setVisibility(View.VISIBLE);
                viewHolder.assetViewImages.setVisibility(View.VISIBLE);

                // thumbnail(0.1f) shows a copy at one tenth of the size while the full image
                // loads, and override(100,100) decodes it to 100 by 100 pixels.
                Glide.with(activity)
                        .load(valueArrayList.get(position))
                        .thumbnail(0.1f)
                        .override(100,100)
                        .into(viewHolder.assetViewImages);
            }else
            {
                // For addresses that are not pictures the progress bar is hidden and a 30 by 30
                // document icon is loaded from resources instead.
                viewHolder.circularProgressBar.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(R.drawable.document_icon)
                        .thumbnail(0.1f)
                        .override(30,30)
                        .into(viewHolder.assetViewImages);
            }

        } else {
            viewHolder.basicAssetInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.imagesLayout.setVisibility(View.GONE);

            viewHolder.fieldName.setText(nameArrayList.get(position));


            // For a field named "price" (case-insensitive), the value is parsed as a double after
            // dropping the "$" and group commas the add form accepts. The pattern groups digits
            // and always prints two decimals using default-locale symbols. For example, 1234567.5
            // becomes "1,234,567.50" and 0.5 becomes ".50".
            if (nameArrayList.get(position).equalsIgnoreCase("price")) {

                // A new formatter is built for each price row bind.
                DecimalFormat formatter = new DecimalFormat("###,###,###.00");

                // A value that is still not a number after the strip, including an empty string,
                // makes Double.valueOf throw a NumberFormatException out of getView.
                viewHolder.fieldValue.setText(formatter.format(
                        Double.valueOf(valueArrayList.get(position).replaceAll("[$,]", ""))));

            } else {
                // Fields other than price are shown exactly as given.
                viewHolder.fieldValue.setText(valueArrayList.get(position));
            }


        }

        return convertView;
    }

    /**
     * Caches every child view used by both row forms, so that either form can be bound on a
     * recycled row.
     */
    class ViewHolder {
        TextView fieldName, fieldValue, imageLabel;
        RelativeLayout imagesLayout;
        ImageView assetViewImages;
        LinearLayout basicAssetInfoLayout;
        ProgressBar circularProgressBar;
    }
}
