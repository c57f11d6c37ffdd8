/*
 * Drives the app's home screen under Robolectric against the test server that AppTestSupport
 * provides. Each test signs in a fresh user, seeds assets or profile state through the same REST
 * calls the app uses, opens NavigationDrawerLayout and reads the resulting views, toasts and
 * started intents. Background loading is asynchronous, so every read of loaded data sits behind
 * waitUntil and settle polling. The helpers at the end build dates in the asset form's format,
 * seed dated assets and read the Quick View lists.
 */
package com.ZenraVel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.RestGateway.UpdateProfileServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard, its more-info lists, the drawer and About. */
public class HomeDashboardTest extends AppTestSupport {

    /**
     * Six assets are seeded so that each date window counts a different subset, which checks the
     * window boundaries as well as the totals.
     */
    @Test
    public void dashboardTabsShowTheServersCountsForEachDateWindow() throws Exception {
        String id = user("asha@example.com");
        saveDatedAsset(id, "1", "TV", "100", day(-10), day(-5));
        saveDatedAsset(id, "1", "Phone", "250.25", day(1), day(-20));
        saveDatedAsset(id, "1", "Laptop", "1000", day(6), day(-25));
        saveDatedAsset(id, "2", "Car", "49.5", day(20), day(3));
        saveDatedAsset(id, "2", "Bike", "3000", day(400), day(25));
        saveDatedAsset(id, "3", "Sofa", "900", "", day(500));
        NavigationDrawerLayout home = openHome();
        View frame = home.findViewById(R.id.activity_frame);
        // Total is 100+250.25+1000+49.5+3000+900 = 5299.75. Under warranty counts the four assets
        // with a future expiry (Phone, Laptop, Car, Bike). Not under warranty counts TV, which has
        // expired, and Sofa, which has none. Insured counts Car, Bike and Sofa. The windows
        // overlap: last month holds TV (-10), next week holds Phone (+1) and Laptop (+6), and next
        // month adds Car (+20) for 3.
        assertEquals(Arrays.asList("5,299.75", "4", "2", "3", "1", "2", "3"), texts(frame, R.id.total_cost_count,
                R.id.asset_under_warranty_count, R.id.asset_not_under_warranty_count, R.id.asset_insured_count,
                R.id.warranty_ended_last_month_count, R.id.warranty_ended_next_week_count, R.id.warranty_ended_next_month_count));
        ((ViewPager) frame.findViewById(R.id.home_screen_pager)).setCurrentItem(3);
        // The insurance page and its chart fill in only after the pager moves to page 3, so the
        // test polls until the chart has data.
        waitUntil(() -> { settle(20); return ((BarChart) frame.findViewById(R.id.chart)).getData() != null; });
        // Insurance windows: last month holds TV (-5), Phone (-20) and Laptop (-25), giving 3.
        // Next week holds only Car (+3), and next month adds Bike (+25), giving 2.
        assertEquals(Arrays.asList("3", "1", "2"), texts(frame, R.id.insurance_ended_last_month_count,
                R.id.insurance_ended_next_week_count, R.id.insurance_ended_next_month_count));
        BarData bars = ((BarChart) frame.findViewById(R.id.chart)).getData();
        assertEquals(Arrays.asList("Electronics", "Vehicles", "Furniture", "Home Appliances", "Jewellery", "Others"), bars.getXVals());
        List<Float> counts = new ArrayList<>();
        // Reads the y-value at each x index of the first data set, so the counts line up with the
        // category labels above.
        for (int i = 0; i < bars.getXValCount(); i++) counts.add(bars.getDataSetByIndex(0).getEntryForXIndex(i).getVal());
        // Categories "1", "2" and "3" hold three, two and one assets and land on the first three
        // labels. Unused categories still appear, each with 0.
        assertEquals(Arrays.asList(3f, 2f, 1f, 0f, 0f, 0f), counts);
    }

