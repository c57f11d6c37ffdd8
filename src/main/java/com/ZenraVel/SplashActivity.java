/*
 * Runs the launch screen. It shows a swipeable pager of info pages that advances by itself every
 * three seconds until the user touches the screen. It offers sign-up, login, and Facebook or
 * Google sign-in. Users already marked with the already_login preference go straight to
 * NavigationDrawerLayout. Facebook sign-in goes from a Graph request to fbResponse and a
 * SocialLoginAsyncTask. Google sign-in goes from the account picker to onActivityResult and a
 * GetUserProfileFromGoogleAsyncTask, with handleException restarting recovery flows. The
 * fromgoogle flag decides which flow receives activity results. onSuccessfulLogin stores the
 * server's user id and opens the home screen.
 */
package com.ZenraVel;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.asyncTask.GetUserProfileFromGoogleAsyncTask;
import com.ZenraVel.asyncTask.SocialLoginAsyncTask;
import com.ZenraVel.splash.CirclePageIndicator;
import com.ZenraVel.splash.DepthPageTransformer;
import com.ZenraVel.splash.ScreenSlidePagerAdapter;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private LinearLayout spash_imageView;

    private TextView login, signup;

    private Typeface typeface;

    /**
     * Holds the pager page texts from resources; it is passed to the adapter together with
     * drawableInfoImage.
     */
    private String[] strInfoMessages;

    private int[] drawableInfoImage;


    /**
     * The page count at which auto-rotation wraps, so the index cycles through 0 to 4.
     */
    private static final int NUM_INFO_PAGES = 5;

    /**
     * The pager widget, which handles animation and allows swiping horizontally.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    /**
     * Non-null only while auto-rotation is running; stopAutoRotation cancels it and resets it to
     * null.
     */
    private Timer swipeTimer;


    private LoginButton facebook_login;
    private RelativeLayout google_login;
    public CallbackManager callbackManager;

    String mEmail; // Received from newChooseAccountIntent(), not used for Facebook login
    private RelativeLayout facebookLoginLayout;

    /**
     * The index of the next page that auto-rotation will show.
     */
    private int currentPage;


    /**
     * Passed as the scope to GetUserProfileFromGoogleAsyncTask when the Google profile is fetched.
     */
    String PROFILE_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me "
        + "https://www.googleapis.com/auth/plus.login";

    /**
     * The request codes are matched in onActivityResult. Both recovery codes lead to the same
     * retry through getUsername.
     */
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1002;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1001;
    // Set once the Google login was started; activity results then go to the Google flow
    private boolean fromgoogle;
    /**
     * Set by requestAndLogin from the Facebook id and read by fbResponse, so it must be filled
     * before fbResponse runs.
     */
    String facebookProfileUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.showLogMessage("inside SplashActivity->onCreate method");
        // The SDK is initialised before the callback manager is created and before the current
        // token is read.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        com.facebook.AccessToken accessToken = com.facebook.AccessToken
            .getCurrentAccessToken();
        // An existing Facebook token starts an asynchronous profile request straight away, even
        // before the layout is set. Its result arrives later through the Graph callback.
        if (accessToken != null)
            requestAndLogin(accessToken);


        setContentView(R.layout.launch_screen);

        typeface = Utils.applyTypeFace(this);
        Utils.setStatusBar(this);
        drawableInfoImage = Utils.getSplashScreenScrollImages();
        strInfoMessages = getResources().getStringArray(R.array.splash_info_messages);

        init();
        applyTypeface();

        // If an earlier login set the preference, the home screen opens; otherwise the splash view
        // slides out.
        if (MyApplication.getPref().getBoolean("already_login",
            false)) {
            openHomeScreen();
        } else {
            TranslateAnimation slide;
            // The view moves left by the full screen width over one second. setFillAfter keeps it
            // off-screen afterwards.
            slide = new TranslateAnimation(0, -screenWidth(), 0, 0);
            slide.setDuration(1000);
            slide.setFillAfter(true);
            spash_imageView.startAnimation(slide);
        }

    }

    /*
     * Initialize all variables
     */
    private void init() {
        Utils.showLogMessage("Inside SplashActivity->init method");
        facebookLoginLayout = (RelativeLayout) findViewById(R.id.facebook_login_layout);
        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter takes the message and image arrays loaded in onCreate, which is why init
        // runs after them.
        mPagerAdapter = new ScreenSlidePagerAdapter(
            getSupportFragmentManager(), strInfoMessages,
            drawableInfoImage);
        mPager.setAdapter(mPagerAdapter);

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

        circlePageIndicator.setViewPager(mPager);

        startAutoRotation();

        mPager.setPageTransformer(true, new DepthPageTransformer());

        spash_imageView = (LinearLayout) findViewById(R.id.spash_imageView);
        signup = (TextView) findViewById(R.id.signup);
        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signup.startAnimation(Utils.clickAnimation());
                openSignupScreen();
            }
        });

        login = (TextView) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login.startAnimation(Utils.clickAnimation());
                openLoginScreen();
            }
        });

        facebook_login = (LoginButton) findViewById(R.id.facebook_login);
        // These permissions are requested when the login button is pressed.
        facebook_login.setReadPermissions(Arrays.asList("public_profile, email"));
        google_login = (RelativeLayout) findViewById(R.id.google_login);
        // The custom layout forwards its tap to the hidden LoginButton, so the button's registered
        // callback handles the result.
        facebookLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebook_login.callOnClick();
            }
        });


        try {
            // Login results reach this callback only through callbackManager, which
            // onActivityResult feeds when fromgoogle is false.
            facebook_login.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        System.out.println("Denied:" + loginResult.getRecentlyDeniedPermissions());
                        System.out.println("Granted:" +
                            loginResult.getRecentlyGrantedPermissions());
                        requestAndLogin(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Utils.showToast(getApplicationContext(), "Sign In canceled");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.d("facebook login error", e.toString());
                        Utils.showToast(getApplicationContext(), e.toString());
                    }
                }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        google_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                google_login.startAnimation(Utils.clickAnimation());
                // The flag is set before the connectivity check, so later activity results go to
                // the Google branch even if no picker was opened.
                fromgoogle = true;

                if (Utils.isInternetAvailable(SplashActivity.this)) {
                    pickUserAccount();
                } else {
                    Utils.showToast(getApplicationContext(),
                        Utils.NO_INTERNET_TEXT);
                }
            }
        });
    }

    /*
     * Apply typabefce for all wiidget
     */
    private void applyTypeface() {
        Utils.showLogMessage("Inside SplashActivity->applyTypeface() method call");
        signup.setTypeface(typeface);
        login.setTypeface(typeface);
    }

    /**
     * Returns the display width in pixels; it is used as the slide distance for the splash
     * animation.
     */
    @SuppressWarnings("deprecation")
    public int screenWidth() {
        Utils.showLogMessage("Inside SplashActivity->screenWidth() method call");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        return displaymetrics.widthPixels;
    }

    private void startAutoRotation() {
        Utils.showLogMessage("Inside SplashActivity->startAutoRotation() method call");
        final Handler handler = new Handler();
        currentPage = 0;
        // Runs on the main thread through the handler. The first tick shows page 0 and then
        // increments the index, so the pages go 0, 1, 2, 3, 4, and the index returns to 0 once it
        // reaches 5.
        final Runnable showNextPage = new Runnable() {
            public void run() {

                if (currentPage == NUM_INFO_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);

            }
        };
        swipeTimer = new Timer();
        // The Timer's own thread cannot touch the pager, so each tick posts the runnable to the
        // handler made on the main thread. The first tick comes after 3000 ms, and later ticks
        // every 3000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(showNextPage);
            }
        }, 3000, 3000);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Utils.showLogMessage("Inside SplashActivity->onUserInteraction() method call");
        // The first touch or key press stops auto-rotation for good, since nothing restarts it.
        stopAutoRotation();
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that its thread stops posting page changes after the activity
        // is gone.
        stopAutoRotation();
        super.onDestroy();
    }

    private void stopAutoRotation() {
        Utils.showLogMessage("Inside SplashActivity->stopAutoRotation() method call");
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer.purge();
            swipeTimer = null;
        }
    }


    @SuppressWarnings("deprecation")
    private void pickUserAccount() {
        Utils.showLogMessage("Inside SplashActivity->pickUserAccount() method call");
        String[] accountTypes = new String[]{"com.google"};
        // Only Google-type accounts are listed, and alwaysPromptForAccount is false.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
            accountTypes, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utils.showLogMessage("Inside SplashActivity->onActivityResult() method call");
        // While fromgoogle is true, results are not passed to super or to callbackManager.
        if (fromgoogle) {
            if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
                // Receiving a result from the AccountPicker
                if (resultCode == RESULT_OK) {
                    // The chosen account name is kept so that getUsername and later retries can
                    // use it.
                    mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // With the account name acquired, fetch the user's profile
                    getUsername();

                } else if (resultCode == RESULT_CANCELED) {
                    // The account picker dialog closed without selecting an
                    // account.
                    Toast.makeText(this, "pick_account", Toast.LENGTH_SHORT)
                        .show();
                }
            } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR || requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                && resultCode == RESULT_OK) {
                // Receiving a result that follows a GoogleAuthException,
                // try auth again
                getUsername();
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);

            // This hands the Facebook login activity result to the callback registered in init.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @SuppressWarnings("deprecation")
    private void getUsername() {
        Utils.showLogMessage("Inside SplashActivity->getUsername() method call");
        // Without an account name it reopens the picker instead of starting the task.
        if (mEmail == null) {
            pickUserAccount();
        } else {
            GetUserProfileFromGoogleAsyncTask getUserProfileFromGoogleAsyncTask =
                new GetUserProfileFromGoogleAsyncTask(this, mEmail, PROFILE_SCOPE);
            getUserProfileFromGoogleAsyncTask.execute();
        }
    }


    /**
     * This method is a hook for background threads and async tasks that need to
     * provide the user a response UI when an exception occurs.
     */
    public void handleException(final Exception e) {
        Utils.showLogMessage("Inside SplashActivity->handleException() method call");
        // Because this call comes from the AsyncTask, we must ensure that the
        // following
        // code instead executes on the UI thread.
        runOnUiThread(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                // The Play services error dialog returns to onActivityResult with the
                // play-services request code. A RESULT_OK there retries getUsername.
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not
                    // present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                        .getConnectionStatusCode();
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                        statusCode, SplashActivity.this,
                        REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, such as when the user has not yet
                    // granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) e)
                        .getIntent();
                    // The recoverable-auth intent also uses the play-services request code, which
                    // onActivityResult handles the same way as the auth-error code.
                    startActivityForResult(intent,
                        REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }


    /*
     * User access_token to request other detail
     * for him/her 
     */
    private void requestAndLogin(AccessToken accesstoken) {

        Utils.showLogMessage("Inside SplashActivity->requestAndLogin() method call");
        // The Graph "me" request is sent with the given token, and its callback runs once the
        // reply arrives.
        com.facebook.GraphRequest request = com.facebook.GraphRequest
            .newMeRequest(accesstoken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        Log.v("LoginActivity:", response.toString());
                        try {
                            JSONObject jsonObject = response.getJSONObject();
                            try {
                                // If the reply has no id, the URL keeps its previous value, which
                                // starts as the empty string.
                                facebookProfileUrl = "https://graph.facebook.com/" + jsonObject.getString("id") +
                                    "/picture?type=large";
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // The server login continues only when an email is present. Otherwise
                            // the session is logged out and the user is asked to log in again.
                            if (jsonObject.has("email")) {
                                fbResponse(jsonObject.getString("name"),
                                    jsonObject.getString("email"));

                            } else {
                                LoginManager.getInstance()
                                    .logOut();
                                Toast.makeText(
                                    getApplicationContext(),
                                    "Please Login again.",
                                    Toast.LENGTH_SHORT)
                                    .show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // These are the profile fields requested; the callback reads only id, name and email.
        parameters.putString("fields", "id,first_name,last_name,name,email,gender,birthday,picture.width(300)");
        request.setParameters(parameters);
        request.executeAsync();
    }



    public void openLoginScreen() {
        Intent openLoginIntent = new Intent(SplashActivity.this,
            LoginActivity.class);
        startActivity(openLoginIntent);
        overridePendingTransition(R.anim.bottom_top_translate,
            R.anim.activity_vertical_close_scale);
    }

    public void openSignupScreen() {
        Intent openSignupIntent = new Intent(SplashActivity.this,
            SignupActivity.class);
        startActivity(openSignupIntent);
        overridePendingTransition(R.anim.bottom_top_translate,
            R.anim.activity_vertical_close_scale);
    }

    /**
     * Sets already_login to true, so the next launch of this activity skips straight to the home
     * screen.
     */
    public void openHomeScreen() {
        Utils.showLogMessage("Inside SplashActivity->openHomeScreen() method call");
        SharedPreferences.Editor edit = MyApplication.getPref().edit();
        edit.putBoolean("already_login", true);
        edit.commit();
        Intent openHomeIntent = new Intent(SplashActivity.this,
            NavigationDrawerLayout.class);
        // Marks the intent for NavigationDrawerLayout with the from_home extra.
        openHomeIntent.putExtra("from_home", true);
        startActivity(openHomeIntent);
        overridePendingTransition(R.anim.right_left_translate,
            R.anim.activity_close_scale);
    }

    /*
     * Called with the Facebook user's name and email
     * to log in on the server
     */
    public void fbResponse(String name, String email) {
        Utils.showLogMessage("Inside SplashActivity->fbResponse() method call");
        // The task receives the name, the email and the picture URL that requestAndLogin stored
        // just before this call.
        SocialLoginAsyncTask socialLoginAsyncTask = new SocialLoginAsyncTask(
            SplashActivity.this, name, email, facebookProfileUrl);
        socialLoginAsyncTask.execute();
    }

    /**
     * Expects a JSON body with response_code. On 200 the user id is read from the nested "result"
     * object, unlike the sign-up reply where it is at the top level. Any parse error or missing
     * key shows the generic error toast.
     */
    public void onSuccessfulLogin(String loginResponse) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(loginResponse);
            if (jsonObject.getInt("response_code") == 200) {
                SharedPreferences.Editor edit = MyApplication.getPref().edit();
                edit.putString("user_id", jsonObject.getJSONObject("result").getString("id"));
                edit.commit();
                openHomeScreen();
            } else {
                Toast.makeText(getApplicationContext(),
                    jsonObject.getString("message"), Toast.LENGTH_SHORT)
                    .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(getApplicationContext(), "Internal server error, please try later");
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the device home screen instead of finishing this activity, so it
        // stays on the task's stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
