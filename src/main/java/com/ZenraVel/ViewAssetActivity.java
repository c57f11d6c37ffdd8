/*
 * Shows one asset's details as label and value rows, parsed from a JSON array string and a
 * position passed in the launching intent. onCreate must parse before init, because init hands the
 * two parallel name and value lists to the adapter. The row, edit and delete handlers then read
 * those lists, the position or the raw JSON. A row whose value is a web address opens either an
 * image preview, which can start a download after a confirmation, or WebViewActivity. Delete asks
 * for confirmation and, when online, runs DeleteAssetAsyncTask with the asset's id; edit forwards
 * the same position and JSON to AddAssetActivity.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.ViewAssetAdapter;
import com.ZenraVel.asyncTask.DeleteAssetAsyncTask;
import com.ZenraVel.asyncTask.DownloadProfilePicAsyncTask;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewAssetActivity extends Activity {

    private TextView view_info_title,edit_asset,delete_asset;
    private ImageView back,add_asset_in_view;
    private ListView view_asset_list;
    private Typeface typeface,logo_type;
    private WebView mWebview;
    private JSONArray resultArray;
    /**
     * clickedPos is the index of the shown asset in the JSON array, and is -1 when the intent
     * lacks "assetPosition"; imagePosition holds the row last opened as an image preview.
     */
    private int clickedPos,imagePosition;
    /**
     * The JSON is kept as the raw string, parsed again wherever it is needed and forwarded
     * unchanged to the edit screen.
     */
    private String resultJsonArray,category;
    /**
     * Parallel lists: entry k of the names is the label shown beside entry k of the values, so
     * they are filled in step by index.
     */
    private ArrayList<String> nameArrayList = new ArrayList<>();
    private ArrayList<String> valueArrayList = new ArrayList<>();
    private boolean isLeftNotDone = true;
    /**
     * leftPos is the number the key-ordering loop in parseJsonResponse is placing; it starts at 1
     * and goes up by one per key.
     */
    private int leftPos = 1,productPhotoLoc, rightPos = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_asset_layout);
        typeface = Utils.applyTypeFace(this);
        logo_type = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/fontawesome-webfont.ttf");
        // With the default -1, the array lookup in parseJsonResponse throws before any row is
        // added; the exception is caught there, so both lists stay empty and the list shows no
        // rows.
        clickedPos = getIntent().getIntExtra("assetPosition", -1);
        resultJsonArray = getIntent().getStringExtra("jsonArray");
        parseJsonResponse();
        init();
        applyTypeFace();
        onClickListener();

    }

    private void init(){
        view_info_title = (TextView) findViewById(R.id.asset_info_title);
        back = (ImageView) findViewById(R.id.back);
        view_asset_list =(ListView) findViewById(R.id.asset_details_list);
        edit_asset = (TextView) findViewById(R.id.edit_asset);
        delete_asset = (TextView) findViewById(R.id.delete_asset);
        add_asset_in_view = (ImageView) findViewById(R.id.add_asset_in_view);
        // The adapter receives the same list objects that parseJsonResponse filled, which is why
        // parsing runs first in onCreate.
        ViewAssetAdapter viewAssetAdapter = new ViewAssetAdapter(this,typeface,nameArrayList,valueArrayList);
        view_asset_list.setAdapter(viewAssetAdapter);
    }

    private void applyTypeFace(){
        view_info_title.setTypeface(typeface);
        // logo_type is the icon font loaded in onCreate, so the edit and delete controls render
        // glyphs from it rather than plain text.
        edit_asset.setTypeface(logo_type);
        delete_asset.setTypeface(logo_type);
    }

    private void onClickListener(){

        edit_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAddAssetActivity = new Intent(ViewAssetActivity.this,AddAssetActivity.class);
                openAddAssetActivity.putExtra("assetPosition", clickedPos);
                // The editor gets the same position and JSON string this screen was opened with,
                // so it works on the same asset.
                openAddAssetActivity.putExtra("jsonArray", resultJsonArray);
                startActivity(openAddAssetActivity);
                overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
            }
        });

        delete_asset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the system back path in onBackPressed, this finishes the activity.
                Intent open_items_intent = new Intent(ViewAssetActivity.this, IndividualCategoryAssetsActivity.class);
                startActivity(open_items_intent);
                finish();
                overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
            }
        });

        add_asset_in_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_asset_in_view.startAnimation(Utils.clickAnimation());
                // Unlike edit, no extras are passed here, so AddAssetActivity starts without an
                // asset position or JSON.
                Intent openAddAsset = new Intent(ViewAssetActivity.this, AddAssetActivity.class);
                startActivity(openAddAsset);
                overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_vertical_close_scale);
            }
        });

             view_asset_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only values holding an http or https address react to a tap; any other row, such
                // as plain text, does nothing.
                if((valueArrayList.get(i) .contains("http://") || valueArrayList.get(i).contains("https://")) && valueArrayList.get(i) != null){
                    // The image check looks anywhere in the string, not just at the end. Any other
                    // web address opens in WebViewActivity.
                    if(valueArrayList.get(i) .contains(".jpg") || valueArrayList.get(i).contains(".png")){
                        final AlertDialog alertDialog = new AlertDialog.Builder(ViewAssetActivity.this).create();
                        View alertView = View.inflate(ViewAssetActivity.this, R.layout.image_preview_layout, null);
                        ImageView previewImage = (ImageView) alertView.findViewById(R.id.preview_img);
                        ImageView previewCancel = (ImageView) alertView.findViewById(R.id.preview_cancel);
                        previewCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                        // Stored in a field because the preview's click handler below reads it
                        // when tapped, so it refers to the row most recently opened as an image.
                        imagePosition = i;

                        // The image is loaded through the application context and sized to 350 by
                        // 350 pixels for the preview.
                        Glide.with(ViewAssetActivity.this.getApplicationContext()).load(valueArrayList.get(i)).override(350, 350).into(previewImage);

                        previewImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // An exception while building the confirmation dialog is only
                                    // logged, and the preview stays open.
                                    checkImageToDownload(valueArrayList.get(imagePosition));
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        alertDialog.setView(alertView, 15, 15, 15, 15);
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                        alertDialog.show();
                    }
                    else {
                        Intent openWebView = new Intent(ViewAssetActivity.this,WebViewActivity.class);
                        openWebView.putExtra("url",valueArrayList.get(i));
                        startActivity(openWebView);
                    }
                }
            }
        });


    }
