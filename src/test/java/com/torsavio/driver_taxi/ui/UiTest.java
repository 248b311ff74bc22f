/*
 * Gives the screen tests one setup: before each test the local StandInServer is started, at most
 * once per JVM, and AsyncTask's executor is swapped for a paused one. Every request the app starts
 * therefore waits in a queue until finish() runs it on the test thread and idles the main looper
 * to deliver the results. The helpers find views by id and assert they are shown, tap and type,
 * then read back toasts, the fragment in the container and bitmap sizes. Picture choosing is
 * played through the "Add picture" dialog and a faked activity result. FreshProcess, loaded as a
 * Robolectric plugin, resets static state before each test's Application exists.
 */
package com.torsavio.driver_taxi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import co.dormelix.shared.api.API;
import co.dormelix.shared.api.json.UserJSON;
import co.dormelix.shared.security.SecurePreferences;
import co.dormelix.shared.util.AuthTokenUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;
import com.torsavio.driver_taxi.R;
import com.torsavio.driver_taxi.ui.util.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.security.Security;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import standin.AndroidKeyStoreStandIn;
import standin.StandInServer;

/**
 * What the screen tests share: the stand-in server, drivers made through the API, typing, taps and
 * running the app's requests. Requests (AsyncTasks) wait until {@link #finish()} runs them.
 */
public abstract class UiTest {

