/*
 * Runs one Robolectric test class from a plain main method and exits with 0 only when it passed,
 * printing each failure's trace to standard error. The test starts an ExitApiServer on the
 * stubs/example/apps folder and opens the launcher activity through its full lifecycle. It then
 * lets queued main-thread work run, prints the visible texts and a PNG of the window, and stops
 * the server.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import example.apps.ExitApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: opens the activity that the manifest's launcher
 * intent names, prints the texts on its screen and writes a PNG of its window under target/.
 * Not a test: run it with the README's start command.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // JUnitCore runs the nested class directly, and its RunWith annotation still brings up the
        // Robolectric environment.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void openLauncherActivity() throws Exception {
            // The exit screen's apps come from the stand-in server, reached as an HTTP proxy.
            ExitApiServer server = new ExitApiServer(new File("stubs/example/apps"));
            server.start();
            server.useAsHttpProxy();

            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class name is read from the launch intent's component, so whichever activity the
            // manifest marks as launcher gets opened; asSubclass throws if that class is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            // Idling the main looper runs the work posted during setup before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();

            View window = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getSimpleName());
            printTexts(window);
            // The bitmap takes the window's laid-out size, and createBitmap throws if the width or
            // height is zero.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // FileOutputStream does not create folders, so target/ has to exist already.
            File png = new File("target/" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
            server.stop();
        }

        private static void printTexts(View view) {
            // A view that is not visible is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
