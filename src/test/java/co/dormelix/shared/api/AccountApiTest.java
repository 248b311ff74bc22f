/*
 * Runs the shared library's account, phone verification, payment and car-location calls against
 * the server that StandInServer starts. Each test begins with Accounts.register, which also makes
 * the new user's token the one every later call sends. The order of register calls therefore
 * decides whose token is active, and the refusal tests depend on that order. The location test
 * gives its cars a car type made unique from System.nanoTime, so cars left behind by other tests
 * never match its searches.
 */
package co.dormelix.shared.api;

import static co.dormelix.shared.api.Accounts.PASSWORD;
import static co.dormelix.shared.api.Accounts.form;
import static co.dormelix.shared.api.Accounts.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import co.dormelix.shared.api.json.SuccessJSON;
import co.dormelix.shared.api.json.SuccessUserJSON;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.api.json.enums.ImageType;
import co.dormelix.shared.api.resource.UserRestAPI;
import co.dormelix.shared.util.AuthTokenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Phone verification, the user's account, billing; taken email, wrong password, no token. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: the library runs without the app's start-up (crash reporting, Parse).
@Config(application = android.app.Application.class)
// Legacy graphics read real image sizes; native ones need java.io opened to decode a file.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AccountApiTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own handle from
     * API.user().
     */
    private final UserRestAPI users = API.user();

    @Test
    public void phoneVerifiedWithTheTextedCodeOnly() {
        Long id = register("user", "1").getId();
        // The test reads the texted code from standard output, so output goes to a buffer only
        // while the code is requested.
        PrintStream out = System.out;
        ByteArrayOutputStream phone = new ByteArrayOutputStream();
        System.setOut(new PrintStream(phone, true));
        try {
            assertTrue(API.verification().requestVerificationCode(id).getSuccess());
        } finally {
            // Restoring the stream in finally keeps later output on the console even when the
            // request throws.
            System.setOut(out);
        }
        // The pattern needs this user's id and exactly four digits, so a code printed for another
        // user is not picked up.
        Matcher sms = Pattern.compile("SMS code for user " + id + ": (\\d{4})").matcher(phone.toString());
        assertTrue(sms.find());
        String code = sms.group(1);
        // The wrong code always differs from the real one: it is 0000, or 1111 when the real code
        // is 0000.
        assertFalse(API.verification().verifyPhoneNumber(id, code.equals("0000") ? "1111" : "0000", "5").getSuccess());
        SuccessUserJSON verified = API.verification().verifyPhoneNumber(id, code, "5");
        assertTrue(verified.getSuccess());
        assertEquals(id, verified.getData().getId());
    }

    @Test
    public void accountFromRegisterToLogout() throws IOException {
        // A unique car type scopes the getByLocation searches below to this test's single car.
        String type = "t" + System.nanoTime();
        UserJSON me = register("driver", type);
        Long id = me.getId();
        // Logging in is expected to return the registration's id and the same access token.
        UserJSON in = users.login(me.getEmail(), PASSWORD, "driver");
        assertEquals(id, in.getId());
        assertEquals(me.getAccessToken(), in.getAccessToken());
        // Only firstName and plates are sent. The reply carries the new name, and a later getById
        // carries the new plates.
        assertEquals("Eva", users.updateById(id, form("firstName", "Eva", "plates", "B-1")).getFirstName());
        assertEquals("B-1", users.getById(id).getPlates());

        // A JPEG goes out resized as PNG.
        File jpeg = File.createTempFile("car", ".jpg");
        try (FileOutputStream file = new FileOutputStream(jpeg)) {
            // Writes a real 40x30 JPEG so the upload has an image to decode. The returned URL must
            // end in .png.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        String url = users.uploadImageById(id, ImageType.CAR, jpeg.getPath()).getUrl();
        assertTrue(url.endsWith(".png"));
        assertEquals(url, users.getById(id).getCarImage());

        assertTrue(users.forgotPassowrd(me.getEmail()).getSuccess());
        // A known email gets success. The same address with an x in front is unknown and gets no
        // success.
        assertFalse(users.forgotPassowrd("x" + me.getEmail()).getSuccess());

        // The car is found where each call put it, its distance in km along the meridian.
        users.updateLocationById(id, "52.05", "13.0");
        // The test sets status "1" before searching and expects the status echoed back as data.
        assertEquals("1", users.updateStatusById(id, "1").getData());
        // 0.05 degrees of latitude is 6371 × 0.05 × π/180 ≈ 5.559 km. The expected 5.56 has no
        // tolerance, so the reply must be rounded to two places.
        assertEquals(5.56, API.cars().getByLocation("52.0", "13.0", "50", type)[0].getDistance(), 0);
        users.userLocation(id, "52.1", "13.0");
        // userLocation also moves the car, now 0.1 degree north: 6371 × 0.1 × π/180 ≈ 11.119,
        // expected as 11.12.
        assertEquals(11.12, API.cars().getByLocation("52.0", "13.0", "50", type)[0].getDistance(), 0);
        assertTrue(users.logoutDriver(id).getSuccess());
        // After logoutDriver the car no longer appears within the radius of 50.
        assertEquals(0, API.cars().getByLocation("52.0", "13.0", "50", type).length);

        assertEquals("5", users.rateDriverById(id, "5", "fine").getData());
        // Ratings are averaged: (5 + 4) / 2 = 4.5, returned as text.
        assertEquals("4.5", users.rateDriverById(id, "4", "late").getData());
        assertEquals("cash", users.updateCharge(id, "cash").getData());
        UserJSON facebook = users.fbLogin("code");
        // A made-up code for fbLogin yields an error and no token.
        assertNull(facebook.getAccessToken());
        assertNotNull(facebook.getError());
    }

    @Test
    public void billingCreditsNothing() {
        Long id = register("user", "1").getId();
        // Collecting the replies in arrays lets the same two asserts check every credit and
        // payment call: none succeeds and none carries data.
        for (SuccessUserJSON credit : new SuccessUserJSON[] {users.addCreditsById(id, "10", "PAY-1"),
                users.addTelekomCreditsById(id, "10"), users.paypalConnect(id, "auth")}) {
            assertFalse(credit.getSuccess());
            assertNull(credit.getData());
        }
        for (SuccessJSON call : new SuccessJSON[] {users.getToken(id), users.postNonce(id, "nonce", "10"),
                users.createCard(id, "nonce"), users.updateCard(id, "4242"), users.deleteCard(id, "4242"),
                API.payment().bKashPayment(id, "TX-1")}) {
            assertFalse(call.getSuccess());
            assertNull(call.getData());
        }
        // No card was ever created, so getCard returns an empty array.
        assertEquals(0, users.getCard(id).length);
    }

    @Test
    public void takenEmailAndWrongPasswordAreRefused() {
        UserJSON me = register("driver", "1");
        // The second register leaves other's token active. The email change below is therefore
        // other's own request, refused only because the address is taken.
        UserJSON other = register("driver", "1");
        UserJSON again = users.register(form("email", me.getEmail(), "password", "other", "account_type", "driver"));
        assertNull(again.getAccessToken());
        assertNotNull(again.getError());
        assertNotNull(users.updateById(other.getId(), form("email", me.getEmail())).getError());
        // The refused update leaves the stored email as it was.
        assertEquals(other.getEmail(), users.getById(other.getId()).getEmail());

        UserJSON wrong = users.login(me.getEmail(), PASSWORD + "x", "driver");
        assertNull(wrong.getAccessToken());
        assertNotNull(wrong.getError());
    }

    @Test
    public void noOrAnotherUsersTokenIsUnauthorized() {
        UserJSON me = register("driver", "1");
        // Registering a second user switches the token to that user, so reading me returns no id.
        register("driver", "1");
        assertNull(users.getById(me.getId()).getId());
        // With no token at all the update is refused with an error.
        AuthTokenUtil.setAuthToken(null);
        UserJSON none = users.updateById(me.getId(), form("firstName", "Eva"));
        assertNull(none.getId());
        assertNotNull(none.getError());
        AuthTokenUtil.setAuthToken(me.getAccessToken());
        // me's own token restores access. The first name is "driver" because register names each
        // user after its account type.
        assertEquals("driver", users.getById(me.getId()).getFirstName());
    }
}
