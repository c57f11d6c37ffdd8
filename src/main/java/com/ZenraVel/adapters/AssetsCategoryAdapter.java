/*
 * Supplies one grid cell per entry of totalCategories.getResult(). Each cell shows a
 * position-based background, an icon glyph and the category name. A layout is inflated only when
 * the grid offers no recycled view. Its child views are cached in a ViewHolder stored as the
 * view's tag, so later binds just look them up. The icon field of each category names a string
 * resource, whose text is drawn in the category_logo typeface.
 */
package com.ZenraVel.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.ModelObject.TotalCategories;
import com.ZenraVel.R;
import com.ZenraVel.Util.Utils;

/**
 * Grid adapter over totalCategories.getResult(), one cell per category.
 */
public class AssetsCategoryAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface typeface;
    private TotalCategories totalCategories;
    private Typeface category_logo;

    public AssetsCategoryAdapter(Activity activity, Typeface typeface, TotalCategories totalCategories, Typeface category_logo){
        this.activity = activity;
        this.typeface = typeface;
        this.category_logo = category_logo;
        this.totalCategories = totalCategories;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return totalCategories.getResult().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category. Callers must index getResult() to get the
        // data.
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

        // A null convertView means no recycled cell is available. Otherwise the holder cached in
        // the recycled view's tag is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.asset_category_layout, null);
            holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.category_icon_logo = (TextView) convertView.findViewById(R.id.category_icon_logo);
            holder.assetCategoryBackground = (TextView) convertView.findViewById(R.id.asset_category_background);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is redrawn on every bind because a recycled cell still carries the look
        // of the position it last showed.
        Utils.drawBackgroundForAssetCategory(activity.getResources(), holder.assetCategoryBackground, position);

        // getIdentifier returns 0 when no string resource carries the icon's name, and
        // getString(0) then throws Resources.NotFoundException. An icon value X resolves to the
        // string resource named X.
        int resId = activity.getResources().getIdentifier(totalCategories.getResult().get(position).getIcon(), "string", activity.getPackageName());
        holder.category_icon_logo.setText(activity.getResources().getString(resId));
        holder.item_name.setTypeface(typeface);
        // Both typefaces are reapplied on every bind, so the glyph text always renders in the icon
        // font.
        holder.category_icon_logo.setTypeface(category_logo);
        holder.item_name.setText(totalCategories.getResult().get(position).getCategory());
        return convertView;
    }

    class ViewHolder{
        ImageView item_image;
        TextView item_name, category_icon_logo, assetCategoryBackground;
    }
}
