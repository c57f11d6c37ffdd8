/*
 * Saves an asset's form values through SaveAssetServiceCall.saveAsset and reports the result to
 * AddAssetActivity. The keys, values and multiSelectionHashMap, with user_id, category, api_name
 * and asset_id, are passed on unchanged from the constructor. onPreExecute shows a progress
 * dialog, and onPostExecute closes it before calling onSuccessfulAddAsset.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.AddAssetActivity;
import com.ZenraVel.RestGateway.SaveAssetServiceCall;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AsyncTask For saving Assets
 */
public class SaveAssetsAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Activity activity;
	private ArrayList<String> keys;
	private ArrayList<String> values;
	private HashMap<String, String[]> multiSelectionHashMap;
	private ProgressDialog progressDialog;
	private HashMap<String, String> parameters;
	private String user_id;
	private String category;
	private String api_name;
	private String asset_id;

	public SaveAssetsAsyncTask(Activity activity, ArrayList<String> keys,
			ArrayList<String> values,
			HashMap<String, String[]> multiSelectionHashMap, String user_id,
			String category, String api_name, String asset_id) {
		super();
		this.activity = activity;
		this.keys = keys;
		this.values = values;
		this.multiSelectionHashMap = multiSelectionHashMap;
		this.user_id = user_id;
		this.category = category;
		this.api_name = api_name;
		this.asset_id = asset_id;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {

		String response = null;
		try {
			// Any exception is logged and becomes a null response, which onSuccessfulAddAsset
			// receives like any other reply.
			response = SaveAssetServiceCall.saveAsset(keys, values,
					multiSelectionHashMap, user_id, category,
					api_name, asset_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// The task must be started from an AddAssetActivity, because the reply, parsed or not, is
		// handled by its onSuccessfulAddAsset.
		AddAssetActivity addAssetActivity = (AddAssetActivity) activity;
		if (addAssetActivity == activity) {
			addAssetActivity.onSuccessfulAddAsset(response);
		}
	}
}
