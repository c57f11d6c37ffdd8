/*
 * Shows the signed-in user's profile inside a fragment whose host activity is
 * NavigationDrawerLayout. onCreateView inflates the layout, binds and styles the views and wires
 * the back and edit buttons. If the network is up, it then starts GetUserProfileAsyncTask with the
 * stored user_id. The task posts that id to the profile endpoint off the main thread and parses
 * the JSON into ProfileDetails. Back on the main thread it hands the result to
 * onSuccessfulGetProfile, which fills the views, copies name, email and picture into static fields
 * on Utils and refreshes the drawer.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ProfileDetails;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class ProfileActivity extends Fragment {
    private Context context;
    private NavigationDrawerLayout navigationDrawerLayout;
    private ImageView back, editProfile;
    private Button update;
    private Typeface typeface;
    private TextView userName, gender, dob, marital_status, company, city, address, mobile, email, pincode, about_me;
    private RelativeLayout edit_profile_pic;
    private TextView dobText, genderText, company_text, city_text, address_text, mobile_text, email_text, pincode_text,
            about_me_text, marital_status_text;
    private RelativeLayout image_layout, profile_pic_layout;
    private TextView edit_profile;
    private ImageView profile_pic;
    private String selectedImagePath = null;
    public View profileView;
    public static final int PICK_FROM_CAMERA = 1;
    public static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    public String IMAGE_PATH = "", IMAGE_NAME = "";
    private Uri mImageCaptureUri;
    final int PIC_CROP = 1000;
    private String imagePath;
    private ProfileDetails profileDetails = new ProfileDetails();
    private Bitmap compressedBitmap;
    private String compressedUserImagePath;
    private static final int GALLERY_PERMISSIONS_REQUEST_CODE = 5;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileView = inflater.inflate(R.layout.profile_layout, container, false);
        Utils.setStatusBar(getActivity());
        /*Applying typeface*/
        typeface = Utils.applyTypeFace(getActivity());
        context = profileView.getContext();
        // The cast assumes the inflated view's context is the NavigationDrawerLayout host; any
        // other host throws ClassCastException here.
        navigationDrawerLayout = (NavigationDrawerLayout) context;
        // Closes a soft keyboard that may still be open from the previous screen, using whichever
        // view currently holds focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // init must run first, because applyTypeFace and onClickListener dereference the views it
        // looks up and would throw NullPointerException otherwise.
        init();
        applyTypeFace();
        onClickListener();

        if (Utils.isInternetAvailable(getActivity())) {
            // A user_id missing from preferences is sent as "0".
            new GetUserProfileAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0")).execute();
        } else {
            Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
        }
        return profileView;
    }

    private void init() {
        userName = (TextView) profileView.findViewById(R.id.profile_name);
        gender = (TextView) profileView.findViewById(R.id.gender);
        dob = (TextView) profileView.findViewById(R.id.dob);
        marital_status = (TextView) profileView.findViewById(R.id.marital_status);
        company = (TextView) profileView.findViewById(R.id.company);
        city = (TextView) profileView.findViewById(R.id.city);
        address = (TextView) profileView.findViewById(R.id.address);
        mobile = (TextView) profileView.findViewById(R.id.mobile);
        email = (TextView) profileView.findViewById(R.id.email);
        pincode = (TextView) profileView.findViewById(R.id.pincode);
        about_me = (TextView) profileView.findViewById(R.id.about_me);
        profile_pic = (ImageView) profileView.findViewById(R.id.profile_pic);
        image_layout = (RelativeLayout) profileView.findViewById(R.id.image_layout);
        back = (ImageView) profileView.findViewById(R.id.profile_back);
        editProfile = (ImageView) profileView.findViewById(R.id.edit_profile);
    }

    /**
     * Only these four text views get the custom typeface; the others keep the layout's font.
     */
    private void applyTypeFace() {
        userName.setTypeface(typeface);
        gender.setTypeface(typeface);
        dob.setTypeface(typeface);
        marital_status.setTypeface(typeface);
    }

    private void onClickListener() {
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back.startAnimation(Utils.clickAnimation());
                // Going back starts a fresh NavigationDrawerLayout flagged with from_home rather
                // than popping this fragment.
                Intent open_items_intent = new Intent(getActivity(), NavigationDrawerLayout.class);
                open_items_intent.putExtra("from_home", true);
                startActivity(open_items_intent);
                getActivity().overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The profile reaches UpdateProfileActivity through a static field. Before a fetch
                // succeeds, this is the empty ProfileDetails created with the field.
                Utils.universalProfileDetails = profileDetails;
                Intent open_profile_intent = new Intent(getActivity(), UpdateProfileActivity.class);
                startActivity(open_profile_intent);
                // Finishing the host means this fragment is gone once the update screen is left.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
            }
        });
    }

    /**
     * Checks run in order: a null result does nothing, an inactive account logs out, a non-200
     * code shows a toast, and only then are the views filled. is_active is tested before the
     * response code.
     */
    public void onSuccessfulGetProfile(ProfileDetails profileLocalDetails) {
        if (profileLocalDetails != null) {
            if(profileLocalDetails.getIs_active()) {
                if (profileLocalDetails.getResponse_code() == 200) {
                    try {
                        profileDetails = profileLocalDetails;
                        // URLDecoder turns percent escapes and '+' into text, so "John+Doe" shows
                        // as "John Doe". A null field makes decode throw, and the catch below then
                        // skips the remaining views, the Utils statics and the drawer refresh.
                        // dob, marital status, phone and pincode are shown undecoded.
                        userName.setText(URLDecoder.decode(profileDetails.getResult().getName(), "UTF-8"));
                        gender.setText(URLDecoder.decode(profileDetails.getResult().getGender(), "UTF-8"));
                        dob.setText(profileDetails.getResult().getDob());
                        marital_status.setText(profileDetails.getResult().getMarital_status());
                        // A company of "NIL" in any letter case leaves the company view with its
                        // layout text.
                        if (!"NIL".equalsIgnoreCase(profileDetails.getResult().getCompany())) {
                            company.setText(URLDecoder.decode(profileDetails.getResult().getCompany(), "UTF-8"));
                        }
                        city.setText(URLDecoder.decode(profileDetails.getResult().getCity(), "UTF-8"));
                        address.setText(URLDecoder.decode(profileDetails.getResult().getAddress(), "UTF-8"));
                        mobile.setText(profileDetails.getResult().getPhone_number());
                        email.setText(URLDecoder.decode(profileDetails.getResult().getEmail(), "UTF-8"));
                        pincode.setText(profileDetails.getResult().getPincode());
                        about_me.setText(URLDecoder.decode(profileDetails.getResult().getAbout(), "UTF-8"));
                        // A null or empty picture, or one whose text contains none of ".jpg",
                        // ".png" or ".gif", shows the default icon. For example, "photo.jpeg"
                        // falls to the default because ".jpg" is not a substring of ".jpeg". A
                        // match is loaded by Glide with a 10% thumbnail first and resized to
                        // 100x100.
                        if (profileDetails.getResult().getProfile_pic() == null || profileDetails.getResult().getProfile_pic().isEmpty()) {
                            profile_pic.setImageResource(R.drawable.default_user_icon);
                        } else if (profileDetails.getResult().getProfile_pic().contains(".jpg") || profileDetails.getResult().getProfile_pic().contains(".png") || profileDetails.getResult().getProfile_pic().contains(".gif")){
                            Glide.with(getActivity())
                                    .load(profileDetails.getResult().getProfile_pic())
                                    .thumbnail(0.1f).override(100,100)
                                    .into(profile_pic);
                        } else {
                            profile_pic.setImageResource(R.drawable.default_user_icon);
                        }
                        // Stores the raw picture string even when the default icon was shown
                        // above.
                        Utils.profilePic = profileDetails.getResult().getProfile_pic();
                        Utils.userName = URLDecoder.decode(profileDetails.getResult().getName(), "UTF-8");
                        Utils.userEmail = URLDecoder.decode(profileDetails.getResult().getEmail(), "UTF-8");
                        // Runs last, after the Utils statics have been assigned.
                        navigationDrawerLayout.updateOnlyProfile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showToast(getActivity(), "Internal server error,please try later");
                }
            } else {
                Toast.makeText(getActivity(),"Your Account is Deactivated, please contact Admin", Toast.LENGTH_LONG).show();
                // commit writes already_login synchronously, before SplashActivity starts; the
                // current activity is not finished.
                SharedPreferences.Editor edit = MyApplication.getPref().edit();
                edit.putBoolean("already_login", false);
                edit.commit();
                Intent deActiveIntent = new Intent(getActivity(), SplashActivity.class);
                getActivity().startActivity(deActiveIntent);
                getActivity().overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
            }
        }
    }

    /**
     * Inner, not static, so it can call isAdded and onSuccessfulGetProfile on the enclosing
     * fragment.
     */
    public class GetUserProfileAsyncTask extends AsyncTask<Void, Void, String> {

        private final Activity activity;
        private ProgressDialog progressDialog;
        private Map<String, String> parameters = new HashMap<>();
        /**
         * Stays null if the request or parsing fails, which
         * onSuccessfulGetProfile treats as "show nothing".
         */
        private ProfileDetails parsedDetails;
        private String user_id;

        public GetUserProfileAsyncTask(Activity activity, String user_id) {
            this.activity = activity;
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            /*Initializing ProgressDialog*/
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                parameters.put("user_id", user_id);
                // If serverCall throws, prepareModelObject is skipped and parsedDetails stays
                // unset.
                response = RestServiceCall.serverCall(Utils.GET_PROFILE, parameters);
                // Parsing happens on the background thread, so onPostExecute only reads the
                // already-built parsedDetails.
                prepareModelObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A rotated or closed host has dropped the dialog's window and this fragment.
            if (!isAdded() || activity.isFinishing()) return;
            // Dismissed before onSuccessfulGetProfile, which may start another activity.
            progressDialog.dismiss();
            onSuccessfulGetProfile(parsedDetails);
        }

        /**
         * The declared exceptions never reach callers because the body catches every Exception.
         */
        public void prepareModelObject(String response) throws JsonParseException,
                JsonMappingException, IOException {
            // A null or malformed response makes readValue throw. The exception is caught here and
            // parsedDetails keeps its previous value.
            try {
                ObjectMapper objectMapper = new ObjectMapper();
                parsedDetails = objectMapper.readValue(response,
                        ProfileDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
