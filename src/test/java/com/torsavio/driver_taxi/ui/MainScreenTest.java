/*
 * Checks MainActivity after logIn: ride history with weekly and daily totals, profile update with
 * picture uploads, server refusals, and the price dialog. The helpers ask and drive create drives
 * through the API, so the history the screen loads can be predicted. Fares follow 2.00 base, 1.00
 * per km and 0.20 per minute. The system property standin.daysAgo, set around one drive, dates
 * that drive outside the current week. rows reads the history list back as text for comparison.
 */
package com.torsavio.driver_taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.enums.ImageType;
import co.dormelix.shared.util.AuthTokenUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.fragment.HistoryFragment;
import com.torsavio.driver_taxi.ui.fragment.UpdateFragment;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** The logged-in screen: ride history, profile update and ride price. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends UiTest {

    /** A drive a rider asks for, which the driver gets an invite to. */
    private static String ask(UserJSON driver, String from, String to) {
        // The drive is made for user_id "1" and carries only place names, since the screen shows
        // just from, to and price.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("user_id", "1");
        form.add("location", from);
        form.add("destination", to);
        String id = API.drive().create(form).getData();
        // The invite to this driver is what makes a drive count as missed until it is accepted.
        API.drive().receivedInvite(String.valueOf(driver.getId()), id);
        return id;
    }

    /** A drive the driver takes; finished after the given metres and minutes, else cancelled. */
    private static void drive(UserJSON driver, String from, String to, int metres, long minutes) {
        String id = ask(driver, from, to);
        API.drive().accept(id, String.valueOf(driver.getId()));
        // A negative metre count selects a driver cancel instead of a finish.
        if (metres < 0) {
            API.drive().driverCancel(id, 1);
        } else {
            // Zero coordinates are enough here. The fare depends only on metres and minutes.
            API.drive().finished(id, minutes, metres, 0, 0);
        }
    }

    /** The rows the list shows, newest first, each as from, to and price; every date is today's. */
    private static List<String> rows(MainActivity main) {
        ListView list = (ListView) view(main, R.id.list);
        List<String> rows = new ArrayList<>();
        // A null convertView makes the adapter build a fresh row for every position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Every row's date must be today's, followed by a time as hh:mm:ss.
            assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString()
                    .matches(LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d"));
            rows.add(((TextView) row.findViewById(R.id.from)).getText() + " > "
                    + ((TextView) row.findViewById(R.id.to)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.price)).getText());
        }
        return rows;
    }

    private static void assertTotals(MainActivity main, String price, int finished, int accepted, int missed,
            int cancelled) {
        assertEquals(price, text(main, R.id.total_price_ammount));
        assertEquals("Total finished rides: " + finished, text(main, R.id.rides_finished));
        assertEquals("Total accepted rides: " + accepted, text(main, R.id.rides_accepted));
        assertEquals("Total missed rides: " + missed, text(main, R.id.rides_missed));
        assertEquals("Total cancelled rides: " + cancelled, text(main, R.id.rides_cancelled));
    }

    /** Waits until the image loader has put the server's picture in the view; gives its width / height. */
    private static double loadedRatio(MainActivity main, int id) throws InterruptedException {
        // The lambda returns null while the view still measures 64x64, and the size text once it
        // changes, which waitFor hands back.
        String[] size = waitFor(() -> "64x64".equals(shownSize(main, id)) ? null : shownSize(main, id)).split("x");
        return Double.parseDouble(size[0]) / Double.parseDouble(size[1]);
    }

    @Test
    public void historyShowsTheWeeksAndTodaysRidesWithTheirTotals() {
        UserJSON driver = driver();
        MainActivity main = logIn(driver);
        assertTrue(shown(main) instanceof HistoryFragment);
        // After login the history screen completes two requests and starts with all totals at
        // zero.
        assertEquals(2, finish());
        assertTotals(main, "0.0 €", 0, 0, 0, 0);
        assertEquals(0, rows(main).size());

        // Fares: 2 + 5 + 10 × 0.2 = 9.0. Then 2 + 2.5 + 1 = 5.5. Then 2 + 0 + 1 = 3.0.
        drive(driver, "Airport", "Center", 5000, 10);
        drive(driver, "Center", "Station", 2500, 5);
        drive(driver, "Station", "Zoo", 0, 5);
        // Cancelled, so it counts as accepted and cancelled but adds no price.
        drive(driver, "Zoo", "Port", -1, 0);
        // Two invites that are never accepted make the missed count 2.
        ask(driver, "Port", "Airport");
        ask(driver, "Port", "Center");
        // The drive made while this property is set is left out of the weekly totals: its 2 + 9 +
        // 4 = 15 is not in 17.5.
        System.setProperty("standin.daysAgo", "8");
        try {
            drive(driver, "Port", "Zoo", 9000, 20);
        } finally {
            // Clearing the property in finally keeps later drives dated today, even if this one
            // throws.
            System.clearProperty("standin.daysAgo");
        }
        tap(main, R.id.weekly_history_button);
        assertEquals(2, finish());
        // 9.0 + 5.5 + 3.0 = 17.5. Finished 3, accepted 4 (three finished plus the cancelled one),
        // missed 2, cancelled 1. Rows are newest first.
        assertTotals(main, "17.5 €", 3, 4, 2, 1);
        assertEquals(Arrays.asList("Station > Zoo: 3.0 €", "Center > Station: 5.5 €", "Airport > Center: 9.0 €"),
                rows(main));

        // 1000 metres in 0 minutes costs 2 + 1 = 3.0, which raises the daily total to 20.5. All
        // drives here are today's, so the daily counts are the weekly ones plus this ride.
        drive(driver, "Zoo", "Center", 1000, 0);
        tap(main, R.id.daily_history_button);
        assertEquals(2, finish());
        assertTotals(main, "20.5 €", 4, 5, 2, 1);
        assertEquals(4, rows(main).size());
        assertEquals("Zoo > Center: 3.0 €", rows(main).get(0));
    }

    @Test
    public void profileUpdateSendsTheChangesAndUploadsOnlyTheChangedPicture() throws Exception {
        UserJSON driver = driver();
        // Uploads need the driver's token before logIn.
        AuthTokenUtil.setAuthToken(driver.getAccessToken());
        String userImage = API.user().uploadImageById(driver.getId(), ImageType.USER,
                picture("me.png", 200, 100).getPath()).getUrl();
        String carImage = API.user().uploadImageById(driver.getId(), ImageType.CAR,
                picture("car.png", 100, 300).getPath()).getUrl();
        MainActivity main = logIn(driver);
        finish();
        tap(main, R.id.profile_btn);
        assertTrue(shown(main) instanceof UpdateFragment);
        assertEquals("Update", text(main, R.id.register_btn));
        assertEquals("Ann Lee", text(main, R.id.name_form));
        assertEquals(driver.getEmail(), text(main, R.id.email_form));
        assertEquals("0601112233", text(main, R.id.phone_form));
        assertEquals("Golf", text(main, R.id.car_model_form));
        assertEquals("BG-123", text(main, R.id.car_plates_form));
        assertEquals(2.0, loadedRatio(main, R.id.img_view_picture_one), 0.01);
        assertEquals(1 / 3.0, loadedRatio(main, R.id.img_view_picture_two), 0.01);

        // The trailing space and three words test how the name is split and trimmed.
        type(main, R.id.name_form, "Ann Lee Smith ");
        type(main, R.id.phone_form, "0607776655");
        choosePicture(main, R.id.img_view_picture_two, false, picture("new-car.png", 300, 100));
        tap(main, R.id.register_btn);
        // The second tap comes while the first update is pending. It only shows the wait message,
        // so exactly one request completes.
        tap(main, R.id.register_btn);
        assertEquals("Please wait until the request is processed.", toast());
        assertEquals(1, finish());
        assertEquals("Your profile has been updated.", toast());
        assertTrue(shown(main) instanceof HistoryFragment);

        UserJSON updated = API.user().getById(driver.getId());
        assertEquals("0607776655", updated.getPhone());
        // "Ann Lee Smith " becomes first name "Ann" and last name "Lee Smith".
        assertEquals("Ann", updated.getFirstName());
        assertEquals("Lee Smith", updated.getLastName());
        assertEquals("Golf", updated.getCarModel());
        // Only the car picture was chosen, so the user picture keeps its URL while the car picture
        // gets a new one.
        assertEquals(userImage, updated.getImage());
        assertNotEquals(carImage, updated.getCarImage());
        // The chosen 300x100 picture is served as 1440x480, keeping its 3:1 ratio.
        assertEquals("1440x480", servedSize(updated.getCarImage()));
        // The cached user is updated with the new picture and phone.
        assertEquals(updated.getCarImage(), UserUtil.getUser().getCarImage());
        assertEquals("0607776655", UserUtil.getUser().getPhone());
    }

    @Test
    public void refusedHistoryAndProfileAreToldAndAnInvalidProfileSendsNothing() {
        MainActivity main = logIn(driver());
        assertEquals(2, finish());
        // The server refuses this token, so the history reload fails with a message instead of new
        // totals.
        AuthTokenUtil.setAuthToken("expired");
        tap(main, R.id.weekly_history_button);
        assertEquals(2, finish());
        assertEquals("Could not load your rides.", toast());

        tap(main, R.id.profile_btn);
        // An empty name fails local validation and nothing is sent.
        type(main, R.id.name_form, "");
        tap(main, R.id.register_btn);
        assertEquals("Please check the fields marked red.", toast());
        assertEquals(0, finish());
        assertTrue(shown(main) instanceof UpdateFragment);

        // A valid form is sent but refused because of the token. The fragment stays open, and the
        // cached user keeps its car model.
        type(main, R.id.name_form, "Ann Lee");
        tap(main, R.id.register_btn);
        assertEquals(1, finish());
        assertEquals("An error occurred. Please try again.", toast());
        assertTrue(shown(main) instanceof UpdateFragment);
        assertEquals("Golf", UserUtil.getUser().getCarModel());
    }

    @Test
    public void priceDialogStoresTheEnteredPriceAndStaysOpenWhenEmpty() {
        MainActivity main = logIn(driver());
        tap(main, R.id.price_btn);
        // The price dialog is read from Robolectric's record of the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ok = dialog.findViewById(R.id.dialog_rate_driver_rate_button);
        // An empty price is refused with a toast.
        ok.performClick();
        assertEquals("Unestite iznos voznje!", toast());
        ((EditText) dialog.findViewById(R.id.txtPriceValue)).setText(".");
        // "." is not a number and is refused too, so the dialog stays open.
        ok.performClick();
        assertEquals("Unestite iznos voznje!", toast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.txtPriceValue)).setText("12");
        // "12" is accepted, the dialog closes, and the price is stored under PRICE as "12.0".
        ok.performClick();
        assertEquals("Prevucite jos jednom da biste zavrsili voznju", toast());
        assertFalse(dialog.isShowing());
        assertEquals("12.0", SharedPrefsUtil.read(main).getString("PRICE", null));
    }
}
