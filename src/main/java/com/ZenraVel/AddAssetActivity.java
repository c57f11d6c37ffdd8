/*
 * Builds an asset entry form at runtime from a server form definition, fills it in when an
 * existing asset is being edited, checks it and submits it. onCreate starts the brands request.
 * onSuccessfulGetBrands fills brandsList and then requests the category form, and
 * onSuccessfulGetCategoryForm hands each field definition to a builder chosen by its type. Every
 * builder adds its views to form_layout, one EditText to allEds and the field name to namesList,
 * so one index names the same field in both lists; checkbox and multi-select picks also go into
 * multiSelectionHashMap. The submit handler reads these structures into SaveAssetsAsyncTask, and
 * upload fields find their views through consecutive ids counted back from the tapped upload
 * button.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenraVel.Util.CompressUserImageUtil;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.MultiSelectionValueAdapter;
import com.ZenraVel.asyncTask.GetBrandsAsyncTask;
import com.ZenraVel.asyncTask.GetCategoryFormAsyncTask;
import com.ZenraVel.asyncTask.SaveAssetsAsyncTask;
import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAssetActivity extends AppCompatActivity {

    /**
     * Both title and prepare_json switch to "UPDATE" at the end of onCreate when the intent
     * carries an asset list; the submit handler reads prepare_json's text to choose between an
     * update and a new save.
     */
    private TextView title, prepare_json;
    private ImageView back;
    private TextView clearData;
    /**
     * Holds the file URI handed to the camera, or the URI returned by the gallery or file chooser;
     * onActivityResult reads it back to work out the file path.
     */
    Uri mImageUri;

    /**
     * 1 and 2 are activity-result codes, and 3 to 5 are permission-request codes. The file chooser
     * reuses GALLERY_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    public static final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    public static final int IMAGE_PERMISSIONS_REQUEST_CODE = 3;
    public static final int GALLERY_PERMISSION_REQUEST_CODE = 4;
    public static final int INTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 5;

    /**
     * Index into the asset list from the "assetPosition" extra, -1 when the extra is absent; every
     * prefill and the update id read the asset at this index.
     */
    private int clickedPos;
    /**
     * The raw "jsonArray" extra. When it is non-null and non-empty the screen is in update mode:
     * the builders prefill from it, and the back navigation returns to the asset detail screen.
     */
    private String resultJsonArray, selectedBrand;
    private Typeface typeface;
    /**
     * One EditText per built field, visible or hidden, whose text is what gets checked and
     * submitted; its order matches namesList, and warrantyEditTextPlace, purchaseEditTextPlace and
     * priceEditTextPlace are indexes into it.
     */
    ArrayList<EditText> allEds = new ArrayList<EditText>();
    ArrayList<Spinner> allSpinners = new ArrayList<Spinner>();
    /**
     * createRadioButtons appends each group here and createCheckBoxes appends each checkbox to
     * allCheckBox; submission reads allEds rather than these lists.
     */
    ArrayList<RadioGroup> allRadioGroup = new ArrayList<RadioGroup>();
    ArrayList<CheckBox> allCheckBox = new ArrayList<CheckBox>();
    List<EditText> allDateEds = new ArrayList<EditText>();

    /**
     * advanceOptions is made visible as soon as the form definition has at least one entry.
     */
    private LinearLayout form_layout, advanceOptions;
    /**
     * First child of the content view, the root of the inflated layout; views created with setId
     * are looked up through it in the date, multi-select and file-result callbacks.
     */
    private ViewGroup viewGroup;
    private ViewGroup checkboxViewGroup;
    /**
     * The date at creation time seeds every date picker. month is stored one-based and
     * showDateDialog subtracts one again, because the picker counts months from 0.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private int day;
    private int month;
    private int year;
    /**
     * Indexes in allEds of the warranty, purchase and price fields, or -1 when the form has none.
     * Builders set them to allEds.size() just before adding the field, which is the field's own
     * index: with two fields already built, a purchase date field gets index 2.
     */
    private int warrantyEditTextPlace = -1;
    private int purchaseEditTextPlace = -1;
    private int priceEditTextPlace = -1;
    /**
     * Starting ids for each kind of generated view, kept in separate number ranges. Each builder
     * raises its counter after use, so two fields of the same kind get different ids.
     */
    private int allSpinnerCount = 7000;
    private int dateEditTextId = 6000;
    private int singleSelectionEdittextId = 1;
    private int multiSelectionEdittextId = 500;
    private int imageEditTextId = 1000;
    private int radioButtonId = 1500;
    private int radioButtonEditTextId = 2000;
    private int checkBoxEditTextId = 3000;

    private int spinnerEditTextId = 5000;
    ArrayList<Integer> scopeList = new ArrayList<Integer>();

    /**
     * Field names in build order, parallel to allEds. The submit handler matches them against
     * formJsonArray to find each field's definition and uses words inside them to choose the error
     * message.
     */
    ArrayList<String> namesList = new ArrayList<String>();
    Map<String, String> jsonMap = new HashMap<>();
    /**
     * Field definitions from the last form response; the submit handler searches it by name for
     * each field's required flag and label.
     */
    private JSONArray formJsonArray = new JSONArray();
    private boolean checksPassed;
    private ArrayList<String> spinnerArray = new ArrayList<>();
    private int spinned_selected_pos = 0;
    /**
     * Id of the multi-select field whose dialog was opened last, set when the field is tapped and
     * used when the dialog's finish button clears the error marker.
     */
    private int currentEditTextId = 0;
    /**
     * Brand labels shown by the brand spinner with "Select Brand" first. onSuccessfulGetBrands
     * appends to it, and createBrandSelection sorts everything after index 0 in place.
     */
    private List<String> brandsList = new ArrayList<>();
    private ArrayList<String> brandsValueList = new ArrayList<>();
    /**
     * Maps a checkbox or multi-select field name to its picked values. These fields are sent
     * through this map, while keyList and valueList carry the plain text fields.
     */
    private HashMap<String, String[]> multiSelectionHashMap = new HashMap<>();
    /**
     * Path and file name of the last captured or picked file, set in onActivityResult and, for the
     * name, in getPath.
     */
    private String IMAGE_NAME = "", IMAGE_PATH = "";

    /**
     * The upload result finds its views by offsets from tappedUploadButtonId.
     */
    private int tappedUploadButtonId, purchaseEditTextId;
    private int selectedEditTextId;
    private Spinner modelSpinner;
    /**
     * Definition of the field being checked in the submit loop; it starts as an empty object and
     * is replaced whenever a definition's name matches the current field.
     */
    private JSONObject individualFormObject = new JSONObject();
    private JSONObject detailsObject = new JSONObject();
    private String brand_name, downloadedImagePath;
    private String brandValueName = "";

    private Bitmap compressedBitmap;
    /**
     * Parses the day-month-year text in the date fields so the purchase and warranty dates can be
     * compared.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
    private TextWatcher textWatcher = null;

    /**
     * Sets up the static views and starts the brands request when online, which in turn loads the
     * form, then wires the clear and submit buttons. Without internet a toast shows and no form
     * fields are ever built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_asset_layout);
        Utils.setStatusBar(this);
        // A missing "assetPosition" gives -1, and a missing "jsonArray" gives null, which keeps
        // the screen in add mode.
        clickedPos = getIntent().getIntExtra("assetPosition", -1);
        resultJsonArray = getIntent().getStringExtra("jsonArray");

        typeface = Utils.applyTypeFace(this);
        //Initially keyboard wont show until user touches
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        //Initializing components
        init();
        //Applying font styles and type styles
        applyTypeFace();
        onClickListener();
        applyClickAnimation();

        // The brands request comes first and its callback starts the form request, so brandsList
        // already holds the placeholder by the time a brand field is built.
        if (Utils.isInternetAvailable(getApplicationContext())) {
            GetBrandsAsyncTask getBrandsAsyncTask = new GetBrandsAsyncTask(this);
            getBrandsAsyncTask.execute();
        } else {
            Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
        }

        form_layout = (LinearLayout) findViewById(R.id.form_layout);
        // findViewById on this root reaches the views added to form_layout at runtime by their
        // ids.
        viewGroup = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        // Captured once, so every date picker opened during this screen's life starts on this same
        // day.
        day = myCalendar.get(Calendar.DAY_OF_MONTH);
        month = myCalendar.get(Calendar.MONTH) + 1;
        year = myCalendar.get(Calendar.YEAR);


        advanceOptions = (LinearLayout) findViewById(R.id.advance_options);

        clearData = (TextView) findViewById(R.id.clear);
        // Restarting with the same intent drops every entered value and rebuilds the form from
        // scratch, while the extras stay, so update mode survives a clear.
        clearData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });
        prepare_json = (TextView) findViewById(R.id.prepare_json);

        // Runs once per entry in allEds, repeating the date and price checks on each pass and then
        // checking that entry's required flag. Any failure shows an alert and returns, so
        // submission is reached only on the last entry after every earlier one passed.
        prepare_json.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isInternetAvailable(getApplicationContext())) {
                    // An empty form, with allEds empty, never enters the loop, so nothing is sent.
                    for (int i = 0; i < allEds.size(); i++) {

                        try {
                            Date warrantyDate = null;
                            Matcher matcher = null;
                            Date purchaseDate = null;
                            // An empty date field skips parsing and leaves its date null, which
                            // turns off the comparison below.
                            if (warrantyEditTextPlace >= 0) {
                                EditText warrantyEditText = allEds.get(warrantyEditTextPlace);
                                if (warrantyEditText.getText().toString() != null && warrantyEditText.getText().toString().isEmpty() == false) {
                                    warrantyDate = formatter.parse(warrantyEditText.getText().toString());
                                }
                            }
                            if (purchaseEditTextPlace >= 0) {
                                EditText purchaseEditText = allEds.get(purchaseEditTextPlace);
                                if (purchaseEditText.getText().toString() != null && purchaseEditText.getText().toString().isEmpty() == false) {
                                    purchaseDate = formatter.parse(purchaseEditText.getText().toString());
                                }
                            }
                            // compareTo returns 0 for equal dates, so a warranty date on the same
                            // day as the purchase is refused too.
                            if (purchaseDate != null && warrantyDate != null && purchaseDate.compareTo(warrantyDate) >= 0) {
                                Utils.showAlertDialog(AddAssetActivity.this, "Warranty Date Should Be Greater Then Purchase Date");
                                return;
                            }

                            // The price field must be filled whenever the form has one, whatever
                            // its required flag says.
                            if (priceEditTextPlace >= 0) {
                                EditText priceEditText = allEds.get(priceEditTextPlace);
                                if (priceEditText.getText().toString() == null || (priceEditText.getText().toString().isEmpty() || "".equalsIgnoreCase(priceEditText.getText().toString()))) {

                                    Utils.showAlertDialog(AddAssetActivity.this, "Please enter Price");
                                    return;
                                } else {
                                    // Accepts an optional leading $, then either digits grouped by
                                    // commas in threes with a nonzero lead or any run of digits,
                                    // then at most five decimals. "1,234.50" and "0.5" pass;
                                    // "12,34", "-5" and "1.123456" fail. The (?=.) lookahead
                                    // refuses an empty string.
                                    final String PRICE_PATTERN =
                                            "(?=.)^\\$?(([1-9][0-9]{0,2}(,[0-9]{3})*)|[0-9]+)?(\\.[0-9]{1,5})?$";
                                    Pattern pattern = Pattern.compile(PRICE_PATTERN);
                                    matcher = pattern.matcher(priceEditText.getText().toString());
                                    // ".5" would pass the pattern because the integer part is
                                    // optional, so a leading dot is refused here. The text is
                                    // known to be non-empty at this point, so charAt(0) is in
                                    // range.
                                    String startingCharacter = String.valueOf(priceEditText.getText().toString().charAt(0));
                                    if (startingCharacter.equalsIgnoreCase(".")) {
                                        Utils.showAlertDialog(AddAssetActivity.this, "Price Format is Wrong , Please enter Valid Price");
                                        return;
                                    }
                                }
                            }
                            // With the ^ and $ anchors, find succeeds only when the whole text
                            // matches. matcher stays null when the form has no price field, and
                            // the check is skipped.
                            if (matcher != null && matcher.find() == false) {
                                checksPassed = false;
                                Utils.showAlertDialog(AddAssetActivity.this, "Price Format is Wrong , Please enter Valid Price");
                                return;
                            }
                            // Each branch below sets checksPassed to false before stopping.
                            checksPassed = true;
                            // Use the first form definition whose name matches this field
                            for (int k = 0; k < formJsonArray.length(); k++) {
                                try {
                                    JSONObject jsonObject = formJsonArray.getJSONObject(k);
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    String fieldName = object.getString("name");
                                    if (fieldName.equalsIgnoreCase(namesList.get(i))) {
                                        individualFormObject = jsonObject;
                                        break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The required flag is read as a string and compared to "true"
                            // ignoring case; any other value makes the field optional.
                            if (individualFormObject != null) {
                                EditText editText = allEds.get(i);
                                String required = individualFormObject.getJSONObject("data").getString("required");

                                // Hidden fields for radio, checkbox, upload, select and brand get
                                // text only once something is chosen, so empty text here means
                                // nothing was picked.
                                if (required.equalsIgnoreCase("true") && editText.getText().toString().equalsIgnoreCase("")) {

                                    // The message wording depends on words inside the field name,
                                    // not on its declared type. A name containing none of the
                                    // listed words gets the text-field message plus an error
                                    // marker on the field.
                                    if (namesList.get(i).contains("radio")) {
                                        checksPassed = false;
                                        Utils.showAlertDialog(AddAssetActivity.this, "please select " + individualFormObject.getJSONObject("data").getString("label"));
                                        return;
                                    } else {
                                        if (namesList.get(i).contains("checkbox")) {
                                            checksPassed = false;
                                            Utils.showAlertDialog(AddAssetActivity.this, "please select " + individualFormObject.getJSONObject("data").getString("label"));
                                            return;
                                        } else {
                                            if (namesList.get(i).contains("upload")) {
                                                checksPassed = false;
                                                Utils.showAlertDialog(AddAssetActivity.this, "please choose " + individualFormObject.getJSONObject("data").getString("label"));
                                                return;
                                            } else {
                                                if (namesList.get(i).contains("textarea")) {
                                                    checksPassed = false;
                                                    Utils.showAlertDialog(AddAssetActivity.this, "please enter " + individualFormObject.getJSONObject("data").getString("label"));
                                                    return;
                                                } else {
                                                    if (namesList.get(i).contains("select")) {
                                                        checksPassed = false;
                                                        Utils.showAlertDialog(AddAssetActivity.this, "please select " + individualFormObject.getJSONObject("data").getString("label"));
                                                        return;
                                                    } else {
                                                        checksPassed = false;
                                                        editText.setError("please enter text");
                                                        Utils.showAlertDialog(AddAssetActivity.this, "please enter " + individualFormObject.getJSONObject("data").getString("label"));
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // Reached on the last field only after every earlier field
                                    // passed, and only when this last field is not a required one
                                    // left empty.
                                    if (checksPassed && i == allEds.size() - 1) {
                                        ArrayList<String> keyList = new ArrayList<>();
                                        ArrayList<String> valueList = new ArrayList<>();
                                        for (int z = 0; z < allEds.size(); z++) {
                                            // Checkbox and multi_select fields are sent through
                                            // multiSelectionHashMap instead, and empty fields are
                                            // left out. This keeps keyList and valueList as
                                            // index-aligned name and text pairs. The test looks at
                                            // whether the field name contains those words, not at
                                            // the declared type.
                                            if ((namesList.get(z).contains("checkbox") == false && namesList.get(z).contains("multi_select") == false) && "".equalsIgnoreCase(allEds.get(z).getText().toString()) == false) {
                                                keyList.add(namesList.get(z));
                                                valueList.add(allEds.get(z).getText().toString());
                                            }

                                        }
                                        // An update sends the "id" of the asset at clickedPos with
                                        // UPDATE_ASSET, and a new asset sends null with
                                        // SAVE_ASSET. User and category ids come from shared
                                        // preferences, with "0" as the default.
                                        if ("UPDATE".equalsIgnoreCase(prepare_json.getText().toString())) {
                                            SaveAssetsAsyncTask saveAssetsAsyncTask = new SaveAssetsAsyncTask(AddAssetActivity.this, keyList, valueList, multiSelectionHashMap, MyApplication.getPref().getString("user_id", "0"), MyApplication.getPref().getString("category_id", "0"), Utils.UPDATE_ASSET, new JSONArray(resultJsonArray).getJSONObject(clickedPos).getString("id"));
                                            saveAssetsAsyncTask.execute();
                                        } else {
                                            SaveAssetsAsyncTask saveAssetsAsyncTask = new SaveAssetsAsyncTask(AddAssetActivity.this, keyList, valueList, multiSelectionHashMap, MyApplication.getPref().getString("user_id", "0"), MyApplication.getPref().getString("category_id", "0"), Utils.SAVE_ASSET, null);
                                            saveAssetsAsyncTask.execute();
                                        }

                                    }
                                }
                            }

                        } catch (Exception e) {
                            // An exception during one field's checks is logged and the loop moves
                            // on to the next field.
                            e.printStackTrace();
                        }
                    }
                } else {
                    Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
                }
            }
        });

        // Update mode is decided once here; the submit handler later tells the modes apart by this
        // button text.
        if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
            title.setText("UPDATE");
            prepare_json.setText("UPDATE");
        }
    }

    /**
     * Finds the views needed before the form loads; form_layout is looked up again in onCreate.
     */
    private void init() {
        title = (TextView) findViewById(R.id.title);
        form_layout = (LinearLayout) findViewById(R.id.form_layout);
        back = (ImageView) findViewById(R.id.back);
    }

    private void applyTypeFace() {
        title.setTypeface(typeface);
    }

    /**
     * The back arrow returns to the asset detail screen in update mode, passing the same position
     * and list back, and otherwise to the category asset list. Either way this screen is finished.
     */
    private void onClickListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                    Intent openViewAssetActivity = new Intent(AddAssetActivity.this, ViewAssetActivity.class);
                    openViewAssetActivity.putExtra("assetPosition", clickedPos);
                    openViewAssetActivity.putExtra("jsonArray", resultJsonArray);
                    startActivity(openViewAssetActivity);
                    finish();
                    overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
                } else {
                    Intent openCategoryAssetsActivity = new Intent(AddAssetActivity.this, IndividualCategoryAssetsActivity.class);
                    startActivity(openCategoryAssetsActivity);
                    finish();
                    overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
                }
            }
        });
    }

    private void applyClickAnimation() {

    }

    /**
     * Reads the pixel width of the default display on each call.
     */
    public int screenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Method to display captura image dialog box
     *
     * @param gravity requested dialog gravity (not applied)
     */
    private void showCaptureImageDialogueBox(int gravity) {

        // Each option dismisses the dialog after starting its own permission check.
        // tappedUploadButtonId was set by the upload button before this dialog opened, and the
        // result callback relies on it to find the field.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View messageView = View.inflate(this, R.layout.choose_pic_dialogue_box, null);
        TextView take_from_camera = (TextView) messageView.findViewById(R.id.take_from_camera);
        take_from_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCameraForImageSelection();
                alertDialog.dismiss();
            }
        });
        TextView choose_from_gallery = (TextView) messageView.findViewById(R.id.choose_from_gallery);
        choose_from_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkGalleryPermission();
                alertDialog.dismiss();
            }
        });
        TextView choose_from_internal_storage = (TextView) messageView.findViewById(R.id.choose_from_internal_storage);
        choose_from_internal_storage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkInternalStoragePermission();
                alertDialog.dismiss();
            }
        });

        // The custom view fills the dialog with no extra spacing around it.
        alertDialog.setView(messageView, 0, 0, 0, 0);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * Invoking image capture intent when permission for Camera granted, otherwise requesting it
     */
    private void startCameraForImageSelection() {

        // Camera and write-storage permissions are both needed because the camera writes its photo
        // to a file on external storage; if either is missing, both are requested together.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestCameraPermissionFromUser(IMAGE_PERMISSIONS_REQUEST_CODE);

        } else {
            startCameraAsPermissionGranted();
        }
    }

    /**
     * callback method for user's permission acceptance or rejection for accessing camera, gallery or storage
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {

            // grantResults[0] covers only the first permission asked, CAMERA, so both are checked
            // again before the camera opens. A denial does nothing more.
            case IMAGE_PERMISSIONS_REQUEST_CODE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        startCameraAsPermissionGranted();

                    }
                }

                break;
            }


            // The gallery and file cases check the current permission state directly instead of
            // reading grantResults; a denial just ends here.
            case GALLERY_PERMISSION_REQUEST_CODE: {

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGalleryAsUserGavePermission();
                }
                break;
            }
            case INTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openInternalStorageAsPermissionGranted();
                }
                break;
            }
        }
    }

    /**
     * @param requestCode Integer code to specify the type of permission request
     *                    Method to ask user to provide camera permission for capturing user image from
     */
    private void requestCameraPermissionFromUser(int requestCode) {
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * @param requestCode Integer code to specify the type of permission request
     *                    Method to ask user to provide storage read permission for choosing an image from gallery
     */
    private void requestGalleryPermissionFromUser(int requestCode) {
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * @param requestCode Integer code to specify the type of permission request
     *                    Method to ask user to provide storage read permission for choosing a file from storage
     */
    private void requestInternalStoragePermissionFromUser(int requestCode) {
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Method to check and request for permission for accessing gallery to choose image
     */
    private void checkGalleryPermission() {
        // When the read permission is already held, the gallery opens at once; otherwise the
        // request's answer arrives in onRequestPermissionsResult under
        // GALLERY_PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGalleryAsUserGavePermission();
        } else {
            requestGalleryPermissionFromUser(GALLERY_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Method to check and request for permission for accessing internal storage to choose image
     */
    private void checkInternalStoragePermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openInternalStorageAsPermissionGranted();
        } else {
            requestInternalStoragePermissionFromUser(INTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Method to ask user to provide permission for accessing the user's gallery
     */
    private void requestPermissionToAccessGallery(int requestCode) {
        ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Method to activate gallery intent for choosing the image from gallery,when the user accepts the
     * permission to access the gallery
     */
    private void openGalleryAsUserGavePermission() {
        // The picked item arrives in onActivityResult under GALLERY_IMAGE_ACTIVITY_REQUEST_CODE
        // and goes through the non-camera branch.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
    }


    /**
     * Method to open a file chooser once storage permission is granted
     */
    private void openInternalStorageAsPermissionGranted() {
        // ACTION_GET_CONTENT lets any content provider return a file; the extension and size
        // checks in onActivityResult decide whether it is accepted.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("file*//**//*");
        // A file picked here goes through the same branch of onActivityResult as a gallery image.
        startActivityForResult(intent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Once permission granted for Camera invoke camera intent to capture image
     */
    private void startCameraAsPermissionGranted() {

        try {
            Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Builds the target file location for the camera; mImageUri below is the one the
            // camera is given and that the result is read from.
            File f = new File(android.os.Environment.getExternalStorageDirectory(),
                    "temp.jpg");
            // The millisecond timestamp in the name gives each capture its own file in the
            // external storage root. mImageUri keeps it for onActivityResult, which reads the
            // photo back from that path.
            mImageUri = Uri.fromFile(new File(android.os.Environment
                    .getExternalStorageDirectory(), "tmp_avatar_"
                    + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            captureImageIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    mImageUri);
            try {
                // When no app can take the capture, the exception is logged and nothing else
                // happens.
                captureImageIntent.putExtra("return-data", true);
                startActivityForResult(captureImageIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the upload field as it was.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

                try {
                    // Fetching image from the path where it is
                    // stored using capture intent
                    if (mImageUri.toString().startsWith("file:")) {

                        IMAGE_PATH = Uri.decode(mImageUri.toString())
                                .replaceFirst("file://", "");
                        IMAGE_NAME = IMAGE_PATH.substring(IMAGE_PATH
                                .lastIndexOf('/') + 1, IMAGE_PATH.length());
                        setImageToImageView(true, false,
                                IMAGE_PATH.replaceAll("\\s+", ""));

                    } else {
                        // Other schemes are resolved to a file path through the media store by
                        // getPath.
                        setImageToImageView(true, false, getPath(mImageUri));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Every result other than the camera comes here, including the file chooser, which
                // also uses GALLERY_IMAGE_ACTIVITY_REQUEST_CODE.
                mImageUri = data.getData();
                // File URIs get the extension and size checks below; anything else goes to the
                // media-store branch at the end.
                if (mImageUri.toString().startsWith("file:")) {
                    IMAGE_PATH = Uri.decode(mImageUri.toString()).replaceFirst("file://", "");
                    // The extension is the text after the last dot: "/docs/report.pdf" gives
                    // "pdf". A path without any dot yields the whole path as its "extension".
                    String[] filenameArray = IMAGE_PATH.split("\\.");
                    if (Utils.checkForExtensionMatching(filenameArray[filenameArray.length - 1]) == true) {
                        // tappedUploadButtonId - 1 is the size label built by createImageChooser,
                        // such as "Max : 2 MB", which holds the limit for this field.
                        EditText fileSizeText = (EditText) viewGroup.findViewById(tappedUploadButtonId - 1);
                        File file = new File(IMAGE_PATH);
                        Pattern p = Pattern.compile("([0-9]+)");
                        Matcher m = p.matcher(fileSizeText.getText().toString());
                        // The pattern has one capturing group, so groupCount is 1, and the loop
                        // checks only the first number in the label.
                        int count = m.groupCount();
                        for (int i = 0; i < count; i++) {

                            m.find();
                            String group = m.group();
                            // An MB limit is turned into KB: "Max : 2 MB" gives 2 * 1024 = 2048.
                            if (fileSizeText.getText().toString().contains("MB")) {
                                group = String.valueOf(Long.parseLong(group) * 1024);
                            }
                            // The file size is whole KB, rounded down, so a file of 2,098,000
                            // bytes counts as 2048 KB and passes a 2048 KB limit.
                            long fileSizeInKB = file.length() / 1024;
                            if (Long.valueOf(group) >= fileSizeInKB) {
                                // Image files go through compression and preview; other accepted
                                // files show a document icon and only record their path.
                                if (Utils.checkTheFileIsImage(filenameArray[filenameArray.length - 1]) == true) {
                                    IMAGE_NAME = IMAGE_PATH.substring(IMAGE_PATH
                                            .lastIndexOf('/') + 1, IMAGE_PATH.length());
                                    setImageToImageView(false, true, IMAGE_PATH);
                                } else {
                                    // Counting back from the tapped button, -3 is the preview
                                    // image and -2 the hidden path field that allEds holds for
                                    // this upload.
                                    LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(200, 200);
                                    ImageView imageView = (ImageView) viewGroup.findViewById(tappedUploadButtonId - 3);
                                    EditText editText = (EditText) viewGroup.findViewById(tappedUploadButtonId - 2);
                                    imageView.setLayoutParams(iparams);
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageResource(R.drawable.document_icon);
                                    editText.setText(IMAGE_PATH.replaceAll("\\s+", ""));
                                }
                            } else {
                                // An oversized file leaves the field unchanged; only the toast
                                // shows.
                                Utils.showToast(getApplicationContext(), "file size exceeded range, please enter small size");
                            }
                        }
                    } else {
                        // Extensions refused by Utils.checkForExtensionMatching also leave the
                        // field unchanged.
                        Utils.showToast(getApplicationContext(), "Invalid file, please choose other");
                    }
                } else {
                    // Content URIs skip the extension and size checks and go straight to preview
                    // through the media-store path.
                    setImageToImageView(false, true, getPath(mImageUri));
                }
            }
        }
    }

    /**
     * Set image to image view
     *
     * @param fromcamera   boolean variable denoting image source as camera
     * @param fromgallery  boolean variable denoting image source as gallery
     * @param userphotoPath path corresponding to the selected image
     */
    private void setImageToImageView(boolean fromcamera, boolean fromgallery, String userphotoPath) {
        // Camera and gallery sources end up with the same path, so the two flags do not change
        // what happens.
        String picturePath;
        if (fromcamera) {
            picturePath = userphotoPath;
        } else {
            picturePath = userphotoPath;
        }

        // The compressed path only decides success. The preview loads the original file, and the
        // hidden path field records the original path, trimmed.
        String path = CompressUserImageUtil.compressImage(this, userphotoPath);

        // An empty compressed path counts as failure, which includes the "" that getPath returns
        // when it cannot resolve a URI.
        if (!"".equalsIgnoreCase(path)) {

            ImageView imageView = (ImageView) viewGroup.findViewById(tappedUploadButtonId - 3);
            // When no view has the id tappedUploadButtonId - 3, nothing is shown and the path is
            // not recorded.
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(300, 300);
                imageView.setLayoutParams(mRparams);
                EditText editText = (EditText) viewGroup.findViewById(tappedUploadButtonId - 2);

                // The preview is decoded at 250 by 250 pixels inside a 300 by 300 view.
                Glide.with(this)
                        .load(new File(picturePath))
                        .override(250, 250)
                        .into(imageView);

                editText.setText(picturePath.trim());
            }
        } else {
            Utils.showToast(getApplicationContext(), "Image not available, please choose another image");
        }
    }

    /**
     * Stores the definition list for the submit checks and builds the fields in list order. Types
     * not listed are skipped without views or list entries. A parsing exception in any entry ends
     * the whole loop, leaving the later fields unbuilt.
     */
    public void onSuccessfulGetCategoryForm(String result, JSONArray jsonArray) {
        try {
            formJsonArray = jsonArray;
            for (int i = 0; i < jsonArray.length(); i++) {
                advanceOptions.setVisibility(View.VISIBLE);
                String type = "";
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject object = jsonObject.getJSONObject("data");
                type = object.getString("type");
                // A "text" definition without an "isPrice" key throws here, which ends the build
                // at this entry.
                if ("text".equalsIgnoreCase(type)) {
                    if ("true".equalsIgnoreCase(object.getString("isPrice"))) {
                        createPriceEditText(object);
                    } else {
                        createEditText(object);
                    }
                } else if ("textarea".equalsIgnoreCase(type)) {
                    createTextArea(object);
                } else if ("select".equalsIgnoreCase(type)) {
                    createSingleSelection(object);
                } else if ("datepicker".equalsIgnoreCase(type)) {
                    createDatePicker(object);
                } else if ("multi_select".equalsIgnoreCase(type)) {

                    createMultiSelection(object);
                } else if ("radio".equalsIgnoreCase(type)) {
                    createRadioButtons(object);
                } else if ("checkbox".equalsIgnoreCase(type)) {
                    createCheckBoxes(object);
                } else if ("upload".equalsIgnoreCase(type)) {
                    createImageChooser(object);
                } else if ("brand".equalsIgnoreCase(type)) {
                    createBrandSelection(object);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a label row, with a red asterisk when required, and a multi-line text field. The
     * field is registered in allEds and namesList before prefill, so a failed prefill still leaves
     * an empty, registered field.
     */
    private void createEditText(JSONObject core) {
        try {

            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));

            labelParent.addView(label);

            // The asterisk is only a visual mark; the submit handler reads the required flag from
            // formJsonArray again.
            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            if ("true".equalsIgnoreCase(core.getString("isPrice"))) {
                priceEditTextPlace = allEds.size();
            }
            final EditText myEditText = new EditText(getApplicationContext());

            allEds.add(myEditText);
            namesList.add(core.getString("name"));

            myEditText.setLayoutParams(mRparams);
            myEditText.setSingleLine(false);

            myEditText.setTypeface(typeface);

            myEditText.canScrollHorizontally(1);
            myEditText.setVerticalScrollBarEnabled(true);

            myEditText.setGravity(Gravity.TOP);
            myEditText.setTextSize(16);
            myEditText.setPadding(10, 15, 0, 15);

            myEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            // setBackground(Drawable) is not available before JELLY_BEAN, so older devices get the
            // resource-based call.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                myEditText.setBackgroundResource(R.drawable.edittext_background);
            } else {
                myEditText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            myEditText.setHint(core.getString("placeholder"));
            myEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));

            form_layout.addView(labelParent);
            form_layout.addView(myEditText);

            // Prefill reads info.<name>.value from the asset at clickedPos; a missing key throws,
            // which is logged, and the field stays empty.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                String data = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name")).getString("value");
                myEditText.setText(data);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built like createEditText, but with a numeric keyboard. The keyboard does not enforce the
     * price pattern; the submit handler does.
     */
    private void createPriceEditText(JSONObject core) {
        try {
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));

            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            // Taken before the add below, so it is this field's index in allEds, which the submit
            // handler uses to find the price.
            if ("true".equalsIgnoreCase(core.getString("isPrice"))) {
                priceEditTextPlace = allEds.size();
            }
            final EditText myEditText = new EditText(getApplicationContext());

            allEds.add(myEditText);
            namesList.add(core.getString("name"));

            myEditText.setLayoutParams(mRparams);
            myEditText.setSingleLine(false);

            myEditText.setTypeface(typeface);
            myEditText.canScrollHorizontally(1);
            myEditText.setVerticalScrollBarEnabled(true);

            myEditText.setGravity(Gravity.TOP);
            myEditText.setTextSize(16);
            myEditText.setPadding(10, 15, 0, 15);
            // Signed and decimal flags allow a minus sign and a dot, so "-5" can be typed but
            // fails the submit check.
            myEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            myEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                myEditText.setBackgroundResource(R.drawable.edittext_background);
            } else {
                myEditText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            myEditText.setHint(core.getString("placeholder"));
            myEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));

            form_layout.addView(labelParent);
            form_layout.addView(myEditText);

            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                String data = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name")).getString("value");
                myEditText.setText(data);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method for creating text area in add asset form screen
     *
     * @param core json object to retrieve the data required to build the textarea like label, required, name, placeholder, type
     */

    private void createTextArea(JSONObject core) {
        // Built and prefilled like a plain text field, except that it shows five lines.
        try {
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                labelParent.addView(labelStatus);

            }
            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));

            final EditText myEditText = new EditText(getApplicationContext());
            allEds.add(myEditText);
            namesList.add(core.getString("name"));
            myEditText.setLayoutParams(mRparams);

            myEditText.setSingleLine(false);
            myEditText.setLines(5);
            myEditText.canScrollHorizontally(1);
            myEditText.setVerticalScrollBarEnabled(true);

            myEditText.setGravity(Gravity.TOP);
            myEditText.setTextSize(16);
            myEditText.setPadding(10, 15, 0, 15);
            myEditText.setTypeface(typeface);
            myEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                myEditText.setBackgroundResource(R.drawable.edittext_background);
            } else {
                myEditText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            myEditText.setHint(core.getString("placeholder"));
            myEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));

            form_layout.addView(labelParent);
            form_layout.addView(myEditText);

            // Prefill failures are logged, and the area stays empty but registered.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                String data = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name")).getString("value");
                myEditText.setText(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to create spinner on the add asset form
     *
     * @param core json object from which the required data is retrieved to build the spinner in the form
     */
    private void createSingleSelection(JSONObject core) {
        try {
            // The spinner shows valueList, headed by the label; a hidden EditText carries the
            // chosen entry for checks and submission.
            ArrayList<String> optionsList = new ArrayList<>();
            ArrayList<String> valueList = new ArrayList<>();
            namesList.add(core.getString("name"));
            JSONArray optionListArray = core.getJSONArray("optionList");
            // The label is the list's first entry, ahead of the values.
            valueList.add(core.getString("label"));
            for (int i = 0; i < optionListArray.length(); i++) {
                // Option labels are collected, but the spinner displays valueList, so the text
                // shown and stored is the value. Example: label "Color" with values "red" and
                // "blue" becomes "Color", "blue", "red" after sorting.
                optionsList.add(optionListArray.getJSONObject(i).getString("option"));
                valueList.add(optionListArray.getJSONObject(i).getString("value"));
            }

            AlertDialog alertDialog = new AlertDialog.Builder(this).create();

            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            Spinner dataSpinner = new Spinner(getApplicationContext());
            dataSpinner.setLayoutParams(mRparams);
            dataSpinner.setPadding(10, 15, 10, 15);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                dataSpinner.setBackgroundResource(R.drawable.edittext_background);
            } else {
                dataSpinner.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setTypeface(typeface);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));

            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                labelParent.addView(labelStatus);

            }
            // Hidden carrier of the chosen value; it stays empty while the label entry is
            // selected, which makes a required select read as unfilled.
            final EditText et = new EditText(getApplicationContext());
            et.setId(singleSelectionEdittextId);
            et.setVisibility(View.GONE);
            et.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            allEds.add(et);

            form_layout.addView(labelParent);
            form_layout.addView(dataSpinner);
            form_layout.addView(et);

            // Sorts the values in place; the label stays at index 0.
            Collections.sort(valueList.subList(1, valueList.size()));

            // The adapter is built on the sorted list, so spinner positions match valueList
            // indexes.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, valueList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_individual_item);
            dataSpinner.setAdapter(dataAdapter);

            // Each selection copies the shown entry into the hidden field, and the label at
            // position 0 clears it.
            dataSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    Spinner spinner = (Spinner) parent;
                    // Position 0 is the label; picking it clears the stored value.
                    if (position != 0) {
                        String item = (String) spinner.getAdapter().getItem(position);
                        et.setText(item);
                    } else {
                        et.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Prefill selects the entry equal to the stored value, ignoring case and outer spaces;
            // with no match the spinner stays on the label. Searching the sorted list keeps j
            // aligned with the adapter positions.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                JSONObject fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name"));

                for (int j = 0; j < valueList.size(); j++) {
                    if (valueList.get(j).equalsIgnoreCase(fileObject.getString("value").trim())) {
                        et.setText(valueList.get(j));
                        dataSpinner.setSelection(j);

                    }

                }
            }
            // Raised only when the whole build succeeded, so a failed build leaves the next select
            // with the same id.
            singleSelectionEdittextId = singleSelectionEdittextId + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Method to get the list of items in the spinner
     *
     * @param theSpinner Spinner whose item details are to be retrieved
     * @return list of spinner items
     */
    public List<String> retrieveAllItems(Spinner theSpinner) {
        // Casts each adapter item to String, so it works only for adapters over strings; an empty
        // adapter gives an empty list.
        Adapter adapter = theSpinner.getAdapter();
        int n = adapter.getCount();
        List<String> items = new ArrayList<String>(n);
        for (int i = 0; i < n; i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /**
     * method to create date dialog picker in the add asset form
     *
     * @param core json object from which the required data is retrieved to build the date picker in the form
     */
    private void createDatePicker(JSONObject core) {
        try {
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);


            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            // trackType entries whose "selected" is "true" mark this field as the purchase or
            // warranty date. allEds.size() before the add below is this field's index; a field
            // marked both fills both places.
            JSONArray datesArray = core.getJSONArray("trackType");
            for (int j = 0; j < datesArray.length(); j++) {
                JSONObject jsonObject = datesArray.getJSONObject(j);
                String selected = jsonObject.getString("selected");
                if ("true".equalsIgnoreCase(selected)) {
                    if ("purchase_date".equalsIgnoreCase(jsonObject.getString("value"))) {
                        // The view id lets showDateDialog cap this field's picker at the current
                        // time.
                        purchaseEditTextId = dateEditTextId;
                        purchaseEditTextPlace = allEds.size();
                    }
                    if ("warranty_date".equalsIgnoreCase(jsonObject.getString("value"))) {
                        warrantyEditTextPlace = allEds.size();
                    }
                }
            }
            // The field shows the picked date as text and is never typed into.
            final EditText dateEditText = new EditText(getApplicationContext());

            allEds.add(dateEditText);
            namesList.add(core.getString("name"));

            dateEditText.setId(dateEditTextId);
            dateEditText.setLayoutParams(mRparams);
            dateEditText.setHint(core.getString("label"));
            dateEditText.setTextSize(16);
            dateEditText.setPadding(10, 15, 0, 15);
            dateEditText.setTypeface(typeface);

            dateEditText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                dateEditText.setBackgroundResource(R.drawable.edittext_background);
            } else {
                dateEditText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            dateEditText.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));


            form_layout.addView(labelParent);
            form_layout.addView(dateEditText);

            // Not focusable, so the keyboard never opens; setOnClickListener below makes the view
            // clickable again, and a tap opens the picker for this field.
            dateEditText.setClickable(false);
            dateEditText.setFocusable(false);
            // The listener uses view.getId(), not this counter, so each date field opens a picker
            // bound to its own id.
            dateEditTextId = dateEditTextId + 1;
            dateEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDateDialog(view.getId());

                }
            });
            // Prefill writes the stored text as is, so it must be in the day-month-year form that
            // formatter parses for the date comparison.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                String data = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name")).getString("value");
                dateEditText.setText(data);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a picker preset to the creation-time date and writes the choice into the field with
     * the given id.
     */
    public void showDateDialog(final int id) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                EditText dateEditText = (EditText) viewGroup.findViewById(id);
                // monthOfYear counts from 0, so one is added. The parts are not zero-padded, and
                // formatter still parses them for the date check.
                dateEditText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        };

        // The stored month is one-based, so one is taken off for the picker.
        DatePickerDialog dpDialog = new DatePickerDialog(this, date, AddAssetActivity.this.year, AddAssetActivity.this.month - 1, AddAssetActivity.this.day);

        // purchaseEditTextId starts at 0, below the 6000 range of date ids, so no picker is capped
        // until a purchase field exists.
        if (purchaseEditTextId == id) {
            dpDialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        dpDialog.show();
    }

    /**
     * method to create the image chooser in the add asset form
     *
     * @param core json object from which the required data is retrieved to build the image chooser in the form
     */
    private void createImageChooser(JSONObject core) {

        // The stored file entry is read separately, so a missing file_info entry only leaves the
        // field without a preview. detailsObject keeps the whole asset entry.
        JSONObject fileObject = new JSONObject();
        if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                detailsObject = jsonArray.getJSONObject(clickedPos);
                fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject("file_info").getJSONObject(core.getString("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);


            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);
            // The name is added here and the hidden path field below goes into allEds, keeping the
            // two lists aligned.
            namesList.add(core.getString("name"));

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(100, 100);
            iparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            final ImageView imageView = new ImageView(getApplicationContext());
            EditText imagePathText = new EditText(getApplicationContext());
            imageView.setVisibility(View.GONE);
            // Four consecutive ids per chooser: image N, path N+1, size label N+2, upload button
            // N+3. With the start value 1000, the first chooser uses 1000 to 1003 and the next
            // starts at 1004.
            imageView.setId(imageEditTextId);
            imageView.setLayoutParams(iparams);
            // The hidden path field is this chooser's allEds entry. Its text is the chosen file's
            // path, which drives the required check and is sent on submit.
            allEds.add(imagePathText);

            imageEditTextId = imageEditTextId + 1;
            imagePathText.setId(imageEditTextId);
            imagePathText.setLayoutParams(mRparams);

            imagePathText.setVisibility(View.GONE);

            imageEditTextId = imageEditTextId + 1;
            // Read-only label; onActivityResult parses the limit back out of its text.
            final EditText fileSizeText = new EditText(getApplicationContext());

            fileSizeText.setId(imageEditTextId);
            fileSizeText.setLayoutParams(mRparams);
            fileSizeText.setFocusable(false);
            fileSizeText.setEnabled(false);


            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                fileSizeText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            } else {
                fileSizeText.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            }
            fileSizeText.setTextSize(16);
            fileSizeText.setTypeface(typeface);
            fileSizeText.setPadding(30, 0, 0, 0);
            fileSizeText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            labelParent.addView(fileSizeText);

            // fileSize is taken as KB. Above 1024 it is shown in whole MB, rounded down: 1500
            // gives "Max : 1 MB", which onActivityResult reads back as a 1024 KB limit.
            if (Integer.parseInt(core.getString("fileSize")) <= 1024) {
                fileSizeText.setText("Max : " + core.getString("fileSize") + " KB");
            } else {
                fileSizeText.setText("Max : " + Integer.parseInt(core.getString("fileSize")) / 1024 + " MB");
            }

            imageEditTextId = imageEditTextId + 1;
            TextView textView = new TextView(getApplicationContext());

            mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 5, 0, 0);

            textView.setTextSize(12);
            textView.setPadding(7, 7, 7, 7);
            textView.setLayoutParams(mRparams);
            textView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            textView.setId(imageEditTextId);
            textView.setTypeface(typeface);
            textView.setText("UPLOAD");
            View below_line = new View(getApplicationContext());

            // Views go in id order after the label row: path field, preview, then upload button.
            form_layout.addView(labelParent);
            form_layout.addView(imagePathText);
            form_layout.addView(imageView);
            form_layout.addView(textView);

            // A stored "file" shows a preview and fills the path field. An image is loaded from
            // the stored string with Glide at 100 by 100 pixels, and any other file shows the
            // document icon.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                try {

                    if (fileObject.has("file")) {
                        imageView.setVisibility(View.VISIBLE);
                        imagePathText.setText(fileObject.getString("file"));
                        if (fileObject.getBoolean("is_image")) {
                            if (fileObject.getString("file") != null) {
                                Glide.with(this)
                                        .load(fileObject.getString("file"))
                                        .thumbnail(0.1f)
                                        .override(100, 100)
                                        .into(imageView);

                            }
                        } else {
                            imageView.setImageResource(R.drawable.document_icon);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The tapped id is saved before the source dialog opens; later results count back from
            // it to this chooser's views.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tappedUploadButtonId = v.getId();
                    showCaptureImageDialogueBox(Gravity.CENTER);
                }
            });

            // Moves past the upload button's id so the next chooser starts four above this one's
            // first id.
            imageEditTextId = imageEditTextId + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param core json object from which the required data is retrieved to build multi selection in the form
     */
    private void createMultiSelection(JSONObject core) {
        try {
            // Options, values and tick states are parallel lists shared with the adapter; a picked
            // value is turned back into its label through its index in multiValueList.
            ArrayList<String> multiOptionsList = new ArrayList<>();
            ArrayList<String> multiValueList = new ArrayList<>();
            ArrayList<Boolean> checkBoxStatusList = new ArrayList<>();
            // Maps the position of each ticked row to its value. It is shared with the adapter so
            // it follows the ticks.
            final HashMap<Integer, String> selectedValuesMap = new HashMap<>();
            JSONArray optionListArray = core.getJSONArray("optionList");

            namesList.add(core.getString("name"));


            for (int i = 0; i < optionListArray.length(); i++) {
                multiOptionsList.add(optionListArray.getJSONObject(i).getString("option"));
                multiValueList.add(optionListArray.getJSONObject(i).getString("value"));
                checkBoxStatusList.add(false);
            }

            // One dialog is built per field and reused on every tap, so ticks persist between
            // openings.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            View messageView = View.inflate(this, R.layout.multi_line_layout, null);
            ListView multi_select = (ListView) messageView.findViewById(R.id.multi_select_listview);
            // The adapter is handed both shared lists and selectedValuesMap, and getSelectedValues
            // is read back from it when the dialog is finished.
            final MultiSelectionValueAdapter multiSelectionValueAdapter = new MultiSelectionValueAdapter(getApplicationContext(), multiOptionsList, multiValueList, checkBoxStatusList, selectedValuesMap);
            multi_select.setAdapter(multiSelectionValueAdapter);

            TextView multi_selection_title = (TextView) messageView.findViewById(R.id.multi_selection_title);
            multi_selection_title.setText(core.getString("label"));
            multi_selection_title.setTypeface(typeface);
            multi_selection_title.setTextSize(18f);

            Button multi_select_finish_button = (Button) messageView.findViewById(R.id.multi_select_finish_button);
            multi_select_finish_button.setTypeface(typeface);

            alertDialog.setView(messageView);

            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);


            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTypeface(typeface);
            label.setTextSize(18);
            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            // Visible, non-focusable field showing the chosen labels joined by commas. Its text
            // feeds the required check, while the picked values travel in multiSelectionHashMap.
            final EditText mult_select_values = new EditText(getApplicationContext());
            allEds.add(mult_select_values);
            mult_select_values.setId(multiSelectionEdittextId);
            mult_select_values.setLayoutParams(mRparams);
            mult_select_values.setHint(core.getString("label"));
            mult_select_values.setTextSize(16);
            mult_select_values.setTypeface(typeface);

            mult_select_values.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mult_select_values.setBackgroundResource(R.drawable.edittext_background);
            } else {
                mult_select_values.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            mult_select_values.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));

            View below_line = new View(getApplicationContext());

            LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            viewLayout.setMargins(0, 5, 0, 5);
            below_line.setLayoutParams(viewLayout);
            below_line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

            form_layout.addView(labelParent);
            form_layout.addView(mult_select_values);
            form_layout.addView(below_line);
            // Taps open the dialog instead of the keyboard, and the field's id is recorded for the
            // finish button.
            mult_select_values.setClickable(false);
            mult_select_values.setFocusable(false);
            mult_select_values.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.show();

                    currentEditTextId = v.getId();
                }
            });


            // Finishing rebuilds the shown text and the stored values from the adapter's current
            // selection.
            multi_select_finish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        alertDialog.dismiss();

                        ArrayList<String> selectedData = multiSelectionValueAdapter.getSelectedValues();

                        // Cleared and rebuilt from scratch. Options "Red" and "Blue" with values
                        // "r" and "b", both picked, give the text "Red,Blue" and the array of "r"
                        // and "b", in the order getSelectedValues returns them.
                        mult_select_values.setText("");
                        String[] multiSelectionArray = new String[selectedData.size()];
                        for (int j = 0; j < selectedData.size(); j++) {
                            ((EditText) viewGroup.findViewById(currentEditTextId)).setError(null);
                            if (mult_select_values.getText().toString().isEmpty() == false && mult_select_values.getText().toString() != null) {
                                mult_select_values.append("," + multiOptionsList.get(multiValueList.indexOf(selectedData.get(j))));
                            } else {
                                mult_select_values.setText(multiOptionsList.get(multiValueList.indexOf(selectedData.get(j))));
                            }
                            multiSelectionArray[j] = selectedData.get(j);
                        }
                        // The entry is replaced, not merged. With nothing picked an empty array is
                        // stored and the text stays empty.
                        if (multiSelectionHashMap.containsKey(core.getString("name"))) {
                            multiSelectionHashMap.remove(core.getString("name"));
                        }
                        if (multiSelectionArray.length >= 0) {
                            multiSelectionHashMap.put(core.getString("name"), multiSelectionArray);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            multiSelectionEdittextId = multiSelectionEdittextId + 1;
            // Prefill turns each stored value into its label in the field, ticks its row, records
            // it in selectedValuesMap and stores all values in multiSelectionHashMap.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                JSONObject fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name"));
                // Sized from the stored array, so every slot is filled by the loop below.
                String[] valuesArray = new String[fileObject.getJSONArray("value").length()];
                for (int j = 0; j < fileObject.getJSONArray("value").length(); j++) {
                    if (mult_select_values.getText().toString() != null && mult_select_values.getText().toString().isEmpty() == false) {
                        mult_select_values.append("," + multiOptionsList.get(multiValueList.indexOf(fileObject.getJSONArray("value").getString(j))));
                    } else {
                        mult_select_values.setText(multiOptionsList.get(multiValueList.indexOf(fileObject.getJSONArray("value").getString(j))));
                    }
                    // Restores each stored value by ticking its row and recording its value under
                    // that row's position.
                    checkBoxStatusList.set(multiValueList.indexOf(fileObject.getJSONArray("value").getString(j)), true);
                    selectedValuesMap.put(multiValueList.indexOf(fileObject.getJSONArray("value").getString(j)), fileObject.getJSONArray("value").getString(j));
                    valuesArray[j] = fileObject.getJSONArray("value").getString(j);

                }
                if (valuesArray.length >= 0) {
                    multiSelectionHashMap.put(core.getString("name"), valuesArray);
                }
                // A fresh adapter over the same lists makes the list show the restored ticks.
                multi_select.setAdapter(new MultiSelectionValueAdapter(getApplicationContext(), multiOptionsList, multiValueList, checkBoxStatusList, selectedValuesMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param core json object from which the required data is retrieved to build the radio buttons in the form
     */
    private void createRadioButtons(JSONObject core) {
        try {
            // Buttons sit in a horizontal RadioGroup, and a hidden EditText carries the chosen
            // value for checks and submission.
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            namesList.add(core.getString("name"));
            label.setTextSize(18);
            label.setTypeface(typeface);

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }


            ArrayList<String> radioOptionsList = new ArrayList<>();
            ArrayList<String> radioValueList = new ArrayList<>();
            JSONArray optionListArray = core.getJSONArray("optionList");
            // Buttons are added in option order, so child j of the group matches radioValueList
            // index j.
            final RadioButton[] rb = new RadioButton[optionListArray.length()];
            RadioGroup rg = new RadioGroup(this); //create the RadioGroup
            allRadioGroup.add(rg);
            rg.setOrientation(RadioGroup.HORIZONTAL);
            for (int i = 0; i < optionListArray.length(); i++) {
                JSONObject optionObject = optionListArray.getJSONObject(i);
                radioValueList.add(optionObject.getString("value"));
                radioOptionsList.add(optionObject.getString("option"));
                rb[i] = new RadioButton(this);
                rg.addView(rb[i]); //the RadioButtons are added to the radioGroup instead of the layout
                rb[i].setText(optionObject.getString("option"));
                rb[i].setTextSize(16);
                // Ids come from a counter shared by all radio groups, so buttons in different
                // groups never share an id.
                rb[i].setId(radioButtonId);
                rb[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
                rb[i].setTypeface(typeface);
                radioButtonId = radioButtonId + 1;
            }

            // Hidden carrier of the chosen value; it stays empty until a button is checked, which
            // makes a required radio read as unfilled.
            final EditText et = new EditText(getApplicationContext());
            allEds.add(et);
            et.setId(radioButtonEditTextId);
            et.setLayoutParams(mRparams);
            et.setHint(core.getString("label"));

            et.setVisibility(View.GONE);

            et.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));


            View below_line = new View(getApplicationContext());

            LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            viewLayout.setMargins(0, 5, 0, 5);
            below_line.setLayoutParams(viewLayout);
            below_line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));

            form_layout.addView(labelParent);
            form_layout.addView(rg);
            form_layout.addView(et);

            // The checked button is found by id and mapped from its text to its value. Two options
            // with the same text resolve to the first one's value.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Store the value belonging to the currently checked radio button
                    int checkedRadioButtonId = rg.getCheckedRadioButtonId();
                    RadioButton checkedRadioButton = (RadioButton) findViewById(checkedRadioButtonId);
                    et.setText(radioValueList.get(radioOptionsList.indexOf(checkedRadioButton.getText().toString())));


                }
            });

            radioButtonEditTextId = radioButtonEditTextId + 1;

            // Prefill checks the button whose value equals the stored one, ignoring case, and
            // writes that value into the hidden field.
            if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                JSONObject fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name"));
                int noOfRadioButtons = rg.getChildCount();
                for (int j = 0; j < radioValueList.size(); j++) {
                    if (fileObject.getString("value").equalsIgnoreCase(radioValueList.get(j))) {
                        View view = rg.getChildAt(j);
                        if (view instanceof RadioButton) {
                            RadioButton radioButton = (RadioButton) view;
                            radioButton.setChecked(true);
                            et.setText(radioValueList.get(j));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param core json object from which the required data is retrieved to build the checkboxes in the form
     */
    private void createCheckBoxes(JSONObject core) {
        // Values ticked during prefill, collected across the loop and stored in
        // multiSelectionHashMap at the end.
        final ArrayList<String> restoredValues = new ArrayList<>();
        try {

            ArrayList<String> valueList = new ArrayList<>();
            ArrayList<String> optionList = new ArrayList<>();

            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);


            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            namesList.add(core.getString("name"));
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);
            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                labelParent.addView(labelStatus);
            }

            // Hidden field whose text is the picked values joined with no separator; it is empty
            // exactly when nothing is ticked, which drives the required check.
            final EditText et = new EditText(getApplicationContext());
            allEds.add(et);
            et.setId(checkBoxEditTextId);
            et.setLayoutParams(mRparams);
            et.setVisibility(View.GONE);
            et.setHintTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));


            View below_line = new View(getApplicationContext());

            LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            viewLayout.setMargins(0, 5, 0, 5);
            below_line.setLayoutParams(viewLayout);
            below_line.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.app_color));
            form_layout.addView(labelParent);
            form_layout.addView(et);

            JSONArray optionListArray = core.getJSONArray("optionList");
            for (int i = 0; i < optionListArray.length(); i++) {
                JSONObject optionObject = optionListArray.getJSONObject(i);
                valueList.add(optionObject.getString("value"));
                optionList.add(optionObject.getString("option"));
                final CheckBox cb = new CheckBox(getApplicationContext());

                // Looks up the platform's light check-box drawable by name at run time.
                int id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
                cb.setButtonDrawable(id);

                // The id is the option index, so the listener can read valueList with v.getId().
                // These ids restart at 0 for every checkbox field.
                cb.setId(i);
                cb.setText(optionObject.getString("option"));
                cb.setTextSize(16);

                cb.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.form_text_color));
                cb.setTypeface(typeface);

                allCheckBox.add(cb);

                form_layout.addView(cb);
                // Starts from the values already stored for this field, adds or removes this box's
                // value, rewrites the hidden text and stores the list back. Ticking "a" then "b"
                // gives text "ab" and the array of "a" and "b".
                cb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        ArrayList<String> selectedValuesList = new ArrayList<>();

                        try {
                            // A missing entry means no values yet, so the list starts empty.
                            if (multiSelectionHashMap.get(core.getString("name")) != null) {
                                String[] dataArray = multiSelectionHashMap.get(core.getString("name"));
                                for (int i = 0; i < dataArray.length; i++) {
                                    selectedValuesList.add(dataArray[i]);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The box's state has already changed when the click arrives, so isChecked
                        // is the new state.
                        if (((CheckBox) v).isChecked()) {
                            try {
                                selectedValuesList.add(valueList.get(v.getId()));
                                et.setText("");
                                for (int i = 0; i < selectedValuesList.size(); i++) {
                                    et.append(selectedValuesList.get(i));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // remove drops only the first equal value, and does nothing when the
                            // value is absent.
                            selectedValuesList.remove(valueList.get(v.getId()));
                            et.setText("");
                            for (int i = 0; i < selectedValuesList.size(); i++) {
                                et.append(selectedValuesList.get(i));
                            }
                        }
                        try {
                            // The array replaces the whole entry for this field name.
                            String[] valuesArray = new String[selectedValuesList.size()];
                            for (int j = 0; j < selectedValuesList.size(); j++) {
                                valuesArray[j] = selectedValuesList.get(j);

                            }
                            if (valuesArray.length >= 0) {

                                multiSelectionHashMap.put(core.getString("name"), valuesArray);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Prefill runs only when the asset's info has this field, so a missing entry is
                // not an error here.
                if (resultJsonArray != null && !resultJsonArray.isEmpty() && new JSONArray(resultJsonArray).getJSONObject(clickedPos).getJSONObject("info").has(core.getString("name"))) {
                    JSONArray jsonArray = new JSONArray(resultJsonArray);
                    JSONObject fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name"));

                    JSONArray checkBoxArray = fileObject.getJSONArray("value");
                    for (int j = 0; j < checkBoxArray.length(); j++) {
                        // The box's option index recovers its value, which is compared with each
                        // stored value ignoring case.
                        if (checkBoxArray.getString(j).equalsIgnoreCase(valueList.get(optionList.indexOf(cb.getText().toString())))) {
                            cb.setChecked(true);
                            et.append(cb.getText().toString());
                            restoredValues.add(valueList.get(optionList.indexOf(cb.getText().toString())));
                        }
                    }
                }
            }
            form_layout.addView(below_line);

            // The entry is written even when nothing was restored, as an empty array, so every
            // checkbox field appears in multiSelectionHashMap.
            if (restoredValues.size() >= 0) {
                String[] multiSelectionArray = new String[restoredValues.size()];
                for (int i = 0; i < restoredValues.size(); i++) {
                    multiSelectionArray[i] = restoredValues.get(i);

                }
                multiSelectionHashMap.put(core.getString("name"), multiSelectionArray);
            }
            // Raised only after a complete build.
            checkBoxEditTextId = checkBoxEditTextId + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The brand spinner shows brandsList, and a hidden EditText carries the chosen brand label for
     * checks and submission.
     */
    private void createBrandSelection(JSONObject core) {
        try {
            LinearLayout.LayoutParams mRparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRparams.setMargins(0, 20, 0, 0);

            LinearLayout labelParent = new LinearLayout(getApplicationContext());
            labelParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            labelParent.setOrientation(LinearLayout.HORIZONTAL);

            TextView label = new TextView(getApplicationContext());
            label.setLayoutParams(mRparams);
            label.setText(core.getString("label"));
            label.setTextSize(18);
            label.setTypeface(typeface);

            label.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.abc_input_method_navigation_guard));
            labelParent.addView(label);

            if ("true".equalsIgnoreCase(core.getString("required"))) {
                TextView labelStatus = new TextView(getApplicationContext());
                labelStatus.setLayoutParams(mRparams);
                labelStatus.setText("*");
                labelStatus.setTextSize(16);
                labelStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));

                labelParent.addView(labelStatus);

            }


            // The field keeps the last brand spinner built.
            modelSpinner = new Spinner(getApplicationContext());

            modelSpinner.setLayoutParams(mRparams);
            modelSpinner.setPadding(10, 15, 10, 15);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                modelSpinner.setBackgroundResource(R.drawable.edittext_background);
            } else {
                modelSpinner.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.edittext_background));
            }
            // Empty while "Select Brand" is chosen, which makes a required brand read as unfilled.
            final EditText spinnerValue = new EditText(getApplicationContext());
            spinnerValue.setVisibility(View.GONE);
            spinnerValue.setId(spinnerEditTextId);
            allEds.add(spinnerValue);
            namesList.add(core.getString("name"));
            form_layout.addView(labelParent);
            form_layout.addView(modelSpinner);
            form_layout.addView(spinnerValue);

            // Sorts the real brands in place; the placeholder stays at index 0.
            Collections.sort(brandsList.subList(1, brandsList.size()));

            // subList(1, size) above needs at least one entry; onSuccessfulGetBrands always adds
            // the placeholder before the form is requested, so an empty brand response gives
            // subList(1, 1).
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, brandsList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_individual_item);
            modelSpinner.setAdapter(dataAdapter);
            // getPosition looks up the exact stored label after trimming, and the hidden field
            // takes the same text.
            if (resultJsonArray != null && !resultJsonArray.isEmpty() && new JSONArray(resultJsonArray).getJSONObject(clickedPos).getJSONObject("info").has(core.getString("name"))) {
                JSONArray jsonArray = new JSONArray(resultJsonArray);
                JSONObject fileObject = jsonArray.getJSONObject(clickedPos).getJSONObject("info").getJSONObject(core.getString("name"));
                int previousSelected = dataAdapter.getPosition(fileObject.getString("value").trim());
                modelSpinner.setSelection(previousSelected);
                spinnerValue.setText(fileObject.getString("value").trim());
            }
            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView,
                                           View selectedItemView, int position, long id) {
                    // position indexes brandsList directly, which matches the adapter because both
                    // use the sorted list.
                    String value = brandsList.get(position);
                    // The placeholder is found by its text. Picking it clears the hidden value,
                    // so a required brand reads as empty.
                    if (!"Select Brand".equalsIgnoreCase(value)) {

                        if (brandsList != null && brandsList.size() > 0) {
                            value = brandsList.get(position);
                            spinnerValue.setText(value);
                        }
                    } else {
                        spinnerValue.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            spinnerEditTextId = spinnerEditTextId + 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the placeholder first, then each brand option and value when response_code is 200, and
     * only then requests the form. A response that does not parse as JSON ends in the catch, so
     * the form is never requested.
     */
    public void onSuccessfulGetBrands(String result) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        int responseCode = 0;
        try {
            // Added before parsing, so the placeholder is in place even when the request fails.
            brandsList.add("Select Brand");
            jsonObject = new JSONObject(result);
            responseCode = jsonObject.getInt("response_code");
            // Any other code leaves only the placeholder, and the form still loads.
            if (responseCode == 200) {
                jsonArray = jsonObject.getJSONArray("result");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    brandsList.add(object.getString("option"));
                    brandsValueList.add(object.getString("value"));
                }
            }
            // The category comes from shared preferences, with "0" as the default.
            GetCategoryFormAsyncTask getCategoryFormAsyncTask = new GetCategoryFormAsyncTask(this, MyApplication.getPref().getString("category_id", "0"));
            getCategoryFormAsyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setModelAdapter() {

    }

    /**
     * Code 200 shows an update or add message depending on the mode; any other code shows the
     * server's "message" in a toast.
     */
    public void onSuccessfulAddAsset(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("response_code") == 200) {
                if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
                    Utils.showAlertDialogAfterAssetAdd(this, false, "Asset Updated Successfully");
                } else {
                    Utils.showAlertDialogAfterAssetAdd(this, false, "Asset Added Successfully");
                }

            } else {
                // A response without "message" throws here, and the exception is logged.
                Utils.showToast(getApplicationContext(), jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * method to get path of the image form uri
     *
     * @param uri uri of the image
     * @return path of the image, or "" when the provider gives none
     */
    public String getPath(Uri uri) {
        // Asks the media store for the file path and display name of the first row; the name is
        // stored in IMAGE_NAME as a side effect.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try {
            // managedQuery ties the cursor to this activity's lifecycle.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            // Set only when the query succeeds; on failure IMAGE_NAME keeps its previous value.
            IMAGE_NAME = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
            return cursor.getString(column_index);
        } catch (Exception e) {
            // No cursor, or a provider without these columns (not a media file)
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Navigates like the back arrow, after the default handling has finished this screen.
     */
    @Override
    public void onBackPressed() {
        // The default handling finishes the activity first; the new screen is still started below.
        super.onBackPressed();
        if (resultJsonArray != null && !resultJsonArray.isEmpty()) {
            Intent openViewAssetActivity = new Intent(AddAssetActivity.this, ViewAssetActivity.class);
            openViewAssetActivity.putExtra("assetPosition", clickedPos);
            openViewAssetActivity.putExtra("jsonArray", resultJsonArray);
            startActivity(openViewAssetActivity);
            finish();
            overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);
        } else {
            Intent openCategoryAssetsActivity = new Intent(AddAssetActivity.this, IndividualCategoryAssetsActivity.class);
            startActivity(openCategoryAssetsActivity);
            finish();
            overridePendingTransition(R.anim.bottom_top_translate, R.anim.activity_close_scale);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
