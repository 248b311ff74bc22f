/*
 * Serves as a launcher rather than a check. It starts the server, resolves whatever activity the
 * manifest marks as launcher, builds that activity and makes it visible. It then prints the
 * visible text of its view tree and renders the window to a PNG. print walks the tree depth-first
 * and skips any hidden view together with everything under it.
 */
package com.torsavio.driver_taxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The README's start command, not a test: starts the stand-in API server, then opens the app from
 * its manifest's launcher as a user would, prints what the screen shows and draws it to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void open() throws Exception {
        // The server must be up before the activity is built, since its start-up may call the API.
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Uses the app's own package name, so a change to the package or the launcher activity
        // needs no edit here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName returns Class<?>, so the cast to an Activity class is unchecked. A
        // launcher that is not an Activity fails at buildActivity.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // visible() attaches the window. Views then report isShown, and the decor view gets the
        // size the bitmap is created with.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Opened " + launcher.getSimpleName() + ":");
        print(screen);
        // Native graphics mode lets draw put real pixels into the bitmap. Android's createBitmap
        // rejects a zero width or height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to target/launch.png");
    }

    private static void print(View view) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Buttons, check boxes and edit fields are all TextViews, so they print too. An empty one
        // prints its hint in brackets instead.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
