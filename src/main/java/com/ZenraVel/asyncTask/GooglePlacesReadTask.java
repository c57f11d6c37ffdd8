/*
 * Shows a progress dialog that a touch outside cannot cancel, fetches the Places reply in the
 * background and collects each result's place_id. A non-empty id list goes on with the map,
 * typeface and still-open dialog. Otherwise the dialog closes here and a toast says nothing was
 * found.
 */
package com.ZenraVel.asyncTask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;

import com.ZenraVel.RestGateway.GooglePlacesServiceCall;
import com.ZenraVel.Util.Utils;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a Places text search (params: the map, the request URL) and hands the found place ids to
 * GetParticularPlaceDetailsAsyncTask, which dismisses the progress dialog shown here.
 */
public class GooglePlacesReadTask extends AsyncTask<Object, Integer, String> {

	private Activity activity;
	private GoogleMap googleMap;
	private Typeface typeface;
	private ProgressDialog progressDialog;
	private Map<String, String> parameters = new HashMap<String, String>();

	public GooglePlacesReadTask(Activity activity, GoogleMap googleMap, Typeface typeface) {
		super();
		this.activity = activity;
		this.googleMap = googleMap;
		this.typeface = typeface;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Loading...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Object... inputObj) {
		// The map passed to execute replaces the one given to the constructor, so the execute
		// argument is the map the next task receives.
		googleMap = (GoogleMap) inputObj[0];
		String placesUrl = (String) inputObj[1];
		// The parameters map is never filled, so the service call always gets an empty map.
		return GooglePlacesServiceCall.serverCall(placesUrl, parameters);
	}

	@Override
	protected void onPostExecute(String response) {
		ArrayList<String> placesIdList = new ArrayList<String>();
		// A parse failure of any kind is only printed. This covers a null or non-JSON reply and a
		// result without place_id. Ids read before the failure are kept, so a reply that breaks
		// midway still continues with a partial list.
		try {
			JSONArray results = new JSONObject(response).getJSONArray("results");
			for (int placeCount = 0; placeCount < results.length(); placeCount++) {
				placesIdList.add(results.getJSONObject(placeCount).getString("place_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (placesIdList.size() > 0) {
			new GetParticularPlaceDetailsAsyncTask(activity, placesIdList, googleMap, typeface, progressDialog).execute();
		} else {
			progressDialog.dismiss();
			Utils.showToast(activity, "No service centers found nearby");
		}
	}
}
