/*
 * Drives the maintenance screen inside the navigation drawer activity under Robolectric, reaching
 * the app's server through RestServiceCall.serverCall. Each test builds a signed-in user with an
 * asset through user, then reaches the screen through Home and the side menu with openMaintenance.
 * openMaintenance fills the shared controller, activity, view and map fields that the helpers use
 * afterwards. Actions go through chooseAsset, type, fillForm, save and saveRefused. Every wait
 * goes through settle, which also needs any showing ProgressDialog to be closed before its
 * condition counts as met.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maintenance screen: service centres on the map and the service records of an asset. */
public class MaintenanceTest extends AppTestSupport {

    /**
     * Set by openMaintenance and used by every test after it. map is filled only through the
     * getMapAsync callback.
     */
    private ActivityController<NavigationDrawerLayout> controller;
    private NavigationDrawerLayout activity;
    private View view;
    private GoogleMap map;

    /** Spinner selections notify on layout, as on a device (Robolectric's default notifies at once and again on layout). */
    @Before
    public void realSpinnerSelection() {
        // Set before any activity is built so the spinners created later behave this way.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Cleared after each test so other test classes get the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void choosingAnAssetShowsItsBrandsServiceCentresNearTheUser() throws Exception {
        // Argument order matters here. user runs first, saving the phone asset and returning its
        // id, and then a second asset is saved under the same "1" with another brand. The asset
        // spinner therefore holds a prompt row plus two assets.
        saveAsset(user("Voltara"), "1", "text_left_1", "Camera", "text_left_2", "30000", "datepicker_left_3", "01-01-2026", "brand_right_1", "Lumina Digital");
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        // The network provider is enabled and given a last known fix, so the screen can centre on
        // these exact coordinates as soon as it opens.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        openMaintenance();
        CameraPosition camera = map.getCameraPosition();
        assertEquals(12.9352, camera.target.latitude, 1e-6);
        assertEquals(77.6245, camera.target.longitude, 1e-6);
        // Zoom 17 is what a known location gives; without a location the camera gets zoom 3, as
        // the fallback test shows.
        assertEquals(17, camera.zoom, 0);

        // Position 1 is the phone asset, and the wait holds until its brand's centres are drawn as
        // markers.
        chooseAsset(1);
        settle(() -> !map.getMarkers().isEmpty());
        Set<String> places = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            // Positions go into a set as strings, so two markers at one point count once.
            places.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        assertEquals(4, places.size()); // the Voltara centres: two in Bengaluru, Chennai, Mumbai
        // The click fills the info window, whose views are looked up under the MapView below.
        map.performMarkerClick(map.getMarkers().get(0));
        MapView mapView = view.findViewById(R.id.map);
        assertEquals("Voltara Service Centre Koramangala", text(mapView, R.id.store_title));
        assertEquals("14 80 Feet Road, Koramangala, Bengaluru 560034", text(mapView, R.id.store_address));
        assertEquals("+91 80 4000 1101", text(mapView, R.id.store_contact_number));

        chooseAsset(2); // another asset: only its brand's centres, each with its window
        Set<String> titles = new HashSet<>();
        // Every marker is clicked in turn and the title its window shows is collected.
        for (Marker marker : map.getMarkers()) {
            map.performMarkerClick(marker);
            titles.add(text(mapView, R.id.store_title));
        }
        // The set must equal exactly these two titles, so no marker from the first asset's search
        // is left, since its Koramangala title would appear here.
        assertEquals(new HashSet<>(Arrays.asList("Lumina Digital Repairs Indiranagar", "Voltara Service Centre T Nagar")), titles);
    }

    @Test
    public void eachServiceCentreGetsOneMarker() throws Exception {
        user("Voltara");
        openMaintenance();
        chooseAsset(1);
        // Unlike the set in the first test, this counts raw markers, so a centre marked twice
        // would fail here.
        settle(() -> !map.getMarkers().isEmpty());
        assertEquals(4, map.getMarkers().size()); // the four Voltara centres, one marker each
    }

    @Test
    public void aBrandWithAHashIsSearchedAsWritten() throws Exception {
        // The brand contains a '#'. Finding the same four places as the plain brand shows that the
        // name reached the search whole.
        user("Voltara #1");
        openMaintenance();
        chooseAsset(1);
        settle(() -> !map.getMarkers().isEmpty());
        Set<String> places = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            places.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        assertEquals(4, places.size()); // the Voltara centres
    }