    @Test
    public void drawerHeaderShowsTheUserAndAddVerifyOrUpdatePhone() throws Exception {
        String id = user("ravi@example.com");
        NavigationDrawerLayout home = openHome();
        assertEquals(Arrays.asList("Ravi", "ravi@example.com", "Verify Phone Number"),
                texts(home.getWindow().getDecorView(), R.id.user_name, R.id.user_email, R.id.verify_phone_text));
        assertEquals(R.drawable.default_user_icon, shadowOf(((ImageView) home.findViewById(R.id.profile_pic)).getDrawable()).getCreatedFromResId());

        HashMap<String, String> verify = new HashMap<>();
        verify.put("user_id", id);
        RestServiceCall.serverCall(Utils.SEND_OTP, verify);
        // Pulls the code from the last message sent to that phone number. (?s) lets the pattern
        // span line breaks, and everything up to and including "code is " is dropped.
        verify.put("otp", server.lastMailTo("9876543210").replaceAll("(?s).*code is ", ""));
        assertEquals(200, new JSONObject(RestServiceCall.serverCall(Utils.SET_VERIFIED, verify)).getInt("response_code"));
        // A new home screen is opened each time because the header text is read when the screen is
        // built.
        assertEquals("Update Phone Number", ((TextView) openHome().findViewById(R.id.verify_phone_text)).getText().toString());

        HashMap<String, String> social = new HashMap<>();
        social.put("name", "Mira");
        social.put("email", "mira@example.com");
        // A user created through social login has no phone number, so the header offers to add one
        // and records "add" as the phone status.
        String mira = new JSONObject(RestServiceCall.serverCall(Utils.REMOTE_SOCIAL_LOGIN, social)).getJSONObject("result").getString("id");
        storeLogin(mira);
        assertEquals("Add Phone Number", ((TextView) openHome().findViewById(R.id.verify_phone_text)).getText().toString());
        assertEquals("add", MyApplication.getPref().getString("phone_status", ""));

        File picture = picture();
        UpdateProfileServiceCall.updateProfile(mira, "Mira", "", "", "", "", "", "", "", "", picture.getPath());
        ImageView shown = (ImageView) openHome().findViewById(R.id.profile_pic);
        // Glide loads the new picture asynchronously, so the test polls until the default icon is
        // replaced.
        waitUntil(() -> { settle(20); return shown.getDrawable() instanceof GlideDrawable; });
    }

    @Test
    public void quickViewTilesListTheirAssetsUnderTheirDateHeader() throws Exception {
        String id = user("tara@example.com");
        saveDatedAsset(id, "1", "TV", "100", day(10), "");
        saveDatedAsset(id, "3", "Sofa", "900", day(-5), "");
        View frame = openHome().findViewById(R.id.activity_frame);
        // Every row shows name, a date column and price. The total cost tile uses the purchase
        // date, here 400 days back for both assets.
        assertEquals(Arrays.asList("Purchase Date", "TV " + day(-400) + " 100", "Sofa " + day(-400) + " 900"), moreInfo(frame, R.id.total_cost_layout));
        assertEquals(Arrays.asList("Warranty Expiry Date", "TV " + day(10) + " 100"), moreInfo(frame, R.id.assets_warranty_layout));
        // Sofa's warranty ended five days ago, so it moves from the warranty list to the
        // not-under-warranty list.
        assertEquals(Arrays.asList("Warranty Expiry Date", "Sofa " + day(-5) + " 900"), moreInfo(frame, R.id.assets_not_warranty_layout));
        // Neither asset has an insurance date, so the insured list is empty and shows the no-data
        // view.
        assertEquals(Arrays.asList("Insurance Expiry Date", "no data"), moreInfo(frame, R.id.assets_insured_layout));
    }

