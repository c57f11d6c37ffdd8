/*
 * Lists assets for one of four categories chosen by boolean Intent extras: all assets, under
 * warranty, out of warranty or insured. onCreate picks the category, which sets valueType to
 * choose the JSON date key, apiUrl to choose the endpoint, and the date column header. It then
 * shows a progress dialog and starts GetShowMoreInfo. The task posts the stored user_id to apiUrl
 * in the background and, on the main thread, parses the result array into MoreInfoModel rows shown
 * through MoreInfoAdapter. valueType and apiUrl live on the activity and are read by the task, so
 * both must be set before execute.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenraVel.DomainModels.MoreInfoModel;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.MoreInfoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowMoreInfoActivity extends Activity {

    private TextView moreInfoAssetName, moreInfoDetails,moreInfoAssetPrice,noDataFound;
    private ImageView moreInfoBack;
    private Typeface typeface;
    private ListView moreInfoList;
    private ProgressDialog progressDialog;
    private String valueType;
    private ArrayList<MoreInfoModel> moreInfoModels = new ArrayList<>();
    private String apiUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_more_info_layout);
        /*Applying typeface*/
        typeface = Utils.applyTypeFace(this);
        /*Intializing views*/
        initialize();
        /*Initializing ProgressDialog*/
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // Extras are tested in this order and the first true one wins: an intent with both
        // warranty and not_warranty set shows warranty. An intent with none of them falls through
        // to insurances.
        if(getIntent().getBooleanExtra("total", false)){
            valueType = "total";
            moreInfoDetails.setText("Purchase Date");
            apiUrl = "more_info";
        } else if(getIntent().getBooleanExtra("warranty", false)){
            valueType = "warranty";
            apiUrl = "more_info/assets_warrantied";
            moreInfoDetails.setText("Warranty Expiry Date");
        } else if(getIntent().getBooleanExtra("not_warranty", false)){
            valueType = "not_warranty";
            apiUrl = "more_info/assets_not_warrantied";
            moreInfoDetails.setText("Warranty Expiry Date");
        } else {
            valueType = "insurances";
            apiUrl = "more_info/asset_insuranced";
            moreInfoDetails.setText("Insurance Expiry Date");
        }
        if (Utils.isInternetAvailable(this)) {
            // Started only now that apiUrl is set, so the background thread reads the chosen endpoint.
            new GetShowMoreInfo(progressDialog).execute();
        } else {
            Utils.showToast(this, Utils.NO_INTERNET_TEXT);
        }
    }

    private void initialize() {
        moreInfoAssetName = (TextView) findViewById(R.id.more_info_asset_name);
        moreInfoDetails = (TextView) findViewById(R.id.more_info_details);
        moreInfoAssetPrice = (TextView) findViewById(R.id.more_info_asset_price);
        moreInfoList = (ListView) findViewById(R.id.more_info_list);
        noDataFound = (TextView) findViewById(R.id.no_data_found);
        moreInfoBack= (ImageView) findViewById(R.id.more_info_back);

        moreInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Inner class that reads the activity's apiUrl, valueType, moreInfoModels and views directly.
     */
    public class GetShowMoreInfo extends AsyncTask<Void,Void,String> {
        private ProgressDialog pDialog;
        Map<String, String> parameters = new HashMap<>();

        public GetShowMoreInfo(ProgressDialog progressDialog) {
            pDialog = progressDialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            // A user_id missing from preferences is sent as "0".
            parameters.put("user_id", MyApplication.getPref().getString("user_id", "0"));
            if(apiUrl != null) {
                response = RestServiceCall.serverCall(apiUrl, parameters);
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other response code builds no rows and shows no message; the dialog is
                    // still dismissed below.
                    if (jsonObject.getInt("response_code") == 200) {
                        JSONArray detailsArray=jsonObject.getJSONArray("result");
                        for (int count = 0; count < detailsArray.length(); count++) {
                            JSONObject assetObject = detailsArray.getJSONObject(count);
                            MoreInfoModel moreInfoModel = new MoreInfoModel();
                            // Keys must match the server's text exactly, spaces included. A
                            // missing key makes getString throw JSONException, which ends the loop
                            // before the adapter is set.
                            moreInfoModel.setAssetName(assetObject.getString("assest name"));
                            moreInfoModel.setAssetCost(assetObject.getString("assest cost"));
                            // Every category's date is stored through setPurchaseDate; the header
                            // chosen in onCreate tells the user which date it is.
                            if("total".equalsIgnoreCase(valueType)){
                                moreInfoModel.setPurchaseDate(assetObject.getString("purchase date"));
                            } else if("warranty".equalsIgnoreCase(valueType)){
                                moreInfoModel.setPurchaseDate(assetObject.getString("warranty expiry date"));
                            }else if("not_warranty".equalsIgnoreCase(valueType)){
                                moreInfoModel.setPurchaseDate(assetObject.getString("warranty expiry date"));
                            } else {
                                moreInfoModel.setPurchaseDate(assetObject.getString("insurance expiry date"));
                            }
                            // moreInfoModels is only appended to, never cleared, which holds
                            // because the task runs once per onCreate.
                            moreInfoModels.add(moreInfoModel);
                        }

                        // With no rows, noDataFound and the list keep their layout visibility,
                        // though an empty adapter is still attached.
                        if (moreInfoModels.size() > 0) {
                            noDataFound.setVisibility(View.GONE);
                            moreInfoList.setVisibility(View.VISIBLE);
                        }
                        MoreInfoAdapter moreInfoAdapter = new MoreInfoAdapter(ShowMoreInfoActivity.this, typeface, moreInfoModels);
                        moreInfoList.setAdapter(moreInfoAdapter);
                    }
                } else {
                    // A null response means the request failed: say so instead of asking again.
                    Utils.showToast(ShowMoreInfoActivity.this, Utils.NO_INTERNET_TEXT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the dialog is dismissed after every outcome.
            pDialog.dismiss();
        }
    }
}
