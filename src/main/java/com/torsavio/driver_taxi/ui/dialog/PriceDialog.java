/*
 * Shows a non-cancelable dialog where the driver types a price, and on confirm saves the parsed
 * number to shared preferences under "PRICE" and closes the dialog. showDialog stores its
 * arguments in fields, builds the dialog, finds the views and then calls addListeners, whose click
 * handler reads priceValue, activity and dialog, so it works only after showDialog has set them.
 * The static round helper takes no part in this flow.
 */
package com.torsavio.driver_taxi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.ui.views.CustomTextViewRobotoRegular;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.R;

public class PriceDialog {

    private static final String TAG = "PriceDialog";

    private Activity activity;
    Dialog dialog;
    EditText priceValue;
    double newPrice =0;
    String price;
    Button rateButton;
    CustomTextViewRobotoRegular txtCurrency;
    String driveId;
    Double finalLat;
    Double finalLng;
    long minutes;
    int distance;


    /**
     * Each call overwrites the stored fields and builds a new Dialog, so the listener always acts
     * on the latest one.
     */
    public void showDialog(Activity activity, String price, String currency, String city, int distance, long minutes,
                           String driveId, double finalLat, double finalLng) {

        this.activity = activity;
        this.price = price;
        this.driveId = driveId;
        this.finalLat = finalLat;
        this.finalLng = finalLng;
        this.minutes = minutes;
        this.distance = distance;

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back or an outside tap do not close the dialog; only a valid price
        // reaches dialog.cancel().
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_price);
        // The transparent window background lets the layout's own background and corners show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));


        priceValue = (EditText) dialog.findViewById(R.id.txtPriceValue);
        txtCurrency = (CustomTextViewRobotoRegular) dialog.findViewById(R.id.currency);
        // A null currency leaves whatever text the layout gives the currency view.
        if (currency != null) {
            txtCurrency.setText(currency);
        }

        rateButton = (Button) dialog.findViewById(R.id.dialog_rate_driver_rate_button);
        // Must run after rateButton and priceValue are looked up, since the listener is attached
        // to rateButton and reads priceValue.
        addListeners();

        dialog.show();
    }


    public void addListeners() {

        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field, or one that is no number (such as "." or "-"), shows a toast and
                // leaves the dialog open.
                if (!priceValue.getText().toString().equals("")) {
                    try {
                        // Double.valueOf takes a dot decimal, so "12.5" gives 12.5, while "12,5"
                        // throws and is caught below.
                        newPrice =Double.valueOf(priceValue.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtils.showLongToast(activity, "Unestite iznos voznje!");
                        return;
                    }
                    // The saved text comes from String.valueOf(double), so an entry of "12" is
                    // stored as "12.0"; commit writes synchronously.
                    SharedPrefsUtil.write(activity).putString("PRICE", String.valueOf(newPrice)).commit();
                    ToastUtils.showLongToast(activity, "Prevucite jos jednom da biste zavrsili voznju");
                    dialog.cancel();
                } else {
                    ToastUtils.showLongToast(activity, "Unestite iznos voznje!");
                }

            }
        });
    }
    /**
     * Scales by 10^places, rounds to the nearest long and scales back; round(3.14159, 2) gives
     * 314.159, then 314, then 3.14.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        long tmp = Math.round(value * factor);
        return (double) tmp / factor;
    }
}
