/*
 * Posts the user id and category id to the category-assets endpoint on a background thread. It
 * then hands the raw reply string to IndividualCategoryAssetsActivity.onSuccessfulGetAssets. The
 * progress dialog shown in onPreExecute is dismissed before the reply is handed over, so the
 * activity always gets the response with the dialog already gone.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.IndividualCategoryAssetsActivity;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one category's assets of the user and hands them to IndividualCategoryAssetsActivity.
 */
public class GetCategoryAssetsAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private String user_id;
	private String category_id;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();

	public GetCategoryAssetsAsyncTask(Activity activity, String user_id, String category_id) {
		super();
		this.activity = activity;
		this.user_id = user_id;
		this.category_id = category_id;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		parameters.put("user_id", user_id);
		parameters.put("category_id", category_id);

		return RestServiceCall.serverCall(Utils.GET_CATEGORY_ASSETS, parameters);
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// The task must have been created with an IndividualCategoryAssetsActivity; any other
		// activity makes this cast throw ClassCastException on the main thread.
		IndividualCategoryAssetsActivity assetsActivity = (IndividualCategoryAssetsActivity) activity;
		if (assetsActivity == activity) {
			assetsActivity.onSuccessfulGetAssets(response);
		}
	}
}
