/*
 * Runs under Robolectric with JUnit, one test per helper, each building its own data. Pictures are
 * written to temp files. The shared preferences are cleared before use so the defaults can be
 * checked. Assertions compare exact numbers, so a change in scaling, rounding or animation
 * distance shows at once.
 */
package co.dormelix.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import co.dormelix.shared.api.json.PromoJSON;
import co.dormelix.shared.api.util.JSONUtil;
import co.dormelix.shared.util.ImageUtil;
import co.dormelix.shared.util.SharedPrefsUtil;

import com.torsavio.driver_taxi.ui.dialog.PriceDialog;
import com.torsavio.driver_taxi.ui.util.AnimationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Helpers: JSONUtil, AnimationUtil, SharedPrefsUtil, ImageUtil and PriceDialog.round. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: the library runs without the app's start-up (crash reporting, Parse).
@Config(application = android.app.Application.class)
// Native graphics, as a device has them (surefire opens java.io, which they decode files through).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    @Test
    public void jsonWrittenLoggedOrEmptyOnFailure() {
        PromoJSON promo = new PromoJSON();
        promo.setCode("RIDE5");
        promo.setValue(5.0);
        String json = "{\"code\":\"RIDE5\",\"value\":5.0}";
        // Only code and value appear because PromoJSON and its base class are NON_NULL, so the
        // unset id and audit times are left out.
        assertEquals(json, JSONUtil.writeJsonAsString(promo));
        // A plain Object, which has no properties, comes back as {}.
        assertEquals("{}", JSONUtil.writeJsonAsString(new Object()));
        JSONUtil.logModelJSON(promo);
        // Reads back Robolectric's captured log lines for JSONUtil's tag; only the last one is
        // checked, and its message starts with the simple class name.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(JSONUtil.TAG);
        assertEquals("PromoJSON json: " + json, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void viewSlidesInFromTopAndOutAgain() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Gives the view a height of 40, the distance the animators slide it.
        view.layout(0, 0, 100, 40);
        view.setVisibility(View.INVISIBLE);
        ObjectAnimator show = AnimationUtil.getShowFromTopAnimator(view);
        show.start();
        // start makes the view visible at once, placed at -40, its full height above where it
        // belongs.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(-40, view.getTranslationY(), 0);
        // end jumps the animator to its final value and runs its end handling at once, so no time
        // has to pass in the test.
        show.end();
        assertEquals(0, view.getTranslationY(), 0);

        ObjectAnimator hide = AnimationUtil.getHideToTopAnimator(view);
        hide.start();
        // Hiding keeps the view visible while running and sets INVISIBLE only at the end, after it
        // reaches -40.
        assertEquals(View.VISIBLE, view.getVisibility());
        hide.end();
        assertEquals(-40, view.getTranslationY(), 0);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void cityAndPaymentOptionKeptWithDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared first so values left by other tests can't hide the defaults 0 and card.
        SharedPrefsUtil.write(context).clear().commit();
        assertEquals(0, SharedPrefsUtil.getCurrentCity(context));
        assertEquals("card", SharedPrefsUtil.getPaymentOption(context));
        SharedPrefsUtil.setCurrentCity(context, 2);
        SharedPrefsUtil.setPaymentOption(context, "cash");
        assertEquals(2, SharedPrefsUtil.getCurrentCity(context));
        assertEquals("cash", SharedPrefsUtil.getPaymentOption(context));
    }

    /** Writes a blank picture of the given size; returns its file. */
    private static File picture(int width, int height, Bitmap.CompressFormat format) throws IOException {
        // The suffix comes from the format name, such as .png or .jpeg.
        File file = File.createTempFile("picture", "." + format.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap; the quality of 90 matters only for JPEG, since PNG is lossless
            // and ignores it.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void shorterSideBecomes480ExifRotationSwapsTheSidesAndNoPictureIsLeftAsItIs() throws IOException {
        File png = picture(300, 200, Bitmap.CompressFormat.PNG);
        // The result's path is the input path: the picture is replaced in place, not copied.
        assertEquals(png.getPath(), ImageUtil.getImageByteArrayBody(png.getPath()).getPath());
        Bitmap wide = BitmapFactory.decodeFile(png.getPath());
        // The shorter side, 200, becomes 480, a factor of 2.4, so the width becomes 300 x 2.4 =
        // 720.
        assertEquals(720, wide.getWidth());
        assertEquals(480, wide.getHeight());

        File jpeg = picture(150, 240, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the JPEG with the orientation tag, so the file is marked as
        // rotated a quarter turn.
        exif.saveAttributes();
        ImageUtil.getImageByteArrayBody(jpeg.getPath());
        // 150 x 240 scaled to 480 x 768, then turned a quarter
        Bitmap turned = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(768, turned.getWidth());
        assertEquals(480, turned.getHeight());

        // already 480 wide and upright: the same bitmap is written back
        File exact = picture(480, 640, Bitmap.CompressFormat.PNG);
        ImageUtil.getImageByteArrayBody(exact.getPath());
        // The height stays 640 because the 480 x 640 picture needed neither scaling nor turning.
        assertEquals(640, BitmapFactory.decodeFile(exact.getPath()).getHeight());

        File text = File.createTempFile("note", ".txt");
        Files.write(text.toPath(), "no picture".getBytes());
        // A file that holds no picture keeps its path, and its bytes stay unchanged.
        assertEquals(text.getPath(), ImageUtil.getImageByteArrayBody(text.getPath()).getPath());
        assertEquals("no picture", new String(Files.readAllBytes(text.toPath())));
    }

    @Test
    public void priceRoundedHalfUp() {
        assertEquals(3.14, PriceDialog.round(3.14159, 2), 0);
        // 2.125 sits exactly halfway and goes up to 2.13.
        assertEquals(2.13, PriceDialog.round(2.125, 2), 0);
        // Half up, not half to even: 2.5 becomes 3 where banker's rounding would give 2.
        assertEquals(3, PriceDialog.round(2.5, 0), 0);
        // Negative places are refused with IllegalArgumentException rather than rounding to tens.
        assertThrows(IllegalArgumentException.class, () -> PriceDialog.round(1, -1));
    }
}
