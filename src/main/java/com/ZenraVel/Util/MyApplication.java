/*
 * Application class that enables MultiDex and keeps two process-wide statics: the application
 * context and the private SharedPreferences file named AppPref. Both static getters return null
 * until onCreate has run.
 */
package com.ZenraVel.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    private String TAG = "MyApplication";
    private static Context mContext;
    private static SharedPreferences mPreferences;

    @Override

    public void onCreate() {

        super.onCreate();
        mContext = getApplicationContext();
        setPreference();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the extra dex files are installed before
        // onCreate needs classes from them.
        MultiDex.install(this);
    }


    public static Context getContext() {

        return mContext;

    }
    public void setPreference(){

        mPreferences = getSharedPreferences("AppPref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPref() {
        return mPreferences;
    }



}
