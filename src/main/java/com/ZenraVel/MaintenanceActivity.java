/*
 * Runs a fragment screen where the user picks an asset category and an asset, sees nearby service
 * centers for that asset's brand on a map, and records, edits or deletes service entries for it.
 * Each server call is an inner AsyncTask that shows a progress dialog, sends a parameter map
 * through RestServiceCall off the main thread and hands the response to an onSuccessful... method,
 * which updates the spinners, the history list or the form. Choosing a category loads assets into
 * three index-aligned lists. Choosing an asset sets selectedAssetPos, and showMarkers turns that
 * asset's brand and the stored latitude and longitude into a places text search drawn on the map.
 * Location is read by startLocationUpdates when the map becomes ready and on each resume that
 * follows a pause, and LoadMapAsyncTask then moves the camera to it or to a fallback point. The
 * right drawer holds one form whose mode is carried by service_id: a new entry from the add
 * button, or a row picked from the history list.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ServicedAssetDetails;
import com.ZenraVel.ModelObject.TotalAssets;
import com.ZenraVel.ModelObject.TotalCategories;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.ServiceHistoryAdapter;
import com.ZenraVel.asyncTask.GooglePlacesReadTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment hosting the map and the service form. It receives the map through OnMapReadyCallback
 * and is registered as the LocationListener in startLocationUpdates, so the same instance must be
 * passed to removeUpdates in onPause.
 */
public class MaintenanceActivity extends Fragment implements OnMapReadyCallback, LocationListener {

    /**
     * Root view inflated in onCreateView. It stays null when Play services are unavailable, and
     * onCreateView then returns null, so none of the view fields below are set in that case.
     */
    View maintenanceView;
    private Typeface typeface;
    private ImageView back;
    private TextView maintenance_title;
    private LinearLayout no_assets_available_layout;
    private TextView no_assets_available_text;
    private TextView please_add_asset_text;
    private LinearLayout googleMapLayout;
    private LinearLayout service_history_layout;
    private Spinner assetsSpinner, categorySpinner;
    private DrawerLayout mDrawerLayout;
    private ScrollView add_service_scroll_layout;
    private ImageView add_service;
    private TextView service_history;
    private TextView service_date;
    private TextView serviced_center_name;
    private TextView serviced_asset_name;
    private ListView serviced_history_list;
    private ListView places_list;
    private TextView service_center_name_text;
    private EditText service_center_name;
    private TextView serviced_date_text;
    private EditText serviced_date;
    private TextView service_text;
    private EditText service_info;
    private TextView city_text;
    private EditText city;
    private TextView pincode_text;
    private EditText pincode;
    private TextView contact_number_text;
    private EditText contact_number;
    private TextView address_text;
    private EditText address;
    private TextView save_service;
    /**
     * Gets three fixed entries in rightDrawerLayoutInit and backs the dataAdapter field built
     * there.
     */
    private ArrayList<String> serviceStatusList = new ArrayList<String>();
    private TextView please_select_brand;
    private TextView clearServiceData;
    /**
     * service_id is a single space for a new entry (set again by the add button and after a save or
     * delete) and a history row's id once the row is tapped. Save always sends it as "id", and delete
     * accepts it because it is not empty.
     */
    private String status, service_id = " ", asset_id;
    /**
     * Last history response that came back with code 200. History row clicks index its result list
     * by position, so this field and the list adapter must come from the same response;
     * onSuccessfulGetServiceHistory sets both together.
     */
    private ServicedAssetDetails servicedAssetDetails;
    private GoogleMap googleMap;
    /**
     * Holds the last date picked in the dialog and starts at the current time. The picker always
     * opens on this value rather than on the text in the date field.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Whether the enable-GPS popup may be shown.
     */
    private boolean showGpsPopup = true;
    /**
     * Category ids and names are parallel: the spinner position selects the name and, at the same
     * index, the id sent to the asset request.
     */
    private ArrayList<String> categoryIdList = new ArrayList<String>();
    private ArrayList<String> categoryNameList = new ArrayList<String>();
    /**
     * Asset ids, names and brands are parallel with the asset spinner, and index 0 is always the
     * placeholder row added in onSuccessfulGetAssets.
     */
    private ArrayList<String> assetIdList = new ArrayList<String>();
    private ArrayList<String> assetNameList = new ArrayList<String>();
    private ArrayList<String> assetBrandName = new ArrayList<String>();
    private ArrayAdapter<String> dataAdapter;
    private boolean isAssetSelected = false;
    private ImageView delete_service;
    /**
     * Index of the chosen asset in the asset lists; -1 means none, and showMarkers does nothing
     * while it is -1. Picking the placeholder row does not reset it.
     */
    private int selectedAssetPos = -1;
    /**
     * Set once showMarkers starts a places search. From then on, camera moves to the user's
     * location use zoom 11 instead of 17, so they match the camera showMarkers sets.
     */
    private boolean isMarkersLoaded = false;
    /**
     * Limits the runtime permission request to one per fragment instance; nothing here sets it
     * back to false.
     */
    private boolean isPermissionDialogAlreadyShown = false;

    /*************
     * google place integration *
     **********************/