private void parseJsonResponse(){
    try {

        ArrayList<String> keysList = new ArrayList<>();
        ArrayList<String> arrangedArrayList = new ArrayList<>();
        // Only the "info" object of the asset at clickedPos is read; its "file_info" member is
        // left out here and added after the Category row.
        JSONObject assetObject = new JSONArray(resultJsonArray).getJSONObject(clickedPos).getJSONObject("info");
        Iterator<String> iterator = assetObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if(!"file_info".equalsIgnoreCase(key)) {
                keysList.add(key);
            }
        }

        // order the keys by their number, the "left" keys of a number before its first "right" key
        for (int keyCount = 0; keyCount < keysList.size();keyCount++){

            // With the keys "name_left_1", "photo_right_1" and "notes_left_2", the outer loop runs
            // three times. Pass 1 adds name_left_1 and then photo_right_1, pass 2 adds
            // notes_left_2, and pass 3 finds nothing. Keys without "left" or "right", or whose
            // number is above the key count, are never placed.
            for (int count = 0; count < keysList.size();count++){

                   // Every run of non-digits is removed, so "text_left_2" gives "2" and
                   // "a1_left_2" gives "12".
                   String insideKey =  keysList.get(count).replaceAll("\\D+", "");
                if(String.valueOf(leftPos).equalsIgnoreCase(insideKey)){
                    if(keysList.get(count).contains("left")){
                        isLeftNotDone = false;
                        arrangedArrayList.add(keysList.get(count));
                    }

                }
            }

            for (int count = 0; count < keysList.size();count++){

                String insideKey =  keysList.get(count).replaceAll("\\D+", "");
                if(String.valueOf(leftPos).equalsIgnoreCase(insideKey)){
                    if(keysList.get(count).contains("right")){
                        isLeftNotDone = false;
                        arrangedArrayList.add(keysList.get(count));
                        // The break stops at the first right key for this number, so further right
                        // keys that share it are left out.
                        break;

                    }

                }
            }

            // leftPos is a field and is not reset here; parseJsonResponse is called only from
            // onCreate.
            leftPos++;
        }
        for (int count = 0; count < arrangedArrayList.size();count++) {

            // getJSONObject and getString throw when the value is not an object or has no "label".
            // That ends parsing early, and the rows added so far remain.
            JSONObject internalDataObject = assetObject.getJSONObject(arrangedArrayList.get(count));
            // The name is added before the value is read. The two lists are paired by index, and
            // the adapter and row clicks rely on that, so a missing value reads as "".
            nameArrayList.add(internalDataObject.getString("label"));
            // Array values are joined with bare commas: ["a","b"] gives "a,b", and an empty array
            // gives "". A checkbox value that is not an array is shown as it is.
            if((arrangedArrayList.get(count).contains("checkbox") || arrangedArrayList.get(count).contains("multi_select")) && internalDataObject.optJSONArray("value") != null){
                String checkBoxData = "";
                JSONArray checkBoxArray = internalDataObject.getJSONArray("value");
                for (int boxCount = 0; boxCount < checkBoxArray.length(); boxCount++){

                    if(boxCount == 0){
                        checkBoxData = checkBoxArray.getString(boxCount);
                    }
                    else {
                        checkBoxData += "," + checkBoxArray.getString(boxCount);
                    }
                }

                valueArrayList.add(checkBoxData);
            }
            else {
                // optString gives "" for a missing value and the text form of a non-string value.
                valueArrayList.add(internalDataObject.optString("value"));
            }
        }

        nameArrayList.add("Category");
        // The Category row shows the saved "selected_category" preference, "0" when unset, rather
        // than a field of the asset JSON.
        valueArrayList.add(MyApplication.getPref().getString("selected_category","0"));

        // The string is parsed a second time only to walk its keys for "file_info", compared
        // ignoring case; the nested object itself is taken from assetObject.
        JSONObject assetImagesObject = new JSONArray(resultJsonArray).getJSONObject(clickedPos).getJSONObject("info");
        Iterator<String> imagesIterator = assetImagesObject.keys();
        while (imagesIterator.hasNext()) {
            String key = imagesIterator.next();
            if("file_info".equalsIgnoreCase(key)){
                JSONObject internalImagesObject = assetObject.getJSONObject(key);
                Iterator<String> dataIterator= internalImagesObject.keys();
                while (dataIterator.hasNext()) {
                // Each file_info member must be an object with "label" and "file". The file string
                // becomes the row value, so a web address there makes the row open a preview or a
                // web page on tap.
                JSONObject imagesObject =internalImagesObject.getJSONObject(dataIterator.next());
                nameArrayList.add(imagesObject.getString("label"));
                valueArrayList.add(imagesObject.getString("file"));
                }
            }
        }
    }
    catch (Exception e){
        // A parse failure is only logged; the screen still opens with whatever rows were added
        // before it.
        e.printStackTrace();
    }
}

    private void confirmDelete(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View messageView = View.inflate(this, R.layout.confirm_delete_layout, null);
        TextView delete_icon = (TextView)messageView.findViewById(R.id.delete_icon);
        delete_icon.setTypeface(logo_type);
        TextView delete_heading = (TextView)messageView.findViewById(R.id.delete_header);
        delete_heading.setTypeface(typeface);
        TextView delete_confirm = (TextView)messageView.findViewById(R.id.delete_confirm);
        delete_confirm.setTypeface(typeface);
        TextView delete_yes = (TextView)messageView.findViewById(R.id.delete_yes);
        delete_yes.setTypeface(typeface);
        delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The connection is checked on each tap; when offline, a toast is shown and
                    // the dialog stays open.
                    if (Utils.isInternetAvailable(getApplicationContext())) {
                        // The task gets the saved "user_id" ("0" when unset) and the asset's "id"
                        // from the JSON entry at clickedPos. A missing id throws and is only
                        // logged, so no task starts.
                        DeleteAssetAsyncTask deleteAssetAsyncTask = new DeleteAssetAsyncTask(ViewAssetActivity.this,MyApplication.getPref().getString("user_id","0"),new JSONArray(resultJsonArray).getJSONObject(clickedPos).getString("id"));
                        deleteAssetAsyncTask.execute();
                    } else {
                        Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        TextView delete_no = (TextView)messageView.findViewById(R.id.delete_no);
        delete_no.setTypeface(typeface);
        delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The confirmation view fills the dialog with no padding, unlike the 15-pixel spacing used
        // for the image preview.
        alertDialog.setView(messageView,0,0,0,0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    @Override
    public void onBackPressed(){
        // The default handling finishes this activity, and the category list is then started with
        // the same transition as the on-screen back button.
        super.onBackPressed();
        Intent open_items_intent = new Intent(ViewAssetActivity.this, IndividualCategoryAssetsActivity.class);
        startActivity(open_items_intent);
        overridePendingTransition(R.anim.right_left_translate, R.anim.activity_close_scale);
    }

    private void checkImageToDownload(final String url){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to download Asset Image?")
                .setCancelable(false)
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The URL captured from the preview row is passed to
                        // DownloadProfilePicAsyncTask as it is.
                        DownloadProfilePicAsyncTask downloadProfilePicAsyncTask = new DownloadProfilePicAsyncTask(ViewAssetActivity.this,url);
                        downloadProfilePicAsyncTask.execute();
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
