/*
 * Fetches the form definition of one category for AddAssetActivity. doInBackground posts
 * category_id to GET_CATEGORY_FORM and returns the raw reply or null. onPostExecute closes the
 * progress dialog and, on response_code 200, hands both the full reply and its result array to
 * onSuccessfulGetCategoryForm; otherwise it shows the server's message.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.AddAssetActivity;
import com.ZenraVel.ModelObject.TotalCategories;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCategoryFormAsyncTask extends AsyncTask<Void, Void, String>{
	
	private Activity activity;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();
	private TotalCategories totalCategories;
	private String category_id;

	public GetCategoryFormAsyncTask(Activity activity, String category_id) {
		super();
		this.activity = activity;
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
		parameters.put("category_id", category_id);
		
		String response = null;
		try {
			response = RestServiceCall.serverCall(Utils.GET_CATEGORY_FORM, parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// The task must be started from an AddAssetActivity, because its result is delivered
		// through that class's callback.
		AddAssetActivity addAssetActivity = (AddAssetActivity) activity;
		if (addAssetActivity == activity) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getInt("response_code") == 200) {
					JSONArray elementsArray = jsonObject.getJSONArray("result");
					
					addAssetActivity.onSuccessfulGetCategoryForm(response,elementsArray);

				} else {
					Utils.showToast(activity, jsonObject.getString("message"));
				}

			} catch (Exception e) {
				// A null or unparsable reply is only logged, so the user sees the dialog close
				// with no message.
				e.printStackTrace();
			}
		}

	}
}
