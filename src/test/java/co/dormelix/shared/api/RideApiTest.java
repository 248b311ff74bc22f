/*
 * Runs the drive, car-search, fare, promo and ride-statistics calls of the shared library against
 * the server that StandInServer starts. Tests build drives with the drive helper, all from (52.0,
 * 13.0) to the Airport at (52.1, 13.0). They then move each drive through accept, reject, arrival,
 * start, finish or cancel and read it back with checkDrive. Distances are checked against km, the
 * meridian arc length. Fares follow the rule of 2.00 base, 1.00 per km and 0.20 per minute, so
 * totals can be traced by hand.
 */
package co.dormelix.shared.api;

import static co.dormelix.shared.api.Accounts.form;
import static co.dormelix.shared.api.Accounts.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.dormelix.shared.api.json.CarLocationJSON;
import co.dormelix.shared.api.json.ClassesJSON;
import co.dormelix.shared.api.json.DriveJSON;
import co.dormelix.shared.api.json.PromoJSON;
import co.dormelix.shared.api.json.RidesJSON;
import co.dormelix.shared.api.json.TotalRidesJSON;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.UserRidesJSON;
import co.dormelix.shared.api.resource.DriveRestAPI;
import co.dormelix.shared.util.AuthTokenUtil;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Cars, a drive's life, fares, promo check, rides and statistics; an unknown drive. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: the library runs without the app's start-up (crash reporting, Parse).
@Config(application = android.app.Application.class)
public class RideApiTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own handle from
     * API.drive().
     */
    private final DriveRestAPI drives = API.drive();

    /** Kilometres along a meridian for the given degrees of latitude. */
    private static double km(double degrees) {
        // Arc length is radius times angle in radians. For example, km(0.05) ≈ 5.56 and km(0.1) ≈
        // 11.12.
        return 6371 * Math.toRadians(degrees);
    }

    /** A new drive from (52.0, 13.0) to (52.1, 13.0); its id. */
    private String drive(UserJSON rider) {
        // form turns the rider's id and the coordinates into text. create's data is the new
        // drive's id as text, and it is sent with whichever token is active.
        return drives.create(form("user_id", rider.getId(), "lat", 52.0, "lng", 13.0, "location", "Station",
                "destination", "Airport", "destinationLat", 52.1, "destinationLng", 13.0)).getData();
    }

    @Test
    public void carsWithinTheRadiusAndTheNearestCitysClass() {
        // A unique car type keeps drivers registered by other tests out of this search.
        String type = "t" + System.nanoTime();
        Long[] ids = new Long[2];
        String[] lats = {"52.05", "52.1"};
        for (int i = 0; i < 2; i++) {
            // Two drivers are placed at 52.05 and 52.1, which is about 5.56 km and 11.12 km north
            // of the search point.
            ids[i] = register("driver", type).getId();
            API.user().updateLocationById(ids[i], lats[i], "13.0");
            API.user().updateStatusById(ids[i], "1");
        }
        // A radius of 10 admits only the first driver.
        CarLocationJSON[] cars = API.cars().getByLocation("52.0", "13.0", "10", type);
        assertEquals(1, cars.length);
        assertEquals(ids[0], cars[0].getUserId());
        assertEquals(type, cars[0].getCarType());
        assertEquals(km(0.05), cars[0].getDistance(), 0.005);

        // The coordinates 48.9, 2.3 are expected to resolve to Paris, with class "2" named
        // "Comfort".
        ClassesJSON classes = API.cars().getClasses("48.9", "2.3");
        assertEquals("Paris", classes.getCurrentCity());
        assertEquals("2", classes.getClasses().getClassId());
        assertEquals("Comfort", classes.getClasses().getClass_name());
    }

    @Test
    public void driveFromRequestToFinishOrCancel() {
        // The driver registers before the rider, so the rider's token is active for the drive
        // calls.
        String driverId = String.valueOf(register("driver", "1").getId());
        UserJSON rider = register("user", "1");
        String id = drive(rider);
        DriveJSON d = drives.checkDrive(id);
        assertEquals(Long.valueOf(id), d.getId());
        assertEquals(rider.getId(), d.getUserId());
        assertEquals(52.1, d.getDestinationLat(), 0);

        // accept records the driver. reject then clears both the accepted flag and the driver.
        assertTrue(drives.accept(id, driverId).getSuccess());
        assertEquals(Long.valueOf(driverId), drives.checkDrive(id).getDriverId());
        drives.reject(id);
        d = drives.checkDrive(id);
        assertFalse(d.getAccepted());
        assertNull(d.getDriverId());
        // The drive is accepted again, the driver arrives, the ride starts, and the destination is
        // moved to 52.2.
        drives.accept(id, driverId);
        drives.arrived(id);
        drives.started(id);
        drives.updateDestination(id, form("destination", "Zoo", "lat", 52.2, "lng", 13.0));
        d = drives.checkDrive(id);
        assertTrue(d.getAccepted() && d.getArrived());
        assertNotNull(d.getStartedAt());
        assertEquals("Zoo", d.getDestination());
        assertEquals(52.2, d.getDestinationLat(), 0);

        // 7 km in 10 minutes: 2.00 + 7 x 1.00 + 10 x 0.20
        assertEquals(11.0, Double.parseDouble(drives.finished(id, 10, 7000, 52.2, 13.0).getData()), 0);
        // The finish is expected to record the 7000 metres as the drive's distance.
        d = drives.checkDrive(id);
        assertTrue(d.getFinished());
        assertEquals(7000, d.getDistance(), 0);
        // finishedTaxi returns the price it was given, unchanged, as data.
        assertEquals("14.5", drives.finishedTaxi(drive(rider), 5, 900, 52.1, 13.0, "14.5").getData());

        String byDriver = drive(rider);
        // The numeric reason 3 is stored and read back as the text "3".
        drives.driverCancel(byDriver, 3);
        d = drives.checkDrive(byDriver);
        assertTrue(d.getCanceled());
        assertEquals("3", d.getCancelReason());
        String byRider = drive(rider);
        drives.userCancel(byRider);
        assertTrue(drives.checkDrive(byRider).getCanceled());
        String open = drive(rider);
        // All earlier drives are finished or cancelled, so cancelling by rider id hits only open,
        // and its id comes back.
        assertEquals(open, drives.userRequestDriveCancel(String.valueOf(rider.getId())).getData());
        assertTrue(drives.checkDrive(open).getCanceled());
    }

    @Test
    public void fareFromTheDistanceAndAirportPriceFromTheZones() {
        // No register runs here, so the server is started directly. Fare estimate for 0.1 degree
        // north: 2 + km(0.1) ≈ 13.12. Airport price for zones 3 and 1: 20 + 10 × 2 = 40.
        StandInServer.start();
        // 2.00 base + 1.00 a km, no minutes yet
        assertEquals(2 + km(0.1), Double.parseDouble(drives.getFareEstimate("52.0", "13.0", "52.1", "13.0", "1")
                .getData()), 0.005);
        // 20.00 + 10.00 a zone apart
        assertEquals(40, Double.parseDouble(drives.getAirportPrice(3, 1).getData()), 0);
    }

    @Test
    public void promoCodeGivesItsValue() {
        StandInServer.start();
        // The code matches case-insensitively and comes back upper-case. An unknown code gives a
        // null value rather than a failure.
        PromoJSON promo = API.promo().check("halfoff");
        assertEquals("HALFOFF", promo.getCode());
        assertEquals(50, promo.getValue(), 0);
        assertNull(API.promo().check("NOPE").getValue());
    }

    @Test
    public void ridesHistoryAndCounters() {
        // The day is taken at the start so the daily counts can be skipped if midnight passes
        // during the test.
        LocalDate day = LocalDate.now();
        UserJSON rider = register("user", "1");
        UserJSON driver = register("driver", "1");
        String driverId = String.valueOf(driver.getId());
        // Four drives are created and the first three accepted. Then one is finished (2 + 7 + 2 =
        // 11), one taxi-finished at 14.5, one cancelled by the driver, and the fourth only
        // invited.
        String[] ids = {drive(rider), drive(rider), drive(rider), drive(rider)};
        for (int i = 0; i < 3; i++) {
            drives.accept(ids[i], driverId);
        }
        drives.finished(ids[0], 10, 7000, 52.1, 13.0);
        drives.finishedTaxi(ids[1], 5, 900, 52.1, 13.0, "14.5");
        drives.driverCancel(ids[2], 1);
        drives.receivedInvite(driverId, ids[3]);

        RidesJSON[] rides = API.rides().getRides(driverId);
        // Only the two finished rides are listed, with prices 11 + 14.5 = 25.5. Every drive goes
        // to the Airport.
        assertEquals(2, rides.length);
        assertEquals(11 + 14.5, rides[0].getPrice() + rides[1].getPrice(), 1e-9);
        assertEquals("Airport", rides[0].getDestination());
        TotalRidesJSON t = API.rides().getTotalRides(driverId);
        // accepted, canceled, finished, missed (invited, never taken)
        int[] counts = {3, 1, 2, 1};
        // Accepted counts all three taken drives, including the one cancelled afterwards. Missed
        // counts the invited drive that was never accepted.
        assertArrayEquals(counts, new int[] {t.getWeeklyAccepted(), t.getWeeklyCanceled(), t.getWeeklyFinished(),
                t.getWeeklyMissed()});
        // The daily counts are only compared when the date is unchanged, so a run crossing
        // midnight still passes.
        if (day.equals(LocalDate.now())) {
            assertArrayEquals(counts, new int[] {t.getDailyAccepted(), t.getDailyCanceled(), t.getDailyFinished(),
                    t.getDailyMissed()});
        }

        // The last register left the driver's token active, so the rider's history needs the
        // rider's token.
        AuthTokenUtil.setAuthToken(rider.getAccessToken());
        UserRidesJSON[] history = API.userrides().getUserRides(String.valueOf(rider.getId()));
        assertEquals(2, history.length);
        assertEquals(11 + 14.5, history[0].getPrice() + history[1].getPrice(), 1e-9);
        // "driver" is the driver's first name, because register names users after their account
        // type.
        assertEquals("driver", history[0].getName());
    }

    @Test
    public void unknownDriveIsNotFound() {
        StandInServer.start();
        // No drive has id 0. checkDrive returns no id, and accept and finish report failure.
        assertNull(drives.checkDrive("0").getId());
        assertFalse(drives.accept("0", "1").getSuccess());
        assertFalse(drives.finished("0", 10, 7000, 52.1, 13.0).getSuccess());
        // A fresh user with no drive has nothing to cancel.
        assertFalse(drives.userRequestDriveCancel(String.valueOf(register("user", "1").getId())).getSuccess());
    }
}
