/*
 * Requests a password reset for an email address. onPreExecute shows a progress dialog, and
 * doInBackground posts the address to FORGET_PASSWORD, returning the raw reply or null.
 * onPostExecute checks response_code: 200 shows a fixed toast and opens LoginActivity, and any
 * other code shows the server's message.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ZenraVel.DomainModels.ServicedAssetDetails;
import com.ZenraVel.LoginActivity;
import com.ZenraVel.R;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();
	private ServicedAssetDetails servicedAssetDetails;
	private String email_id;

	public ForgotPasswordAsyncTask(Activity activity, String email_id) {
		super();
		this.activity = activity;
		this.email_id = email_id;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {

		// The server receives the address under the key email, although the field is email_id.
		parameters.put("email", email_id);

		String response = null;
		try {
			// Exceptions are swallowed here, so onPostExecute always runs and can close the
			// dialog.
			response = RestServiceCall.serverCall(Utils.FORGET_PASSWORD,
					parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		// Dismissed first so the dialog closes even when the response is null or not JSON. Those
		// cases land in the catch, which reports a server error.
		progressDialog.dismiss();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("response_code") == 200) {

				Utils.showToast(activity,
						"Password Resetted,Email sent to the provided email id, please login");
				// The current activity is not finished before LoginActivity is started.
				Intent openLoginActivity = new Intent(activity,
						LoginActivity.class);
				activity.startActivity(openLoginActivity);

				activity.overridePendingTransition(
						R.anim.top_bottom_translate,
						R.anim.activity_close_scale);

				
			}else {
				Utils.showToast(activity, jsonObject.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(activity, "Internal server error, please try later");
		}
	}
}