    /**
     * Robolectric makes a new Application for each test in one JVM, but the app and its libraries
     * keep state in statics; before each Application is made, this clears them as a new process
     * has them (registered in META-INF/services).
     */
    public static final class FreshProcess implements TestEnvironmentLifecyclePlugin {
        /**
         * Runs before each Application is created, so the app's start-up finds these statics empty
         * and sets them up again for the new context. If a reflected name is absent, every test
         * fails with IllegalStateException.
         */
        @Override
        public void onSetupApplicationState() {
            try {
                // Parse's destroy is not callable from here, so it is reached by reflection. It is
                // invoked with a null target, which works only because it is static.
                Method destroy = Parse.class.getDeclaredMethod("destroy");
                destroy.setAccessible(true);
                destroy.invoke(null);
                // Otherwise the cached preferences objects would still hold the previous test's
                // Application.
                Field prefs = SharedPrefsUtil.class.getDeclaredField("sharedPrefs");
                prefs.setAccessible(true);
                prefs.set(null, null);
                Field secure = SecurePreferences.class.getDeclaredField("instance");
                secure.setAccessible(true);
                secure.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // ImageLoader ignores a second init while it is inited, so it is destroyed here for
            // the app's new configuration to take effect.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
            UserUtil.init(null);
            AuthTokenUtil.setAuthToken(null);
            // the device's key store, made again from this class loader's classes
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /**
     * Every driver made by driver() or by the register form uses this password, so logIn can
     * always type it.
     */
    static final String PASSWORD = "secret7";

    /**
     * A new one each test, so tasks left queued by an earlier test can never run into a later one.
     */
    private PausedExecutorService requests;

    @Before
    public void startServer() {
        StandInServer.start();
        requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
    }

    @After
    public void stopRequests() {
        // Queued tasks that the test never finished are dropped without running.
        requests.shutdownNow();
    }

    /** Runs the requests started so far, delivers their results and returns how many ran. */
    int finish() {
        // runAll runs the queued tasks on this thread and counts them. The idle then delivers
        // their results and anything they posted to the main looper. A task started during that
        // idle waits for the next finish().
        int ran = requests.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    /** A driver registered from another device: this app holds no token for it. */
    static UserJSON driver() {
        // Registers through the shared API client with a plain form, bypassing every screen. The
        // nanosecond email keeps each driver new on a server that keeps its users across tests.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("firstName", "Ann");
        form.add("lastName", "Lee");
        form.add("email", "ann" + System.nanoTime() + "@mail.example");
        form.add("phone", "0601112233");
        form.add("password", PASSWORD);
        form.add("car_model", "Golf");
        form.add("plates", "BG-123");
        form.add("car_type", "2");
        form.add("account_type", "driver");
        UserJSON driver = API.user().register(form);
        assertTrue(driver.getAccessToken() != null);
        return driver;
    }

    static LoginActivity start() {
        // setup() takes the activity through create, start, resume and visible. view() depends on
        // this, because it asserts that each view is shown.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the login form and opens the screen it starts. */
    MainActivity logIn(UserJSON driver) {
        LoginActivity login = start();
        type(login, R.id.email_form, driver.getEmail());
        type(login, R.id.password_form, PASSWORD);
        // The login request is only queued by the tap. finish() runs it, and the result starts
        // MainActivity, whose intent is taken from the shadow and used to build that activity.
        tap(login, R.id.login_btn);
        finish();
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    static void tap(Activity screen, int id) {
        // performClick runs the click listeners at once. Idling then runs what they posted, such
        // as fragment transactions, so shown() already sees the new fragment.
        view(screen, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screen: the activity is destroyed and its fragments detached. */
    static void leave(Activity screen) {
        // Calls pause, stop and destroy through Instrumentation, in the order Android uses. Tasks
        // still queued in the paused executor are left waiting.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
    }

    static View view(Activity screen, int id) {
        View view = screen.findViewById(id);
        // An id that is not in the layout gives null and a NullPointerException here; a view that
        // exists but is hidden fails with its resource name.
        assertTrue("not shown: " + screen.getResources().getResourceEntryName(id), view.isShown());
        return view;
    }

    static Fragment shown(FragmentActivity screen) {
        // The fragment now in R.id.container, the slot where the login and register forms replace
        // each other.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String toast() {
        // Reset after reading, so the next call sees only toasts shown after this one. When no
        // toast was shown since, the result is null.
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Polls, delivering what other threads post to the screen, until {@code what} gives non-null. */
    static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        // Up to 2000 rounds of idle, check and 10 ms sleep, roughly the 20 s named in the error.
        // This covers work on real threads, which finish() does not drive.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not shown within 20 s");
    }

    /**
     * Taps a picture view, then the "Add picture" dialog's camera or gallery button, and answers as
     * that app does with the given picture.
     */
    static void choosePicture(FragmentActivity screen, int id, boolean camera, File picture) throws Exception {
        startChooser(screen, id, camera);
        // The chooser started its intent for a result. The shadow only records it and runs
        // nothing, so the helper plays the other app's part.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent data = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
            Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Camera: the picture is copied to the output file that the intent named, and no data
            // intent comes back. Files.copy throws if that file already exists.
            Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
            // Gallery: the result carries the file's URI as data, which the chooser then opens
            // through the content resolver.
            data = new Intent().setData(Uri.fromFile(picture));
        }
        // The shadow finds the request code recorded for that intent and delivers the result to
        // the activity. Idling then runs what that delivery posts.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a picture view, then the "Add picture" dialog's camera or gallery button. */
    static void startChooser(FragmentActivity screen, int id, boolean camera) {
        tap(screen, id);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add picture", dialog.getTitleView().getText().toString());
        // The positive button picks the camera and the negative button picks the gallery.
        dialog.getActionButton(camera ? DialogAction.POSITIVE : DialogAction.NEGATIVE).performClick();
    }

    /** The size of the picture a view shows. */
    static String shownSize(Activity screen, int id) {
        Drawable shown = ((ImageView) view(screen, id)).getDrawable();
        // Null when the view holds no bitmap drawable.
        if (!(shown instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** The size of a picture the stand-in serves. */
    static String servedSize(String url) throws Exception {
        // Downloads the bytes the server stores and decodes them, so the size checked is that of
        // the real uploaded pixels.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap.getWidth() + "x" + bitmap.getHeight();
        }
    }

    /** A picture of the given size, as a camera or a gallery leaves it. */
    static File picture(String name, int width, int height) throws Exception {
        // A blank PNG in the app's files folder. A second call with the same name overwrites it,
        // and the quality of 100 has no effect on lossless PNG.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
