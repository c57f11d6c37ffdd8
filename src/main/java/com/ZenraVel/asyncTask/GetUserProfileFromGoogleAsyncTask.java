/*
 * Signs a Google account into the app in two steps. doInBackground gets an OAuth token for mEmail
 * and mScope from GoogleAuthUtil and exchanges it for the profile JSON from GOOGLE_USER_INFO_API.
 * onPostExecute hands that JSON to startSocialLogin, which starts SocialLoginAsyncTask with the
 * profile's name and picture and the account email.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ZenraVel.SplashActivity;
import com.ZenraVel.Util.Utils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONObject;

public class GetUserProfileFromGoogleAsyncTask extends AsyncTask<Void, Void, String>{


	String mEmail;
	String mScope;
	Activity mActivity;

	public GetUserProfileFromGoogleAsyncTask(Activity activity, String email, String scope) {
       this.mActivity = activity;
       this.mScope = scope;
       this.mEmail = email;
	}

	@Override
	protected String doInBackground(Void... params) {
		// If getToken fails for want of the network, the task returns null and onPostExecute says so.
		// Other failures return this empty string, and startSocialLogin skips empty input.
		String token = "";
		try {
	           token = GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
	           // getUserProfileDetails catches its own errors, so a failed profile fetch arrives
	           // here as null rather than as an exception.
	           token = getUserProfileDetails(token);
	       } catch (IOException transientEx) {
	           token = null;
	       }catch (UserRecoverableAuthException e) {
	    	   // The recoverable error goes to SplashActivity.handleException, so this path needs
	    	   // the task to be started from a SplashActivity; token stays empty.
	    	   SplashActivity splashActivity = (SplashActivity) mActivity;
	    	   if (splashActivity == mActivity) {
				splashActivity.handleException(e);
	    	   }
	       } catch (GoogleAuthException authEx) {
	           // This catch must follow the recoverable one, because UserRecoverableAuthException
	           // is a subclass of GoogleAuthException; other auth failures are logged and leave
	           // token empty.
	           Log.d("fatal exception", authEx.getMessage());
	       }
	       return token;
	   }

	@Override
	protected void onPostExecute(String response) {
		if(response!=null){
			startSocialLogin(response);
		} else {
			Utils.showToast(mActivity, Utils.NO_INTERNET_TEXT);
		}
	}

	public String getUserProfileDetails(String access_token) {
		Response httpResponse;
		String serverResponse = null;
		try {
			MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
			OkHttpClient client  = new OkHttpClient();
			// This is a synchronous GET to GOOGLE_USER_INFO_API with the token appended, and it
			// runs on the task's background thread.
			Request request = new Request.Builder().url(Utils.GOOGLE_USER_INFO_API+access_token).build();
			httpResponse = client.newCall(request).execute();
			serverResponse=httpResponse.body().string();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed fetch is a null result, which onPostExecute reports like a failed token.
			serverResponse=null;
		}
		return serverResponse;
	}

	public void startSocialLogin(String response) {
		try {
			// A missing name or picture key throws inside the try, so no login task starts and the
			// error is only logged.
			if(response!=null && !response.isEmpty()){
				JSONObject jsonObject=new JSONObject(response);
				SocialLoginAsyncTask socialLoginAsyncTask=new SocialLoginAsyncTask(mActivity,jsonObject.getString("name"),mEmail,jsonObject.getString("picture"));
				socialLoginAsyncTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
