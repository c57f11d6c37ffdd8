/*
 * Robolectric tests that drive the sign-up, login, forgotten-password and logout screens against
 * the stub backend that AppTestSupport starts. Each test types into real views and clicks real
 * buttons. Field errors are set synchronously and are read at once. Server-backed outcomes, such
 * as alerts, toasts, started activities, and the mails and activation links the server captures,
 * are polled with waitUntil. The user_id and already_login preferences are the shared state that
 * shows whether a login took effect.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, activation, log in, forgotten password and log out through the app's screens. */
public class AccountTest extends AppTestSupport {

    private static final String EMAIL = "asha.rao@example.com";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Polls until the most recent toast has exactly this text. An older toast with the same text
     * also satisfies it, which is why a loop that repeats a message resets ShadowToast first.
     */
    private static void waitForToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Polls for a showing alert with exactly this message; alertMessage gives null for an alert
     * that is dismissed or was never shown.
     */
    private static void waitForAlert(String text) throws Exception {
        waitUntil(() -> text.equals(alertMessage()));
    }

    /**
     * Builds a fresh SignupActivity, fills all five inputs including the confirmation, and taps
     * sign up; the caller waits for or reads the outcome.
     */
    private SignupActivity signup(String name, String email, String phone, String password, String confirm) {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(a, R.id.username, name);
        type(a, R.id.user_email, email);
        type(a, R.id.user_contact_number, phone);
        type(a, R.id.user_pass, password);
        type(a, R.id.user_retype_pass, confirm);
        a.findViewById(R.id.signup).performClick();
        return a;
    }

    /**
     * Same for the login screen: a fresh activity, both inputs typed, then the login button
     * tapped.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.user_login_email, email);
        type(a, R.id.user_login_password, password);
        a.findViewById(R.id.login).performClick();
        return a;
    }

    /**
     * A successful login starts the navigation drawer with from_home true and stores both the
     * server's user id and the already_login flag in the preferences.
     */
    private void assertLoggedIn(LoginActivity a, String userId) throws Exception {
        Intent next = waitForStarted(a);
        assertEquals(NavigationDrawerLayout.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_home", false));
        assertEquals(userId, MyApplication.getPref().getString("user_id", null));
        assertTrue(MyApplication.getPref().getBoolean("already_login", false));
    }

    @Test
    public void signUpRegistersAndOkOpensLogin() throws Exception {
        // Success shows as an alert, the server mails a greeting with an activation link, and
        // user_id is stored before activation; the alert's positive button then opens
        // LoginActivity.
        SignupActivity a = signup("Asha Rao", EMAIL, "9876543210", "secret#12", "secret#12");
        waitForAlert("Registration done successfully, please check your Email to activate account.");
        assertTrue(server.lastMailTo(EMAIL).contains("Hello Asha Rao"));
        assertNotNull(server.lastLinkTo(EMAIL));
        assertNotNull(MyApplication.getPref().getString("user_id", null));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
    }

    @Test
    public void signUpStopsOnEachRuleAndOnATakenEmail() throws Exception {
        // Each invalid form is a new activity, so only one rule's error is checked at a time. An
        // empty name, an empty email, and a nine-digit or non-numeric phone number each show as a
        // field error.
        SignupActivity a = signup("", EMAIL, "9876543210", "secret#12", "secret#12");
        assertEquals(a.getString(R.string.please_enter_name), error(a, R.id.username));
        a = signup("Asha", "", "9876543210", "secret#12", "secret#12");
        assertEquals(a.getString(R.string.please_enter_email), error(a, R.id.user_email));
        a = signup("Asha", EMAIL, "987654321", "secret#12", "secret#12");
        assertEquals(a.getString(R.string.please_enter_phone_number), error(a, R.id.user_contact_number));
        a = signup("Asha", EMAIL, "98765abc10", "secret#12", "secret#12");
        assertEquals(a.getString(R.string.please_enter_phone_number), error(a, R.id.user_contact_number));
        // Passwords that lack a special symbol, digits or letters, that are shorter than eight
        // characters, or that end in a space all get the same alert, so the rule is checked
        // against the whole string.
        for (String bad : new String[]{"secret12", "secret#ab", "12345#78", "sec#12", "secret#12 "}) {
            signup("Asha", EMAIL, "9876543210", bad, bad);
            assertEquals(bad, "Password should be 8 character long, should contain alphabet,numeric and special symbols(@$!%*#?&)", alertMessage());
        }
        signup("Asha", EMAIL, "9876543210", "secret#12", "");
        assertEquals(a.getString(R.string.please_enter_confirm_password), alertMessage());
        signup("Asha", EMAIL, "9876543210", "secret#12", "secret#13");
        assertEquals(a.getString(R.string.password_conf_password_should_match), alertMessage());
        assertTrue("nothing reached the server", server.messages().isEmpty());

        // All refusals above happened in the app. Registering the address afterwards shows that
        // the server reports a taken email as a toast, with no success alert.
        registerActiveUser("Asha Rao", EMAIL, "secret#12");
        a = signup("Someone Else", EMAIL, "9123456780", "other#123", "other#123");
        waitForToast("This email is already registered");
        assertNull(alertMessage());
    }

    @Test
    public void passwordInfoIconShowsTheRule() {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        a.findViewById(R.id.password_more_info_icon).performClick();
        // The info icon opens a popup whose text lists the allowed special symbols.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.getContentView()).getText().toString().contains("@$!%*#?&"));
    }

    @Test
    public void loginBeforeAndAfterActivation() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", "Asha Rao");
        params.put("email", EMAIL);
        params.put("phone_number", "9876543210");
        params.put("password", "secret#12");
        // Registered through the REST call directly, without following the activation link, so the
        // account exists but is inactive.
        String id = new JSONObject(RestServiceCall.serverCall(Utils.REGISTRATION, params)).getString("id");

        LoginActivity a = login(EMAIL, "secret#12");
        waitForAlert("Your Account is not Activated yet, please check your given mail for activation.");
        // An inactive account gets an alert and no navigation, and already_login stays false.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(MyApplication.getPref().getBoolean("already_login", false));

        // Following the mailed link activates the account, and the same credentials then log in
        // with the id returned at registration.
        followLink(server.lastLinkTo(EMAIL));
        assertLoggedIn(login(EMAIL, "secret#12"), id);
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        registerActiveUser("Asha Rao", EMAIL, "secret#12");
        LoginActivity a = login(EMAIL, "secret#13");
        waitForToast("Invalid email or password");
        assertNull(shadowOf(a).getNextStartedActivity());

        a = login("", "secret#12");
        assertEquals("Please enter Email", error(a, R.id.user_login_email));
        // With the email present and only the password empty, only the password field carries an
        // error.
        a = login(EMAIL, "");
        assertEquals(a.getString(R.string.please_enter_password), error(a, R.id.user_login_password));
        assertNull(error(a, R.id.user_login_email));
    }

