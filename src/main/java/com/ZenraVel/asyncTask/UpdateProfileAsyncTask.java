/*
 * Sends the user's profile fields to the server and acts on the reply. doInBackground passes all
 * eleven values to UpdateProfileServiceCall.updateProfile and returns its reply or null.
 * onPostExecute first checks is_active and logs an inactive user out to SplashActivity. Only for
 * active accounts does it check response_code, showing a success alert or a failure toast.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ZenraVel.R;
import com.ZenraVel.RestGateway.UpdateProfileServiceCall;
import com.ZenraVel.SplashActivity;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateProfileAsyncTask extends AsyncTask<Void, Void, String>{

	private ProgressDialog progressDialog;
	private Activity activity;
	private String user_id;
	private String name;
	private String gender;
	private String dob;
	private String marital_status;
	private String company;
	private String address;
	private String city;
	private String pincode;
	private String about;
	private String profile_pic;
	private HashMap<String, String> parameters=new HashMap<String, String>();
	

	public UpdateProfileAsyncTask(Activity activity, String user_id,
			String name, String gender, String dob, String marital_status,
			String company, String address, String city, String pincode,
			String about, String profile_pic) {
		super();
		this.activity = activity;
		this.user_id = user_id;
		this.name = name;
		this.gender = gender;
		this.dob = dob;
		this.marital_status = marital_status;
		this.company = company;
		this.address = address;
		this.city = city;
		this.pincode = pincode;
		this.about = about;
		this.profile_pic = profile_pic;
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
			response = UpdateProfileServiceCall.updateProfile(user_id, name, gender, dob, marital_status, company, address, city, pincode, about, profile_pic);
		} catch (Exception e) {
			// Exceptions are logged and give a null reply, for which onPostExecute does nothing
			// beyond closing the dialog.
			e.printStackTrace();
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		if(response!=null){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);

				// is_active is read before response_code, so a deactivated account is logged out
				// whatever code came back. A reply missing either key throws and is only logged.
				if (jsonObject.getBoolean("is_active")) {
					if (jsonObject.getInt("response_code") == 200) {
						Utils.showAlertDialogAfterAssetAdd(activity,
								true,
								"Profile Updated Successfully");

					} else {
						// The toast uses the application context with fixed text, so the server's
						// message is not shown.
						Utils.showToast(
								activity.getApplicationContext(),
								"Updating profile failed, please try later");
					}
				} else {
					Toast.makeText(activity,
							"Your Account is Deactivated, please contact Admin",
							Toast.LENGTH_LONG).show();
					// commit writes synchronously, so already_login is false in the stored
					// preferences before SplashActivity starts.
					SharedPreferences.Editor edit = MyApplication.getPref().edit();
					edit.putBoolean("already_login",false);
					edit.commit();
					// The current activity is not finished before SplashActivity opens.
					Intent deActiveIntent = new Intent(activity,
							SplashActivity.class);
					activity.startActivity(deActiveIntent);
					activity.overridePendingTransition(
							R.anim.top_bottom_translate,
							R.anim.activity_close_scale);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