    @Test
    public void moreInfoWithTheServerUnreachableSaysSoInsteadOfAskingAgain() throws Exception {
        user("uma@example.com");
        // With the server down, the load should fail once: one toast, the progress dialog
        // dismissed and the empty view visible.
        server.stop();
        ShowMoreInfoActivity screen = Robolectric.buildActivity(ShowMoreInfoActivity.class, new Intent().putExtra("total", true)).setup().get();
        waitUntil(() -> Utils.NO_INTERNET_TEXT.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_found).getVisibility());
    }

    @Test
    public void leavingTheHomeScreenWhileTheDashboardAndProfileLoadIsQuiet() throws Exception {
        File picture = picture();
        UpdateProfileServiceCall.updateProfile(user("noor@example.com"), "Noor", "", "", "", "", "", "", "", "", picture.getPath());
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are collected here instead of running, so they finish only after the
        // activity is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(requests::add); // the requests wait until the screen is gone
        try {
            ActivityController<NavigationDrawerLayout> home = Robolectric.buildActivity(NavigationDrawerLayout.class, homeIntent()).setup();
            settle(300);
            // The progress dialog is still up because no request has run yet.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            home.pause().stop().destroy();
            // Runs the queued requests and then drains the main looper, so their result callbacks
            // reach the destroyed screen.
            for (Runnable request : requests) request.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the normal executor even if an assertion fails, so later tests are
            // unaffected.
            ShadowPausedAsyncTask.reset();
        }
        // No toast means the late results were dropped without showing an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndAboutOpensAbout() throws Exception {
        user("lena@example.com");
        NavigationDrawerLayout home = openHome();
        // Each item at index i is checked against the fragment class at the same index of screens.
        // The last item, dashboard, goes back to HomeActivity.
        int[] items = {R.id.manage_assets, R.id.maintainence, R.id.profile_layout, R.id.verify_phone_number_layout, R.id.dashboard};
        Class<?>[] screens = {ManageAssetsActivity.class, MaintenanceActivity.class, ProfileActivity.class, VerifyContactNumberActivity.class, HomeActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            settle(300);
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.activity_frame).getClass());
        }
        // Earlier starts are discarded so that getNextStartedActivity returns the About intent.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.about_layout).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        aboutScreen.findViewById(R.id.about_back).performClick();
        assertTrue(aboutScreen.isFinishing());
    }

    @Test
    public void backClosesTheDrawerFirstAndTwoBacksWithinTwoSecondsLeave() throws Exception {
        user("omar@example.com");
        NavigationDrawerLayout home = openHome();
        shadowOf(home).clearNextStartedActivities();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // Sixty steps of 16 ms advance the close animation by about a second of simulated time.
        for (int i = 0; i < 60; i++) { settle(16); drawer.computeScroll(); } // Robolectric draws no frames
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer and starts no exit countdown.
        assertNull(ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms exceeds the two-second window, so the next back only restarts the countdown and
        // launches nothing.
        settle(2100);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        // 1900 ms falls inside the new window, so this back leaves by starting the launcher's home
        // intent.
        settle(1900);
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void deactivatedAccountIsSentToTheSplashLoggedOut() throws Exception {
        user("ivan@example.com");
        server.setActive("ivan@example.com", false);
        NavigationDrawerLayout home = Robolectric.buildActivity(NavigationDrawerLayout.class, homeIntent()).setup().get();
        settle(300);
        Intent splash = waitForStarted(home);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("Your Account is Deactivated, please contact Admin", ShadowToast.getTextOfLatestToast());
        // The default of true makes a missing key fail the assertion, so the flag must be
        // explicitly cleared.
        assertFalse(MyApplication.getPref().getBoolean("already_login", true));
    }

    // ---- helpers ----

    /** A signed-in user named after the mail's local part, with a phone number not yet verified. */
    private String user(String email) throws Exception {
        String name = email.substring(0, 1).toUpperCase() + email.substring(1, email.indexOf('@'));
        String id = registerActiveUser(name, email, "Secret@123");
        storeLogin(id);
        return id;
    }

    /** A date `days` from today as AddAssetActivity's date picker writes it. */
    private static String day(int days) {
        LocalDate d = LocalDate.now().plusDays(days);
        // Day and month are not zero-padded, so single-digit values stay one digit, matching the
        // string the app stores.
        return d.getDayOfMonth() + "-" + d.getMonthValue() + "-" + d.getYear();
    }

    /** An asset bought 400 days ago with these warranty and insurance expiry dates ("" for none). */
    private static void saveDatedAsset(String userId, String category, String name, String price, String warranty, String insurance) throws Exception {
        // Fills the asset form's field keys in pairs: name, brand "1", price, purchase date 400
        // days ago, then the warranty and insurance dates.
        saveAsset(userId, category, "text_left_1", name, "brand_right_1", "1", "text_left_2", price,
                "datepicker_left_3", day(-400), "datepicker_right_3", warranty, "datepicker_left_4", insurance);
    }

    private static Intent homeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra("from_home", true);
    }

    /** NavigationDrawerLayout as LoginActivity opens it, once the dashboard has built the tabs. */
    private static NavigationDrawerLayout openHome() throws Exception {
        // setup() runs the activity through resume, but the dashboard fragment and its pager
        // adapter arrive later.
        NavigationDrawerLayout home = Robolectric.buildActivity(NavigationDrawerLayout.class, homeIntent()).setup().get();
        waitUntil(() -> {
            settle(20);
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.activity_frame);
            // The pager adapter appears only once the dashboard data has been applied.
            return f instanceof HomeActivity && ((ViewPager) f.getView().findViewById(R.id.home_screen_pager)).getAdapter() != null;
        });
        // The extra settle gives the count views time to be filled after the adapter is set.
        settle(100);
        return home;
    }

    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        // Reads the ids in the order given and assumes each one is a TextView.
        for (int id : ids) texts.add(((TextView) root.findViewById(id)).getText().toString());
        return texts;
    }

    /** Taps a Quick View tile and reads the list it opens: the date header, then each row or "no data". */
    private static List<String> moreInfo(View frame, int tile) throws Exception {
        frame.findViewById(tile).performClick();
        Activity host = (Activity) frame.getContext();
        // The tile only fires an intent, so the screen is built from that captured intent.
        ShowMoreInfoActivity screen = Robolectric.buildActivity(ShowMoreInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.more_info_list);
        waitUntil(() -> list.getAdapter() != null);
        List<String> seen = texts(screen.getWindow().getDecorView(), R.id.more_info_details);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter inflate every row, including rows that would
            // be off-screen.
            View row = list.getAdapter().getView(i, null, list);
            seen.add(String.join(" ", texts(row, R.id.asset_name, R.id.asset_purchase_date, R.id.asset_price)));
        }
        if (screen.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE) seen.add("no data");
        // The list must be visible exactly when it has rows, so the empty view and the list never
        // show together.
        assertEquals(list.getAdapter().getCount() > 0, list.getVisibility() == View.VISIBLE);
        return seen;
    }
}
