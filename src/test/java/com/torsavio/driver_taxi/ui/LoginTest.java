/*
 * Drives LoginActivity through UiTest's helpers: start opens the screen, type and tap act on
 * views, finish completes pending requests and returns a count, and toast reads the last message.
 * The tests cover a successful login with remembered credentials, local validation that sends
 * nothing, server refusals, and the password-reset fragment. They also cover leaving or pressing
 * back while a request is still running, where the request must still complete and report.
 */
package com.torsavio.driver_taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.fragment.ForgotPasswordFragment;
import com.torsavio.driver_taxi.ui.fragment.LoginFragment;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login form, the password reset and back presses while a request runs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UiTest {

    @Test
    public void loginKeepsTheSessionOpensMainAndRemembersTheDriver() {
        // Each test gets a registered driver from UiTest to log in with.
        UserJSON driver = driver();
        LoginActivity login = start();
        type(login, R.id.email_form, driver.getEmail());
        type(login, R.id.password_form, PASSWORD);
        EditText password = (EditText) view(login, R.id.password_form);
        // The password starts masked. Ticking chb_show_pass removes the mask.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, R.id.chb_show_pass);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Ticking remember is what makes the second LoginActivity below refill the form.
        tap(login, R.id.chb_remember);

        tap(login, R.id.login_btn);
        // Exactly one request completes: the login.
        assertEquals(1, finish());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The session lives in the carGoPrefs file under authToken and USER_ID.
        SharedPreferences prefs = login.getSharedPreferences("carGoPrefs", 0);
        assertEquals(driver.getAccessToken(), prefs.getString("authToken", null));
        assertEquals((long) driver.getId(), prefs.getLong("USER_ID", -1));
        // Neither prefs file holds the password as a plain value, yet the next screen still
        // refills it.
        assertFalse(prefs.getAll().containsValue(PASSWORD));
        assertFalse(login.getSharedPreferences("carGoSecurePrefs", 0).getAll().containsValue(PASSWORD));
        assertEquals(driver.getEmail(), UserUtil.getUser().getEmail());
        assertEquals("Golf", UserUtil.getUser().getCarModel());

        // A fresh LoginActivity restores email, password and the checked box from the earlier
        // remembered login.
        LoginActivity again = start();
        assertEquals(driver.getEmail(), text(again, R.id.email_form));
        assertEquals(PASSWORD, text(again, R.id.password_form));
        assertTrue(((CheckBox) view(again, R.id.chb_remember)).isChecked());
    }

    @Test
    public void badEmailSendsNothingAndAWrongPasswordShowsTheServersError() {
        UserJSON driver = driver();
        LoginActivity login = start();
        type(login, R.id.password_form, PASSWORD);
        // An empty email is refused on the form itself.
        tap(login, R.id.login_btn);
        assertEquals("The field must not be empty", ((EditText) view(login, R.id.email_form)).getError().toString());
        // An address without @ fails the format check.
        type(login, R.id.email_form, "ann.mail.example");
        tap(login, R.id.login_btn);
        assertEquals("Email address not valid", ((EditText) view(login, R.id.email_form)).getError().toString());
        // Neither attempt sent a request, so nothing completes and the progress bar stays hidden.
        assertEquals(0, finish());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.progressBar2).getVisibility());

        type(login, R.id.email_form, driver.getEmail());
        type(login, R.id.password_form, "wrong");
        tap(login, R.id.login_btn);
        assertEquals(1, finish());
        assertEquals("Wrong email or password.", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no user id, so the stored id remains -1.
        assertEquals(-1, SharedPrefsUtil.getUserId(login));

        // the driver leaves before the answer comes
        tap(login, R.id.login_btn);
        leave(login);
        // The request still completes after the screen is left, and its error toast is still
        // shown.
        assertEquals(1, finish());
        assertEquals("Wrong email or password.", toast());
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmailAndSendsForAKnownOne() {
        UserJSON driver = driver();
        LoginActivity login = start();
        tap(login, R.id.forgot_password_text_btn);
        assertTrue(shown(login) instanceof ForgotPasswordFragment);
        // nanoTime makes the email one the server has never seen.
        type(login, R.id.email_form, "nobody" + System.nanoTime() + "@mail.example");
        tap(login, R.id.forgot_password_btn);
        assertEquals(1, finish());
        assertEquals("There is no account with this email.", toast());
        // An unknown email keeps the reset fragment open so the user can correct it.
        assertTrue(shown(login) instanceof ForgotPasswordFragment);

        type(login, R.id.email_form, driver.getEmail());
        tap(login, R.id.forgot_password_btn);
        assertEquals(1, finish());
        assertEquals("We have sent you an email to reset your password.", toast());
        // A sent reset returns to the login fragment. The view call checks that the login button
        // can be found again.
        assertTrue(shown(login) instanceof LoginFragment);
        view(login, R.id.login_btn);

        tap(login, R.id.forgot_password_text_btn);
        type(login, R.id.email_form, "nobody" + System.nanoTime() + "@mail.example");
        tap(login, R.id.forgot_password_btn);
        // Leaving during a reset request must not lose it: the request still completes.
        leave(login);
        assertEquals(1, finish());
    }

    @Test
    public void backPressDoesNothingWhileAResetIsSent() {
        UserJSON driver = driver();
        LoginActivity login = start();
        tap(login, R.id.forgot_password_text_btn);
        type(login, R.id.email_form, driver.getEmail());
        tap(login, R.id.forgot_password_btn);
        // While the reset request runs, back is ignored: the fragment stays and the activity does
        // not finish.
        login.onBackPressed();
        assertTrue(shown(login) instanceof ForgotPasswordFragment);
        assertFalse(login.isFinishing());

        finish();
        // Once the request has completed, back closes the activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
