/*
 * Hosts LoginFragment in R.id.container and offers startMainActivity for the form to call when the
 * driver logs in. Being a BaseFragmentSharedActivity, it ignores back while the fragment reports
 * processing.
 */
package com.torsavio.driver_taxi.ui;

import android.content.Intent;
import android.os.Bundle;

import co.dormelix.shared.ui.BaseFragmentSharedActivity;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.fragment.LoginFragment;

/**
 * The launcher: shows the login form, from which the driver registers, resets a password or logs
 * in to MainActivity.
 */
public class LoginActivity extends BaseFragmentSharedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only on a fresh start: after a recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second form over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LoginFragment.newInstance(), LoginFragment.TAG)
                    .commit();
        }
    }

    /**
     * Opens the logged-in screen; login is not kept on the back stack.
     */
    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
