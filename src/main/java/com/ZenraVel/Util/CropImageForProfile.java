/*
 * Screen that loads the local image named by the image_path extra into a crop view. When the crop
 * control is tapped, it saves the cropped bitmap to the device image store and opens
 * UpdateProfileActivity. The saved image's address travels two ways: in the statics
 * Utils.imagePath with Utils.fromCrop set true, and in the cropped_image_path extra. The
 * endpointId and type extras pass from the incoming intent through unchanged. The back control
 * finishes the screen. setFont applies one typeface across a whole view tree.
 */
package com.ZenraVel.Util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.R;
import com.ZenraVel.UpdateProfileActivity;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;

public class CropImageForProfile extends Activity {

    Bitmap croppedImage;
    private static final int ROTATE_NINETY_DEGREES = 90;
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ON_TOUCH = 1;

    /**
     * Both ratios start at 10. The constant is declared further down, but as a compile-time
     * constant it is already set when these instance fields initialize.
     */
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

    private ImageView back;
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private String endpointId,type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image);
        Intent intent = getIntent();
        String image_path = intent.getStringExtra("image_path");
        endpointId = intent.getStringExtra("endpointId");
        type = intent.getStringExtra("type");
        // decodeFile returns null for a missing or undecodable file, and that null is passed to
        // the crop view as is.
        Bitmap temp_bitmap = BitmapFactory.decodeFile(image_path);
        final CropImageView cropImageView = (CropImageView)findViewById(R.id.crop_image_view);
        cropImageView.setImageBitmap(temp_bitmap);

        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView cropButton = (TextView)findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCroppedImage yields a new bitmap cut from the displayed image by the current
                // crop frame.
                croppedImage = cropImageView.getCroppedImage();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                // insertImage adds the bitmap to the shared image store under the title "Title"
                // with no description. It returns the new entry's content URI as a string, or null
                // if the insert fails.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), croppedImage, "Title", null);

                Utils.imagePath = path;
                Utils.fromCrop = true;
                Intent back_to_profile = new Intent(CropImageForProfile.this, UpdateProfileActivity.class);
                back_to_profile.putExtra("cropped_image_path", path);
                back_to_profile.putExtra("endpointId",endpointId);
                back_to_profile.putExtra("from_profile",true);
                back_to_profile.putExtra("type",type);
                startActivity(back_to_profile);
                // Finishing here takes the crop screen off the back stack, so Back from the
                // profile screen does not return to it.
                finish();
            }


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setFont(ViewGroup group, Typeface font) {
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            // EditText and Button both extend TextView, so the cast holds in every matching case.
            // Other ViewGroups are searched recursively, reaching text views at any depth.
            if (v instanceof TextView || v instanceof EditText || v instanceof Button)
                ((TextView) v).setTypeface(font);
            else if (v instanceof ViewGroup)
                setFont((ViewGroup) v, font);
        }
    }
}
