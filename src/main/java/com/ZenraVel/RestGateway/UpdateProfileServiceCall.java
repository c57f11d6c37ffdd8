/*
 * Sends the user's profile fields as a multipart form to the profile-update endpoint. It attaches
 * the picture at profile_pic as a file part when a path is given. It returns the last reply line,
 * or null if the reply is empty or anything throws.
 */
package com.ZenraVel.RestGateway;

import com.ZenraVel.Util.FileUploader;
import com.ZenraVel.Util.Utils;

import java.io.File;
import java.util.List;

public class UpdateProfileServiceCall {

    public static String updateProfile(String user_id, String name, String gender, String dob, String marital_status, String company, String address, String city, String pincode, String about, String profile_pic){
        String itemResponse = null;
        try {
            FileUploader multipart = new FileUploader(Utils.SERVER_URL +Utils.UPDATE_PROFILE, "UTF-8");
            multipart.addFormField("user_id", user_id);
            multipart.addFormField("name", name);
            multipart.addFormField("dob", dob);
            multipart.addFormField("company", company);
            multipart.addFormField("address", address);
            multipart.addFormField("city", city);
            multipart.addFormField("pincode", pincode);
            multipart.addFormField("gender", gender);
            multipart.addFormField("marital_status", marital_status);
            multipart.addFormField("about", about);
            // The other ten fields are always added, even when null. Only the picture part depends
            // on this check, so a null path sends a form without a file.
            if(profile_pic != null) {
                File imageFile = new File(profile_pic);
                multipart.addFilePart("profile_pic", imageFile);
            }
            List<String> response = multipart.finish();
            System.out.println("SERVER REPLIED:");
            // Only the final reply line is kept; earlier lines are overwritten.
            for (String line : response) { itemResponse = line; }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemResponse;
    }
}
