/*
 * Binds each RidesJSON to the row layout passed in. That layout must contain TextViews with the
 * ids date, from, to and price, or the casts and setText calls fail.
 */
package com.torsavio.driver_taxi.ui.enums;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.dormelix.shared.api.json.RidesJSON;

import com.torsavio.driver_taxi.R;

import java.util.List;

/**
 * Shows each ride in the given row layout: its date, where it started, where it ended and its
 * price.
 */
public class RidesAdapter extends ArrayAdapter<RidesJSON> {

    private final int layout;

    public RidesAdapter(Context context, int layout, List<RidesJSON> rides) {
        super(context, layout, rides);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates only otherwise;
        // attachToRoot false leaves adding the row to the list.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        RidesJSON ride = getItem(position);
        ((TextView) row.findViewById(R.id.date)).setText(ride.getDate());
        ((TextView) row.findViewById(R.id.from)).setText(ride.getLocation());
        ((TextView) row.findViewById(R.id.to)).setText(ride.getDestination());
        ((TextView) row.findViewById(R.id.price)).setText(String.valueOf(ride.getPrice()) + " €");
        return row;
    }
}
