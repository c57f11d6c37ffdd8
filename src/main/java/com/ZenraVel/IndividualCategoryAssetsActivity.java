/*
 * Shows the assets of the category last picked in the category list as a grid of names and product
 * pictures, and routes taps to adding, viewing or leaving. onCreate builds the views, puts the
 * stored category name in the title and, when online, starts GetCategoryAssetsAsyncTask with the
 * stored user and category ids. onSuccessfulGetAssets turns the JSON reply into two parallel lists
 * for IndividualAssetsAdapter and keeps the raw result array, which the grid's item click later
 * hands whole to ViewAssetActivity. A deactivated account clears the login flag and returns to
 * SplashActivity.
 */
package com.ZenraVel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.IndividualAssetsAdapter;
import com.ZenraVel.asyncTask.GetCategoryAssetsAsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndividualCategoryAssetsActivity extends FragmentActivity {

	private static final String IMAGE_CACHE_DIR = "thumbs";

	private ImageView back, add_asset;

	private TextView asset_name, no_assets_available, please_add_assets_text;

	private GridView assetGrid;

	/**
	 * Picture file per asset, index-aligned with assetNameList; a single space marks an asset
	 * without a product image.
	 */
	private ArrayList<String> assetPicList = new ArrayList<String>();

	private ArrayList<String> assetNameList = new ArrayList<String>();

	private Typeface typeface;
	/**
	 * Raw "result" array from the last 200 reply; it stays null until such a reply arrives and is
	 * serialised whole for ViewAssetActivity.
	 */
	private JSONArray resultArray;

	private LinearLayout no_assets_available_layout;

	private String[] categoryNames = { "Electronics", "Home Appliances", "Real Estate", "Office", "Personal", "Family", "Goods", "Healthy",
			"Purchases", "All" };


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.individual_assets_layout);
		Utils.setStatusBar(IndividualCategoryAssetsActivity.this);
		typeface = Utils.applyTypeFace(IndividualCategoryAssetsActivity.this);

		// Hides any soft keyboard left open from the previous screen; with no focused view there
		// is nothing to hide.
		View view = IndividualCategoryAssetsActivity.this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(IndividualCategoryAssetsActivity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// init must run before applyTypeFace and onClickListener, which use the views it looks up.
		init();
		applyTypeFace();
		onClickListener();
		// This title and the two ids sent below come from preferences that the category list
		// writes when an item is tapped; "0" is used if nothing was stored.
		asset_name.setText(MyApplication.getPref().getString("selected_category", "0"));

		if (Utils.isInternetAvailable(getApplicationContext())) {
			GetCategoryAssetsAsyncTask getCategoryAssetsAsyncTask = new GetCategoryAssetsAsyncTask(IndividualCategoryAssetsActivity.this,
					MyApplication.getPref().getString("user_id", "0"), MyApplication.getPref().getString("category_id", "0"));
			getCategoryAssetsAsyncTask.execute();
		} else {
			Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
		}

	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		assetGrid = (GridView) findViewById(R.id.individual_asset_view);
		add_asset = (ImageView) findViewById(R.id.add_asset);
		asset_name = (TextView) findViewById(R.id.asset_name);
		no_assets_available = (TextView) findViewById(R.id.no_assets_available);
		please_add_assets_text = (TextView) findViewById(R.id.please_add_assets_text);
		no_assets_available_layout = (LinearLayout) findViewById(R.id.no_assets_available_layout);
	}

	private void applyTypeFace() {
		asset_name.setTypeface(typeface);
		no_assets_available.setTypeface(typeface);
		please_add_assets_text.setTypeface(typeface);
	}

	private void onClickListener() {

		add_asset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				add_asset.startAnimation(Utils.clickAnimation());

				Intent openAddAsset = new Intent(IndividualCategoryAssetsActivity.this, AddAssetActivity.class);
				startActivity(openAddAsset);
				// Finishing here means that leaving AddAssetActivity does not land back on this
				// screen.
				finish();
				overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_vertical_close_scale);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				back.startAnimation(Utils.clickAnimation());

				Intent open_items_intent = new Intent(IndividualCategoryAssetsActivity.this, NavigationDrawerLayout.class);
				// Same route as onBackPressed: the drawer screen is opened with the "from_assets"
				// flag and this activity is closed.
				open_items_intent.putExtra("from_assets", true);
				startActivity(open_items_intent);

				finish();
				overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);

			}
		});

		assetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent openViewAsset = new Intent(IndividualCategoryAssetsActivity.this, ViewAssetActivity.class);
				// The position indexes resultArray directly, because the adapter's lists were
				// filled in the same order as that array.
				openViewAsset.putExtra("assetPosition", position);
				openViewAsset.putExtra("jsonArray", resultArray.toString());

				startActivity(openViewAsset);
				overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
			}
		});

	}

	/**
	 * Does nothing for a null or empty reply. Any JSON error, such as a missing "name", "info" or
	 * "isProductimage" key, is caught below, so the grid adapter is not set and the screen stays
	 * as it was.
	 */
	public void onSuccessfulGetAssets(String assetResponse) {
		try {

			if (assetResponse != null && !assetResponse.isEmpty()) {
				JSONObject jsonObject = new JSONObject(assetResponse);

				if (jsonObject.getBoolean("is_active")) {
					if (jsonObject.getInt("response_code") == 200) {
						// Non-200 replies show the "no assets" panel instead of the grid.
						no_assets_available_layout.setVisibility(View.GONE);

						resultArray = jsonObject.getJSONArray("result");

						for (int assetCount = 0; assetCount < resultArray.length(); assetCount++) {
							assetNameList.add(resultArray.getJSONObject(assetCount).getString("name"));
							// A space placeholder is inserted at this asset's index, and each
							// product image found below is inserted at the same index, pushing the
							// earlier value right. Entries below assetCount never move, so index
							// assetCount ends up holding the last matching file, or the space if
							// there is none. Example: asset 0 with image a gives [a, " "]; asset 1
							// with no image gives [a, " ", " "], so index 1 is the space.
							assetPicList.add(assetCount, " ");
							JSONObject fileObject = resultArray.getJSONObject(assetCount).getJSONObject("info").getJSONObject("file_info");
							// Every entry under "file_info" is checked; when several are marked as
							// product images, the one the key iterator returns last wins.
							for (Iterator<String> dataIterator = fileObject.keys(); dataIterator.hasNext();) {
								JSONObject data = fileObject.getJSONObject(dataIterator.next());
								if (data.getBoolean("isProductimage")) {
									assetPicList.add(assetCount, data.getString("file"));
								}
							}

						}
						IndividualAssetsAdapter individualAssetsAdapter = new IndividualAssetsAdapter(IndividualCategoryAssetsActivity.this, typeface,
								assetNameList, assetPicList);
						assetGrid.setAdapter(individualAssetsAdapter);
					} else {
						no_assets_available_layout.setVisibility(View.VISIBLE);
					}
				} else {
					// is_active false logs the user out: already_login is cleared and
					// SplashActivity is opened without finishing this activity.
					Toast.makeText(getApplicationContext(), "Your Account is Deactivated, please contact Admin", Toast.LENGTH_LONG).show();
					SharedPreferences.Editor edit = MyApplication.getPref().edit();
					edit.putBoolean("already_login", false);
					edit.commit();

					Intent deActiveIntent = new Intent(IndividualCategoryAssetsActivity.this, SplashActivity.class);
					startActivity(deActiveIntent);
					overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Intent open_items_intent = new Intent(IndividualCategoryAssetsActivity.this, NavigationDrawerLayout.class);
		open_items_intent.putExtra("from_assets", true);
		startActivity(open_items_intent);
	
		finish();
		overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
