/*
 * Signs in with Facebook and Google from the splash screen and checks the result on the server.
 * The Facebook path depends on the token given to AccessToken.setCurrentAccessToken, set either
 * before the splash is built or before its button is clicked; the Google path depends on an
 * account added to the shadow AccountManager and on the picker's result. assertSignedIn waits for
 * the splash to start the drawer, reads user_id from preferences and fetches that profile, so each
 * sign-in is judged by what the server returns for the stored id.
 */
package com.ZenraVel;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Facebook and Google sign-in from the splash, through the stand-ins, against the replacement server. */
public class SocialSignInTest extends AppTestSupport {

    // the stand-in's token is a static of a class the sandbox keeps between tests
    @Before
    @After
    public void signOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static AccessToken facebookUser(String name, String email) {
        // The last two arguments give the name and email that sign-in reads; passing null for the
        // email drives the logout case.
        return new AccessToken("fb-token", "app-id", "10001", Arrays.asList("public_profile", "email"),
                Collections.<String>emptyList(), name, email);
    }

    private static SplashActivity splash() {
        // setup runs the splash through create, start and resume, so a token that is already set
        // acts without any click.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The user id the splash stored opens the home screen and names the signed-in account on the server. */
    private static JSONObject assertSignedIn(Activity splash) throws Exception {
        Intent home = waitForStarted(splash);
        assertEquals(NavigationDrawerLayout.class.getName(), home.getComponent().getClassName());
        // The null default makes a missing login show up as a null user id.
        String userId = MyApplication.getPref().getString("user_id", null);
        return new JSONObject(RestServiceCall.serverCall(Utils.GET_PROFILE,
                Collections.singletonMap("user_id", userId))).getJSONObject("result");
    }

    @Test
    public void facebookRowSignsInTheFacebookUser() throws Exception {
        SplashActivity splash = splash();
        // The token is set after the splash has started, so only the click acts on it.
        AccessToken.setCurrentAccessToken(facebookUser("Fay Book", "fay@example.com"));
        splash.findViewById(R.id.facebook_login_layout).performClick();
        JSONObject profile = assertSignedIn(splash);
        assertEquals("fay@example.com", profile.getString("email"));
        assertEquals("Fay Book", profile.getString("name"));
    }

    @Test
    public void facebookTokenAtStartSignsInStraightAway() throws Exception {
        // Set before the splash is built, so sign-in happens during setup.
        AccessToken.setCurrentAccessToken(facebookUser("Sam Start", "sam@example.com"));
        assertEquals("sam@example.com", assertSignedIn(splash()).getString("email"));
    }

    @Test
    public void facebookUserWithoutEmailIsLoggedOutAndAskedAgain() throws Exception {
        SplashActivity splash = splash();
        // Without an email, sign-in clears the token, starts nothing and stores no user id.
        AccessToken.setCurrentAccessToken(facebookUser("No Mail", null));
        splash.findViewById(R.id.facebook_login_layout).performClick();
        waitUntil(() -> "Please Login again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(MyApplication.getPref().getString("user_id", null));
    }

    @Test
    public void googleAccountPickedSignsInThatAccount() throws Exception {
        // Registering first makes the Google sign-in with the same email resolve to this existing
        // id, which the last assertion compares.
        String userId = registerActiveUser("Gina Mail", "gina@example.com", "Secret@123");
        SplashActivity splash = splash();
        shadowOf(AccountManager.get(splash)).addAccount(new Account("gina@example.com", "com.google"));
        splash.findViewById(R.id.google_login).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivity();
        // The picked account is passed by name under KEY_ACCOUNT_NAME.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "gina@example.com"));
        assertEquals("Gina Mail", assertSignedIn(splash).getString("name"));
        assertEquals(userId, MyApplication.getPref().getString("user_id", null));
    }

    @Test
    public void cancelledSignInsShowTheirToasts() throws Exception {
        SplashActivity splash = splash();
        // With no token set, the Facebook click shows "Sign In canceled".
        splash.findViewById(R.id.facebook_login_layout).performClick();
        assertEquals("Sign In canceled", ShadowToast.getTextOfLatestToast());

        splash.findViewById(R.id.google_login).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivity();
        // A cancelled picker returns no data, and the toast text is the literal "pick_account".
        shadowOf(splash).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pick_account", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
