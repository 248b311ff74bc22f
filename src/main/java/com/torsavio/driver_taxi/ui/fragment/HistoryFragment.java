/*
 * Shows the logged-in driver's rides and ride counters for either today or the last seven days.
 * onCreateView hides the total and the four counters, starts the weekly pair of tasks, and wires
 * the daily and weekly radio buttons to start their own pair. In each pair one AsyncTask fetches
 * all rides, filters them by date, sums their prices and sets a new list adapter, while the other
 * fetches the totals object and fills the counters from its daily or weekly getters. The tasks
 * touch the shared view fields only in onPostExecute on the UI thread; nothing cancels an older
 * task, so whichever task finishes last decides what is shown.
 */
package com.torsavio.driver_taxi.ui.fragment;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.RidesJSON;
import co.dormelix.shared.api.json.TotalRidesJSON;
import co.dormelix.shared.ui.BaseProgressBarFragment;
import co.dormelix.shared.ui.util.ToastUtils;
import co.dormelix.shared.util.LogUtil;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.enums.RidesAdapter;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryFragment extends BaseProgressBarFragment {


    public static final String TAG = "HistoryFragment";
    private OnFragmentInteractionListener mListener;
    ArrayList<RidesJSON> ridesList;
    ListView listRides;
    TextView totalPriceView;
    TextView ridesFinishedView;
    TextView ridesAcceptedView;
    TextView ridesMissedView;
    TextView ridesCancelledView;

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        listRides = (ListView) view.findViewById(R.id.list);
        totalPriceView = (TextView) view.findViewById(R.id.total_price_ammount);
        // The total and the counters stay hidden until a task has data for them, so no empty
        // labels appear.
        totalPriceView.setVisibility(View.INVISIBLE);
        ridesFinishedView = (TextView) view.findViewById(R.id.rides_finished);
        ridesFinishedView.setVisibility(View.INVISIBLE);
        ridesAcceptedView = (TextView) view.findViewById(R.id.rides_accepted);
        ridesAcceptedView.setVisibility(View.INVISIBLE);
        ridesMissedView = (TextView) view.findViewById(R.id.rides_missed);
        ridesMissedView.setVisibility(View.INVISIBLE);
        ridesCancelledView = (TextView) view.findViewById(R.id.rides_cancelled);
        ridesCancelledView.setVisibility(View.INVISIBLE);
        // The weekly view is what the screen loads first.
        new GetWeeklyRidesTask().execute();
        new GetWeeklyTotalRidesTask().execute();

        RadioButton daily_button = (RadioButton) view.findViewById(R.id.daily_history_button);
        RadioButton weekly_button = (RadioButton) view.findViewById(R.id.weekly_history_button);

        // Every click starts two new tasks; earlier tasks still running go on and may overwrite
        // the views when they finish.
        daily_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetDailyRidesTask().execute();
                new GetDailyTotalRidesTask().execute();

            }
        });

        weekly_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetWeeklyRidesTask().execute();
                new GetWeeklyTotalRidesTask().execute();
            }
        });

        return view;
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Fetches the same totals object as the weekly task and differs only in reading the daily
     * getters.
     */
    private class GetDailyTotalRidesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the request throws; onPostExecute takes null as the failure signal.
         */
        TotalRidesJSON totalRidesJSON;

        protected Void doInBackground(Void... urls) {
            try {
                // Any exception here, from the user lookup or the API call, is logged and leaves
                // totalRidesJSON null.
                totalRidesJSON = API.rides().getTotalRides(String.valueOf(UserUtil.getUser().getId()));

            } catch (Exception e) {
                LogUtil.LOGE(TAG, "GetRides Exception: " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (totalRidesJSON != null) {
                ridesFinishedView.setText("Total finished rides: " +
                        String.valueOf(totalRidesJSON.getDailyFinished()));
                ridesAcceptedView.setText("Total accepted rides: " +
                        String.valueOf(totalRidesJSON.getDailyAccepted()));
                ridesMissedView.setText("Total missed rides: " +
                        String.valueOf(totalRidesJSON.getDailyMissed()));
                ridesCancelledView.setText("Total cancelled rides: " +
                        String.valueOf(totalRidesJSON.getDailyCanceled()));

                // The counters are made visible only after their text is set, so stale or empty
                // text is never shown.
                ridesFinishedView.setVisibility(View.VISIBLE);
                ridesAcceptedView.setVisibility(View.VISIBLE);
                ridesMissedView.setVisibility(View.VISIBLE);
                ridesCancelledView.setVisibility(View.VISIBLE);

            } else if (HistoryFragment.this.isVisible()) {
                ToastUtils.showLongToast(getActivity(), R.string.no_rides);
            }
        }
    }

    /**
     * Same flow as the daily totals task, filling the counters from the weekly getters.
     */
    private class GetWeeklyTotalRidesTask extends AsyncTask<Void, Void, Void> {

        TotalRidesJSON totalRidesJSON;

        protected Void doInBackground(Void... urls) {
            try {
                totalRidesJSON = API.rides().getTotalRides(String.valueOf(UserUtil.getUser().getId()));

            } catch (Exception e) {
                LogUtil.LOGE(TAG, "GetRides Exception: " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (totalRidesJSON != null) {
                ridesFinishedView.setText("Total finished rides: " +
                        String.valueOf(totalRidesJSON.getWeeklyFinished()));
                ridesAcceptedView.setText("Total accepted rides: " +
                        String.valueOf(totalRidesJSON.getWeeklyAccepted()));
                ridesMissedView.setText("Total missed rides: " +
                        String.valueOf(totalRidesJSON.getWeeklyMissed()));
                ridesCancelledView.setText("Total cancelled rides: " +
                        String.valueOf(totalRidesJSON.getWeeklyCanceled()));

                ridesFinishedView.setVisibility(View.VISIBLE);
                ridesAcceptedView.setVisibility(View.VISIBLE);
                ridesMissedView.setVisibility(View.VISIBLE);
                ridesCancelledView.setVisibility(View.VISIBLE);

            } else if (HistoryFragment.this.isVisible()) {
                ToastUtils.showLongToast(getActivity(), R.string.no_rides);
            }
        }
    }


    /**
     * Keeps only rides whose date falls on the device's current calendar day: both the ride time
     * and now are formatted as dd.MM.yyyy. and compared as text, so a ride at 23:59 today matches
     * while one at 00:00 yesterday does not.
     */
    private class GetDailyRidesTask extends AsyncTask<Void, Void, Void> {

        RidesJSON[] ridesArray;
        /**
         * Sum of prices of the kept rides only; it is 0.0 when no ride is from today.
         */
        double totalPrice=0;
        /**
         * Holds the rides that pass the date filter and is what the adapter displays.
         */
        ArrayList<RidesJSON> ridesList = new ArrayList<RidesJSON>();

        protected Void doInBackground(Void... urls) {

            try {
                // Runs on the background thread; if the array comes back null, reading its length
                // throws and the outer catch leaves ridesArray null for onPostExecute.
                ridesArray = API.rides().getRides(String.valueOf(UserUtil.getUser().getId()));

                for(int i=0; i < ridesArray.length; i++)
                {

                    String dateRide = ridesArray[i].getDate();

                    // The server time is parsed in the device's default time zone, which decides
                    // which calendar day a ride falls on.
                    DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date newDate = null;
                    try {
                        newDate = serverFormat.parse(dateRide);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Formatting to day precision drops the time, so two moments on the same day
                    // give equal strings.
                    DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy.");
                    String newDateRide = formatter.format(newDate);
                    LogUtil.LOGD(TAG, "newFormat " + newDateRide);

                    SimpleDateFormat todayFormat = new SimpleDateFormat("dd.MM.yyyy.");
                    String today = todayFormat.format(new Date());
                    LogUtil.LOGD(TAG, "today " + today);

                    if(newDateRide.equals(today)) {

                        totalPrice = totalPrice + ridesArray[i].getPrice();
                        ridesList.add(ridesArray[i]);
                    }
                }

            } catch (Exception e) {
                LogUtil.LOGE(TAG, "GetRides Exception: " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // A non-null array means the fetch succeeded even if no ride matched, in which case
            // 0.0 and an empty list are shown.
            if (ridesArray != null) {
                LogUtil.LOGD(TAG, String.valueOf(totalPrice));
                // Checking visibility before touching views keeps a late result from using a
                // detached fragment's activity.
                if (HistoryFragment.this.isVisible()) {

                    totalPriceView.setVisibility(View.VISIBLE);
                    // String.valueOf gives the plain double, so rides of 12.5 and 7.0 show as
                    // "19.5 €".
                    totalPriceView.setText(String.valueOf(totalPrice) + " €");
                    // A new adapter replaces any list left by an earlier daily or weekly load.
                    RidesAdapter adapter = new RidesAdapter(getActivity(), R.layout.row, ridesList);
                    listRides.setAdapter(adapter);
                }
            } else if (HistoryFragment.this.isVisible()) {
                ToastUtils.showLongToast(getActivity(), R.string.no_rides);
            }
        }
    }

    /**
     * Keeps rides from a rolling window of the last seven days counted back from now, not from the
     * start of a calendar week.
     */
    private class GetWeeklyRidesTask extends AsyncTask<Void, Void, Void> {

        TotalRidesJSON[] TotalridesArray;
        RidesJSON[] ridesArray;
        double totalPrice=0;
        ArrayList<RidesJSON> ridesList = new ArrayList<RidesJSON>();

        protected Void doInBackground(Void... urls) {

            try {

                // Each task keeps its own array, so a failed fetch leaves it null whatever an
                // earlier task got.
                ridesArray = API.rides().getRides(String.valueOf(UserUtil.getUser().getId()));

                // Only rides of the last seven days count toward the total and the list.
                Date weekAgo = new Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000);
                // One parser serves the whole loop; it reads the server's "yyyy-MM-dd HH:mm:ss"
                // times in the device's default time zone.
                DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for(int i=0; i < ridesArray.length; i++)
                {
                    // after() is strict, so a ride exactly at the cutoff of 7 × 24 × 60 × 60 ×
                    // 1000 = 604,800,000 ms ago is left out; an unparsable date throws to the
                    // catch below and ends the loop, while rides kept before it are still shown
                    // because ridesArray is already set.
                    if (serverFormat.parse(ridesArray[i].getDate()).after(weekAgo)) {
                        totalPrice = totalPrice + ridesArray[i].getPrice();
                        ridesList.add(ridesArray[i]);
                    }
                }

            } catch (Exception e) {
                LogUtil.LOGE(TAG, "GetRides Exception: " + e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // This checks the task's own array that doInBackground assigned.
            if (ridesArray != null) {
                LogUtil.LOGD(TAG, String.valueOf(totalPrice));
                // Views are updated only while the fragment is visible, since getActivity is
                // needed for the adapter.
                if (HistoryFragment.this.isVisible()) {

                    totalPriceView.setVisibility(View.VISIBLE);
                    totalPriceView.setText(String.valueOf(totalPrice) + " €");
                    RidesAdapter adapter = new RidesAdapter(getActivity(), R.layout.row, ridesList);
                    // Setting a new adapter replaces whatever list the previous task showed.
                    listRides.setAdapter(adapter);


                }
            } else if (HistoryFragment.this.isVisible()) {
                ToastUtils.showLongToast(getActivity(), R.string.no_rides);
            }
        }
    }
}
