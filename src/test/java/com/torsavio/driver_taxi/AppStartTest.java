/*
 * Without a Config annotation, Robolectric uses the manifest's Application, so the app's real
 * start-up runs before the test. The test checks that start-up result, resolves the launcher
 * intent to LoginActivity, and then builds that activity through its full lifecycle to see that
 * the login form's controls are on screen.
 */
package com.torsavio.driver_taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsavio.driver_taxi.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts, then its launcher shows the login form. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginForm() {
        // Application is the app's own class in this package, not android.app.Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        // The image loader must already be initialised before any activity exists, so the
        // Application's start-up is what initialises it.
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torsavio.driver_taxi");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start and resume. isShown then holds only if each control and all
        // its parents are visible.
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.email_form, R.id.password_form, R.id.login_btn, R.id.register_btn,
                R.id.forgot_password_text_btn, R.id.chb_remember, R.id.chb_show_pass}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }
}
