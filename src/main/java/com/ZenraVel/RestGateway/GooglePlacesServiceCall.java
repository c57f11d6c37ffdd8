package com.ZenraVel.RestGateway;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Map;

public class GooglePlacesServiceCall {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs the full url (its query already holds the parameters). Returns the reply body, or null
     * if any step throws.
     */
    public static String serverCall(String url, Map<String, String> params) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
