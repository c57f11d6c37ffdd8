/*
 * Deletes one asset on the server and reacts to the reply on the UI thread. onPreExecute shows a
 * progress dialog, and doInBackground posts user_id and asset_id to DELETE_ASSET, returning the
 * raw reply or null. onPostExecute reads the JSON response_code and message, and on 200 opens
 * IndividualCategoryAssetsActivity with a custom transition.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ServicedAssetDetails;
import com.ZenraVel.IndividualCategoryAssetsActivity;
import com.ZenraVel.R;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteAssetAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();
	private ServicedAssetDetails servicedAssetDetails;
	private String user_id;
	private String asset_id;

	public DeleteAssetAsyncTask(Activity activity, String user_id,
			String asset_id) {
		super();
		this.activity = activity;
		this.user_id = user_id;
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
		// The map is filled on the background thread just before the call, and both keys are put
		// in even when a value is null.
		parameters.put("user_id", user_id);
		parameters.put("asset_id", asset_id);

		String response = null;
		try {
			// Any exception is logged and leaves response null, which onPostExecute reports as a
			// missing connection.
			response = RestServiceCall.serverCall(Utils.DELETE_ASSET,
					parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		// The dialog is dismissed before parsing so it always closes. A failed request, a reply
		// that does not parse or any other response code tells the user.
		progressDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Any other response code leaves the user on the current screen with its message.
			if (jsonObject.getInt("response_code") == 200) {

				Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT)
						.show();
				// The current activity is not finished here, so the list screen opens on top of
				// it.
				Intent openIndividualAssetActivity = new Intent(activity,
						IndividualCategoryAssetsActivity.class);
				activity.startActivity(openIndividualAssetActivity);
				activity.overridePendingTransition(
						R.anim.top_bottom_translate,
						R.anim.activity_close_scale);
			} else {
				Utils.showToast(activity, jsonObject.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null reply means the request itself failed, so the no-internet text is chosen; a
			// reply that arrived but does not parse or lacks a field gets the generic server
			// error.
			Utils.showToast(activity, response == null ? Utils.NO_INTERNET_TEXT : "Internal server error, please try later");
		}
	}
}