    @Test
    public void forgottenPasswordIsMailedAndLogsIn() throws Exception {
        String id = registerActiveUser("Asha Rao", EMAIL, "secret#12");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // An address without a top-level domain fails the format check before any request is made.
        type(a, R.id.forgot_password_email, "asha.rao@example");
        a.findViewById(R.id.get_password).performClick();
        assertEquals("Please enter valid email id", error(a, R.id.forgot_password_email));

        type(a, R.id.forgot_password_email, "nobody@example.com");
        a.findViewById(R.id.get_password).performClick();
        waitForToast("No account is registered with this email");
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.forgot_password_email, EMAIL);
        a.findViewById(R.id.get_password).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
        assertEquals("Password Resetted,Email sent to the provided email id, please login", ShadowToast.getTextOfLatestToast());

        // The mailed password is captured as the run of non-space characters after the prefix. The
        // old password then fails, and the new one logs in as the same user id.
        Matcher m = Pattern.compile("Your new password is: (\\S+)").matcher(server.lastMailTo(EMAIL));
        assertTrue(m.find());
        login(EMAIL, "secret#12");
        waitForToast("Invalid email or password");
        assertLoggedIn(login(EMAIL, m.group(1)), id);
    }

    @Test
    public void forgottenPasswordTakesAddressesWithSubdomainsDigitsHyphensCapitalsOrPlus() throws Exception {
        // Only this plus-tagged, mixed-case, hyphenated, multi-level address is registered; the
        // four addresses in the loop exercise the format check alone.
        String plus = "Asha.Rao+home@Mail.Example-2.co.in";
        registerActiveUser("Asha Rao", plus, "secret#12");
        for (String email : new String[]{"asha@mail.example.co.in", "asha@example2.com", "asha@my-site.com", "Asha@Example.COM"}) {
            // Resetting makes waitForToast wait for this iteration's toast instead of matching the
            // identical one left by the previous iteration.
            ShadowToast.reset();
            ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
            type(a, R.id.forgot_password_email, email);
            a.findViewById(R.id.get_password).performClick();
            // No field error means the address passed the format check; the toast that follows
            // comes from the server, which knows no such account.
            assertNull(email, error(a, R.id.forgot_password_email));
            waitForToast("No account is registered with this email");
        }
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.forgot_password_email, plus);
        a.findViewById(R.id.get_password).performClick();
        assertNull(error(a, R.id.forgot_password_email));
        assertEquals(LoginActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
        assertTrue(server.lastMailTo(plus).contains("Your new password is: "));
    }

    @Test
    public void logoutConfirmReturnsToSplashAndCancelStays() throws Exception {
        storeLogin(registerActiveUser("Asha Rao", EMAIL, "secret#12"));
        // The drawer is built the way a login opens it, with from_home set, for a user already
        // stored as signed in.
        NavigationDrawerLayout a = Robolectric.buildActivity(NavigationDrawerLayout.class,
                new Intent().putExtra("from_home", true)).setup().get();
        a.findViewById(R.id.logout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Cancelling closes the dialog and keeps the user signed in.
        d.findViewById(R.id.logout_cancel).performClick();
        assertFalse(d.isShowing());
        assertTrue(MyApplication.getPref().getBoolean("already_login", false));

        a.findViewById(R.id.logout).performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.logout_confirm).performClick();
        assertFalse(d.isShowing());
        // Reading with a default of true makes this assertion fail unless the flag was actually
        // written false, not merely left absent.
        assertFalse(MyApplication.getPref().getBoolean("already_login", true));
        assertTrue("back cannot return to the logged-in drawer", a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertNull("the splash stays", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void loginWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the login screen shows the no-internet toast synchronously, so no
        // polling is needed and no activity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity a = login(EMAIL, "secret#12");
        assertEquals(Utils.NO_INTERNET_TEXT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
