/*
 * Looks up details for a list of Google Places ids and plots them on a GoogleMap. doInBackground
 * requests each id in turn, and parseResponse turns every usable reply into a MyMarker in
 * mMyMarkersArray. onPostExecute then closes the caller's progress dialog, and plotMarkers adds
 * one map marker per entry. It also keeps a Marker-to-MyMarker map for the info window adapter,
 * and onPostExecute reads the list only after doInBackground has finished.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.ZenraVel.DomainModels.IndividualPlaceDetails;
import com.ZenraVel.DomainModels.MyMarker;
import com.ZenraVel.DomainModels.PlaceDetails;
import com.ZenraVel.RestGateway.GooglePlacesServiceCall;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.MarkerInfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * AsyncTask for Given Categories list Particular Place Details
 */
public class GetParticularPlaceDetailsAsyncTask extends
		AsyncTask<Void, Void, String> {

	private PlaceDetails placeDetails = new PlaceDetails();
	private Activity activity;
	private String category_id;
	private ArrayList<String> placesIdList;
	private Map<String, String> parameters = new HashMap<String, String>();
	private GoogleMap googleMap;
	private ArrayList<IndividualPlaceDetails> individualPlaceDetailsArrayList = new ArrayList<IndividualPlaceDetails>();
	private Typeface typeface;
	private ArrayList<MyMarker> mMyMarkersArray = new ArrayList<MyMarker>();
	/**
	 * plotMarkers fills this map and passes it to every MarkerInfoWindowAdapter it creates.
	 */
	private HashMap<Marker, MyMarker> mMarkersHashMap = new HashMap<Marker, MyMarker>();
	/**
	 * The caller supplies this dialog; this task never shows it and only dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog progressDialog;

	public GetParticularPlaceDetailsAsyncTask(Activity activity,
			ArrayList<String> placesIdList, GoogleMap googleMap,
			Typeface typeface, ProgressDialog progress_dialog) {
		super();
		this.activity = activity;
		this.placesIdList = placesIdList;
		this.googleMap = googleMap;
		this.typeface = typeface;
		this.progressDialog = progress_dialog;
		
	}

	@Override
	protected String doInBackground(Void... params) {
		try {

			// There is one request per id, with the URL built as PARTICULAR_PLACE_API + id +
			// "&key=" + PLACES_KEY, and the parameters map stays empty. The try wraps the whole
			// loop, so an exception from one request skips the ids after it. A bad reply is
			// handled inside parseResponse, and the loop goes on.
			for (int index = 0; index < placesIdList.size(); index++) {
				parseResponse(GooglePlacesServiceCall.serverCall(
						Utils.PARTICULAR_PLACE_API + placesIdList.get(index)
								+ "&key=" + Utils.PLACES_KEY, parameters));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The result is always null; the markers travel through mMyMarkersArray instead.
		return null;
	}

	@Override
	protected void onPostExecute(String response) {
		progressDialog.dismiss();
		plotMarkers(mMyMarkersArray);
	}

	/**
	 * Appends the one marker parsed from a details response. A malformed response is logged and
	 * adds no marker.
	 */
	private void parseResponse(String response) {
		try {
			JSONObject jsonResponse = new JSONObject(response);
			JSONObject placeDetailsObject = jsonResponse
					.getJSONObject("result");

			MyMarker myMarker = new MyMarker();
			
			myMarker.setName(placeDetailsObject.getString("name"));
			myMarker.setAddress(placeDetailsObject.getString("formatted_address"));
			myMarker.setIcon(placeDetailsObject.getString("icon"));
			
			JSONObject geometryObject = placeDetailsObject.getJSONObject("geometry");
			JSONObject locationObject = geometryObject.getJSONObject("location");
			myMarker.setLatitude(locationObject.getDouble("lat"));
			myMarker.setLongitude(locationObject.getDouble("lng"));
			
			// The phone number is optional in place details
			if(placeDetailsObject.has("international_phone_number")){
				myMarker.setContactNumber(placeDetailsObject.getString("international_phone_number"));
			}
			
			// The marker is added only after every required field has parsed, so for three ids
			// where the second reply lacks geometry, two markers result.
			mMyMarkersArray.add(myMarker);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void plotMarkers(ArrayList<MyMarker> markers) {
		if (markers.size() > 0) {
			for (MyMarker myMarker : markers) {

				MarkerOptions markerOption = new MarkerOptions()
						.position(new LatLng(myMarker.getLatitude(), myMarker
								.getLongitude()));

				Marker currentMarker = googleMap.addMarker(markerOption);
				mMarkersHashMap.put(currentMarker, myMarker);

				// The adapter is replaced on every pass with the same map, so after the loop it
				// sees every plotted marker.
				googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(
						activity, typeface, mMarkersHashMap));

			}
		}
	}
}
