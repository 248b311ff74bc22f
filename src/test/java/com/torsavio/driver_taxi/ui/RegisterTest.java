/*
 * Drives the driver register form under Robolectric against the local StandInServer. Each test
 * opens LoginActivity, switches to the register fragment, types the fields and attaches pictures
 * through UiTest's chooser helpers. It then runs the queued requests with finish() and checks the
 * toast, the fragment shown and, through the API, what the server stored. Because finish() returns
 * how many queued tasks ran, an expected 0 proves the form sent nothing. The first test follows a
 * full sign-up; the second covers a field error, an email already taken, a chooser that cannot
 * start and a screen closed while its request waits.
 */
package com.torsavio.driver_taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import android.widget.EditText;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.fragment.LoginFragment;
import com.torsavio.driver_taxi.ui.fragment.RegisterFragment;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering a driver with his picture and his car's. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends UiTest {

    /**
     * Fills every field of the form. Phone, password, car model and plates are fixed, so only the
     * name and the email vary between tests. Each field must be on screen, because type() asserts
     * that its view is shown.
     */
    private static void fill(LoginActivity screen, String name, String email) {
        type(screen, R.id.name_form, name);
        type(screen, R.id.email_form, email);
        type(screen, R.id.phone_form, "0609998877");
        type(screen, R.id.password_form, PASSWORD);
        type(screen, R.id.car_model_form, "Passat");
        type(screen, R.id.car_plates_form, "NS-456");
    }

    @Test
    public void registerCreatesTheAccountWithBothPictures() throws Exception {
        LoginActivity login = start();
        tap(login, R.id.register_btn);
        assertTrue(shown(login) instanceof RegisterFragment);
        // The nanosecond suffix makes the email new on every run: the server keeps its users for
        // the whole JVM and answers a repeated email with 422.
        String email = "john" + System.nanoTime() + "@mail.example";
        fill(login, "john van smith", email);
        // Only the first letter of what was typed is upper-cased. The server later stores "John"
        // as the first name and "van smith" as the last, so the name is split at the first space.
        assertEquals("John van smith", text(login, R.id.name_form));
        tap(login, R.id.register_btn);
        // Without pictures the form refuses to send: the toast asks for them, and finish()
        // returning 0 shows that no task was queued.
        assertEquals("Please add your picture and your car's picture.", toast());
        assertEquals(0, finish());

        choosePicture(login, R.id.img_view_picture_one, true, picture("me.png", 200, 100));
        // This is the chooser's thumbnail size. The 200x100 picture is scaled by 96/200 = 0.48,
        // giving 96x48.
        assertEquals("96x48", shownSize(login, R.id.img_view_picture_one));
        choosePicture(login, R.id.img_view_picture_two, false, picture("car.png", 100, 300));
        // The 100x300 picture is scaled by 96/300 = 0.32, giving 32x96.
        assertEquals("32x96", shownSize(login, R.id.img_view_picture_two));
        tap(login, R.id.register_btn);
        // Exactly one queued task runs for the whole sign-up, so the account and both pictures
        // reach the server within that one task.
        assertEquals(1, finish());
        assertEquals("Your account has been created.", toast());
        assertTrue(shown(login) instanceof LoginFragment);

        // Logs in through the API directly, with the driver account type, to read back what the
        // server stored.
        UserJSON created = API.user().login(email, PASSWORD, "driver");
        assertEquals("John", created.getFirstName());
        assertEquals("van smith", created.getLastName());
        assertEquals("0609998877", created.getPhone());
        assertEquals("Passat", created.getCarModel());
        assertEquals("NS-456", created.getPlates());
        // 960x480 and 480x1440 are both originals scaled by 4.8 (200x4.8, 100x4.8; 100x4.8,
        // 300x4.8). So the server received neither the chosen files as they were nor their
        // thumbnails.
        assertEquals("960x480", servedSize(created.getImage()));
        assertEquals("480x1440", servedSize(created.getCarImage()));
        // The app's own user record and its saved user id must match what the server returned.
        assertEquals(created.getCarImage(), UserUtil.getUser().getCarImage());
        assertEquals((long) created.getId(), SharedPrefsUtil.getUserId(login));
    }

    @Test
    public void invalidFieldsSendNothingAndATakenEmailShowsTheServersMessage() throws Exception {
        // Registered straight through the API, so its email is already taken when the form reuses
        // it below.
        UserJSON driver = driver();
        LoginActivity login = start();
        // pictures chosen on an earlier visit, which the form takes back
        login.getSharedPreferences("carGoPrefs", 0).edit()
                .putString("PICTURE_PATH_USER", picture("me.png", 200, 100).getPath())
                .putString("PICTURE_PATH_CAR", picture("car.png", 100, 300).getPath()).commit();
        // The register form takes back the saved picture paths, so the picture check passes and
        // only the email's format stops the send.
        tap(login, R.id.register_btn);
        fill(login, "Ann Lee", "ann.mail.example");
        tap(login, R.id.register_btn);
        // "ann.mail.example" has no @, so the email field is marked with this error.
        assertEquals("Email address not valid", ((EditText) view(login, R.id.email_form)).getError().toString());
        assertEquals("Please check the fields marked red.", toast());
        assertEquals(0, finish());

        // A well-formed email that is already registered. This time the request is sent, the
        // server's 422 message becomes the toast, and the form stays open with what was typed.
        type(login, R.id.email_form, driver.getEmail());
        tap(login, R.id.register_btn);
        assertEquals(1, finish());
        assertEquals("The email has already been taken.", toast());
        assertTrue(shown(login) instanceof RegisterFragment);
        assertEquals("Ann Lee", text(login, R.id.name_form));

        // no camera app: the chooser can't start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that no installed activity handles throws.
        // The camera intent therefore fails, and the app must show the error toast and leave the
        // progress bar hidden.
        startChooser(login, R.id.img_view_picture_one, true);
        assertEquals("There was an error while adding picture", toast());
        assertEquals(View.GONE, login.findViewById(R.id.app_progress_bar).getVisibility());

        // the screen is closed while the request runs
        tap(login, R.id.register_btn);
        // The activity is destroyed while the register task is still queued. finish() then runs
        // that one task, and the test passes only if delivering its result after destruction
        // throws nothing.
        leave(login);
        assertEquals(1, finish());
    }
}
