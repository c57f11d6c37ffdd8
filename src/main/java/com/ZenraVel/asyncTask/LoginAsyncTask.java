/*
 * Sends the email and password to the login endpoint in the background while a progress dialog
 * shows. After dismissing the dialog it gives the raw reply to LoginActivity.onSuccessfulLogin,
 * which decides what the reply means.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.LoginActivity;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * AsyncTask for Login
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private String email;
	private String password;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();

	public LoginAsyncTask(Activity activity, String email, String password) {
		super();
		this.activity = activity;
		this.email = email;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Parameters are put into the map on the worker thread just before the call; an AsyncTask
		// runs only once, so the map is filled once per task.
		parameters.put("email", email);
		parameters.put("password", password);

		return RestServiceCall.serverCall(Utils.LOGIN, parameters);
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// The creating activity must be a LoginActivity, or this cast throws ClassCastException.
		LoginActivity loginActivity = (LoginActivity) activity;
		if (loginActivity == activity) {
			loginActivity.onSuccessfulLogin(response);
		}
	}
}
