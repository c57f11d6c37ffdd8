/*
 * Runs the sign-up screen: it checks the entered name, email, ten-digit contact number and
 * password, then starts a RegistrationAsyncTask with those values. onCreate builds the screen in a
 * fixed order: it binds the views, sets their typeface, then attaches the listeners. The Sign Up
 * listener runs checks one after another and stops at the first failure. onSuccessfulSignUp reads
 * the server's JSON reply, stores the returned user id in the shared preferences, and sends the
 * user to LoginActivity once they dismiss a dialog.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ZenraVel.Util.TooltipWindow;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.asyncTask.RegistrationAsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SignupActivity extends Activity {

	private EditText user_email, user_name, user_contact_number, confirm_password, user_password;
	private Button signup;
	private ImageView signup_cancel;
	private TextView signup_title, already_registered;
	private Typeface typeface;
	private ImageView passwordMoreInfoIcon,confirmPasswordMoreInfoIcon;
	/**
	 * One tooltip window shared by both password info icons, so it can show at most one tip at a
	 * time.
	 */
	private TooltipWindow tipWindow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup);
		Utils.setStatusBar(this);
		typeface = Utils.applyTypeFace(this);
		tipWindow = new TooltipWindow(this);
		// This hides the soft keyboard only if some view already has focus at this point;
		// otherwise it does nothing.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// init must run first, because applyTypeFace and onClickListener both use the view fields
		// it assigns.
		init();
		applyTypeFace();
		onClickListener();
	}

	/*
	 * Initialize all variables
	 */
	private void init() {
		signup_title = (TextView) findViewById(R.id.signup_title);
		user_name = (EditText) findViewById(R.id.username);
		user_email = (EditText) findViewById(R.id.user_email);
		user_password = (EditText) findViewById(R.id.user_pass);
		user_contact_number = (EditText) findViewById(R.id.user_contact_number);
		confirm_password = (EditText) findViewById(R.id.user_retype_pass);
		signup = (Button) findViewById(R.id.signup);
		signup_cancel = (ImageView) findViewById(R.id.signup_cancel);
		already_registered = (TextView) findViewById(R.id.already_registered);
		
		passwordMoreInfoIcon = (ImageView) findViewById(R.id.password_more_info_icon);

		confirmPasswordMoreInfoIcon = (ImageView) findViewById(R.id.conf_password_more_info_icon);

	}

	/*
	 * Apply typabefce for all wiidget
	 */
	private void applyTypeFace() {
		signup_title.setTypeface(typeface);
		user_name.setTypeface(typeface);
		user_email.setTypeface(typeface);
		user_password.setTypeface(typeface);
		user_contact_number.setTypeface(typeface);
		signup.setTypeface(typeface);
		confirm_password.setTypeface(typeface);
		already_registered.setTypeface(typeface);
	}
	
	/*
	 * Attached click listener for all widget
	 */
	private void onClickListener() {
		// click Listener for user_pass_more_info_icon
		passwordMoreInfoIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The show call is skipped while a tip is already visible, so repeated taps do not
				// stack windows.
				if (!tipWindow.isTooltipShown())
				tipWindow.showToolTip(v);
			}
		});
		
		//click Listener for conf_user_pass_more_info_icon
		confirmPasswordMoreInfoIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!tipWindow.isTooltipShown())
						tipWindow.showToolTip(v);
					}
				});
		
		
		signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signup.startAnimation(Utils.clickAnimation());
				// The checks run in a fixed order and only the first failing one is reported. For
				// example, an empty name hides any problem with the password.
				if (user_name.getText().toString().equals("")) {
					user_name.requestFocus();
					user_name.setError(getResources().getString(R.string.please_enter_name));

				} else if ("".equalsIgnoreCase(user_email.getText().toString())) {
					user_email.requestFocus();
					user_email.setError(getResources().getString(R.string.please_enter_email));

				} else if (isContactNumberInvalid()) {
					user_contact_number.requestFocus();
					user_contact_number.setError(getResources().getString(R.string.please_enter_phone_number));
				}else if (isPasswordInvalid()) {
					user_password.requestFocus();
					Utils.showAlertDialog(SignupActivity.this, "Password should be 8 character long, should contain alphabet,numeric and special symbols(@$!%*#?&)");
				}
				else if (confirm_password.getText().toString().equals("")) {
					confirm_password.requestFocus();
					Utils.showAlertDialog(SignupActivity.this, getResources().getString(R.string.please_enter_confirm_password));
				} else if (!user_password.getText().toString()
						.equals(confirm_password.getText().toString())) {
					Utils.showAlertDialog(SignupActivity.this, getResources().getString(R.string.password_conf_password_should_match));
				} else {

					// The task is started only when a connection is available; otherwise a toast
					// is shown and nothing is sent.
					if (Utils.isInternetAvailable(getApplicationContext())) {
						RegistrationAsyncTask registrationAsyncTask = new RegistrationAsyncTask(
								SignupActivity.this, user_name.getText()
										.toString(), user_email.getText()
										.toString(),
								user_contact_number.getText().toString(),
								user_password.getText().toString());
						registrationAsyncTask.execute();

					} else {
						Utils.showToast(getApplicationContext(),
								Utils.NO_INTERNET_TEXT);
					}

				}

			}
		});
		// Starts SplashActivity without finishing this activity.
		signup_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signup_cancel.startAnimation(Utils.clickAnimation());
				Intent openSplash = new Intent(SignupActivity.this,
						SplashActivity.class);
				startActivity(openSplash);
				overridePendingTransition(R.anim.top_bottom_translate,
						R.anim.activity_vertical_close_scale);

			}
		});
		already_registered.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				already_registered.startAnimation(Utils.clickAnimation());
				Intent openLogin = new Intent(SignupActivity.this,
						LoginActivity.class);
				startActivity(openLogin);
				overridePendingTransition(R.anim.bottom_top_translate,
						R.anim.activity_vertical_close_scale);
			}
		});
	}

	/**
	 * Expects a JSON body with response_code. On 200 it also needs a top-level "id"; otherwise it
	 * needs "message". Malformed JSON or a missing key falls through to the generic error toast.
	 */
	public void onSuccessfulSignUp(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject.getInt("response_code") == 200) {
				SharedPreferences.Editor edit = MyApplication.getPref().edit();
				// The id is read from the top level of the reply, not from a nested object.
				edit.putString("user_id", jsonObject.getString("id"));
				edit.commit();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// The dialog cannot be cancelled, so the user can leave it only through OK, which
				// opens LoginActivity.
				builder.setMessage(
								"Registration done successfully, please check your Email to activate account.")
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										Intent openLogin = new Intent(
												SignupActivity.this,
												LoginActivity.class);
										startActivity(openLogin);
										overridePendingTransition(
												R.anim.bottom_top_translate,
												R.anim.activity_close_scale);
										dialog.dismiss();
									}
								});
				AlertDialog alert = builder.create();

				alert.show();
			} else {
				Utils.showToast(getApplicationContext(),
						jsonObject.getString("message"));
			}
		} catch (Exception e) {
			Utils.showToast(getApplicationContext(), "Internal server error, please try later");
		}
	}

	/**
	 * Returns true only if the whole string matches the platform's email-address pattern, with
	 * case ignored.
	 */
	public boolean verifyEmailId(String email) {
		String EMAIL_PATTERN = Patterns.EMAIL_ADDRESS.pattern();
		Pattern pattern = Pattern.compile(EMAIL_PATTERN,
				Pattern.CASE_INSENSITIVE);

		boolean isValid;

		// match the email
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		} else {
			isValid = false;
		}

		return isValid;
	}

	public boolean isContactNumberInvalid() {
		boolean isNotValid = true;
		// the contact number must be exactly 10 digits
		if (user_contact_number.getText().toString().matches("[0-9]+") && user_contact_number.getText().length() == 10) {
			isNotValid = false;
		} else {
			isNotValid = true;
		}
		return isNotValid;
	}
	
	public boolean isPasswordInvalid(){
		
		boolean isNotValid = true;
		// at least 8 characters with a letter, a digit and a special symbol
		if (user_password.getText().toString().matches("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?&])[A-Za-z\\d$@$!%*#?&]{8,}$")) {
			isNotValid = false;
		} else {
			isNotValid = true;
		}
		return isNotValid;

	}
}
