/*
 * Posts a name and an email as multipart form fields to the social-login endpoint. It returns the
 * last line of the server's reply, or null when the reply is empty or any step throws.
 */
package com.ZenraVel.RestGateway;

import com.ZenraVel.Util.FileUploader;
import com.ZenraVel.Util.Utils;

import java.util.List;

public class SocialLoginServiceCall {

    public static String socialLogin(String name, String email, String profilePic){
        String itemResponse = null;
        try {
            FileUploader multipart = new FileUploader(Utils.SERVER_URL + Utils.REMOTE_SOCIAL_LOGIN, "UTF-8");
            multipart.addFormField("name", name);
            multipart.addFormField("email", email);
            List<String> response = multipart.finish();
            System.out.println("SERVER REPLIED:");
            // Each line overwrites the previous one, so only the final line is returned.
            for (String line : response) { itemResponse = line; }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemResponse;
    }
}
