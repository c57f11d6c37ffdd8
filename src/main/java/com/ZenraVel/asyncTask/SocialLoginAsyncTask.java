/*
 * Passes the name, email and profile picture from a social sign-in to SocialLoginServiceCall on a
 * background thread while a progress dialog shows. It then dismisses the dialog and gives the raw
 * reply to SplashActivity.onSuccessfulLogin.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ZenraVel.RestGateway.SocialLoginServiceCall;
import com.ZenraVel.SplashActivity;

/**
 * AsyncTask for signing in with a Facebook or Google profile
 */
public class SocialLoginAsyncTask extends AsyncTask<Void, Void, String> {

	private Activity activity;
	private String name;
	private String email;
	private String profilePic;
	private ProgressDialog progressDialog;

	public SocialLoginAsyncTask(Activity activity, String name, String email, String profilePic) {
		super();
		this.activity = activity;
		this.name = name;
		this.email = email;
		this.profilePic = profilePic;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		return SocialLoginServiceCall.socialLogin(name, email, profilePic);
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		// Only a SplashActivity may start this task; any other activity fails this cast with
		// ClassCastException.
		SplashActivity splashActivity = (SplashActivity) activity;
		if (splashActivity == activity) {
			splashActivity.onSuccessfulLogin(response);
		}
	}
}
