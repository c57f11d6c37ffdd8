/*
 * Collects an email address, checks its format, and when the device is online hands it to
 * ForgotPasswordAsyncTask to request the password. Both the on-screen back arrow and the system
 * back key open LoginActivity with the same animation pair.
 */
package com.ZenraVel;

import android.app.Activity;
import android.content.Intent;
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

import com.ZenraVel.Util.Utils;
import com.ZenraVel.asyncTask.ForgotPasswordAsyncTask;

public class ForgotPasswordActivity extends Activity {

    private ImageView forgot_password_back;
    private TextView forgot_password_title, userEmailText, forgotPasswordDesc;
    private EditText userEmail;
    private Button get_my_password;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once the
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_password_layout);
        Utils.setStatusBar(this);
        typeface = Utils.applyTypeFace(this);

        // To Disable Key Board.
        View view = this.getCurrentFocus();
        // Skipped when no view has focus, since there is then no window token to hide the keyboard
        // from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // init must come first, because applyTypeFace and onClickListener dereference the view
        // fields it assigns.
        init();
        applyTypeFace();
        onClickListener();
    }

    private void init() {
        forgot_password_back = (ImageView) findViewById(R.id.forgot_password_back);
        forgot_password_title = (TextView) findViewById(R.id.forgot_password_title);
        userEmailText = (TextView) findViewById(R.id.forgot_password_email_text);
        userEmail = (EditText) findViewById(R.id.forgot_password_email);
        forgotPasswordDesc = (TextView) findViewById(R.id.forgot_password_desc);
        get_my_password = (Button) findViewById(R.id.get_password);
    }

    private void applyTypeFace() {
        forgot_password_title.setTypeface(typeface);
        userEmailText.setTypeface(typeface);
        userEmail.setTypeface(typeface);
        forgotPasswordDesc.setTypeface(typeface);
        get_my_password.setTypeface(typeface);
    }

    private void onClickListener() {
        get_my_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validate the email and request the password from the server.
                get_my_password.startAnimation(Utils.clickAnimation());
                // An invalid address only marks the field with an error and sends nothing, so the
                // connectivity check is reached only for a well-formed address.
                if (isEmailInvalid()) {
                    userEmail.setError("Please enter valid email id");
                } else if (Utils.isInternetAvailable(getApplicationContext())) {
                    // The task receives this activity as its context and the email exactly as
                    // typed, without trimming.
                    ForgotPasswordAsyncTask forgotPasswordAsyncTask = new ForgotPasswordAsyncTask(ForgotPasswordActivity.this, userEmail.getText().toString());
                    forgotPasswordAsyncTask.execute();
                } else {
                    Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
                }
            }
        });
        forgot_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // To go to open login Activity.
                Intent openLogin = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(openLogin);
                overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
            }
        });
    }

    public boolean isEmailInvalid() {
        if (!Patterns.EMAIL_ADDRESS.matcher(userEmail.getText().toString()).matches() || userEmail.getText().length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // To go to open login Activity.
        Intent openLogin = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(openLogin);
        overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
    }
}
