/*
 * Gathers the server and Places settings, the endpoint names that RestServiceCall appends to
 * SERVER_URL, static fields that screens use to pass state to one another, and small helpers for
 * toasts, dialogs, connectivity, fonts, colours and file-extension checks. The static state lives
 * as long as the process and is shared by every screen, so a value set by one screen is seen by
 * the next one that reads it.
 */
package com.ZenraVel.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ProfileDetails;
import com.ZenraVel.IndividualCategoryAssetsActivity;
import com.ZenraVel.NavigationDrawerLayout;
import com.ZenraVel.R;

import java.util.ArrayList;

/**
 * Settings, endpoint names, state shared between screens and small UI helpers.
 */
public class Utils {

    // Settings: the start and the tests point these at the stub server.
    public static String SERVER_URL = "http://127.0.0.1:8080/";
    /**
     * Key for the Google Places calls built from the URLs below.
     */
    public static String PLACES_KEY = "places-api-key";
    /**
     * The place id is appended right after placeid=.
     */
    public static String PARTICULAR_PLACE_API = "https://maps.googleapis.com/maps/api/place/details/json?placeid=";
    /**
     * Ends with ?, so callers append the query parameters directly.
     */
    public static String PLACES_TEXT_SEARCH_API = "https://maps.googleapis.com/maps/api/place/textsearch/json?";
    /**
     * The access token is appended at the end of this URL.
     */
    public static String GOOGLE_USER_INFO_API = "https://www.googleapis.com/oauth2/v1/userinfo?alt=json&access_token=";

    /**
     * Endpoint names: each is appended to SERVER_URL by RestServiceCall.serverCall.
     */
    public static final String LOGIN = "login";
    public static final String REGISTRATION = "registration";
    public static final String FORGET_PASSWORD = "forget_password";
    public static final String REMOTE_SOCIAL_LOGIN = "remote_social_login";
    public static final String GET_PROFILE = "get_profile";
    public static final String UPDATE_PROFILE = "update_profile";
    public static final String UPDATE_PHONE = "update_phone";
    public static final String SEND_OTP = "send_otp";
    public static final String SET_VERIFIED = "set_verified";
    public static final String GET_CATEGORIES = "get_categories";
    public static final String GET_CATEGORY_FORM = "get_category_form";
    public static final String GET_BRANDS = "get_brands";
    public static final String SAVE_ASSET = "save_asset";
    public static final String UPDATE_ASSET = "update_asset";
    public static final String GET_CATEGORY_ASSETS = "get_category_assets";
    public static final String GET_ASSETS = "get_assets";
    public static final String DELETE_ASSET = "delete_asset";
    public static final String GET_USER_DASHBOARD = "get_user_dashboard";
    public static final String GET_USER_GRAPH = "get_user_graph";
    public static final String SAVE_SERVICE = "save_service";
    public static final String GET_SERVICES = "get_services";
    public static final String DELETE_SERVICE = "delete_service";

    public static final String NO_INTERNET_TEXT = "No internet connection, please try again later";

    // State shared between screens.
    public static ArrayList<String> countList;
    public static String currentView;
    public static String profilePic;
    public static String userName;
    public static String userEmail;
    public static boolean isDrawerOpened;
    public static DrawerLayout drawerLayout;
    public static String imagePath;
    public static boolean fromCrop;
    /**
     * One shared profile reply, read by screens that need the user's details.
     */
    public static ProfileDetails universalProfileDetails;
    public static String selectedCategory;

    /**
     * Compared without a leading dot: pass "pdf", not ".pdf".
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif"};
    private static final String[] DOCUMENT_EXTENSIONS = {"pdf", "doc", "docx", "xls", "xlsx", "txt"};

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * OK opens the profile (fromProfile) or the category's assets, and finishes the activity.
     */
    public static void showAlertDialogAfterAssetAdd(final Activity activity, final boolean fromProfile, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so the user has to press OK, and the navigation below always runs.
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent;
                if (fromProfile) {
                    intent = new Intent(activity, NavigationDrawerLayout.class);
                    // Only the profile branch adds the from_profile extra.
                    intent.putExtra("from_profile", true);
                } else {
                    intent = new Intent(activity, IndividualCategoryAssetsActivity.class);
                }
                activity.startActivity(intent);
                activity.finish();
                // overridePendingTransition right after finish sets the animation for this switch
                // of screens.
                activity.overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
            }
        });
        builder.create().show();
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, which is handled here as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Animation clickAnimation() {
        // Fades from full to half opacity over 150 ms; without setFillAfter the view returns to
        // full opacity when the animation ends.
        Animation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(150);
        return animation;
    }

    public static void showLogMessage(String message) {
        Log.d("Utils", message);
    }

    public static Typeface applyTypeFace(Context context) {
        // Creates a new Typeface from the asset font on every call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }

    public static void setStatusBar(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This flag is required for the window to draw the status bar colour set below.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.app_color));
        }
    }

    public static int[] getSplashScreenScrollImages() {
        return new int[]{R.drawable.splash_info_1, R.drawable.splash_info_2, R.drawable.splash_info_3,
                R.drawable.splash_info_4, R.drawable.splash_info_5};
    }

    /**
     * Cycles through the six dashboard colours by position.
     */
    public static void drawBackgroundForAssetCategory(Resources resources, TextView textView, int position) {
        int[] colors = {R.color.dash_board_0, R.color.dash_board_1, R.color.dash_board_2,
                R.color.dash_board_3, R.color.dash_board_4, R.color.dash_board_5};
        // The position wraps around the six colours: position 7 gives 7 % 6 = 1, so dash_board_1.
        textView.setBackgroundColor(resources.getColor(colors[position % colors.length]));
    }

    /**
     * True for the extensions an asset upload accepts: images and documents.
     */
    public static boolean checkForExtensionMatching(String ext) {
        // Accepts image and document extensions alike, so each extension in either list passes.
        return checkTheFileIsImage(ext) || inList(ext, DOCUMENT_EXTENSIONS);
    }

    public static boolean checkTheFileIsImage(String ext) {
        return inList(ext, IMAGE_EXTENSIONS);
    }

    private static boolean inList(String ext, String[] extensions) {
        for (String extension : extensions) {
            // equalsIgnoreCase makes "JPG" match "jpg"; a null ext matches nothing and gives
            // false.
            if (extension.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
