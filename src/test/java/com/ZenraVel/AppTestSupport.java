package com.ZenraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.start.AppHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server for each test and joins the app to it, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks talk to the server on real threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Registers a user with the server and follows the mailed activation link; returns the user id. */
    protected String registerActiveUser(String name, String email, String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("email", email);
        params.put("phone_number", "9876543210");
        params.put("password", password);
        JSONObject reply = new JSONObject(RestServiceCall.serverCall(Utils.REGISTRATION, params));
        assertEquals(200, reply.getInt("response_code"));
        followLink(server.lastLinkTo(email));
        return reply.getString("id");
    }

    /** Opens the link and reads the page, as a mail reader's browser does. */
    protected static void followLink(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            while (in.read() != -1) { }
        }
    }

    /** Stores an asset of the category for the user through save_asset; then field name, value, field name, value... */
    protected static void saveAsset(String userId, String category, String... fieldsAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("category", category);
        for (int i = 0; i < fieldsAndValues.length; i += 2) params.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
        String reply = RestServiceCall.serverCall(Utils.SAVE_ASSET, params);
        assertEquals(reply, 200, new JSONObject(reply).getInt("response_code"));
    }

    /** A new copy of a small PNG, as a picture the user has on the device. */
    protected static File picture() throws IOException {
        File picture = File.createTempFile("face", ".png");
        Files.copy(new File("stubs/server/data/icons/service_center.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    /** Stores a signed-in user as LoginActivity does. */
    protected static void storeLogin(String userId) {
        MyApplication.getPref().edit().putString("user_id", userId).putBoolean("already_login", true).commit();
    }

    /** Lets the main looper's clock run for this long (drawer swaps, delayed posts). */
    protected static void settle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    /** The message of the alert shown now, or null. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
