/*
 * Drives the profile, profile-editing and phone-verification screens under Robolectric against the
 * server reached through RestServiceCall, and checks both what the screens show and what the
 * server holds afterwards. Each test first calls seedUser, which registers an account, follows the
 * link mailed to it, writes a full profile and stores the login. seedUser also sets userId, which
 * call, profileOnServer and dashboardUser send, so those helpers only work once seedUser has run.
 * Screens shown inside the drawer are read through startDrawer and fragmentView, which call
 * settle(300) so the drawer's delayed swap has filled activity_frame first. Results that arrive
 * asynchronously are awaited with waitUntil on visible text, alerts or a loaded picture.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.CropImageForProfile;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, its update with a new photo, and the phone verification, through the app's screens. */
public class ProfileTest extends AppTestSupport {

    /**
     * Id returned by the registration call in seedUser and sent as user_id by every direct server
     * call below; it is null until seedUser has run.
     */
    private String userId;

    // ---- profile ----

    @Test
    public void profileFromDrawerShowsServerProfileAndBackOpensHome() throws Exception {
        // Name and address are stored URL-encoded (%20 for a space, %2C and + in the address), and
        // the profile screen is expected to show them decoded as "Asha Rao" and "12, Lake Road".
        seedUser("Asha%20Rao", "asha@example.com", "9876543210", "Female", "Married", "", "12%2C+Lake+Road");
        // The from_home extra opens the drawer on its home screen, so the profile here is reached
        // through the drawer's own menu entry.
        NavigationDrawerLayout drawer = openDrawer("from_home");
        drawer.findViewById(R.id.profile_layout).performClick();
        View profile = fragmentView(drawer);
        // The profile loads from the server asynchronously, so the test waits for the name before
        // it reads any other field.
        waitUntil(() -> "Asha Rao".equals(text(profile, R.id.profile_name)));
        assertEquals("12, Lake Road", text(profile, R.id.address));
        // Company was seeded as an empty string and must stay empty on screen rather than show a
        // placeholder.
        assertEquals("", text(profile, R.id.company));
        assertEquals("Married", text(profile, R.id.marital_status));
        assertEquals("asha@example.com", text(profile, R.id.email));
        // With no profile_pic on the server, the ImageView keeps the default_user_icon resource,
        // and getCreatedFromResId on the drawable's shadow tells which resource produced it.
        assertEquals(R.drawable.default_user_icon,
                shadowOf(((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable()).getCreatedFromResId());
        assertEquals("Asha Rao", ((TextView) drawer.findViewById(R.id.user_name)).getText().toString()); // the drawer's own load shows it raw

        // Back does more than finish: it starts the drawer again with from_home set.
        profile.findViewById(R.id.profile_back).performClick();
        Intent home = shadowOf(drawer).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_home", false));
    }

    @Test
    public void leavingTheProfileBeforeItLoadsShowsNothingMore() throws Exception {
        seedUser("Asha Rao", "asha@example.com", "9876543210", "Female", "Married", "", "Lake Road");
        server.setActive("asha@example.com", false);
        List<Runnable> requests = new ArrayList<>();
        // Every AsyncTask the screens submit is collected in requests instead of running, so the
        // screen can be destroyed while its server calls are still pending.
        ShadowPausedAsyncTask.overrideExecutor(requests::add); // the requests wait until the user has left
        try {
            // The from_profile extra makes the drawer open straight onto the profile fragment,
            // which the instanceof check confirms after settle(300).
            ActivityController<NavigationDrawerLayout> screen = Robolectric.buildActivity(NavigationDrawerLayout.class,
                    new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra("from_profile", true)).setup();
            settle(300);
            assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.activity_frame) instanceof ProfileActivity);
            screen.get().finish();
            screen.pause().stop().destroy();
            // The captured tasks run only after destroy, and idling the main looper then delivers
            // their results to a screen that is already gone.
            for (Runnable request : requests) request.run();
            shadowOf(Looper.getMainLooper()).idle();
            // Results arriving after the user has left must not start any activity.
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
        } finally {
            // Restores the normal executor so later tests run their tasks; it sits in finally so a
            // failed assertion cannot leave the override in place.
            ShadowPausedAsyncTask.reset();
        }
    }

    // ---- update profile ----

