/*
 * Lists asset categories fetched from the server and opens the assets of the tapped one. As a
 * Fragment, its onCreateView inflates the list, hides the keyboard, wires the item click and, when
 * online, runs the inner GetAllCategoriesAsyncTask. That task shows a progress dialog, posts to
 * the categories endpoint, maps the JSON with Jackson into a TotalCategories object and passes it
 * to onSuccessfulGetCategories, which stores it and builds the adapter. A tap saves the chosen
 * category to preferences, where IndividualCategoryAssetsActivity reads it.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.ModelObject.TotalCategories;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.AssetsCategoryAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ManageAssetsActivity extends Fragment {
	private TextView title;
	private ImageView back;

	private ListView assetList;

	private View manageAssetsView;

	private Typeface typeface, icon_logo;

	private int[] images = { R.drawable.profile_background, R.drawable.profile_background, R.drawable.profile_background, R.drawable.profile_background,
			R.drawable.profile_background, R.drawable.profile_background,R.drawable.profile_background,R.drawable.profile_background,
			R.drawable.profile_background,R.drawable.profile_background };

	/**
	 * Categories shown in the list; it is replaced only by a 200 reply and is read by the item
	 * click to map a position to a category.
	 */
	private TotalCategories totalCategories = new TotalCategories();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manageAssetsView = inflater.inflate(R.layout.assets_category_layout, container, false);

		Utils.setStatusBar(getActivity());
		typeface = Utils.applyTypeFace(getActivity());
		// Icon font loaded from the app's assets and handed to the adapter alongside the text
		// typeface.
		icon_logo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");

		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		init();
		
		onClickListener();

		// Without a connection the list stays empty and only a toast is shown.
		if (Utils.isInternetAvailable(getActivity())) {
			GetAllCategoriesAsyncTask getAllCategoryAsyncTask = new GetAllCategoriesAsyncTask(getActivity());
			getAllCategoryAsyncTask.execute();
		} else {
			Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
		}

		return manageAssetsView;

	}

	private void init() {
		

		assetList = (ListView) manageAssetsView.findViewById(R.id.assert_list_view);

	}

	

	private void onClickListener() {

		

		assetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor edit = MyApplication.getPref().edit();
				// category_id and selected_category are read by IndividualCategoryAssetsActivity
				// for its request and title; commit stores them before that activity starts.
				edit.putString("category_id", totalCategories.getResult().get(position).getId());
				edit.putString("selected_category", totalCategories.getResult().get(position).getCategory());
				edit.commit();

				Utils.selectedCategory = totalCategories.getResult().get(position).getId();

				Intent openCategoryAssets = new Intent(getActivity(), IndividualCategoryAssetsActivity.class);
				startActivity(openCategoryAssets);
				// The host activity is finished, so leaving the assets screen goes through that
				// screen's own back handling to the drawer screen.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
			}
		});

	}

	public void onSuccessfulGetCategories(TotalCategories localData) {
		try {
			// Deactivated accounts are logged out the same way as in the assets screen:
			// already_login is cleared and SplashActivity is opened.
			if (localData.getIs_active()) {
				if (localData.getResponse_code() == 200) {
					// Stored before the adapter is set, so a tap indexes the same list that is
					// displayed.
					totalCategories = localData;

					AssetsCategoryAdapter assetsCategoryAdapter = new AssetsCategoryAdapter(getActivity(), typeface, localData, icon_logo);
					assetList.setAdapter(assetsCategoryAdapter);
				} else {
					Utils.showToast(getActivity(), localData.getMessage());
				}
			} else {
				Toast.makeText(getActivity(), "Your Account is Deactivated, please contact Admin", Toast.LENGTH_LONG).show();
				SharedPreferences.Editor edit = MyApplication.getPref().edit();
				edit.putBoolean("already_login", false);
				edit.commit();

				Intent deActiveIntent = new Intent(getActivity(), SplashActivity.class);
				getActivity().startActivity(deActiveIntent);
				getActivity().overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/****************** GET ALL CATEGORIES ASYNC TASK *****************************/

	public class GetAllCategoriesAsyncTask extends AsyncTask<Void, Void, String> {

		private ProgressDialog progressDialog;

		private Map<String, String> parameters = new HashMap<String, String>();

		/**
		 * Separate from the fragment's field of the same name; prepareModelObject fills this one,
		 * and onPostExecute passes it on.
		 */
		private TotalCategories totalCategories = new TotalCategories();

		private Activity activity;

		/**
		 * The activity hosts the progress dialog and the toasts.
		 */
		public GetAllCategoriesAsyncTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading...");
			// Touches outside do not dismiss the dialog; it goes away only in onPostExecute.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String response = null;
			try {
				// The request is sent with an empty parameter map. Failures are caught and
				// printed, and null is returned; onPostExecute tells the user.
				response = RestServiceCall.serverCall(Utils.GET_CATEGORIES, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String response) {
			// The dialog is dismissed on every result. A failed request or a reply that does not
			// parse shows a message instead of the list.
			progressDialog.dismiss();
			if (response != null) {
				try {
					// A parse error thrown by prepareModelObject skips onSuccessfulGetCategories
					// and ends in the server-error toast.
					prepareModelObject(response);
					onSuccessfulGetCategories(totalCategories);
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showToast(activity, "Internal server error, please try later");
				}

			} else {
				Utils.showToast(activity, Utils.NO_INTERNET_TEXT);
			}
		}

		/**
		 * Parse errors are passed on to the caller, so a reply that does not parse never reaches
		 * onSuccessfulGetCategories.
		 */
		public void prepareModelObject(String json) throws JsonParseException, JsonMappingException, IOException {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// Jackson fills TotalCategories from the reply's fields, and the catch rethrows
				// any failure unchanged.
				totalCategories = mapper.readValue(json, TotalCategories.class);

			} catch (Exception e) {
				throw e;
			}

		}
	}

}
