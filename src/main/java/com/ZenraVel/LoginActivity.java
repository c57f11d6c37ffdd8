/*
 * Signs a user in by email and password and records the session. The login button checks
 * connectivity and that both fields are filled, then starts LoginAsyncTask with the two values.
 * onSuccessfulLogin reads the JSON reply, stores the returned id as user_id with already_login
 * set, and opens the navigation drawer screen. Other buttons open the forgot-password screen or go
 * back to SplashActivity.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.asyncTask.LoginAsyncTask;

import org.json.JSONObject;

public class LoginActivity extends Activity {

	private TextView  forgot_password,login_title;

	private Button login;

	private Typeface typeface;

	private EditText user_login_email, user_login_password;
	
	private ImageView login_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		Utils.setStatusBar(LoginActivity.this);
		typeface=Utils.applyTypeFace(LoginActivity.this);

		// Hides a keyboard left open from an earlier screen, if a view has focus.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		// init fills the view fields that applyTypeFace and addClickListener then use, so this
		// order matters.
		init();
		applyTypeFace();
		addClickListener();

	}

	private void init() {

		login_title = (TextView) findViewById(R.id.login_title);
		user_login_email = (EditText) findViewById(R.id.user_login_email);
		user_login_password = (EditText) findViewById(R.id.user_login_password);
		login = (Button) findViewById(R.id.login);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		login_cancel = (ImageView) findViewById(R.id.login_cancel);
	}

	private void applyTypeFace() {
		login_title.setTypeface(typeface);
		user_login_email.setTypeface(typeface);
		user_login_password.setTypeface(typeface);
		login.setTypeface(typeface);
		forgot_password.setTypeface(typeface);

	}

	private void addClickListener() {

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				login.startAnimation(Utils.clickAnimation());

				// Without a connection only a toast is shown and no field is checked.
				if (Utils.isInternetAvailable(getApplicationContext())) {
						// An empty email field gets the error set in the else branch; the password
						// is checked only after the email passes.
						if (!user_login_email.getText().toString().isEmpty()
								&& !"".equalsIgnoreCase(user_login_email.getText().toString())) {

							if (user_login_email.getText().toString().equals("")) {
								user_login_email.setError("Please enter Valid Email");
							} else {
								if (user_login_password.getText().toString().equals("")) {
									user_login_password.setError(getResources().getString(R.string.please_enter_password));
								} else {

									// Email and password are passed exactly as typed, without
									// trimming or a format check.
									LoginAsyncTask loginAsyncTask = new LoginAsyncTask(LoginActivity.this, user_login_email.getText().toString(),
											user_login_password.getText().toString());
									loginAsyncTask.execute();
								}

							}

						} else {
							user_login_email.setError("Please enter Email");
						}
						
				} else {
					Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
				}
			}
		});

		forgot_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forgot_password.startAnimation(Utils.clickAnimation());
				// The login screen is not finished, so back from the forgot-password screen
				// returns here.
				Intent openForgotPassword = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				startActivity(openForgotPassword);
				overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_vertical_close_scale);
			}
		});
		
		login_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_cancel.startAnimation(Utils.clickAnimation());
				
				// Cancel opens SplashActivity without finishing this activity.
				Intent openSplash = new Intent(LoginActivity.this, SplashActivity.class);
				startActivity(openSplash);
				overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_vertical_close_scale);
			}
		});

	}

	/**
	 * Null or empty replies are ignored, and a reply missing is_active, response_code or id throws
	 * here and is only printed.
	 */
	public void onSuccessfulLogin(String response) {
		try {

			if (response != null && !response.isEmpty()) {
				JSONObject loginObject = new JSONObject(response);

				if (loginObject.getBoolean("is_active")) {
					if (loginObject.getInt("response_code") == 200) {
						
						// The user_id stored here is what IndividualCategoryAssetsActivity sends
						// with its asset request; commit writes it synchronously before the next
						// screen starts.
						SharedPreferences.Editor edit = MyApplication.getPref().edit();
						edit.putString("user_id", loginObject.getString("id"));
						edit.putBoolean("already_login", true);
						edit.commit();
						
						Intent openHome = new Intent(LoginActivity.this, NavigationDrawerLayout.class);
						openHome.putExtra("from_home", true);
						
						startActivity(openHome);
						overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);

					} else {
						// For an active account with a non-200 code, the server's own message is
						// shown.
						Utils.showToast(getApplicationContext(), loginObject.getString("message"));
					}
				} else {
					// is_active false here means the account awaits activation, so an alert is
					// shown and nothing is stored.
					Utils.showAlertDialog(LoginActivity.this, "Your Account is not Activated yet, please check your given mail for activation.");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * True when the email text fails Android's email pattern or is empty.
	 */
	public boolean isEmailInvalid(){
		return !Patterns.EMAIL_ADDRESS.matcher(user_login_email.getText().toString()).matches() || user_login_email.getText().length()<=0;
	}

}
