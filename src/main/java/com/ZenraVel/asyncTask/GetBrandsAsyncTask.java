/*
 * Posts an empty form to the brands endpoint in the background while a loading dialog shows, then
 * passes the raw reply to AddAssetActivity.onSuccessfulGetBrands.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.AddAssetActivity;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the brands list and hands it to AddAssetActivity.
 */
public class GetBrandsAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private ProgressDialog progressDialog;
	/**
	 * No entries are ever added, so the request always carries an empty form.
	 */
	private Map<String, String> parameters = new HashMap<String, String>();

	public GetBrandsAsyncTask(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Returns null when the call throws; that null is handed on unchanged.
		return RestServiceCall.serverCall(Utils.GET_BRANDS, parameters);
	}

	@Override
	protected void onPostExecute(String response) {
		// The dialog is dismissed first, so it closes even when the reply is null.
		progressDialog.dismiss();
		// The task must be started from an AddAssetActivity, since this cast throws for any other
		// activity.
		AddAssetActivity addAssetActivity = (AddAssetActivity) activity;
		if (addAssetActivity == activity) {
			addAssetActivity.onSuccessfulGetBrands(response);
		}
	}
}
