/*
 * Registers a new user. onPreExecute shows a progress dialog, and doInBackground posts name,
 * email, phone_number and password to REGISTRATION. onPostExecute closes the dialog and passes the
 * raw reply to SignupActivity.onSuccessfulSignUp.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.SignupActivity;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * AsyncTask for SignUp
 */
public class RegistrationAsyncTask extends
		AsyncTask<Void, Void, String> {

	private Activity activity;
	private String name;
	private String email;
	private String phone_number;
	private String password;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters=new HashMap<String, String>();

	public RegistrationAsyncTask(Activity activity, String name, String email,
			String phone_number, String password) {
		super();
		this.activity = activity;
		this.name = name;
		this.email = email;
		this.phone_number = phone_number;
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

		parameters.put("name", name);
		parameters.put("email", email);
		parameters.put("phone_number", phone_number);
		parameters.put(
				"password", password);

		// The reply is returned unparsed, and checking it is left to onSuccessfulSignUp.
		return RestServiceCall.serverCall(Utils.REGISTRATION, parameters);
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// The task must be started from a SignupActivity, since the result goes to its callback,
		// and the dialog is closed before that callback runs.
		SignupActivity signupActivity = (SignupActivity) activity;
		if (signupActivity == activity) {
			signupActivity.onSuccessfulSignUp(response);
		}
	}
}