    private int PROXIMITY_RADIUS = 5000;
    /**
     * Request code for the location permission; onRequestPermissionsResult only restarts location
     * updates for this code.
     */
    private final int ACCESS_LAST_LOCATION_REQUEST_CODE = 5;
    private static final int PLACE_PICKER_REQUEST = 1;
    private LocationManager locationManager;
    private boolean isGPSEnabled = false;
    /**
     * Shared with showMarkers, which always builds its search around these values. They stay 0,0
     * until LoadMapAsyncTask or checkForCurrentLocation copies a fix into them.
     */
    double latitude = 0, longitude = 0;
    private boolean canGetLocation = false;
    private boolean isNetworkEnabled = false;
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters
    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1 * 1; // 1 minute
    /**
     * Camera target used when no location is available; it is paired with zoom level 3.
     */
    private static LatLng defaultIndiaLatLngWhenLocationNotFound = new LatLng(21, 78);
    /**
     * Set by onPause, so onResume repeats the map and location work only after a pause and not on
     * the first resume.
     */
    private boolean callOnResume = false;
    /**
     * When false, LoadMapAsyncTask and checkForCurrentLocation leave the camera alone.
     * startLocationUpdates sets it false when it asks for permission and true once permission is
     * held.
     */
    private boolean isPermissionGiven = true;
    /**
     * When true, checkForLocation starts no location work at all. It is set by a denied permission
     * result and cleared by a grant or by a successful permission check.
     */
    private boolean permissionDenied = false;
    /**
     * The MapView does not follow the fragment lifecycle by itself, so onCreateView, onResume,
     * onPause, onLowMemory and onDestroy each forward their call to it.
     */
    MapView mapView;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is inflated unless Play services report success; otherwise a toast is shown and
        // the null root view is returned.
        if (isGooglePlayServicesAvailable(getActivity())) {
            // The category request starts before the view is inflated. This is safe because
            // onPostExecute runs on the main thread only after onCreateView has returned, by which
            // time categorySpinner is assigned.
            if (Utils.isInternetAvailable(getActivity())) {
                GetAllCategoriesAsyncTask getAllCategoriesAsyncTask = new GetAllCategoriesAsyncTask(getActivity());
                getAllCategoriesAsyncTask.execute();
            } else {
                Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
            }


            maintenanceView = inflater.inflate(R.layout.maintainence_layout, container, false);
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            categorySpinner = (Spinner) maintenanceView.findViewById(R.id.category_spinner);
            assetsSpinner = (Spinner) maintenanceView.findViewById(R.id.assets_spinner);
            // Kept disabled until onSuccessfulGetAssets has a list for it; the placeholder
            // category disables it again.
            assetsSpinner.setEnabled(false);
            Utils.setStatusBar(getActivity());

            typeface = Utils.applyTypeFace(getActivity());
            // Order matters: typeface must be set before rightDrawerLayoutInit and applyTypeFace
            // use it, and init must find back before onClickListener attaches its listener.
            init();
            rightDrawerLayoutInit();
            applyTypeFace();
            onClickListener();

            googleMapLayout = (LinearLayout) maintenanceView.findViewById(R.id.googlemap_layout);
            service_history_layout = (LinearLayout) maintenanceView.findViewById(R.id.service_history_layout);

            mapView = (MapView) maintenanceView.findViewById(R.id.map);
            // Passes the saved state to the MapView, asks for the map (delivered later to
            // onMapReady) and resumes the view at once, since the fragment's own onResume only
            // forwards to it after a pause.
            mapView.onCreate(savedInstanceState);
            mapView.getMapAsync(this);
            mapView.onResume();

            try {
                // Initializes the maps library for this context; any failure is printed and the
                // screen carries on.
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The spinner also reports its first row when an adapter is attached, so this runs
            // once as soon as the categories arrive.
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any name other than "Select Category" (compared without case) starts an
                    // asset request with the id at the same index; that name clears the map and
                    // disables the asset spinner, but only when the map already exists.
                    if (!"Select Category".equalsIgnoreCase(categoryNameList.get(position))) {
                        if (Utils.isInternetAvailable(getActivity())) {
                            // The user id is read from shared preferences and falls back to "0"
                            // when it is missing.
                            GetMaintenanceCategoryAssetsAsyncTask getCategoryAssetsAsyncTask = new GetMaintenanceCategoryAssetsAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0"), categoryIdList.get(position));
                            getCategoryAssetsAsyncTask.execute();
                        } else {
                            Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
                        }
                    } else {
                        if (googleMap != null) {
                            googleMap.clear();
                            assetsSpinner.setEnabled(false);
                        }
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Index 0 of assetNameList is the placeholder, so position 0 takes the else branch
            // whenever the asset lists are filled.
            assetsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!"Select Asset".equalsIgnoreCase(assetNameList.get(position))) {
                        if (assetNameList != null && assetNameList.size() > 0) {
                            isAssetSelected = true;
                            selectedAssetPos = position;
                            // Records the position first, because showMarkers reads
                            // selectedAssetPos to pick the asset id and brand.
                            showMarkers();
                        }
                    } else {
                        isAssetSelected = false;
                        if (googleMap != null)
                            googleMap.clear();
                        // An empty asset_id makes the save button stop at "Please Select Asset To
                        // Save Service" until another asset is picked.
                        asset_id = "";
                        service_history.setVisibility(View.GONE);
                        Utils.showToast(getActivity(), "Please select asset");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            add_service = (ImageView) maintenanceView.findViewById(R.id.add_service);
            mDrawerLayout = (DrawerLayout) maintenanceView.findViewById(R.id.maintenancDrawerLayout);
            mDrawerLayout.setScrimColor(getResources().getColor(R.color
                    .default_circle_indicator_stroke_color));

            // Publishes this drawer and, through Utils.isDrawerOpened, its open state in static
            // Utils fields; the handlers here keep that flag in step whenever they open or close
            // the drawer.
            Utils.drawerLayout = mDrawerLayout;
            add_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button toggles the drawer. When it is closed, the button opens an
                    // empty form in SAVE mode only if at least one real asset exists and one is
                    // selected; with no real assets it opens the asset management screen instead.
                    if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        // assetIdList always starts with the " " placeholder, so a size above 1
                        // means at least one real asset. Before any category has loaded the list
                        // is empty, size 0, and the else branch runs.
                        if (assetIdList.size() > 1) {
                            if (isAssetSelected) {
                                delete_service.setVisibility(View.GONE);
                                service_id = " ";
                                clearServiceForm();
                                save_service.setText("SAVE");
                                Utils.isDrawerOpened = true;
                                mDrawerLayout.openDrawer(Gravity.RIGHT);
                                scroll_up();
                            } else {
                                Utils.showAlertDialog(getActivity(), "Please select asset to add service");
                            }
                        } else {
                            // The "from_assets" extra is read by NavigationDrawerLayout to open
                            // its asset screen.
                            Intent openManageAsset = new Intent(getActivity(), NavigationDrawerLayout.class);
                            openManageAsset.putExtra("from_assets", true);
                            startActivity(openManageAsset);
                            getActivity().overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);

                        }

                    }
                }
            });
            service_history = (TextView) maintenanceView.findViewById(R.id.service_history);
            service_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button label doubles as state: "SERVICE HISTORY" fetches the history for
                    // asset_id, and any other label (set to "HIDE SERVICE HISTORY" after a
                    // successful fetch) switches back to the map.
                    if ("SERVICE HISTORY".equalsIgnoreCase(service_history.getText().toString())) {
                        if (Utils.isInternetAvailable(getActivity())) {
                            GetServicedHistoryAsyncTask getServicedHistoryAsyncTask = new GetServicedHistoryAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0"), asset_id);
                            getServicedHistoryAsyncTask.execute();
                        } else {
                            Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
                        }
                    } else {
                        service_history.setText("SERVICE HISTORY");
                        googleMapLayout.setVisibility(View.VISIBLE);
                        service_history_layout.setVisibility(View.GONE);
                    }
                }
            });

            service_date = (TextView) maintenanceView.findViewById(R.id.manual_service_date);
            serviced_center_name = (TextView) maintenanceView.findViewById(R.id.serviced_center_name);
            serviced_asset_name = (TextView) maintenanceView.findViewById(R.id.serviced_asset_name);
            serviced_history_list = (ListView) maintenanceView.findViewById(R.id.serviced_history_list);
            // Opens the drawer in UPDATE mode for the tapped row. The position indexes
            // servicedAssetDetails, the same response that feeds the list adapter, and its id
            // becomes service_id so both save and delete act on that entry.
            serviced_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    scroll_up();
                    service_id = servicedAssetDetails.getResult().get(position).getId();
                    save_service.setText("UPDATE");
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    Utils.isDrawerOpened = true;
                    delete_service.setVisibility(View.VISIBLE);
                    service_center_name.setText(servicedAssetDetails.getResult().get(position).getService_center());
                    serviced_date.setText(servicedAssetDetails.getResult().get(position).getDate());
                    city.setText(servicedAssetDetails.getResult().get(position).getCity());
                    contact_number.setText(servicedAssetDetails.getResult().get(position).getPhone());
                    address.setText(servicedAssetDetails.getResult().get(position).getAddress());
                    pincode.setText(servicedAssetDetails.getResult().get(position).getPincode());
                    service_info.setText(servicedAssetDetails.getResult().get(position).getService_info());
                }
            });
        } else {
            Toast.makeText(getActivity(), "Google play services, not available", Toast.LENGTH_SHORT).show();
        }
        return maintenanceView;
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; when no view has focus, nothing
     * happens.
     */
    private void hideKeypad() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * The LocationListener callbacks here are all empty, so fixes delivered after registration
     * change nothing; the map relies on the last known location read in startLocationUpdates.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }


    @Override
    public void onProviderEnabled(String provider) {

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    @Override
    public void onLocationChanged(Location location) {


    }

    /**
     * Kept across calls. The GPS step below only runs while this is null, so once a fix is held
     * and the network provider is off, later calls return that same fix.
     */
    private Location location;

    /**
     * Returns the best last-known location, or null. Without fine or coarse permission it asks for
     * permission at most once and returns null. With permission it registers this fragment for
     * network and GPS updates and reads the network provider's last fix, trying GPS only when that
     * is still null. The askPermission argument is not read.
     */
    private Location startLocationUpdates(boolean askPermission) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // Only the first call without permission opens the dialog; later calls just return
            // null, and isPermissionGiven stays false until a grant or a successful check.
            if (!isPermissionDialogAlreadyShown) {
                isPermissionDialogAlreadyShown = true;
                isPermissionGiven = false;
                askUserPermission();
            }
            return null;

        } else {
            try {
                permissionDenied = false;
                isPermissionGiven = true;
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                // getting GPS status
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);

                // getting network status
                isNetworkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);


                // Try to get location if GPS or network provider is enabled
                if (isGPSEnabled || isNetworkEnabled) {


                    // When both providers are off, this block is skipped and location keeps
                    // whatever it held before, which can be null.
                    this.canGetLocation = true;


                    // Get location from Network Provider
                    if (isNetworkEnabled) {
                        // Updates use the one-minute and ten-metre thresholds declared above;
                        // onPause removes them.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Log.d("Network", "Network");
                        if (locationManager != null) {
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                    }

                    // If GPS enabled, get latitude/longitude using GPS Services
                    if (isGPSEnabled) {
                        if (location == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            Log.d("GPS Enabled", "GPS Enabled");
                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a provider call rejected by the system, is printed and
                // the method returns the location field as it stands.
                e.printStackTrace();
            }

        }
        return location;
    }

    /**
     * Only fine location is requested, although the check above also accepts coarse. Calling the
     * fragment's requestPermissions sends the result to this fragment's
     * onRequestPermissionsResult.
     */
    private void askUserPermission() {
        requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION},
                ACCESS_LAST_LOCATION_REQUEST_CODE);
    }


    /**
     * Each denied entry sets permissionDenied and shows a toast. Each granted entry for
     * ACCESS_LAST_LOCATION_REQUEST_CODE restarts location updates. Empty arrays do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        for (int i = 0, len = permissions.length; i < len; i++) {
            if ((grantResults[i] == PackageManager.PERMISSION_DENIED)) {
                // Permission denied.
                permissionDenied = true;
                Utils.showToast(getActivity(), "Permission Denied to access location. We are unable to access your location.");

            } else {
                // switch statement helps to know which permission is granted
                switch (requestCode) {

                    // The location returned by startLocationUpdates is not used here; the camera
                    // moves the next time checkForLocation runs.
                    case ACCESS_LAST_LOCATION_REQUEST_CODE:
                        permissionDenied = false;
                        isPermissionGiven = true;
                        startLocationUpdates(false);
                        break;
                    default:
                        break;

                }
            }

        }

    }

    /**
     * Stores the map, starts the location check, and runs showMarkers, which searches only if an
     * asset was already chosen before the map was ready.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (null != map) {

            googleMap = map;
            checkForLocation(false);
            showMarkers();
            googleMap
                    .setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                        // Returning true consumes the click, so the map skips its default
                        // centering on the marker, which is why the info window is opened
                        // explicitly.
                        boolean doNotMoveCameraToCenterMarker = true;

                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            marker.showInfoWindow();

                            return doNotMoveCameraToCenterMarker;

                        }

                    });
        }

    }


    /**
     * Does nothing until an asset is selected. It stores the asset id and shows the add and
     * history buttons; with a blank brand it shows an alert and draws nothing. Otherwise it clears
     * the map, points the camera at the stored latitude and longitude, and starts a places text
     * search. The location task started in onMapReady sets latitude and longitude only in its
     * onPostExecute, so a search started right after it uses the values stored before.
     */
    private void showMarkers() {
        if (selectedAssetPos > -1 && assetIdList.size() > 0) {
            asset_id = assetIdList.get(selectedAssetPos);
            add_service.setVisibility(View.VISIBLE);
            service_history.setVisibility(View.VISIBLE);
            // Brands are trimmed when stored, and they are trimmed again here, so a brand made
            // only of spaces is treated as missing.
            if ("".equalsIgnoreCase(assetBrandName.get(selectedAssetPos).trim())) {
                Utils.showAlertDialog(getActivity(), "No Brand available for the selected Asset, We are unable to show near by service centers.");
            } else {
                googleMap.clear();
                isMarkersLoaded = true;
                // Spaces around the brand are trimmed, the brand is URL-encoded and the words are
                // joined with "+". For example, brand "Acme" gives the query "Acme+service+center".
                String type = Uri.encode(assetBrandName.get(selectedAssetPos).trim()) + "+" + "service" + "+" + "center";
                // Example: at latitude 12.5 and longitude 77.6, the text after the API prefix is
                // "location=12.5,77.6&radius=5000&query=Acme+service+center&key=" followed by
                // Utils.PLACES_KEY.
                StringBuilder sb = new StringBuilder(Utils.PLACES_TEXT_SEARCH_API);
                sb.append("location=" + latitude + "," + longitude);
                sb.append("&radius=" + PROXIMITY_RADIUS);
                sb.append("&query=" + type);
                sb.append("&key=" + Utils.PLACES_KEY);

                // Zoom 11 is the same level LoadMapAsyncTask uses once isMarkersLoaded is set, so
                // a later location fix does not zoom in past the results.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude)) // Sets the
                        // center of the
                        // map to
                        // location user
                        .zoom(11) // Sets the zoom
                        .bearing(90) // Sets the orientation of the camera to east
                        .tilt(40) // Sets the tilt of the camera to 40 degrees
                        .build(); // Creates a CameraPosition from the builder
                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
                // The task gets the map in its constructor and again as element 0 of its
                // parameters, with the request URL as element 1.
                GooglePlacesReadTask googlePlacesReadTask = new GooglePlacesReadTask(getActivity(), googleMap, typeface);
                Object[] toPass = new Object[2];
                toPass[0] = googleMap;
                toPass[1] = sb.toString();
                googlePlacesReadTask.execute(toPass);
            }
        }
    }

    /**
     * Looks up the header and empty-state views that applyTypeFace and onClickListener use; it
     * must run after maintenanceView is inflated.
     */
    private void init() {
        back = (ImageView) maintenanceView.findViewById(R.id.back);
        maintenance_title = (TextView) maintenanceView.findViewById(R.id.maintenance_title);
        no_assets_available_text = (TextView) maintenanceView.findViewById(R.id.no_assets_available_in_maintenance);
        please_add_asset_text = (TextView) maintenanceView.findViewById(R.id.please_add_assets_text_in_maintenance);
        no_assets_available_layout = (LinearLayout) maintenanceView.findViewById(R.id.no_assets_available_layout_in_maintenance);
        add_service_scroll_layout = (ScrollView) maintenanceView.findViewById(R.id.add_service_scroll_layout);
    }

    private void applyTypeFace() {
        maintenance_title.setTypeface(typeface);
        no_assets_available_text.setTypeface(typeface);
        please_add_asset_text.setTypeface(typeface);
    }

    /**
     * Back closes the right drawer when it is open and otherwise opens NavigationDrawerLayout with
     * the "from_home" extra. In both cases it clears Utils.isDrawerOpened.
     */
    @SuppressWarnings("deprecation")
    private void onClickListener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back.startAnimation(Utils.clickAnimation());

                if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    Intent open_items_intent = new Intent(getActivity(), NavigationDrawerLayout.class);
                    open_items_intent.putExtra("from_home", true);
                    startActivity(open_items_intent);
                    getActivity().overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
                }
                Utils.isDrawerOpened = false;
            }
        });
    }

    /**
     * Both branches do the same thing: read the location synchronously through
     * startLocationUpdates, then hand the result, which may be null, to LoadMapAsyncTask. While
     * permissionDenied is true, nothing happens.
     */
    private void checkForLocation(boolean fromOnResume) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        progressDialog.setMessage("Loading Map, please wait");
        if (!permissionDenied) {

            if (fromOnResume) {
                new LoadMapAsyncTask(startLocationUpdates(true)).execute();
            } else {
                new LoadMapAsyncTask(startLocationUpdates(true)).execute();

            }
        }
    }


    /**
     * Applies the same camera rules as LoadMapAsyncTask.onPostExecute but dismisses a dialog
     * passed in by the caller. With permission missing, it neither moves the camera nor dismisses
     * that dialog.
     */
    private void checkForCurrentLocation(Location data, ProgressDialog progressDialog) {
        if (isPermissionGiven) {
            if (data != null) {

                CameraPosition cameraPosition;
                latitude = data.getLatitude();
                longitude = data.getLongitude();

                // Zoom 17 gives a close view of the user's position before any search; once a
                // search has started, zoom 11 keeps the wider view showMarkers set.
                if (isMarkersLoaded) {
                    cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(data.getLatitude(), data.getLongitude())) // Sets the
                            // center of the
                            // map to
                            // location user
                            .zoom(11) // Sets the zoom
                            .bearing(90) // Sets the orientation of the camera to east
                            .tilt(40) // Sets the tilt of the camera to 40 degrees
                            .build(); // Creates a CameraPosition from the builder
                } else {
                    cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(data.getLatitude(), data.getLongitude())) // Sets the
                            // center of the
                            // map to
                            // location user
                            .zoom(17) // Sets the zoom
                            .bearing(90) // Sets the orientation of the camera to east
                            .tilt(40) // Sets the tilt of the camera to 40 degrees
                            .build(); // Creates a CameraPosition from the builder
                }


                googleMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

                progressDialog.dismiss();

            } else {
                progressDialog.dismiss();
                if (showGpsPopup) {
                    gpsEnablePopUp();
                }


                // With no fix, the camera jumps to the fallback point and then animates out to
                // zoom 3; the GPS popup appears first unless the user has refused it.
                CameraUpdate pos = CameraUpdateFactory.newLatLng(new LatLng(defaultIndiaLatLngWhenLocationNotFound.latitude, defaultIndiaLatLngWhenLocationNotFound.longitude));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(3);
                googleMap.moveCamera(pos);
                googleMap.animateCamera(zoom);


            }
        }
    }

    /**
     * Runs the map and location work again only after a pause. When the map never arrived, it
     * shows an alert with an OK button that does nothing; callOnResume stays true, so the alert
     * returns on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (callOnResume) {
            if (googleMap != null) {
                mapView.onResume();
                checkForLocation(true);
                callOnResume = false;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("2MyPalm won't run unless you update Google Play services.")
                        .setTitle("Update Google Play services")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();


            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the next onResume must refresh the map and location.
        callOnResume = true;
        if (mapView != null)
            mapView.onPause();
        // Location updates stop with the screen; the next onResume requests them again through
        // checkForLocation.
        if (locationManager != null)
            locationManager.removeUpdates(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null)
            mapView.onLowMemory();
    }

    /**
     * Forwards destruction to the MapView; onLowMemory above forwards low-memory calls the same
     * way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * Fills the category spinner from the server JSON. A null or empty response does nothing, and
     * missing keys end in the printed exception. An account with is_active false is signed out
     * instead.
     */
    public void onSuccessfulGetCategories(String data) {

        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject(data);
                // Example response:
                // {"is_active":true,"response_code":200,"result":[{"id":"3","category":"Car"}]}
                // appends "Car" to the name list and "3" to the id list at the same index. Entries
                // are appended to the existing lists without clearing them first.
                if (jsonObject.getBoolean("is_active")) {
                    if (jsonObject.getInt("response_code") == 200) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int typeCount = 0; typeCount < jsonArray.length(); typeCount++) {

                            JSONObject categoryObject = jsonArray.getJSONObject(typeCount);
                            categoryNameList.add(categoryObject.getString("category"));
                            categoryIdList.add(categoryObject.getString("id"));

                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryNameList);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        // attaching data adapter to spinner
                        categorySpinner.setAdapter(dataAdapter);
                    }
                } else {
                    // Setting already_login to false and opening SplashActivity sends the
                    // deactivated user back through the start of the app.
                    Toast.makeText(getActivity(), "Your Account is Deactivated, please contact Admin", Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = MyApplication.getPref().edit();
                    editor.putBoolean("already_login", false);
                    editor.commit();
                    Intent deActiveIntent = new Intent(getActivity(), SplashActivity.class);
                    getActivity().startActivity(deActiveIntent);
                    getActivity().overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the drawer form's fields, applies the typeface, and wires the save, clear, date and
     * delete controls; it needs maintenanceView and typeface set first.
     */
    public void rightDrawerLayoutInit() {
        service_center_name_text = (TextView) maintenanceView.findViewById(R.id.service_center_name_text);
        service_center_name_text.setTypeface(typeface);
        service_center_name = (EditText) maintenanceView.findViewById(R.id.service_center_name);
        service_center_name.setTypeface(typeface);

        serviced_date_text = (TextView) maintenanceView.findViewById(R.id.serviced_date_text);
        serviced_date_text.setTypeface(typeface);
        serviced_date = (EditText) maintenanceView.findViewById(R.id.serviced_date);
        serviced_date.setTypeface(typeface);
        // The date field neither takes focus nor receives typing; its text comes only from the
        // picker, from a history row, or from the initial value set below.
        serviced_date.setClickable(false);
        serviced_date.setFocusable(false);

        service_text = (TextView) maintenanceView.findViewById(R.id.service_text);
        service_text.setTypeface(typeface);
        service_info = (EditText) maintenanceView.findViewById(R.id.service_info);
        service_info.setTypeface(typeface);

        city_text = (TextView) maintenanceView.findViewById(R.id.city_text);
        city_text.setTypeface(typeface);
        city = (EditText) maintenanceView.findViewById(R.id.city);
        city.setTypeface(typeface);

        contact_number_text = (TextView) maintenanceView.findViewById(R.id.contact_number_text);
        contact_number_text.setTypeface(typeface);
        contact_number = (EditText) maintenanceView.findViewById(R.id.contact_number);
        contact_number.setTypeface(typeface);

        address_text = (TextView) maintenanceView.findViewById(R.id.address_text);
        address_text.setTypeface(typeface);
        address = (EditText) maintenanceView.findViewById(R.id.address);
        address.setTypeface(typeface);

        pincode_text = (TextView) maintenanceView.findViewById(R.id.pincode_text);
        pincode_text.setTypeface(typeface);
        pincode = (EditText) maintenanceView.findViewById(R.id.pincode);
        pincode.setTypeface(typeface);


        save_service = (TextView) maintenanceView.findViewById(R.id.save_service);
        save_service.setTypeface(typeface);
        save_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeypad();
                // Checks run in a fixed order and the first one that fails wins: center name,
                // date, info, asset, city, contact number, address, pin code. Each failure marks
                // the field where it can and shows the same text in an alert.
                if (service_center_name.getText().toString() == null || service_center_name.getText().toString().isEmpty()) {
                    service_center_name.setError("Please Enter Service Center Name");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Center Name");
                } else if ("".equalsIgnoreCase(serviced_date.getText().toString())) {
                    serviced_date.setError("Please Enter Service Date");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Date");
                } else if (service_info.getText().toString() == null || service_info.getText().toString().isEmpty()) {
                    service_info.setError("Please Enter Service Info");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Info");
                } else if (asset_id == null || asset_id.isEmpty()) {
                    Utils.showAlertDialog(getActivity(), "Please Select Asset To Save Service");
                } else if (city.getText().toString() == null || city.getText().toString().isEmpty()) {
                    city.setError("Please Enter Service Center City");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Center City");
                } else if (isContactNumberInvalid()) {
                    contact_number.setError("Please Enter Service Center Contact Number");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Center Contact Number");
                } else if (address.getText().toString() == null || address.getText().toString().isEmpty()) {
                    address.setError("Please Enter Service Center Address");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Center Address");
                } else if (isPincodeInvalid()) {
                    pincode.setError("Please Enter Service Center Pin Code");
                    Utils.showAlertDialog(getActivity(), "Please Enter Service Center Pin Code");
                } else {
                    // Values are read from the fields at click time and copied into the task, so
                    // edits made while the request runs do not change what is sent.
                    if (Utils.isInternetAvailable(getActivity())) {
                        SaveServiceAsyncTask saveServiceAsyncTask = new SaveServiceAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0"), asset_id, service_id, service_center_name.getText().toString(), serviced_date.getText().toString(), service_info.getText().toString(), city.getText().toString(), contact_number.getText().toString(), address.getText().toString(), pincode.getText().toString());
                        saveServiceAsyncTask.execute();
                    } else {
                        Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
                    }

                }
            }
        });

        // Clearing empties the fields but keeps service_id and the button label, so a form cleared
        // in UPDATE mode still saves against the same entry.
        clearServiceData = (TextView) maintenanceView.findViewById(R.id.clear_maintenance_data);
        clearServiceData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearServiceForm();
            }
        });

        serviceStatusList.add("Select Status");
        serviceStatusList.add("Success");
        serviceStatusList.add("Failed");
        dataAdapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item, serviceStatusList);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The form opens with today's date in day-month-year order with dashes, formatted with the
        // default locale; myCalendar also starts at today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        serviced_date.setText(sdf.format(new Date()));
        // Opens the picker on the date held in myCalendar, not on the text in the field.
        serviced_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), dateSetListener, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The delete icon is shown on a history row tap and hidden by the add button and after a
        // save or delete succeeds.
        delete_service = (ImageView) maintenanceView.findViewById(R.id.delete_asset);
        delete_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete result goes to onSuccessfulSaveService, which resets the form and
                // returns to the map on success.
                if (service_id != null && !service_id.isEmpty()) {
                    if (Utils.isInternetAvailable(getActivity())) {
                        DeleteAssetServiceAsyncTask deleteAssetServiceAsyncTask = new DeleteAssetServiceAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0"), service_id);
                        deleteAssetServiceAsyncTask.execute();
                    } else {
                        Utils.showToast(getActivity(), Utils.NO_INTERNET_TEXT);
                    }

                } else {
                    Utils.showToast(getActivity(), "service id can not be null");
                }
            }
        });
    }

    /**
     * Copies the picked date into myCalendar and rewrites the field. The picker's month is
     * 0-based, like Calendar.MONTH, so no adjustment is needed.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Example: day 7 with month index 2 is written as "07-03-" followed by the four-digit year.
     * Locale.US keeps ASCII digits whatever the device locale is.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        serviced_date.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Fetches all categories with an empty parameter map. The dialog cannot be dismissed by
     * touching outside and is closed before the response is handled.
     */
    public class GetAllCategoriesAsyncTask extends
            AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private Map<String, String> parameters = new HashMap<String, String>();
        private TotalCategories totalCategories = new TotalCategories();
        private Activity activity;

        public GetAllCategoriesAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            String response = null;
            try {
                response = RestServiceCall.serverCall(
                        Utils.GET_CATEGORIES, parameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * The response is first mapped into totalCategories and then parsed again as raw JSON by
         * onSuccessfulGetCategories, which is what fills the spinner.
         */
        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            try {
                prepareModelObject(response);
                onSuccessfulGetCategories(response);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        /**
         * Both mapping failures and a null response are caught and printed inside this method, so
         * none of the declared exceptions reach the caller, and totalCategories keeps its earlier
         * value.
         */
        public void prepareModelObject(String json)
                throws JsonParseException, JsonMappingException, IOException {
            try {

                totalCategories = new ObjectMapper().readValue(json, TotalCategories.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the assets of one category for one user and passes the raw response to
     * onSuccessfulGetAssets.
     */
    public class GetMaintenanceCategoryAssetsAsyncTask extends
            AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private Map<String, String> parameters = new HashMap<>();
        private TotalAssets totalAssets;
        private Activity activity;

        public GetMaintenanceCategoryAssetsAsyncTask(Activity activity,
                                                     String user_id,
                                                     String category_id) {

            this.activity = activity;
            this.user_id = user_id;
            this.category_id = category_id;
        }

        private String user_id;
        private String category_id;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        /**
         * The request sends the keys "user_id" and "category".
         */
        @Override
        protected String doInBackground(Void... params) {

            parameters.put("user_id", user_id);

            parameters.put("category", category_id);

            String response = null;
            try {
                response = RestServiceCall.serverCall(
                        Utils.GET_ASSETS, parameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();

            // Called even when the request failed. A null response then ends in the catch branch
            // of onSuccessfulGetAssets, which shows the error toast.
            onSuccessfulGetAssets(response);


        }


    }

    /**
     * Runs on the main thread from onPostExecute and enables the asset spinner whatever the
     * outcome.
     */
    public void onSuccessfulGetAssets(String data) {
        // The three parallel lists are cleared and refilled together so their indices stay aligned
        // with the spinner. A failed or unparsable response leaves only the placeholder row, with
        // an error toast, and the spinner is still enabled.
        assetBrandName.clear();
        assetIdList.clear();
        assetNameList.clear();
        assetNameList.add("Select Asset");
        assetBrandName.add("");
        // The " " id pads the placeholder row so the lists stay the same length; the add button
        // relies on this, treating a size above 1 as at least one real asset.
        assetIdList.add(" ");
        assetsSpinner.setEnabled(true);
        try {

            JSONObject jsonObject = new JSONObject(data);
            // Only code 200 fills the lists and attaches a new adapter; any other code shows the
            // no-assets layout and leaves the spinner's adapter as it was.
            if (jsonObject.getInt("response_code") == 200) {
                no_assets_available_layout.setVisibility(View.GONE);
                JSONArray jsonArray = jsonObject.getJSONArray("result");

                for (int typeCount = 0; typeCount < jsonArray.length(); typeCount++) {

                    assetNameList.add(jsonArray.getJSONObject(typeCount).getString("name"));

                    assetIdList.add(jsonArray.getJSONObject(typeCount).getString("id"));

                    // A missing "brand" key throws here, which abandons the whole list and goes to
                    // the catch branch.
                    assetBrandName.add(jsonArray.getJSONObject(typeCount).getString("brand").trim());

                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, assetNameList);

                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // attaching data adapter to spinner
                assetsSpinner.setAdapter(dataAdapter);
            } else {
                no_assets_available_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The spinner shows the placeholder-only list, which also clears the previous selection.
            assetsSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, assetNameList));
            Utils.showToast(getActivity(), "Internal server error,please try later");
        }
    }

    /**
     * Handles both save and delete responses. Code 200 empties the form, puts it back into
     * new-entry mode, closes the drawer, returns to the map view and shows the server's message.
     * Any other code shows an error toast, and a null or unparsable response is only printed.
     */
    public void onSuccessfulSaveService(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("response_code") == 200) {
                clearServiceForm();
                // The emptied form is a new entry again, as the add button sets it up.
                service_id = " ";
                save_service.setText("SAVE");
                delete_service.setVisibility(View.GONE);
                Utils.isDrawerOpened = false;
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // Restoring this label keeps the history button in step with the layouts, so its
                // next press fetches the history again.
                service_history.setText("SERVICE HISTORY");
                googleMapLayout.setVisibility(View.VISIBLE);
                service_history_layout.setVisibility(View.GONE);
                Utils.showToast(getActivity(), jsonObject.getString("message"));
            } else {
                Utils.showToast(getActivity(), "Internal server error,please try later");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a new or edited service entry. The values are copied in at construction, and
     * onSuccessfulSaveService runs only when a non-empty response comes back.
     */
    public class SaveServiceAsyncTask extends
            AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> parameters = new HashMap<>();
        private Activity activity;
        private String service_id;
        private String asset_id;
        private String user_id;
        private String serviceCenterName;
        private String servicedDate;
        private String service_info;
        private String city;
        private String contactNumber;
        private String address;
        private String pinCode;

        public SaveServiceAsyncTask(Activity activity,
                                    String user_id,
                                    String asset_id, String service_id,
                                    String serviceCenterName,
                                    String servicedDate,
                                    String service_info,
                                    String city,
                                    String contactNumber,
                                    String address,
                                    String pinCode) {
            this.activity = activity;
            this.asset_id = asset_id;
            this.user_id = user_id;
            this.serviceCenterName = serviceCenterName;
            this.servicedDate = servicedDate;
            this.service_info = service_info;
            this.city = city;
            this.contactNumber = contactNumber;
            this.address = address;
            this.pinCode = pinCode;
            this.service_id = service_id;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            parameters.put("user_id", user_id);

            parameters.put("asset_id", asset_id);

            parameters.put("service_center", serviceCenterName);

            parameters.put("city", city);

            parameters.put("address", address);

            parameters.put("pincode", pinCode);

            parameters.put("phone", contactNumber);

            parameters.put("date", servicedDate);

            parameters.put("service_info", service_info);
            // For a new entry this is the single-space id, and for an update it is the tapped
            // row's id.
            parameters.put("id", service_id);

            String response = null;
            try {
                response = RestServiceCall.serverCall(
                        Utils.SAVE_SERVICE, parameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();
            // With no response, nothing is shown: the drawer stays open with the form as entered.
            if (response != null && !response.isEmpty()) {
                onSuccessfulSaveService(response);
            }
        }


    }

    /**
     * Fetches the service history of one asset. The JSON is mapped to ServicedAssetDetails on the
     * background thread, and only the mapped object reaches the main thread.
     */
    public class GetServicedHistoryAsyncTask extends
            AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private Map<String, String> parameters = new HashMap<String, String>();
        private ServicedAssetDetails servicedAssetDetails;
        private Activity activity;
        private String user_id;
        private String asset_id;

        public GetServicedHistoryAsyncTask(Activity activity, String user_id, String asset_id) {

            this.activity = activity;
            this.user_id = user_id;
            this.asset_id = asset_id;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            parameters.put("user_id", user_id);

            parameters.put("asset_id", asset_id);

            String response = null;
            try {
                response = RestServiceCall.serverCall(
                        Utils.GET_SERVICES, parameters);
                // A failed request or mapping leaves servicedAssetDetails null, which
                // onSuccessfulGetServiceHistory reports with a toast.
                prepareModelObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();


            onSuccessfulGetServiceHistory(servicedAssetDetails);


        }


        public void prepareModelObject(String json)
                throws JsonParseException, JsonMappingException, IOException {
            try {
                servicedAssetDetails = new ObjectMapper().readValue(json, ServicedAssetDetails.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * With code 200 it swaps the map for the history list and relabels the button; any other code
     * shows the not-found string, and a null object gives a toast. The servicedAssetDetails field
     * is replaced only on success, so row clicks keep matching the list on screen.
     */
    public void onSuccessfulGetServiceHistory(ServicedAssetDetails servicedLocalAssetDetails) {

        if (servicedLocalAssetDetails != null) {
            if (servicedLocalAssetDetails.getResponse_code() == 200) {
                googleMapLayout.setVisibility(View.GONE);
                service_history_layout.setVisibility(View.VISIBLE);
                service_history.setText("HIDE SERVICE HISTORY");
                servicedAssetDetails = servicedLocalAssetDetails;
                ServiceHistoryAdapter serviceHistoryAdapter = new ServiceHistoryAdapter(getActivity(), typeface, servicedLocalAssetDetails);
                serviced_history_list.setAdapter(serviceHistoryAdapter);
            } else {
                Utils.showToast(getActivity(), getResources().getString(R.string.no_service_history_found));
            }
        } else {
            Utils.showToast(getActivity(), "No Assets Available to show");
        }

    }

    /**
     * The date is cleared too, so saving right after a clear stops at the date check until a date
     * is picked.
     */
    public void clearServiceForm() {
        service_center_name.setText("");
        serviced_date.setText("");
        city.setText("");
        contact_number.setText("");
        address.setText("");
        pincode.setText("");
        service_info.setText("");
    }

    /**
     * "[0-9]+" needs at least one digit, so an empty field also returns true. "98-76" returns
     * true, and "9876" returns false.
     */
    public boolean isContactNumberInvalid() {
        String input = contact_number.getText().toString();
        if (!input.matches("[0-9]+")) {
            return true;
        } else
            return false;
    }

    /**
     * Same check as isContactNumberInvalid: true means empty or containing any non-digit.
     */
    public boolean isPincodeInvalid() {
        String input = pincode.getText().toString();
        if (!input.matches("[0-9]+")) {
            return true;
        } else
            return false;
    }

    /**
     * Deletes one service entry by id; its response is handled like a save response.
     */
    public class DeleteAssetServiceAsyncTask extends
            AsyncTask<Void, Void, String> {

        private ProgressDialog progressDialog;
        private Map<String, String> parameters = new HashMap<String, String>();
        private ServicedAssetDetails servicedAssetDetails;
        private Activity activity;
        private String user_id;
        private String service_id;

        public DeleteAssetServiceAsyncTask(Activity activity, String user_id, String service_id) {

            this.activity = activity;
            this.user_id = user_id;
            this.service_id = service_id;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            // The request sends the keys "user_id" and "id".
            parameters.put("user_id", user_id);

            parameters.put("id", service_id);

            String response = null;
            try {
                response = RestServiceCall.serverCall(
                        Utils.DELETE_SERVICE, parameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            progressDialog.dismiss();


            // Unlike SaveServiceAsyncTask, there is no null check here. A null response fails to
            // parse inside onSuccessfulSaveService and is only printed, so no toast appears.
            onSuccessfulSaveService(response);


        }

    }

    /**
     * Scrolls the form to the top. Posting the scroll lets it run after the current work on the
     * main thread, such as opening the drawer and setting the field texts.
     */
    private void scroll_up() {
        add_service_scroll_layout.post(new Runnable() {
            @Override
            public void run() {
                add_service_scroll_layout.fullScroll(ScrollView.FOCUS_UP);
            }
        });

    }

    /**
     * "Yes" opens the location settings and leaves showGpsPopup true, so the popup can show again.
     * "No" sets it false, which stops the popup for the rest of this fragment's life.
     */
    private void gpsEnablePopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        // Not cancelable, so the back key cannot dismiss it; the user must choose Yes or No.
        builder.setMessage(
                "Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                startActivity(new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {

                                dialog.cancel();

                                showGpsPopup = false;
                            }
                        });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Any activity result delivered to this fragment turns off the GPS popup, whatever its request
     * code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showGpsPopup = false;
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For errors the user can resolve, it first
     * shows the library's error dialog with request code 2404; other errors return false with no
     * dialog, and the caller shows its own toast.
     */
    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Does no background work; it shows a progress dialog and then applies the location captured
     * at construction on the main thread.
     */
    public class LoadMapAsyncTask extends AsyncTask<Void, Void, String> {
        private Activity activity;
        private ProgressDialog progressDialog;
        private Location locationData;

        public LoadMapAsyncTask(Location data) { //asynctask passes the data of locationupdates
            this.locationData = data;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();


        }

        @Override
        protected String doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Without permission, the camera is not touched but the dialog below is still
            // dismissed.
            if (isPermissionGiven) {
                if (locationData != null) {

                    CameraPosition cameraPosition;
                    // These stored values become the centre of the next search built by
                    // showMarkers.
                    latitude = locationData.getLatitude();
                    longitude = locationData.getLongitude();

                    if (isMarkersLoaded) {
                        cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(locationData.getLatitude(), locationData.getLongitude())) // Sets the
                                // center of the
                                // map to
                                // location user
                                .zoom(11) // Sets the zoom
                                .bearing(90) // Sets the orientation of the camera to east
                                .tilt(40) // Sets the tilt of the camera to 40 degrees
                                .build(); // Creates a CameraPosition from the builder
                    } else {
                        cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(locationData.getLatitude(), locationData.getLongitude())) // Sets the
                                // center of the
                                // map to
                                // location user
                                .zoom(17) // Sets the zoom
                                .bearing(90) // Sets the orientation of the camera to east
                                .tilt(40) // Sets the tilt of the camera to 40 degrees
                                .build(); // Creates a CameraPosition from the builder
                    }


                    googleMap.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));


                } else {

                    // Shows the GPS popup until the user taps No or an activity result arrives;
                    // the camera then falls back to the default point at zoom 3.
                    if (showGpsPopup) {
                        gpsEnablePopUp();
                    }


                    CameraUpdate pos = CameraUpdateFactory.newLatLng(new LatLng(defaultIndiaLatLngWhenLocationNotFound.latitude, defaultIndiaLatLngWhenLocationNotFound.longitude));
                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(3);
                    googleMap.moveCamera(pos);
                    googleMap.animateCamera(zoom);


                }
            }
            // Always dismissed, whichever branch ran.
            progressDialog.dismiss();


        }


    }
}
