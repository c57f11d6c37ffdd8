/*
 * Runs the main screen: a side drawer whose rows swap fragments into one frame, and a background
 * profile fetch that fills the drawer header. onCreate wires the toolbar toggle, calls init to
 * bind the drawer rows, opens a fragment chosen by intent extras and, when online, starts
 * GetUserProfileAsyncTask. Each row records a screen name in Utils.currentView before calling
 * openFragment, which commits after a delay. onBackPressed and onResume share isBackPressed, so
 * leaving to the launcher and coming back reopens the last recorded screen. The task stores name,
 * email and picture in Utils fields, and updateOnlyProfile redraws the header from them.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ProfileDetails;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class NavigationDrawerLayout extends AppCompatActivity {

    /**
     * Drawer rows bound in init; each fragment row closes the left drawer and opens its fragment
     * through openFragment.
     */
    private LinearLayout dashboard;
    private LinearLayout manage_assets;
    private LinearLayout maintainence;
    private LinearLayout logout;
    private RelativeLayout aboutLayout;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout profile_layout;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    /**
     * Reassigned by every delayed commit in openFragment, so it only ever holds the most recent
     * transaction.
     */
    private FragmentTransaction ft;
    private LinearLayout verify_phone_number_layout;
    private LinearLayout linear1, linear2, linear3;
    private TextView userName, userEmail, verifyPhoneText;
    private ImageView profile_pic;
    /**
     * Armed by the first back press and cleared by a 2000 ms timer; isBackPressed is set on exit
     * to the launcher and consumed by onResume.
     */
    boolean doubleBackToExitPressedOnce = false;
    boolean isBackPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Facebook SDK is set up in onCreate, before the logout dialog can call
        // LoginManager.logOut.
        FacebookSdk.sdkInitialize(getApplicationContext());
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragmentManager = getSupportFragmentManager();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.color.vary_light_overlay, GravityCompat.START);
        // Ties the toolbar's home button to the drawer; the two overrides only defer to the
        // default behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // Registering the toggle as the drawer listener keeps its icon in step with the drawer's
        // open and closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        init();
        // The extras are tested one by one, so if several are true each queues its own delayed
        // replace and the last one shows; with none set the frame stays empty until a row is
        // tapped.
        if (getIntent().getBooleanExtra("from_home", false)) {
            openFragment(new HomeActivity());
        }
        if (getIntent().getBooleanExtra("from_profile", false)) {
            openFragment(new ProfileActivity());
        }
        if (getIntent().getBooleanExtra("from_assets", false)) {
            openFragment(new ManageAssetsActivity());
        }
        // The stored user_id falls back to "0" when no id has been saved; offline, no fetch is
        // made and the header keeps its layout defaults.
        if (Utils.isInternetAvailable(NavigationDrawerLayout.this)) {
            new GetUserProfileAsyncTask(NavigationDrawerLayout.this, MyApplication.getPref().getString("user_id", "0")).execute();
        }
    }

    private void init() {
        userName = (TextView) findViewById(R.id.user_name);
        userEmail = (TextView) findViewById(R.id.user_email);
        profile_pic = (ImageView) findViewById(R.id.profile_pic);
        verifyPhoneText = (TextView) findViewById(R.id.verify_phone_text);
        dashboard = (LinearLayout) findViewById(R.id.dashboard);
        manage_assets = (LinearLayout) findViewById(R.id.manage_assets);
        maintainence = (LinearLayout) findViewById(R.id.maintainence);
        logout = (LinearLayout) findViewById(R.id.logout);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        profile_layout = (LinearLayout) findViewById(R.id.profile_layout);
        verify_phone_number_layout = (LinearLayout) findViewById(R.id.verify_phone_number_layout);

        // The strings put in Utils.currentView must match the names compared in onResume, or that
        // screen is not restored after a back-exit.
        dashboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.currentView = "home";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                openFragment(new HomeActivity());
            }
        });

        manage_assets.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.currentView = "manage_assets";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                openFragment(new ManageAssetsActivity());
            }
        });
        maintainence.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.currentView = "maintenance";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                openFragment(new MaintenanceActivity());
            }
        });
        profile_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.currentView = "profile";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                openFragment(new ProfileActivity());
            }
        });
        verify_phone_number_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utils.currentView = "verify_phone";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                openFragment(new VerifyContactNumberActivity());
            }
        });

        // Logout leaves Utils.currentView unchanged and only shows the confirmation dialog.
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                showLogoutDialogueBox();
            }
        });

        // About starts a separate activity instead of a fragment and does not close the drawer
        // first.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent openAbout = new Intent(NavigationDrawerLayout.this, AboutActivity.class);
                startActivity(openAbout);
            }
        });

    }

    private void showLogoutDialogueBox() {
        // Built from a custom layout whose two text views act as the confirm and cancel buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View alertView = View.inflate(this, R.layout.logout_dialogue_box, null);
        TextView logoutConfirm = (TextView) alertView.findViewById(R.id.logout_confirm);
        // Clears the Facebook session and the already_login flag before returning to
        // SplashActivity. This activity is finished, so back cannot bring the logged-in drawer back.
        logoutConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
                LoginManager.getInstance().logOut();
                SharedPreferences.Editor edit = MyApplication.getPref().edit();
                edit.putBoolean("already_login", false);
                edit.commit();
                Intent openSplash = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(openSplash);
                overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
                finish();
            }
        });
        TextView logoutCancel = (TextView) alertView.findViewById(R.id.logout_cancel);
        logoutCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Zero spacing lets the inflated layout fill the dialog's content area.
        alertDialog.setView(alertView, 0, 0, 0, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * Fills the header from explicit values and writes phone_status to preferences on every call.
     * Example: mobileVerified "no" with phoneNumber "" gives "add"; "NO" with any non-empty number
     * gives "verify"; any other mobileVerified, such as "YES", gives "update". phoneNumber is
     * dereferenced whenever mobileVerified equals NO, so it must be non-null then.
     */
    public void displayUserProfile(String name, String email, String profileImage, String mobileVerified, String phoneNumber) {
        if (profileImage != null && !profileImage.isEmpty()) {
            // A substring test, not a suffix test: "x.png?size=2" also loads. Glide shows a 10%
            // thumbnail first and scales the image to 100 by 100 pixels.
            if (profileImage.contains(".jpg") || profileImage.contains(".png") || profileImage.contains(".gif"))
                Glide.with(NavigationDrawerLayout.this).load(profileImage).thumbnail(0.1f).override(100, 100).into(profile_pic);
            else
                profile_pic.setImageResource(R.drawable.default_user_icon);
        } else profile_pic.setImageResource(R.drawable.default_user_icon);
        userName.setText(name);
        userEmail.setText(email);
        if ("NO".equalsIgnoreCase(mobileVerified) && phoneNumber.isEmpty()) {
            SharedPreferences.Editor edit = MyApplication.getPref().edit();
            edit.putString("phone_status", "add");
            edit.commit();
            verifyPhoneText.setText("Add Phone Number");
        } else if ("NO".equalsIgnoreCase(mobileVerified) && !phoneNumber.isEmpty()) {
            SharedPreferences.Editor edit = MyApplication.getPref().edit();
            edit.putString("phone_status", "verify");
            edit.commit();
            verifyPhoneText.setText("Verify Phone Number");
        } else {
            SharedPreferences.Editor edit = MyApplication.getPref().edit();
            edit.putString("phone_status", "update");
            edit.commit();
            verifyPhoneText.setText("Update Phone Number");
        }
    }

    /**
     * Redraws picture, name and email from the Utils fields filled by GetUserProfileAsyncTask; the
     * phone text and phone_status are left as they are.
     */
    public void updateOnlyProfile() {
        if (Utils.profilePic != null && !Utils.profilePic.isEmpty()) {
            if (Utils.profilePic.contains(".jpg") || Utils.profilePic.contains(".png") || Utils.profilePic.contains(".gif"))
                Glide.with(NavigationDrawerLayout.this).load(Utils.profilePic).thumbnail(0.1f).override(100, 100).into(profile_pic);
            else
                profile_pic.setImageResource(R.drawable.default_user_icon);
        } else profile_pic.setImageResource(R.drawable.default_user_icon);
        userName.setText(Utils.userName);
        userEmail.setText(Utils.userEmail);
    }

    /**
     * Each call posts the replace 250 ms later on a new Handler, so the swap runs after the drawer
     * has started closing. addToBackStack lets back pop to the previous fragment.
     * commitAllowingStateLoss keeps a commit that lands after the state is saved from throwing.
     */
    private void openFragment(final Fragment loadFragment) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ft = fragmentManager.beginTransaction();
                ft.replace(R.id.activity_frame, loadFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        }, 250);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Checks in order: a right-hand drawer reached through Utils.drawerLayout and flagged by
     * Utils.isDrawerOpened, then this activity's left drawer, then the double-press exit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The flag is cleared even when the right drawer is not visible, so the next press moves
        // on to the later checks.
        if (Utils.isDrawerOpened) {
            Utils.isDrawerOpened = false;
            if (Utils.drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                Utils.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // A second press within 2000 ms first lets super pop a fragment or finish. It then
            // marks isBackPressed, sends the user to the launcher and returns.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                isBackPressed = true;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            // First press: arm the flag, warn with a toast, and let the timer disarm it if no
            // second press follows within 2000 ms.
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after a back-exit reopens the fragment named by Utils.currentView and
        // clears the flag. An unknown or null value opens nothing.
        if (isBackPressed) {
            isBackPressed = false;
            if ("home".equalsIgnoreCase(Utils.currentView)) {
                openFragment(new HomeActivity());
            } else if ("manage_assets".equalsIgnoreCase(Utils.currentView)) {
                openFragment(new ManageAssetsActivity());
            } else if ("maintenance".equalsIgnoreCase(Utils.currentView)) {
                openFragment(new MaintenanceActivity());
            } else if ("profile".equalsIgnoreCase(Utils.currentView)) {
                openFragment(new ProfileActivity());
            } else if ("verify_phone".equalsIgnoreCase(Utils.currentView)) {
                openFragment(new VerifyContactNumberActivity());
            }
        }
    }




    /**
     * Inner, non-static task, so onPostExecute can use the outer fragmentManager and
     * updateOnlyProfile. doInBackground posts the user_id to Utils.GET_PROFILE and parses the
     * reply off the UI thread. onPostExecute then copies the results into Utils on the UI thread.
     */
    public class GetUserProfileAsyncTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        private ProfileDetails profileDetails;
        private Map<String, String> parameters = new HashMap<String, String>();
        private Activity activity;
        private String user_id;

        public GetUserProfileAsyncTask(Activity activity, String user_id) {
            this.activity = activity;
            this.user_id = user_id;
        }

        @Override
        protected String doInBackground(Void... args) {
            // Stays null if serverCall throws; the exception is printed and swallowed, and
            // onPostExecute then changes nothing.
            String response = null;
            try {
                parameters.put("user_id", user_id);
                response = RestServiceCall.serverCall(Utils.GET_PROFILE, parameters);
                prepareModelObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A rotated or closed screen is gone, and Glide refuses to load into it.
            if (fragmentManager.isDestroyed()) return;
            // profileDetails is null when is_active is false or parsing failed, so the header is
            // left as it is. A null name, email or picture keeps the earlier Utils value, not a
            // blank.
            if (response != null && profileDetails != null) {
                if (profileDetails.getResult().getProfile_pic() != null) {
                    Utils.profilePic = profileDetails.getResult().getProfile_pic();
                }
                if (profileDetails.getResult().getName() != null) {
                    Utils.userName = profileDetails.getResult().getName();
                }
                if (profileDetails.getResult().getEmail() != null) {
                    Utils.userEmail = profileDetails.getResult().getEmail();
                }
                updateOnlyProfile();
            }
        }

        /**
         * Parses the reply twice: first as a JSONObject to read is_active, then with Jackson into
         * ProfileDetails only when that flag is true. A missing is_active, bad JSON or a mapping
         * error is caught and printed here, so the declared exceptions never reach the caller and
         * profileDetails stays null.
         */
        public void prepareModelObject(String response) throws JsonParseException, JsonMappingException, IOException {
            try {
                if (new JSONObject(response).getBoolean("is_active")) {
                    profileDetails = new ObjectMapper().readValue(response, ProfileDetails.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
