/*
 * Sets up process-wide services at app start: crash reporting, the preferences cache, secure
 * preferences and image loading, then Parse with its installation record, automatic user and
 * default access rules.
 */
package com.torsavio.driver_taxi;

import android.content.Context;
import android.support.multidex.MultiDex;

import co.dormelix.shared.security.SecurePreferences;
import co.dormelix.shared.util.ImageLoaderUtil;
import co.dormelix.shared.util.LogUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCrashReporting;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import io.fabric.sdk.android.Fabric;

/**
 * Application setup: crash reporting, shared preferences, image loading and Parse.
 * <p/>
 * {@link Parse#enableLocalDatastore(android.content.Context)} is called before
 * {@link Parse#initialize(android.content.Context, String, String)}.
 */
public class Application extends android.app.Application {

    private static final String TAG = LogUtil.makeLogTag(Application.class);
    private static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    private static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        SharedPrefsUtil.init(this);
        // Called only for its effect; the returned instance is discarded.
        SecurePreferences.getInstance(getApplicationContext());
        ImageLoaderUtil.build(this);

        // Parse setup
        ParseCrashReporting.enable(this);
        Parse.enableLocalDatastore(this);
        Parse.initialize(this, PARSE_APPLICATION_ID, PARSE_CLIENT_KEY);
        // Saves this device's installation record without blocking startup.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // Lets Parse supply an anonymous user when nobody is logged in.
        ParseUser.enableAutomaticUser();

        ParseACL defaultACL = new ParseACL();
        // The empty ACL becomes the default for new objects, and true also grants read and write
        // access to the current user.
        ParseACL.setDefaultACL(defaultACL, true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex so that classes outside the primary dex file can load; this runs here
        // because it must happen before onCreate.
        MultiDex.install(this);
    }


}
