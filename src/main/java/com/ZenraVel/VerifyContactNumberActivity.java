/*
 * Fragment screen where the user adds a phone number to the account, confirms it with a one-time
 * code, or changes it. onCreateView inflates the layout, looks up the views, shows one of three
 * panels according to the stored "phone_status" preference, and then wires the buttons. Each
 * button starts one of three inner AsyncTasks. A task sends the stored user_id plus the typed
 * number or code to a server endpoint off the UI thread and passes the JSON reply to a matching
 * onSuccessful method. Those methods switch panels on success, or clear the login flag and open
 * the splash screen when the reply marks the account inactive.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyContactNumberActivity extends Fragment {
	private ProgressDialog progressDialog;
	/**
	 * Root of the inflated layout; init finds every view through it, so it must be set before init
	 * runs.
	 */
	private View verifyView;

	private ImageView back, verification_icon;
	/**
	 * Shared font from Utils.applyTypeFace, set in onCreateView before applyTypeFace copies it
	 * onto the views.
	 */
	private Typeface typeface;
	private Button add_number, verify_number, update_number;
	private RelativeLayout add_number_main_layout, verify_number_main_layout,
			update_number_main_layout, addUpdateSectionLayout, verifySectionLayout;
	private EditText add_number_data, verify_number_data, update_number_data;
	private TextView resend_otp, verification_title, change_number;
	private LinearLayout regenOtp;
	private String status, body, address;

	/**
	 * Order matters here: init must fill the view fields before applyTypeFace and addClickListener
	 * use them, and the inflated root is returned for the host to attach.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifyView = inflater.inflate(R.layout.verify_contact_number, container,
				false);
		Utils.setStatusBar(getActivity());
		typeface = Utils.applyTypeFace(getActivity());
		hideKeypad();
		init();
		applyTypeFace();
		addClickListener();

		return verifyView;
	}

	/**
	 * Hides the soft keyboard only when some view in the host activity has focus; with no focused
	 * view there is no window token to pass, so nothing is done.
	 */
	private void hideKeypad() {
		View view = this.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	private void init() {
		back = (ImageView) verifyView.findViewById(R.id.back);
		verification_icon = (ImageView) verifyView
				.findViewById(R.id.verification_icon);
		verification_title = (TextView) verifyView
				.findViewById(R.id.verification_title);
		add_number_data = (EditText) verifyView
				.findViewById(R.id.add_number_data);
		verify_number_data = (EditText) verifyView
				.findViewById(R.id.verify_number_data);
		update_number_data = (EditText) verifyView
				.findViewById(R.id.update_number_data);
		add_number = (Button) verifyView.findViewById(R.id.add_number);
		verify_number = (Button) verifyView.findViewById(R.id.verify_number);
		update_number = (Button) verifyView.findViewById(R.id.update_number);
		add_number_main_layout = (RelativeLayout) verifyView
				.findViewById(R.id.add_number_main_layout);
		verify_number_main_layout = (RelativeLayout) verifyView
				.findViewById(R.id.verify_number_main_layout);
		update_number_main_layout = (RelativeLayout) verifyView
				.findViewById(R.id.update_number_main_layout);
		resend_otp = (TextView) verifyView.findViewById(R.id.resend_otp);
		change_number = (TextView) verifyView.findViewById(R.id.change_number);
		regenOtp = (LinearLayout) verifyView.findViewById(R.id.regen_otp);

		// The comparison ignores case, so "ADD" also shows the add panel; a missing preference
		// reads as "" and, like any value other than add or verify, falls through to the update
		// panel.
		if ("add".equalsIgnoreCase(MyApplication.getPref().getString(
				"phone_status", ""))) {
			verification_title.setText("Add Phone Number");
			add_number_main_layout.setVisibility(View.VISIBLE);
			update_number_main_layout.setVisibility(View.GONE);
			verify_number_main_layout.setVisibility(View.GONE);
		} else if ("verify".equalsIgnoreCase(MyApplication.getPref().getString(
				"phone_status", ""))) {
			verification_title.setText("Verify Phone Number");
			add_number_main_layout.setVisibility(View.GONE);
			update_number_main_layout.setVisibility(View.GONE);
			verify_number_main_layout.setVisibility(View.VISIBLE);
		} else {
			verification_title.setText("Update Phone Number");
			add_number_main_layout.setVisibility(View.GONE);
			update_number_main_layout.setVisibility(View.VISIBLE);
			verify_number_main_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the shared font on the title, the three input fields, the three buttons and the resend
	 * label; change_number keeps the font from its layout.
	 */
	private void applyTypeFace() {
		verification_title.setTypeface(typeface);
		add_number_data.setTypeface(typeface);
		verify_number_data.setTypeface(typeface);
		update_number_data.setTypeface(typeface);
		add_number.setTypeface(typeface);
		verify_number.setTypeface(typeface);
		update_number.setTypeface(typeface);
		resend_otp.setTypeface(typeface);
	}
	

	/**
	 * Sets the handlers for all controls. The add and update buttons both validate the typed
	 * number with isContactNumberInvalid and then run UpdatePhoneAsyncTask, so the same endpoint
	 * serves a first number and a changed one.
	 */
	private void addClickListener() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back.startAnimation(Utils.clickAnimation());
				// Opens NavigationDrawerLayout with from_home set to true rather than popping this
				// fragment off a back stack.
				Intent open_items_intent = new Intent(getActivity(),
						NavigationDrawerLayout.class);
				open_items_intent.putExtra("from_home", true);
				startActivity(open_items_intent);
				getActivity().overridePendingTransition(
						R.anim.right_left_translate,
						R.anim.activity_close_scale);
			}
		});

		add_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad();
				if (isContactNumberInvalid(add_number_data)) {
					add_number_data.setError("please enter phone number");
				} else {
					if (Utils.isInternetAvailable(getActivity())) {
						// When no user id is stored, this handler falls back to "0", while the
						// other handlers fall back to "".
						UpdatePhoneAsyncTask updatePhoneAsyncTask = new UpdatePhoneAsyncTask(
								getActivity(), MyApplication.getPref()
										.getString("user_id", "0"),
								add_number_data.getText().toString());
						updatePhoneAsyncTask.execute();
					} else {
						Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
					}
				}
			}
		});

		verify_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad();
				// Only emptiness is checked for the code; its length and content are left for the
				// server reply to judge.
				if (verify_number_data.getText().toString() == null
						|| verify_number_data.getText().toString().isEmpty()) {
					verify_number_data.setError("Please enter otp");
				} else {
					// the server checks the entered code against the one it sent by SMS
					if (Utils.isInternetAvailable(getActivity())) {
						SetUserVerifiedAsyncTask setUserVerifiedAsyncTask = new SetUserVerifiedAsyncTask(
								getActivity(), MyApplication.getPref()
										.getString("user_id", ""),
								verify_number_data.getText().toString());
						setUserVerifiedAsyncTask.execute();
					} else {
						Utils.showToast(getActivity(),
								Utils.NO_INTERNET_TEXT);
					}
				}
			}
		});
		
		update_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeypad();
				if (isContactNumberInvalid(update_number_data)) {
					update_number_data.setError("please enter phone number");
				} else {
					if (Utils.isInternetAvailable(getActivity())) {
						UpdatePhoneAsyncTask updatePhoneAsyncTask = new UpdatePhoneAsyncTask(
								getActivity(), MyApplication.getPref()
										.getString("user_id", ""),
								update_number_data.getText().toString());
						updatePhoneAsyncTask.execute();
					} else {
						Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
					}
				}
			}
		});

		// Asks the server to send a fresh code; no input is read, so nothing is validated before
		// the request.
		regenOtp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isInternetAvailable(getActivity())) {
					ResendOtpAsyncTask resendOtpAsyncTask = new ResendOtpAsyncTask(
							getActivity(), MyApplication.getPref().getString(
									"user_id", ""));
					resendOtpAsyncTask.execute();
				} else {
					Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
				}

			}
		});
		
		// Switches to the update panel locally, with no request, so the user can move from the
		// verify step to entering a different number.
		change_number.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				verification_title.setText("Update Phone Number");
				add_number_main_layout
						.setVisibility(View.GONE);
				update_number_main_layout
						.setVisibility(View.VISIBLE);
				verify_number_main_layout
						.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Called from UpdatePhoneAsyncTask only after it has seen response_code 200; the reply is
	 * parsed again so that is_active can be checked first. On success the stored "otp" key is
	 * removed and the verify panel is shown, because the next step is entering the code for the
	 * new number. Any JSON error, such as a missing key, is caught and only logged, which leaves
	 * the screen unchanged.
	 */
	public void onSuccessfulPhoneUpdate(String response) {
		try {
			if (response != null && !response.isEmpty()) {
				JSONObject loginObject = new JSONObject(response);
				// getBoolean throws when is_active is absent, which lands in the catch below
				// without changing the screen.
				if (loginObject.getBoolean("is_active")) {
					if (loginObject.getInt("response_code") == 200) {
						Editor edit = MyApplication.getPref().edit();
						edit.remove("otp");
						edit.commit();
						verification_title.setText("Verify Phone Number");
						add_number_main_layout
								.setVisibility(View.GONE);
						verify_number_main_layout
								.setVisibility(View.VISIBLE);
						
						update_number_main_layout
						.setVisibility(View.GONE);
						Utils.showAlertDialog(getActivity(),
								loginObject.getString("message"));
					} else {
						Utils.showAlertDialog(getActivity(),
								"Add Phone number failed,please try later");
					}
				} else {
					Toast.makeText(getActivity(),
							"Your Account is Deactivated, please contact Admin",
							Toast.LENGTH_LONG).show();
					// The login flag is set to false with commit, which writes synchronously,
					// before SplashActivity is started.
					Editor edit = MyApplication.getPref().edit();
					edit.putBoolean("already_login", false);
					edit.commit();
					// navigate back to the splash screen
					Intent deActiveIntent = new Intent(getActivity(),
							SplashActivity.class);
					getActivity().startActivity(deActiveIntent);
					getActivity().overridePendingTransition(
							R.anim.top_bottom_translate,
							R.anim.activity_close_scale);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the set-verified reply after SetUserVerifiedAsyncTask has seen code 200. A verified
	 * number moves the screen to the update panel with an empty field, so the only input offered
	 * next is a new number. The server's message appears in a dialog in addition to the fixed
	 * success toast.
	 */
	public void onSuccessfulVerificationDone(String response) {
		try {
			if (response != null && !response.isEmpty()) {
				JSONObject verificationObject = new JSONObject(response);
				if (verificationObject.getBoolean("is_active")) {
					if (verificationObject.getInt("response_code") == 200) {
						Toast.makeText(getActivity(),
								"Phone Number verified Successfully.",
								Toast.LENGTH_SHORT).show();
						verify_number_main_layout.setVisibility(View.GONE);
						add_number_main_layout.setVisibility(View.GONE);
						update_number_data.setText("");
						verification_title.setText("Update Phone Number");
						update_number_main_layout.setVisibility(View.VISIBLE);
						Utils.showAlertDialog(getActivity(), verificationObject.getString("message"));
					} else {
						Utils.showAlertDialog(getActivity(),
								"VerifyPhone number failed,please try later");
					}
				} else {
					Toast.makeText(getActivity(),
							"Your Account is Deactivated, please contact Admin",
							Toast.LENGTH_LONG).show();
					Editor edit = MyApplication.getPref().edit();
					edit.putBoolean("already_login", false);
					edit.commit();
					// navigate back to the splash screen
					Intent deActiveIntent = new Intent(getActivity(),SplashActivity.class);
					getActivity().startActivity(deActiveIntent);
					getActivity().overridePendingTransition(R.anim.top_bottom_translate,R.anim.activity_close_scale);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the resend reply. Like onSuccessfulPhoneUpdate, it removes the stored "otp" key, but
	 * it leaves the visible panel unchanged so the user stays on the verify step.
	 */
	public void onSuccessfulResendOtp(String response) {
		try {
			if (response != null && !response.isEmpty()) {
				JSONObject otpObject = new JSONObject(response);
				if (otpObject.getBoolean("is_active")) {
					if (otpObject.getInt("response_code") == 200) {
						Editor edit = MyApplication.getPref().edit();
						edit.remove("otp");
						edit.commit();
						Utils.showAlertDialog(getActivity(), otpObject.getString("message"));
					} else {
						Utils.showAlertDialog(getActivity(),
								"Sending otp failed,please try later");
					}
				} else {
					Toast.makeText(getActivity(),
							"Your Account is Deactivated, please contact Admin",
							Toast.LENGTH_LONG).show();
					Editor edit = MyApplication.getPref().edit();
					edit.putBoolean("already_login", false);
					edit.commit();
					// navigate back to the splash screen
					Intent deActiveIntent = new Intent(getActivity(),SplashActivity.class);
					getActivity().startActivity(deActiveIntent);
					getActivity().overridePendingTransition(R.anim.top_bottom_translate,R.anim.activity_close_scale);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// returns true when the number is not exactly 10 digits
	public boolean isContactNumberInvalid(EditText contactNumberText) {
		// A number is valid only if both tests pass: the regex needs one or more characters that
		// are all digits, and the length must be exactly ten. For example, "9876543210" passes;
		// "98765-4321" has ten characters but fails the regex; "" fails the regex because + needs
		// at least one digit.
		if (!contactNumberText.getText().toString().matches("[0-9]+")
				|| contactNumberText.getText().length() != 10) {
			return true;
		} else
			return false;
	}

	// Update Phone Number Async Task

	public class UpdatePhoneAsyncTask extends AsyncTask<Void, Void, String> {

		/**
		 * Request fields, filled in doInBackground from the constructor values. An AsyncTask
		 * instance can be executed only once, so the map is filled only once.
		 */
		private HashMap<String, String> parameters = new HashMap<String, String>();
		private ProgressDialog progressDialog;
		private Activity activity;
		private String user_id, phone_number;

		/**
		 * Takes the host activity, which shows the dialog and toasts, plus the user id and the
		 * ten-digit number that the click handler has already checked.
		 */
		public UpdatePhoneAsyncTask(Activity activity, String user_id,
				String phone_number) {
			this.activity = activity;
			this.user_id = user_id;
			this.phone_number = phone_number;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			parameters.put("user_id", user_id);
			parameters.put("phone_number", phone_number);
			String response = null;
			try {
				response = RestServiceCall.serverCall(Utils.UPDATE_PHONE,
						parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			progressDialog.dismiss();
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("response_code") == 200) {
					onSuccessfulPhoneUpdate(response);
				} else {
					Utils.showToast(activity,
							"Internal server error, please try later");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(activity,
						"Internal server error, please try later");
			}
		}
	}

	// Resend Otp Async Task

	public class ResendOtpAsyncTask extends AsyncTask<Void, Void, String> {

		private HashMap<String, String> parameters = new HashMap<String, String>();
		private ProgressDialog progressDialog;
		private Activity activity;
		private String user_id, phone_number;

		/**
		 * Needs only the user id, which is the single field sent to the resend endpoint.
		 */
		public ResendOtpAsyncTask(Activity activity, String user_id) {
			this.activity = activity;
			this.user_id = user_id;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			parameters.put("user_id", user_id);
			String response = null;
			try {
				response = RestServiceCall.serverCall(Utils.SEND_OTP,
						parameters);
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			progressDialog.dismiss();
			try {
				if (response != null) {
					if (!response.isEmpty()) {
						JSONObject object = new JSONObject(response);
						if (object.getInt("response_code") == 200) {
							onSuccessfulResendOtp(response);
						} else {
							Utils.showAlertDialog(activity,
									"Sending otp failed,please try later");
						}
					}
				} else {
					Utils.showToast(activity,
							"Internal server error, please try later");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Verification Done Async Task

	public class SetUserVerifiedAsyncTask extends
			AsyncTask<Void, Void, String> {

		private HashMap<String, String> parameters = new HashMap<String, String>();
		private ProgressDialog progressDialog;
		private Activity activity;
		private String user_id,  phone_number, otp;

		/**
		 * The code typed into the verify field is sent as "otp" together with the user id; the
		 * phone_number field is not set by this constructor.
		 */
		public SetUserVerifiedAsyncTask(Activity activity, String user_id,
				String otp) {
			this.activity = activity;
			this.user_id = user_id;
			this.otp = otp;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			parameters.put("user_id", user_id);
			parameters.put("otp", otp);
			String response = null;
			try {
				response = RestServiceCall.serverCall(
						Utils.SET_VERIFIED, parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			progressDialog.dismiss();
			try {
				JSONObject object = new JSONObject(response);
				if (object.getInt("response_code") == 200) {
					onSuccessfulVerificationDone(response);
				} else {
					Toast.makeText(activity,
							"Enter OTP is mismatch, please try again",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(activity,
						"Internal server error, please try later");
			}
		}
	}
}