    @Test
    public void updateProfileSendsFormAndProfileShowsNewValues() throws Exception {
        // Female and Married are seeded so the test can check that the radio buttons start from
        // the server's values.
        seedUser("Asha Rao", "asha@example.com", "9876543210", "Female", "Married", "Acme", "Lake Road");
        UpdateProfileActivity update = openUpdateProfile();
        assertEquals("Asha Rao", field(update, R.id.profile_edited_user_name).getText().toString());
        assertTrue(((RadioButton) update.findViewById(R.id.gender_female)).isChecked());
        assertTrue(((RadioButton) update.findViewById(R.id.marital_married)).isChecked());

        // Clicking the date field opens a DatePickerDialog, whose months are zero-based, so
        // updateDate(1990, 2, 5) is 5 March and the field reads "05-03-1990" (day-month-year,
        // zero-padded).
        field(update, R.id.profile_updated_date_of_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05-03-1990", field(update, R.id.profile_updated_date_of_birth).getText().toString());
        field(update, R.id.profile_updated_city).setText("Mysore");
        update.findViewById(R.id.marital_single).performClick();
        update.findViewById(R.id.update_profile).performClick();
        waitUntil(() -> "Profile Updated Successfully".equals(alertMessage()));
        clickOk();

        // OK starts the drawer with from_profile set, and the test builds that drawer itself from
        // the recorded intent because Robolectric only records the start.
        Intent back = shadowOf(update).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("from_profile", false));
        View profile = fragmentView(startDrawer(back));
        waitUntil(() -> "Mysore".equals(text(profile, R.id.city)));
        assertEquals("05-03-1990", text(profile, R.id.dob));
        assertEquals("Single", text(profile, R.id.marital_status));
        // Company was not edited, yet it keeps "Acme" after the update.
        assertEquals("Acme", text(profile, R.id.company));
    }

    @Test
    public void updateChecksFieldsInOrderAndClearEmptiesThem() throws Exception {
        seedUser("Asha Rao", "asha@example.com", "9876543210", "Male", "Single", "Acme", "Lake Road");
        UpdateProfileActivity update = openUpdateProfile();
        // The clear button empties the seven text fields checked below; the radio buttons are not
        // part of this check.
        update.findViewById(R.id.clear_profile_data).performClick();
        for (int id : new int[]{R.id.profile_edited_user_name, R.id.profile_updated_date_of_birth, R.id.profile_updated_company,
                R.id.profile_updated_address, R.id.profile_updated_city, R.id.profile_updated_pincode, R.id.profile_updated_aboutMe}) {
            assertEquals("", field(update, id).getText().toString());
        }
        // Validation stops at the first empty required field, in this order. Each pass submits,
        // expects the alert for the next field, then fills that field with "x" so the following
        // submit gets one check further. Date of birth, company and about-me stay empty without
        // raising any alert before pin code.
        int[] ids = {R.id.profile_edited_user_name, R.id.profile_updated_address, R.id.profile_updated_city, R.id.profile_updated_pincode};
        String[] alerts = {"please enter Name", "Please enter Address", "Please enter City", "Please enter Pin Code"};
        for (int i = 0; i < ids.length; i++) {
            update.findViewById(R.id.update_profile).performClick();
            assertEquals(alerts[i], alertMessage());
            field(update, ids[i]).setText("x");
        }
        // No submit got past validation, so the server still holds the seeded address.
        assertEquals("Lake Road", profileOnServer().getString("address"));
    }

    // ---- photo ----

