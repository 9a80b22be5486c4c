/*
 * Picks the launcher activity from the package manager's launch intent rather than by name, runs
 * it through setup, and draws its decor view into an ARGB bitmap. The frame kept by the
 * SurfaceView shadow is drawn over it at the plot's window position. The PNG goes to the path in
 * the "screenshot" system property, or to a default under target.
 */
package com.evrirel.waveform.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

import host.ShadowDisplaySurfaceView;

/**
 * The README's start command: Robolectric, the app's host, creates WaveformApplication, then this starts the
 * launcher activity that the manifest declares and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws a ClassCastException if the manifest's launcher is not an Activity,
        // before anything is built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Drawing the decor view does not include the SurfaceView's surface content, which is why
        // the posted frame is drawn over it below.
        screen.draw(canvas);
        // A SurfaceView shows what was posted to its surface, in its place on the screen.
        View plot = activity.findViewById(R.id.waveform_view);
        Bitmap frame = ((ShadowDisplaySurfaceView) Shadow.extract(plot)).getPostedFrame();
        // The frame is null until something was posted to the surface; then only the window is
        // saved.
        if (frame != null) {
            int[] where = new int[2];
            plot.getLocationInWindow(where);
            canvas.drawBitmap(frame, where[0], where[1], null);
        }

        File file = new File(System.getProperty("screenshot", "target/screenshots/main-screen.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + context.getClass().getSimpleName() + " and " + launcher.getSimpleName()
                + "; screenshot of the main screen: " + file);
    }
}
