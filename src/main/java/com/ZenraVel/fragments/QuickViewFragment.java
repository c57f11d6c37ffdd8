/*
 * Shows the dashboard summary: a formatted total cost and three asset counts, read from
 * Utils.countList entries 0 to 3. Each tile has an ionicons glyph and a FontAwesome icon.
 * onCreateView inflates the layout, finds every view, applies the two fonts, fills the numbers and
 * wires the tiles, in that order, because each later step uses views found by initialize. Tapping
 * a tile opens ShowMoreInfoActivity with one boolean extra naming that tile. Unlike the insurance
 * and warranty views, this fragment refills its numbers each time it becomes visible once its
 * views exist.
 */
package com.ZenraVel.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenraVel.R;
import com.ZenraVel.ShowMoreInfoActivity;
import com.ZenraVel.Util.Utils;

import java.text.DecimalFormat;

public class QuickViewFragment extends Fragment {
    private View currentView;
    /**
     * Set to true at the end of initialize. setUserVisibleHint checks it because the visibility
     * hint can arrive before onCreateView, when the TextViews are still null.
     */
    private boolean isViewInitialized = false;
    private Typeface logo;
    private Typeface fontAwesomeLogo;
    private TextView totalCostFontAwesome;
    private TextView assetsUnderWarrantyFontAwesome;
    private TextView assetsNotUnderWarrantyFontAwesome;
    private TextView assetsInsuredFontAwesome;
    private TextView assetUnderWarrantyCount;
    private TextView assetNotUnderWarrantyCount;
    private TextView assetsInsuredCount;
    private TextView totalCostCount;
    private RelativeLayout totalCostLayout;
    private RelativeLayout assetsWarrantyLayout;
    private RelativeLayout assetsNotWarrantyLayout;
    private RelativeLayout assetsInsuredLayout;
    private TextView totalCostIcon;
    private TextView assetsWarrantyIcon;
    private TextView assetsNotWarrantyIcon;
    private TextView assetsInsuredIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.quick_view_layout, container, false);
        logo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ionicons.ttf");
        // Two icon fonts are used: ionicons for the tile glyphs and FontAwesome for the small
        // more-info icons.
        fontAwesomeLogo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
        initialize();
        setTypeface();
        setData();
        onClickListener();
        return currentView;
    }

    private void initialize() {
        totalCostFontAwesome = (TextView) currentView.findViewById(R.id.total_cost_font_aswsome);
        totalCostCount = (TextView) currentView.findViewById(R.id.total_cost_count);
        assetUnderWarrantyCount = (TextView) currentView.findViewById(R.id.asset_under_warranty_count);
        assetsUnderWarrantyFontAwesome = (TextView) currentView.findViewById(R.id.assets_under_warranty_font_awesome);
        assetNotUnderWarrantyCount = (TextView) currentView.findViewById(R.id.asset_not_under_warranty_count);
        assetsNotUnderWarrantyFontAwesome = (TextView) currentView.findViewById(R.id.assets_not_under_warranty_font_awesome);
        assetsInsuredFontAwesome = (TextView) currentView.findViewById(R.id.assets_insured_font_awesome);
        assetsInsuredCount = (TextView) currentView.findViewById(R.id.asset_insured_count);
        totalCostIcon = (TextView) currentView.findViewById(R.id.total_more_info_icon);
        assetsWarrantyIcon = (TextView) currentView.findViewById(R.id.assets_warranty_icon);
        assetsNotWarrantyIcon = (TextView) currentView.findViewById(R.id.assets_not_warranty_icon);
        assetsInsuredIcon = (TextView) currentView.findViewById(R.id.assets_insurred_icon);
        totalCostLayout = (RelativeLayout) currentView.findViewById(R.id.total_cost_layout);
        assetsWarrantyLayout = (RelativeLayout) currentView.findViewById(R.id.assets_warranty_layout);
        assetsNotWarrantyLayout = (RelativeLayout) currentView.findViewById(R.id.assets_not_warranty_layout);
        assetsInsuredLayout = (RelativeLayout) currentView.findViewById(R.id.assets_insured_layout);
        isViewInitialized = true;

    }

    private void setTypeface() {
        totalCostFontAwesome.setTypeface(logo);
        assetsUnderWarrantyFontAwesome.setTypeface(logo);
        assetsNotUnderWarrantyFontAwesome.setTypeface(logo);
        assetsInsuredFontAwesome.setTypeface(logo);
        totalCostIcon.setTypeface(fontAwesomeLogo);
        assetsWarrantyIcon.setTypeface(fontAwesomeLogo);
        assetsNotWarrantyIcon.setTypeface(fontAwesomeLogo);
        assetsInsuredIcon.setTypeface(fontAwesomeLogo);
    }

    private void setData() {
        // Reading index 3 requires at least four entries, even though the check only rejects a
        // missing or empty list.
        if (Utils.countList != null && Utils.countList.size() > 0) {
            // The pattern's integer part has no zero digit, so a value below one loses its leading
            // zero: 1234567.5 formats as "1,234,567.50", but 0.5 formats as ".50".
            DecimalFormat formatter = new DecimalFormat("###,###,###.00");
            // An exact "0" would format as ".00", so it is written as "0.00" directly. The entry
            // is compared as a string, and any other text must parse as a double or Double.valueOf
            // throws.
            if ("0".equalsIgnoreCase(Utils.countList.get(0))) {
                totalCostCount.setText("0.00");
            } else {
                totalCostCount.setText("" + formatter.format(Double.valueOf(Utils.countList.get(0))));
            }
            assetUnderWarrantyCount.setText("" + Utils.countList.get(1));
            assetNotUnderWarrantyCount.setText("" + Utils.countList.get(2));
            assetsInsuredCount.setText("" + Utils.countList.get(3));
        }
    }

    /**
     * The four listeners differ only in the extra key they set to true: total, warranty,
     * not_warranty or insurance. Each starts a new ShowMoreInfoActivity from this fragment's
     * activity.
     */
    private void onClickListener() {
        totalCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMoreInfo = new Intent(getActivity(), ShowMoreInfoActivity.class);
                openMoreInfo.putExtra("total", true);
                startActivity(openMoreInfo);
            }
        });
        assetsWarrantyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMoreInfo = new Intent(getActivity(), ShowMoreInfoActivity.class);
                openMoreInfo.putExtra("warranty", true);
                startActivity(openMoreInfo);
            }
        });

        assetsNotWarrantyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMoreInfo = new Intent(getActivity(), ShowMoreInfoActivity.class);
                openMoreInfo.putExtra("not_warranty", true);
                startActivity(openMoreInfo);
            }
        });

        assetsInsuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMoreInfo = new Intent(getActivity(), ShowMoreInfoActivity.class);
                openMoreInfo.putExtra("insurance", true);
                startActivity(openMoreInfo);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the labels from the current contents of Utils.countList each time the page
        // becomes visible, but only after initialize has run.
        if (isVisibleToUser && isViewInitialized) {
            setData();
        }
    }
}