    @Test
    public void locationUpdatesStopWhileTheScreenIsAwayAndStartAgainOnReturn() throws Exception {
        user("Voltara");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        openMaintenance();
        // While resumed, exactly one update request is active. Pause and stop must remove it, and
        // start and resume must add it back.
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        controller.pause().stop();
        assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        controller.start().resume();
        // A condition that is always true simply drains pending work after resuming.
        settle(() -> true);
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        // Leaving by replacing the fragment, without any activity pause, must also end the
        // updates.
        activity.findViewById(R.id.dashboard).performClick(); // the user leaves for the dashboard
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_frame) instanceof HomeActivity);
        assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void aDeniedLocationPermissionIsToldToTheUser() throws Exception {
        user("Voltara");
        // With the permission denied, the screen asks for it. The request the shadow recorded is
        // then answered by hand with a denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMaintenance();
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied to access location. We are unable to access your location.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALocationTheCameraGoesToTheFallbackPoint() throws Exception {
        user("Voltara");
        openMaintenance();
        // No provider is enabled in this test, so the GPS prompt shows and the camera is expected
        // at latitude 21, longitude 78 and zoom 3.
        assertTrue(alertShown("Your GPS seems to be disabled, do you want to enable it?"));
        CameraPosition camera = map.getCameraPosition();
        assertEquals(21, camera.target.latitude, 0);
        assertEquals(78, camera.target.longitude, 0);
        assertEquals(3, camera.zoom, 0);
    }

    @Test
    public void anAssetWithoutBrandGetsAnAlertAndNoSearch() throws Exception {
        String userId = user("Voltara");
        // This asset, saved under "6", has no brand key. Category position 5 lists it, and a count
        // of 2 means the prompt row plus this one asset.
        saveAsset(userId, "6", "text_left_1", "Old camera", "text_left_2", "45000", "datepicker_left_3", "01-01-2026");
        openMaintenance();
        ((Spinner) view.findViewById(R.id.category_spinner)).setSelection(5);
        settle(() -> ((Spinner) view.findViewById(R.id.assets_spinner)).getCount() == 2);
        chooseAsset(1);
        assertTrue(alertShown("No Brand available for the selected Asset, We are unable to show near by service centers."));
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void withNoAssetsTheAddButtonOpensManageAssets() throws Exception {
        user("Voltara");
        openMaintenance();
        // An asset is chosen before the category changes. The new category has no assets, so the
        // empty-state layout appears.
        chooseAsset(1);
        ((Spinner) view.findViewById(R.id.category_spinner)).setSelection(1); // Vehicles: none
        settle(() -> view.findViewById(R.id.no_assets_available_layout_in_maintenance).getVisibility() == View.VISIBLE);
        // In the empty state the add button leaves the screen. It starts the drawer activity with
        // from_assets set instead of opening the form.
        view.findViewById(R.id.add_service).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from_assets", false));
    }

    @Test
    public void saveStoresTheServiceRecord() throws Exception {
        String userId = user("Voltara");
        openMaintenance();
        chooseAsset(1);
        view.findViewById(R.id.add_service).performClick();
        // A fresh form labels the button SAVE, while a tapped record switches it to UPDATE.
        assertEquals("SAVE", text(view, R.id.save_service));
        fillForm("Voltara Care", "Screen replaced", "Bengaluru", "9876543210", "3 Sampige Road", "560003");
        view.findViewById(R.id.serviced_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March and the field is expected to read
        // 14-03-2026.
        picker.updateDate(2026, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's callback write the date into the field before the field is
        // read.
        settle(() -> true);
        assertEquals("14-03-2026", text(view, R.id.serviced_date));
        save("Service details saved");
        JSONObject record = services(userId).getJSONObject(0);
        // The seven fields read back from the server are joined with '|', so one comparison checks
        // them all.
        assertEquals("Voltara Care|14-03-2026|Screen replaced|Bengaluru|9876543210|3 Sampige Road|560003",
                record.getString("service_center") + "|" + record.getString("date") + "|" + record.getString("service_info")
                        + "|" + record.getString("city") + "|" + record.getString("phone") + "|" + record.getString("address")
                        + "|" + record.getString("pincode"));
    }

    @Test
    public void serviceHistoryListsTheAssetsRecordsAndTogglesBack() throws Exception {
        String userId = user("Voltara");
        openMaintenance();
        chooseAsset(1);
        view.findViewById(R.id.service_history).performClick();
        // With no record saved yet, the history button only shows a toast.
        settle(() -> "No service history found".equals(ShadowToast.getTextOfLatestToast()));

        // The record is saved straight through the server call, without using the form.
        saveService(userId, "Voltara Care", "Screen replaced");
        ListView list = showHistory();
        assertEquals(1, list.getAdapter().getCount());
        // The adapter builds the row view directly, so its text can be read without any layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Voltara Care", text(row, R.id.center_value));
        // Showing the history hides the map. A second click restores the button label and the map
        // and hides the list.
        assertEquals(View.GONE, view.findViewById(R.id.googlemap_layout).getVisibility());
        view.findViewById(R.id.service_history).performClick();
        assertEquals("SERVICE HISTORY", text(view, R.id.service_history));
        assertEquals(View.VISIBLE, view.findViewById(R.id.googlemap_layout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.service_history_layout).getVisibility());
    }

    @Test
    public void tappingARecordFillsTheFormAndUpdateChangesIt() throws Exception {
        String userId = user("Voltara");
        // Saved before the screen opens, so the history list already holds the record when it is
        // shown.
        saveService(userId, "Voltara Care", "Screen replaced");
        openMaintenance();
        chooseAsset(1);
        tapRecord();
        assertEquals("UPDATE", text(view, R.id.save_service));
        assertEquals("Voltara Care", text(view, R.id.service_center_name));
        assertEquals("Screen replaced", text(view, R.id.service_info));
        ((TextView) view.findViewById(R.id.service_info)).setText("Battery replaced");
        save("Service details saved");
        JSONArray records = services(userId);
        // Still one record, because UPDATE changed the tapped record instead of adding a new one.
        assertEquals(1, records.length());
        assertEquals("Battery replaced", records.getJSONObject(0).getString("service_info"));

        view.findViewById(R.id.add_service).performClick(); // SAVE after an update adds a record
        fillForm("Voltara Care", "Checkup", "Bengaluru", "9876543210", "3 Sampige Road", "560003");
        // The date is typed straight into the field, skipping the picker.
        type(R.id.serviced_date, "01-04-2026");
        save("Service details saved");
        assertEquals(2, services(userId).length());
    }

    @Test
    public void afterAnUpdateTheEmptiedFormAddsANewRecord() throws Exception {
        String userId = user("Voltara");
        saveService(userId, "Voltara Care", "Screen replaced");
        openMaintenance();
        chooseAsset(1);
        tapRecord();
        save("Service details saved"); // UPDATE
        ((DrawerLayout) view.findViewById(R.id.maintenancDrawerLayout)).openDrawer(Gravity.RIGHT); // a swipe from the right edge
        settle(() -> true);
        // Opening the drawer resets the form, so the button reads SAVE again and the next save
        // adds a record.
        assertEquals("SAVE", text(view, R.id.save_service));
        fillForm("Voltara Care", "Checkup", "Bengaluru", "9876543210", "3 Sampige Road", "560003");
        type(R.id.serviced_date, "01-04-2026");
        save("Service details saved");
        JSONArray records = services(userId);
        assertEquals(2, records.length());
        // Index 0 keeps its original text, so the new save did not overwrite the record that was
        // updated before.
        assertEquals("Screen replaced", records.getJSONObject(0).getString("service_info"));
    }

    @Test
    public void deleteRemovesTheRecord() throws Exception {
        String userId = user("Voltara");
        saveService(userId, "Voltara Care", "Screen replaced");
        openMaintenance();
        chooseAsset(1);
        tapRecord();
        // Delete acts on the record tapped just before. The server list for asset 1 is then read
        // back to confirm that it is empty.
        view.findViewById(R.id.delete_asset).performClick();
        settle(() -> "Service details deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, services(userId).length());
    }

    @Test
    public void theFormsChecksRunInOrder() throws Exception {
        String userId = user("Voltara");
        openMaintenance();
        chooseAsset(1);
        view.findViewById(R.id.add_service).performClick();
        saveRefused("Please Enter Service Center Name");
        type(R.id.service_center_name, "Voltara Care");
        saveRefused("Please Enter Service Date");
        type(R.id.serviced_date, "14-03-2026");
        saveRefused("Please Enter Service Info");
        type(R.id.service_info, "Screen replaced");
        // Position 0 is the prompt row, so with the first three fields filled the asset check is
        // the one that fails. Choosing asset 1 again moves on to the next check.
        chooseAsset(0);
        saveRefused("Please Select Asset To Save Service");
        chooseAsset(1);
        saveRefused("Please Enter Service Center City");
        type(R.id.city, "Bengaluru");
        // A number with dashes is refused with the same message as a missing number. The pincode
        // with a space below is refused the same way.
        type(R.id.contact_number, "98-76");
        saveRefused("Please Enter Service Center Contact Number");
        type(R.id.contact_number, "9876543210");
        saveRefused("Please Enter Service Center Address");
        type(R.id.address, "3 Sampige Road");
        type(R.id.pincode, "560 003");
        saveRefused("Please Enter Service Center Pin Code");
        // None of the refused saves reached the server.
        assertEquals(0, services(userId).length());
    }

    @Test
    public void backOpensHome() throws Exception {
        user("Voltara");
        openMaintenance();
        view.findViewById(R.id.back).performClick();
        // Back starts the drawer activity with from_home set, not just finishing the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationDrawerLayout.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("from_home", false));
    }

    /** A signed-in user with one Electronics asset of the given brand, location permission granted. */
    private String user(String brand) throws Exception {
        String userId = registerActiveUser("Asha", "asha@example.com", "secret12");
        storeLogin(userId);
        // The brand is stored under brand_right_1, and the location permission is granted so that
        // tests start with location allowed unless they deny it.
        saveAsset(userId, "1", "text_left_1", "Phone", "text_left_2", "45000", "datepicker_left_3", "01-01-2026", "brand_right_1", brand);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return userId;
    }

    /** The app opens the drawer screen on Home; the user then taps Maintenance in the side menu. */
    private void openMaintenance() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra("from_home", true);
        controller = Robolectric.buildActivity(NavigationDrawerLayout.class, intent).setup();
        activity = controller.get();
        // Home must be in the frame and every loading dialog closed before the side menu item is
        // tapped.
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_frame) instanceof HomeActivity && !loading());
        activity.findViewById(R.id.maintainence).performClick();
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.activity_frame) instanceof MaintenanceActivity);
        // Later lookups go through this fragment view, not through the activity.
        view = activity.getSupportFragmentManager().findFragmentById(R.id.activity_frame).getView();
        ((MapView) view.findViewById(R.id.map)).getMapAsync(m -> map = m);
        // More than one spinner entry means the user's assets have loaded beyond the prompt row.
        settle(() -> map != null && ((Spinner) view.findViewById(R.id.assets_spinner)).getCount() > 1);
    }

    private void chooseAsset(int position) throws Exception {
        ((Spinner) view.findViewById(R.id.assets_spinner)).setSelection(position);
        // The selection listener and the requests it starts run while settling.
        settle(() -> true);
    }

    private ListView showHistory() throws Exception {
        view.findViewById(R.id.service_history).performClick();
        // The label changing to HIDE SERVICE HISTORY marks the list as shown.
        settle(() -> "HIDE SERVICE HISTORY".equals(text(view, R.id.service_history)));
        return view.findViewById(R.id.serviced_history_list);
    }

    private void tapRecord() throws Exception {
        ListView list = showHistory();
        // Clicks item 0 with a view built for it, as a tap on the first record would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    private void fillForm(String centre, String info, String city, String phone, String address, String pincode) {
        type(R.id.service_center_name, centre);
        type(R.id.service_info, info);
        type(R.id.city, city);
        type(R.id.contact_number, phone);
        type(R.id.address, address);
        type(R.id.pincode, pincode);
    }

    private void type(int id, String value) {
        ((TextView) view.findViewById(id)).setText(value);
    }

    private void save(String message) throws Exception {
        view.findViewById(R.id.save_service).performClick();
        // Waits for the given toast, so the server call behind the save has finished before any
        // records are read back.
        settle(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void saveRefused(String message) throws Exception {
        view.findViewById(R.id.save_service).performClick();
        // The expected message is also the failure text, naming which check was meant to fail.
        assertTrue(message, alertShown(message));
        // Dismissed so that the next saveRefused cannot match this alert while it is still
        // showing.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static void saveService(String userId, String centre, String info) {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", userId);
        p.put("asset_id", "1");
        p.put("id", " ");
        p.put("service_center", centre);
        p.put("date", "14-03-2026");
        p.put("service_info", info);
        p.put("city", "Bengaluru");
        p.put("phone", "9876543210");
        p.put("address", "3 Sampige Road");
        p.put("pincode", "560003");
        // The response is not read; services is used to check what was stored.
        RestServiceCall.serverCall(Utils.SAVE_SERVICE, p);
    }

    private static JSONArray services(String userId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("user_id", userId);
        p.put("asset_id", "1");
        // Reads the result array for asset 1. A response without "result" makes getJSONArray throw
        // a JSONException.
        return new JSONObject(RestServiceCall.serverCall(Utils.GET_SERVICES, p)).getJSONArray("result");
    }

    private static boolean alertShown(String message) {
        // The shown list can include dialogs already dismissed, so isShowing filters them out
        // before the message is compared.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) return true;
        }
        return false;
    }

    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any showing ProgressDialog counts as the app still loading.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    /** Waits for the condition with the app's tasks done, letting the main looper's clock run (drawer posts, layout). */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // waitUntil repeats this check. Each round first advances the app's work with settle(50),
        // and the condition is called only once no loading dialog is showing.
        waitUntil(() -> {
            settle(50);
            return !loading() && condition.call();
        });
    }
}
