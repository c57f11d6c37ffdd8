/*
 * Sends backend requests as form-encoded POSTs through one shared OkHttp client and hands back the
 * raw reply text for the caller to parse.
 */
package com.ZenraVel.RestGateway;

import com.ZenraVel.Util.Utils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Map;

public class RestServiceCall {

    /**
     * A single static client serves every call, so connections and thread pools are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts params form-encoded to SERVER_URL + apiName. Returns the reply body, or null if any
     * step throws.
     */
    public static String serverCall(String apiName, Map<String, String> params) {
        try {
            FormEncodingBuilder formBody = new FormEncodingBuilder();
            // Each map entry becomes one form field; an empty map posts an empty form.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                formBody.add(entry.getKey(), entry.getValue());
            }
            Request request = new Request.Builder().url(Utils.SERVER_URL + apiName).post(formBody.build()).build();
            // execute() blocks the calling thread, so this must run off the main thread. A non-2xx
            // status still returns its body; only a thrown exception turns into null.
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