    @Test
    public void galleryPhotoIsCompressedCroppedAndUploaded() throws Exception {
        seedUser("Asha Rao", "asha@example.com", "9876543210", "Female", "Single", "Acme", "Lake Road");
        // The red colour of this picked image is what the centre-pixel check after upload looks
        // for.
        Uri picked = HostMediaStore.installWithRedPicture("picked.png");
        // Permission is granted before the screen opens, so choosing the gallery leads to the
        // ACTION_PICK intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateProfileActivity update = openUpdateProfile();

        // Tapping the picture area opens a dialog that offers the gallery choice.
        update.findViewById(R.id.profile_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
        Intent gallery = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A RESULT_OK carrying the picked URI makes the screen start CropImageForProfile, which
        // the test builds from the recorded intent.
        shadowOf(update).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        CropImageForProfile crop = Robolectric.buildActivity(CropImageForProfile.class, shadowOf(update).getNextStartedActivity()).setup().get();
        crop.findViewById(R.id.Button_crop).performClick();
        // The crop button starts UpdateProfileActivity again, and that new instance must show the
        // cropped picture through Glide before it submits.
        UpdateProfileActivity cropped = Robolectric.buildActivity(UpdateProfileActivity.class, shadowOf(crop).getNextStartedActivity()).setup().get();
        waitUntil(() -> loaded(cropped.findViewById(android.R.id.content), R.id.profile_pic));
        cropped.findViewById(R.id.update_profile).performClick();
        waitUntil(() -> "Profile Updated Successfully".equals(alertMessage()));

        String served = profileOnServer().getString("profile_pic");
        // The server keeps the upload under files/ with a .jpg name, so the gallery path sends
        // JPEG data.
        assertTrue(served, served.startsWith(Utils.SERVER_URL + "files/") && served.endsWith(".jpg"));
        Bitmap picture;
        // The stored file is fetched by its URL. Its centre pixel must stay strongly red (red
        // above 200, green and blue below 60), which allows for JPEG loss, and a width under 64
        // pixels shows the picture was scaled down.
        try (InputStream in = new URL(served).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        int c = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
        assertTrue(picture.getWidth() < 64);
        clickOk();
        // OK leads to the drawer, where both the profile fragment's picture and the header picture
        // next to user_name must finish loading.
        NavigationDrawerLayout drawer = startDrawer(shadowOf(cropped).getNextStartedActivity());
        View profile = fragmentView(drawer);
        waitUntil(() -> loaded(profile, R.id.profile_pic) && loaded((View) drawer.findViewById(R.id.user_name).getParent(), R.id.profile_pic));
        // The app keeps the served address in the static Utils.profilePic.
        assertEquals(served, Utils.profilePic);

        UpdateProfileActivity later = openUpdateProfile(); // a later edit without a new photo keeps this one
        later.findViewById(R.id.update_profile).performClick();
        waitUntil(() -> "Profile Updated Successfully".equals(alertMessage()));
        assertEquals(served, profileOnServer().getString("profile_pic"));
    }

    @Test
    public void croppedPhotoGivenAsFileAddressIsShownAndUploaded() throws Exception {
        seedUser("Asha Rao", "asha@example.com", "9876543210", "Female", "Single", "Acme", "Lake Road");
        File picture = picture();
        UpdateProfileActivity update = openUpdateProfile(Uri.fromFile(picture).toString());
        waitUntil(() -> loaded(update.findViewById(android.R.id.content), R.id.profile_pic));
        update.findViewById(R.id.update_profile).performClick();
        waitUntil(() -> "Profile Updated Successfully".equals(alertMessage()));
        // This upload keeps a .png name, whereas the gallery-and-crop path above produced .jpg.
        assertTrue(profileOnServer().getString("profile_pic").endsWith(".png"));
    }

    // ---- phone ----

    @Test
    public void phoneIsAddedVerifiedWithServerOtpAndUpdated() throws Exception {
        // Seeded with no phone, so the drawer menu must offer "Add Phone Number".
        seedUser("Asha Rao", "asha@example.com", "", "Female", "Single", "", "Lake Road");
        NavigationDrawerLayout drawer = openDrawer("from_home");
        TextView menu = (TextView) drawer.findViewById(R.id.verify_phone_text);
        // The menu label is set once the drawer's own data load returns, hence the wait.
        waitUntil(() -> "Add Phone Number".equals(menu.getText().toString()));
        drawer.findViewById(R.id.verify_phone_number_layout).performClick();
        View phone = fragmentView(drawer);
        assertEquals("Add Phone Number", text(phone, R.id.verification_title));

        // A five-digit number is rejected with an error on the field itself, not with an alert.
        field(phone, R.id.add_number_data).setText("98765");
        phone.findViewById(R.id.add_number).performClick();
        assertEquals("please enter phone number", field(phone, R.id.add_number_data).getError().toString());
        field(phone, R.id.add_number_data).setText("9123456780");
        phone.findViewById(R.id.add_number).performClick();
        // A valid ten-digit number makes the server text a code, and the fragment swaps from the
        // add layout to the verify layout.
        waitUntil(() -> "A verification code has been sent to 9123456780".equals(alertMessage()));
        assertTrue(visible(phone, R.id.verify_number_main_layout) && !visible(phone, R.id.add_number_main_layout));

        // Prefixing "x" guarantees a mismatch whatever code was sent, and the server must still
        // report mobile_verified as "NO".
        field(phone, R.id.verify_number_data).setText("x" + otpSentTo("9123456780"));
        phone.findViewById(R.id.verify_number).performClick();
        waitUntil(() -> "Enter OTP is mismatch, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NO", dashboardUser().getString("mobile_verified"));
        // The exact code flips the title to the update layout, and the server now reports "YES".
        field(phone, R.id.verify_number_data).setText(otpSentTo("9123456780"));
        phone.findViewById(R.id.verify_number).performClick();
        waitUntil(() -> "Update Phone Number".equals(text(phone, R.id.verification_title)));
        assertTrue(visible(phone, R.id.update_number_main_layout) && !visible(phone, R.id.verify_number_main_layout));
        assertEquals("YES", dashboardUser().getString("mobile_verified"));

        // Changing the number resets verification to "NO" on the server, sends a new code and
        // returns to the verify layout.
        field(phone, R.id.update_number_data).setText("9000000001");
        phone.findViewById(R.id.update_number).performClick();
        waitUntil(() -> visible(phone, R.id.verify_number_main_layout));
        assertEquals("9000000001", dashboardUser().getString("phone_number"));
        assertEquals("NO", dashboardUser().getString("mobile_verified"));
        String first = otpSentTo("9000000001");
        // The message count and the current alert are saved so the wait can tell the resent code
        // apart from the earlier alert with the same text.
        int sent = server.messages().size();
        AlertDialog sentAlert = ShadowAlertDialog.getLatestAlertDialog();
        phone.findViewById(R.id.regen_otp).performClick();
        waitUntil(() -> server.messages().size() > sent && ShadowAlertDialog.getLatestAlertDialog() != sentAlert
                && "A verification code has been sent to 9000000001".equals(alertMessage()));
        // change_number returns to the update layout from the verify layout.
        phone.findViewById(R.id.change_number).performClick();
        assertTrue(visible(phone, R.id.update_number_main_layout) && !visible(phone, R.id.verify_number_main_layout));

        phone.findViewById(R.id.back).performClick();
        Intent home = shadowOf(drawer).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_home", false));
    }

    @Test
    public void serverChecksTheSmsCodeAndTheDeviceKeepsNone() throws Exception {
        // Seeded with a phone that is not yet verified, so the menu reads "Verify Phone Number"
        // and the fragment opens on the verify layout.
        seedUser("Asha Rao", "asha@example.com", "9123456780", "Female", "Single", "", "Lake Road");
        NavigationDrawerLayout drawer = openDrawer("from_home");
        TextView menu = (TextView) drawer.findViewById(R.id.verify_phone_text);
        waitUntil(() -> "Verify Phone Number".equals(menu.getText().toString()));
        drawer.findViewById(R.id.verify_phone_number_layout).performClick();
        View phone = fragmentView(drawer);
        assertTrue(visible(phone, R.id.verify_number_main_layout));
        phone.findViewById(R.id.regen_otp).performClick();
        waitUntil(() -> "A verification code has been sent to 9123456780".equals(alertMessage()));
        String code = otpSentTo("9123456780");
        // No "otp" key may be left in the app's preferences after a code is sent, so the
        // comparison can only happen on the server.
        assertFalse(MyApplication.getPref().contains("otp"));

        // Picks a six-digit code that is sure to differ from the one sent.
        field(phone, R.id.verify_number_data).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.verify_number).performClick();
        waitUntil(() -> "Enter OTP is mismatch, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(phone, R.id.verify_number_main_layout));
        assertTrue(call(Utils.SET_VERIFIED).getInt("response_code") != 200); // the user id alone verifies nothing
        assertEquals("NO", dashboardUser().getString("mobile_verified"));

        field(phone, R.id.verify_number_data).setText(code);
        phone.findViewById(R.id.verify_number).performClick();
        waitUntil(() -> "Update Phone Number".equals(text(phone, R.id.verification_title)));
        assertEquals("YES", dashboardUser().getString("mobile_verified"));
    }

    // ---- helpers ----

    /** A signed-in user whose profile the server holds as given (phone "" for none). */
    private void seedUser(String name, String email, String phone, String gender, String marital, String company, String address) throws Exception {
        // The same map carries the registration fields first and, after clear, the profile fields.
        Map<String, String> p = new HashMap<>();
        p.put("name", name);
        p.put("email", email);
        p.put("phone_number", phone);
        p.put("password", "Secret@12");
        // Registration answers with JSON holding the new account's id.
        userId = new JSONObject(RestServiceCall.serverCall(Utils.REGISTRATION, p)).getString("id");
        // The account is activated by following the last link the server mailed to this address,
        // before the profile update and the stored login.
        followLink(server.lastLinkTo(email));
        // Cleared so that name, email, phone and password are not sent again with the profile
        // update.
        p.clear();
        p.put("user_id", userId);
        p.put("gender", gender);
        p.put("marital_status", marital);
        p.put("company", company);
        p.put("address", address);
        // City, pin code, date of birth and about are the same for every seeded user; the update
        // test overwrites city and date of birth and checks the new values.
        p.put("city", "Pune");
        p.put("pincode", "411001");
        p.put("dob", "01-01-1985");
        p.put("about", "Reader");
        // Checking for 200 here stops a test at once if seeding failed, rather than letting it
        // fail later on screen.
        assertEquals(200, new JSONObject(RestServiceCall.serverCall(Utils.UPDATE_PROFILE, p)).getInt("response_code"));
        // Records userId as the signed-in user, so the screens load this profile.
        storeLogin(userId);
    }

    /**
     * The extra names a boolean flag set to true, such as from_home or from_profile, which picks
     * the drawer's first screen.
     */
    private NavigationDrawerLayout openDrawer(String extra) {
        return startDrawer(new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra(extra, true));
    }

    /** The drawer screen, once its delayed swap put the asked screen into activity_frame. */
    private static NavigationDrawerLayout startDrawer(Intent intent) {
        NavigationDrawerLayout drawer = Robolectric.buildActivity(NavigationDrawerLayout.class, intent).setup().get();
        settle(300);
        return drawer;
    }

    /** The screen put into activity_frame, once the drawer's delayed swap ran. */
    private static View fragmentView(NavigationDrawerLayout drawer) {
        settle(300);
        Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.activity_frame);
        return shown.getView();
    }

    /** The update screen as the profile's edit icon opens it. */
    private UpdateProfileActivity openUpdateProfile() throws Exception {
        return openUpdateProfile(null);
    }

    /** The same, with a cropped picture's address waiting in Utils.imagePath as the crop screen leaves it (null: none). */
    private UpdateProfileActivity openUpdateProfile(String cropped) throws Exception {
        // Reaches the update screen as a user would: profile in the drawer, wait for it to load,
        // then the edit icon.
        NavigationDrawerLayout drawer = openDrawer("from_profile");
        View profile = fragmentView(drawer);
        waitUntil(() -> "Asha Rao".equals(text(profile, R.id.profile_name)));
        profile.findViewById(R.id.edit_profile).performClick();
        // The Utils statics are set after the click but before the activity is built, so its setup
        // sees them; fromCrop is true exactly when a path is given.
        Utils.imagePath = cropped;
        Utils.fromCrop = cropped != null;
        // Built from the intent the edit icon recorded.
        return Robolectric.buildActivity(UpdateProfileActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
    }

    private JSONObject profileOnServer() throws Exception {
        return call(Utils.GET_PROFILE).getJSONObject("result");
    }

    private JSONObject dashboardUser() throws Exception {
        return call(Utils.GET_USER_DASHBOARD).getJSONObject("result").getJSONObject("user_info");
    }

    /**
     * Posts only user_id to the given API and parses the reply; it is also used to try
     * SET_VERIFIED without a code.
     */
    private JSONObject call(String api) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", userId);
        return new JSONObject(RestServiceCall.serverCall(api, p));
    }

    private String otpSentTo(String number) {
        // Takes the digits after "code is" in the last message to the number; for example, "...
        // code is 4829" gives "4829". String.valueOf turns a missing message into "null", so the
        // method returns "" rather than failing.
        Matcher m = Pattern.compile("code is (\\d+)").matcher(String.valueOf(server.lastMailTo(number)));
        return m.find() ? m.group(1) : "";
    }

    private static void clickOk() {
        // Presses the positive button of the newest alert, then idles so the work its click
        // handler posts has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static EditText field(View view, int id) {
        return (EditText) view.findViewById(id);
    }

    private static boolean visible(View view, int id) {
        // Checks only the view's own visibility flag, not its parents'.
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the view shows a picture Glide loaded (the last layer of its cross-fade), not an icon. */
    private static boolean loaded(View view, int id) {
        // Glide's cross-fade wraps the old and new drawables in a LayerDrawable whose last layer
        // is the new picture, and getCurrent unwraps a state-based drawable. A plain default icon
        // therefore gives false.
        Drawable d = ((ImageView) view.findViewById(id)).getDrawable();
        if (d instanceof LayerDrawable) d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable;
    }
}
