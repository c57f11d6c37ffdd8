/*
 * Shows an edit form for the user's profile, prefilled from the shared
 * Utils.universalProfileDetails, checks the required fields, and hands every value to
 * UpdateProfileAsyncTask along with the path of any newly chosen picture. A picture comes from the
 * camera or the gallery once runtime permissions are held. onActivityResult then compresses it
 * through doCrop and starts CropImageForProfile. A path found in Utils.imagePath when the activity
 * is created goes through applyCroppedImage. Only that method sets uploadImagePath, and only when
 * the extension is supported, so the update request otherwise sends it as null. Utils.fromCrop
 * tells setDataToLayout not to load the stored picture over the new one.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.DomainModels.ProfileDetails;
import com.ZenraVel.Util.CompressUserImageUtil;
import com.ZenraVel.Util.CropImageForProfile;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.asyncTask.UpdateProfileAsyncTask;
import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fields below carry state between the separate callbacks for click, permission and activity
 * result, because each step of the picture flow runs in its own callback.
 */
public class UpdateProfileActivity extends AppCompatActivity {

    private TextView profile_name_text, profile_gender_text, profile_dob_text, profile_marital_status_text, profile_company_text,
            profile_city_text, profile_address_text, profile_pincode_text, profile_about_me_text, update_profile, clear_profile_data;
    private EditText profile_edited_user_name, profile_updated_date_of_birth, profile_updated_company,
            profile_updated_address, profile_updated_city, profile_updated_pincode, profile_updated_aboutMe;
    private ImageView back, profile_pic, edit_profile_pic;
    private Typeface typeface;
    private RelativeLayout image_layout, profile_pic_layout;
    private RadioGroup genderRadioGroup, maritalStatusRadioGroup;
    private Button update;
    /**
     * Holds the last date picked in the dialog, so reopening the picker starts there. It starts at
     * the current date, not at the stored date of birth.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * Filled only in applyCroppedImage, when the path given to it is not a file: URI and has to be
     * looked up in MediaStore.
     */
    private String selectedImagePath = null;
    /**
     * The request codes are matched in onActivityResult to tell a camera result from a gallery
     * result.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    public static final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Passed unchanged as the "type" extra to the crop screen in doCrop, together with endpointId.
     */
    private String type = null;
    private Uri mImageCaptureUri;
    /**
     * For the camera, this is the file URI the capture is written to. For the gallery, it is
     * replaced by the URI the picker returns.
     */
    private Uri mImageUri;
    public String IMAGE_PATH = "";
    /**
     * The last path segment of IMAGE_PATH, for example tmp_avatar_1.jpg.
     */
    public String IMAGE_NAME = "";
    public static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    private ProfileDetails profileDetails;
    /**
     * These codes only pick the branch in onRequestPermissionsResult. The permissions requested
     * are fixed by the method that makes the request.
     */
    private static final int IMAGE_PERMISSIONS_REQUEST_CODE = 4;
    private static final int GALLERY_PERMISSIONS_REQUEST_CODE = 5;
    /**
     * uploadImagePath is what the update request sends as the picture. It stays null until
     * applyCroppedImage accepts an image.
     */
    private String uploadImagePath, compressedUserImagePath, endpointId;
    private Bitmap compressedBitmap;
    private Uri inputUri, outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_profile_layout);
        // The view lookups must run first, since applyTypeFace, onClickListener and
        // setDataToLayout all use the fields that init fills.
        Utils.setStatusBar(this);
        typeface = Utils.applyTypeFace(UpdateProfileActivity.this);
        // The keyboard is hidden only if some view already has focus at this point.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        init();
        applyTypeFace();
        onClickListener();
        // The profile is read from static state. If it is null, or its result is null,
        // setDataToLayout leaves every field empty.
        profileDetails = Utils.universalProfileDetails;
        setDataToLayout();
        // A pending cropped image is applied after setDataToLayout, so its Glide load into
        // profile_pic is issued after any load of the stored picture. It is cleared once taken,
        // so no later edit screen takes it again.
        if (Utils.imagePath != null) {
            applyCroppedImage(Utils.imagePath);
            Utils.imagePath = null;
        }
    }

    private void init() {
        profile_name_text = (TextView) findViewById(R.id.profile_name_text);
        profile_gender_text = (TextView) findViewById(R.id.profile_gender_text);
        profile_dob_text = (TextView) findViewById(R.id.profile_dob_text);
        profile_marital_status_text = (TextView) findViewById(R.id.profile_marital_status_text);
        profile_company_text = (TextView) findViewById(R.id.profile_company_text);
        profile_city_text = (TextView) findViewById(R.id.profile_city_text);
        profile_address_text = (TextView) findViewById(R.id.profile_address_text);
        profile_pincode_text = (TextView) findViewById(R.id.profile_pincode_text);
        profile_about_me_text = (TextView) findViewById(R.id.profile_about_me_text);
        profile_pic = (ImageView) findViewById(R.id.profile_pic);
        profile_pic_layout = (RelativeLayout) findViewById(R.id.profile_layout);
        profile_edited_user_name = (EditText) findViewById(R.id.profile_edited_user_name);
        profile_updated_date_of_birth = (EditText) findViewById(R.id.profile_updated_date_of_birth);
        // The date-of-birth field is not focusable, so a tap never brings up the keyboard. The
        // setOnClickListener call in onClickListener makes it clickable again, so taps reach the
        // date picker.
        profile_updated_date_of_birth.setClickable(false);
        profile_updated_date_of_birth.setFocusable(false);
        profile_updated_company = (EditText) findViewById(R.id.profile_updated_company);
        profile_updated_address = (EditText) findViewById(R.id.profile_updated_address);
        profile_updated_city = (EditText) findViewById(R.id.profile_updated_city);
        profile_updated_pincode = (EditText) findViewById(R.id.profile_updated_pincode);
        profile_updated_aboutMe = (EditText) findViewById(R.id.profile_updated_aboutMe);
        back = (ImageView) findViewById(R.id.back);
        edit_profile_pic = (ImageView) findViewById(R.id.edit_profile);
        genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        maritalStatusRadioGroup = (RadioGroup) findViewById(R.id.marital_status_radio_group);
        update_profile = (TextView) findViewById(R.id.update_profile);
        clear_profile_data = (TextView) findViewById(R.id.clear_profile_data);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
    }

    /**
     * This must run after init, because every field it touches is null before the lookups.
     */
    private void applyTypeFace() {
        profile_name_text.setTypeface(typeface);
        profile_gender_text.setTypeface(typeface);
        profile_dob_text.setTypeface(typeface);
        profile_marital_status_text.setTypeface(typeface);
        profile_company_text.setTypeface(typeface);
        profile_city_text.setTypeface(typeface);
        profile_address_text.setTypeface(typeface);
        profile_pincode_text.setTypeface(typeface);
        profile_about_me_text.setTypeface(typeface);
        profile_edited_user_name.setTypeface(typeface);
        profile_updated_date_of_birth.setTypeface(typeface);
        profile_updated_company.setTypeface(typeface);
        profile_updated_address.setTypeface(typeface);
        profile_updated_city.setTypeface(typeface);
        profile_updated_pincode.setTypeface(typeface);
        profile_updated_aboutMe.setTypeface(typeface);
    }

    private void onClickListener() {
        // Clears only the text fields. The radio selections, the picture and uploadImagePath stay
        // as they were.
        clear_profile_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile_edited_user_name.setText("");
                profile_updated_date_of_birth.setText("");
                profile_updated_company.setText("");
                profile_updated_city.setText("");
                profile_updated_address.setText("");
                profile_updated_pincode.setText("");
                profile_updated_aboutMe.setText("");
            }
        });
        profile_pic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the picture area animates the small edit icon and opens the
                // camera or gallery chooser.
                edit_profile_pic.startAnimation(Utils.clickAnimation());
                showCaptureImageDialogueBox(Gravity.CENTER);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back.startAnimation(Utils.clickAnimation());
                // Leaves the screen the same way onBackPressed does: it opens the drawer screen
                // with from_profile set and finishes this activity.
                Intent openProfile = new Intent(UpdateProfileActivity.this, NavigationDrawerLayout.class);
                openProfile.putExtra("from_profile", true);
                startActivity(openProfile);
                UpdateProfileActivity.this.finish();
                overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
            }
        });
        update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toString on the field text is never null, so each test in effect rejects only an
                // empty field; a field of spaces passes. The fields are checked in the order name,
                // address, city, pincode. Only the first empty one gets an error and a dialog, and
                // the ones after it are not looked at.
                if (profile_edited_user_name.getText().toString() != null && !profile_edited_user_name.getText().toString().isEmpty()) {

                    if (profile_updated_address.getText().toString() != null && !profile_updated_address.getText().toString().isEmpty()) {

                        if (profile_updated_city.getText().toString() != null && !profile_updated_city.getText().toString().isEmpty()) {

                            if (profile_updated_pincode.getText().toString() != null && !profile_updated_pincode.getText().toString().isEmpty()) {
                                // The checked buttons are found by id. setDataToLayout checks the
                                // buttons whose text matches the stored gender and marital status.
                                RadioButton genderRadio = (RadioButton) findViewById(genderRadioGroup.getCheckedRadioButtonId());
                                RadioButton maritalRadio = (RadioButton) findViewById(maritalStatusRadioGroup.getCheckedRadioButtonId());

                                // With no connection, only a toast is shown and no request is
                                // built.
                                if (Utils.isInternetAvailable(getApplicationContext())) {
                                    // The user id comes from preferences and defaults to "0".
                                    // uploadImagePath is null unless a picture was accepted on
                                    // this screen.
                                    UpdateProfileAsyncTask updateProfileAsyncTask = new UpdateProfileAsyncTask(UpdateProfileActivity.this,
                                            MyApplication.getPref().getString("user_id", "0"), profile_edited_user_name.getText().toString(),
                                            genderRadio.getText().toString(), profile_updated_date_of_birth.getText().toString(),
                                            maritalRadio.getText().toString(), profile_updated_company.getText().toString(),
                                            profile_updated_address.getText().toString(), profile_updated_city.getText().toString(),
                                            profile_updated_pincode.getText().toString(), profile_updated_aboutMe.getText().toString(),
                                            uploadImagePath);
                                    updateProfileAsyncTask.execute();
                                } else {
                                    Utils.showToast(getApplicationContext(), Utils.NO_INTERNET_TEXT);
                                }

                            } else {
                                profile_updated_pincode.setError("please enter pincode");
                                Utils.showAlertDialog(UpdateProfileActivity.this, "Please enter Pin Code");
                            }

                        } else {
                            profile_updated_city.setError("please enter city");
                            Utils.showAlertDialog(UpdateProfileActivity.this, "Please enter City");
                        }

                    } else {
                        profile_updated_address.setError("please enter address");
                        Utils.showAlertDialog(UpdateProfileActivity.this, "Please enter Address");
                    }

                } else {
                    profile_edited_user_name.setError("please enter name");
                    Utils.showAlertDialog(UpdateProfileActivity.this, "please enter Name");
                }
            }
        });

        profile_updated_date_of_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at myCalendar's date, which is today until a date has been
                // picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(UpdateProfileActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // a date of birth cannot lie in the future
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
    }

    /**
     * Stores the picked day in myCalendar, so the next dialog starts from it, and then writes the
     * formatted text into the field.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * MONTH is zero-based, and the pattern adds one when it prints. For example, year 1990,
     * monthOfYear 0 and day 5 give "05-01-1990". Locale.US keeps the digits ASCII.
     */
    private void updateLabel() {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        profile_updated_date_of_birth.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Builds a dialog from a custom layout with two choices. Each choice starts its flow first and
     * then dismisses the dialog.
     */
    private void showCaptureImageDialogueBox(int gravity) {

        final AlertDialog alertDialog = new AlertDialog.Builder(UpdateProfileActivity.this).create();
        View alertView = View.inflate(UpdateProfileActivity.this, R.layout.choose_profile_pic_dialogue_box, null);
        TextView takeFromCamera = (TextView) alertView.findViewById(R.id.take_from_camera);
        takeFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraForImageSelection();
                alertDialog.dismiss();
            }
        });
        TextView chooseFromGallery = (TextView) alertView.findViewById(R.id.choose_from_gallery);
        chooseFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkGalleryPermission();
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(alertView, 0, 0, 0, 0);
        // The window animation is set on the dialog's attributes before show, so it also applies
        // when the dialog opens.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        alertDialog.show();
    }

    /**
     * The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE, since the capture is written
     * to a file on external storage. If either is missing, both are requested together.
     */
    private void startCameraForImageSelection() {
        //start Camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            startCameraAsPermissionGranted();
        } else {
            requestPermissionFromUser(IMAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * The current grants are checked again instead of reading grantResults. If anything is still
     * denied, nothing happens, and the user has to pick the option again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case IMAGE_PERMISSIONS_REQUEST_CODE:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                    startCameraAsPermissionGranted();
                }
                break;

            case GALLERY_PERMISSIONS_REQUEST_CODE:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    openGalleryAsUserGavePermission();
                }
                break;
        }
    }

    /**
     * Always asks for CAMERA and WRITE_EXTERNAL_STORAGE, whatever code is passed. The code only
     * decides which branch handles the answer.
     */
    private void requestPermissionFromUser(int requestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                requestCode);

    }

    /**
     * The gallery needs only READ_EXTERNAL_STORAGE. The answer arrives with
     * GALLERY_PERMISSIONS_REQUEST_CODE.
     */
    private void checkGalleryPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            openGalleryAsUserGavePermission();
        } else {
            requestPermissionToAccessGallery(GALLERY_PERMISSIONS_REQUEST_CODE);
        }
    }

    private void requestPermissionToAccessGallery(int requestCode) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }

    /**
     * Picks from the external images collection. The chosen item's URI comes back in the result
     * intent under GALLERY_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void openGalleryAsUserGavePermission() {
        Intent galleryIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    private void startCameraAsPermissionGranted() {
        try {
            Intent cameraPicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final File root = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            // The current time in milliseconds is in the file name, so each capture gets a new
            // file at the root of external storage, for example tmp_avatar_1700000000000.jpg.
            mImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            // The camera writes the full image to this file. onActivityResult reads mImageUri
            // rather than the result intent, which may carry no data.
            cameraPicIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            try {
                cameraPicIntent.putExtra("return-data", true);
                startActivityForResult(cameraPicIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            Toast.makeText(this, "Getting error while taking permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                try {
                    if (mImageUri.toString().startsWith("file:")) {
                        IMAGE_PATH = mImageUri.toString().replaceFirst("file://", "").trim();
                        IMAGE_NAME = IMAGE_PATH.substring(IMAGE_PATH.lastIndexOf('/') + 1, IMAGE_PATH.length());
                        doCrop();
                    } else {
                        doCrop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE) {
                mImageUri = data.getData();
                if (mImageUri != null) {
                    IMAGE_PATH = mImageUri.toString().replaceFirst("file://", "").trim();
                    doCrop();
                } else {
                    Utils.showToast(getApplicationContext(), "invalid image format, please select gif (or) png (or) jpg");
                }
            } else if (requestCode == Crop.REQUEST_PICK) {
                beginCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                mImageUri = data.getData();
                // The MediaStore path is looked up only to be shown in a toast. handleCrop shows
                // the image from the crop output URI.
                String path = getRealPathFromURI(mImageUri);
                Toast.makeText(getApplicationContext(), path, Toast.LENGTH_SHORT).show();
                handleCrop(resultCode, data);
            }
        }
    }

    /**
     * Every crop writes to the same fixed file under external storage, so each new crop replaces
     * the last one. asSquare fixes the aspect ratio at 1:1, and the result returns with
     * Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(), "2MyPalm/profile"));
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // setImageURI does nothing for a URI equal to the one already shown, and the crop
            // output is always the same file. Clearing the view first makes a new crop appear.
            profile_pic.setImageBitmap(null);
            profile_pic.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The image is compressed first, and the crop screen gets the compressed path. That screen is
     * started with startActivity, not for a result, so none of its output comes back through
     * onActivityResult. Any failure is only logged.
     */
    private void doCrop() {
        try {
            String path = CompressUserImageUtil.compressImage(UpdateProfileActivity.this, IMAGE_PATH);
            Intent go_to_crop_image = new Intent(UpdateProfileActivity.this, CropImageForProfile.class);
            go_to_crop_image.putExtra("image_path", path);
            go_to_crop_image.putExtra("endpointId", endpointId);
            go_to_crop_image.putExtra("type", type);
            startActivity(go_to_crop_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final int PIC_CROP = 1000;

    /**
     * Reads the DATA column for the URI on the calling thread, since loadInBackground is called
     * directly. The result is null on any failure, including an empty cursor, where getString
     * throws and the handler catches it. The cursor is always closed in finally.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String realPath = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
            cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            realPath = cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return realPath;
    }

    /**
     * A null URI gets a toast. Any other URI goes to the square crop.
     */
    private void setImageToImageView(Uri userPhotoPath) {
        if (userPhotoPath == null) {
            Utils.showToast(UpdateProfileActivity.this, "Facing difficult to capture image, Please choose different one.");
        } else {
            beginCrop(userPhotoPath);
        }
    }

    /**
     * Copies the stored profile into the form. A company of "NIL", in any case, leaves that field
     * as it is.
     */
    public void setDataToLayout() {
        if (profileDetails != null && profileDetails.getResult() != null) {
            profile_edited_user_name.setText(profileDetails.getResult().getName());
            profile_updated_date_of_birth.setText(profileDetails.getResult().getDob());
            if (!("NIL").equalsIgnoreCase(profileDetails.getResult().getCompany())) {
                profile_updated_company.setText(profileDetails.getResult().getCompany());
            }
            profile_updated_city.setText(profileDetails.getResult().getCity());
            profile_updated_address.setText(profileDetails.getResult().getAddress());
            profile_updated_pincode.setText(profileDetails.getResult().getPincode());
            profile_updated_aboutMe.setText(profileDetails.getResult().getAbout());

            // After a crop, the stored picture is not loaded, so it cannot replace the new image.
            // The flag is reset straight after, so the next time the screen opens the stored
            // picture loads as usual.
            if (!Utils.fromCrop) {
                if (profileDetails.getResult().getProfile_pic() != null && !profileDetails.getResult().getProfile_pic().isEmpty()) {

                    // The test looks for the extension anywhere in the string, not only at the
                    // end, so a URL such as x.jpg?size=2 passes. Glide loads a one-tenth thumbnail
                    // first and decodes at 100 by 100.
                    if (profileDetails.getResult().getProfile_pic().contains(".jpg") || profileDetails.getResult().getProfile_pic().contains(".png") ||
                            profileDetails.getResult().getProfile_pic().contains(".gif")) {
                        Glide.with(UpdateProfileActivity.this).load(profileDetails.getResult().getProfile_pic()).thumbnail(0.1f).override(100, 100).into(profile_pic);
                    } else {
                        profile_pic.setImageResource(R.drawable.default_user_icon);
                    }

                } else {
                    profile_pic.setImageResource(R.drawable.default_user_icon);
                }
            }

            Utils.fromCrop = false;

            // Checks the button whose text matches the stored value, ignoring case; for example, a
            // stored "male" checks a button labelled "Male". If nothing matches, the group keeps
            // its layout default.
            int count = genderRadioGroup.getChildCount();
            List<RadioButton> listOfRadioButtons = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View child = genderRadioGroup.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;
                    if (radioButton.getText().toString().equalsIgnoreCase(profileDetails.getResult().getGender())) {
                        radioButton.setChecked(true);
                    }
                }
            }

            // The same matching as for gender, applied to the marital status group.
            int maritalStatusCount = maritalStatusRadioGroup.getChildCount();
            for (int i = 0; i < maritalStatusCount; i++) {
                View child = maritalStatusRadioGroup.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;
                    if (radioButton.getText().toString().equalsIgnoreCase(profileDetails.getResult().getMarital_status())) {
                        radioButton.setChecked(true);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent openProfile = new Intent(UpdateProfileActivity.this, NavigationDrawerLayout.class);
        openProfile.putExtra("from_profile", true);
        startActivity(openProfile);
        UpdateProfileActivity.this.finish();
        overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);
    }

    /**
     * Turns a cropped image path into the picture to upload and to show. A file: URI is stripped
     * to a plain path, and any other string is looked up in MediaStore. The path is then kept only
     * if its extension is allowed.
     */
    public void applyCroppedImage(String croppedImagePath) {
        if (croppedImagePath != null) {
            Uri imageUri = null;
            try {
                imageUri = Uri.parse(croppedImagePath);

                try {
                    if (imageUri.toString().startsWith("file:")) {
                        IMAGE_PATH = imageUri.toString().replaceFirst("file://", "").trim();
                        IMAGE_NAME = IMAGE_PATH.substring(IMAGE_PATH.lastIndexOf('/') + 1, IMAGE_PATH.length());
                    } else {
                        selectedImagePath = getRealPathFromURI(imageUri);
                        System.out.println("Image_Path : " + selectedImagePath);
                        IMAGE_PATH = selectedImagePath;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only all-lowercase or all-uppercase forms are accepted; for example, a.jpeg
                // passes but a.Jpg does not. A rejected file clears IMAGE_PATH, so the empty check
                // below also fails and the user sees two toasts.
                if (IMAGE_PATH.endsWith(".jpg") || IMAGE_PATH.endsWith(".JPG") || IMAGE_PATH.endsWith(".jpeg") || IMAGE_PATH.endsWith(".JPEG") || IMAGE_PATH.endsWith(".png") || IMAGE_PATH.endsWith(".PNG") || IMAGE_PATH.endsWith(".gif") || IMAGE_PATH.endsWith(".GIF")) {

                } else {
                    IMAGE_NAME = "";
                    IMAGE_PATH = "";
                    Utils.showToast(UpdateProfileActivity.this, "File format is not supported. Please upload files in one of the following formats (.jpg, .png, .gif)");
                }
                if (IMAGE_PATH != null && !IMAGE_PATH.isEmpty() && !"".equalsIgnoreCase(IMAGE_PATH)) {

                    // uploadImagePath is set only here. It is the value the update request sends, so it
                    // stays null unless an image passed these checks.
                    uploadImagePath = IMAGE_PATH;

                    if (croppedImagePath != null) {
                        // The preview is loaded from the local file with the same thumbnail and
                        // size as the stored picture in setDataToLayout.
                        Glide.with(UpdateProfileActivity.this).load(new File(IMAGE_PATH)).thumbnail(0.1f).override(100, 100).into(profile_pic);
                    }
                } else {
                    Utils.showToast(UpdateProfileActivity.this, "We face difficulty to capture image, please select again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
