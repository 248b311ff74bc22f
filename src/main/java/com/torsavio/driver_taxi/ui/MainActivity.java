/*
 * Puts HistoryFragment in R.id.container on first creation and wires two buttons. The profile
 * button swaps in UpdateFragment on the back stack, and the price button opens a PriceDialog. Back
 * goes through the base class, so while a fragment reports processing it neither pops
 * UpdateFragment nor leaves.
 */
package com.torsavio.driver_taxi.ui;

import android.os.Bundle;
import android.view.View;

import co.dormelix.shared.ui.BaseFragmentSharedActivity;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.dialog.PriceDialog;
import com.torsavio.driver_taxi.ui.fragment.HistoryFragment;
import com.torsavio.driver_taxi.ui.fragment.UpdateFragment;

/**
 * The logged-in driver's screen: the ride history, with buttons for the profile update and the
 * ride price.
 */
public class MainActivity extends BaseFragmentSharedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped on recreation, when the fragment manager restores the current fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, HistoryFragment.newInstance(), HistoryFragment.TAG)
                    .commit();
        }

        findViewById(R.id.profile_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace with addToBackStack, so back pops to the history list; each tap pushes
                // another entry.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, UpdateFragment.newInstance(), UpdateFragment.TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });
        findViewById(R.id.price_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No drive is running here, so the dialog gets no drive data and keeps its currency.
                new PriceDialog().showDialog(MainActivity.this, null, null, null, 0, 0, null, 0, 0);
            }
        });
    }
}
