package com.ZenraVel.start;

import com.ZenraVel.Util.Utils;

import java.io.IOException;

import stubserver.BackendServer;

/**
 * Joins the app to its host here: starts the replacement server (stubs/server) on a free local
 * port and points the app's server settings at it.
 */
public class AppHost {

    public static BackendServer startServer() throws IOException {
        BackendServer server = new BackendServer(0);
        server.start();
        pointSettingsAt(server.getBaseUrl());
        return server;
    }

    public static void pointSettingsAt(String baseUrl) {
        Utils.SERVER_URL = baseUrl;
        Utils.PARTICULAR_PLACE_API = baseUrl + "maps/api/place/details/json?placeid=";
        Utils.PLACES_TEXT_SEARCH_API = baseUrl + "maps/api/place/textsearch/json?";
        Utils.GOOGLE_USER_INFO_API = baseUrl + "oauth2/v1/userinfo?alt=json&access_token=";
    }
}
