/*
 * A Robolectric test that launches whatever activity the manifest marks as the launcher, draws its
 * window into a PNG and checks that the sign-in button is shown. The launcher is found through the
 * package manager, so the test follows the manifest rather than naming a class. The config fixes
 * the screen at 360 by 640 dp at xhdpi, which is 720 by 1280 px, and native graphics mode makes
 * the drawing real.
 */
package com.daltaro;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start: with the backend stand-in running, launches the manifest's LAUNCHER activity and writes a
 * picture of its screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startsOnTheSignInScreen() throws Exception {
        // getLaunchIntentForPackage returns null if no activity is marked as launcher, which would
        // make the next line throw.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start, resume and visible, so the decor view
        // has a laid-out size before it is drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view ended up with zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        // The path is relative to the working directory; the result of mkdirs is ignored because
        // the directory may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the start: " + file.getAbsolutePath());
        // isShown is true only if the button and all its ancestors are visible and attached to a
        // window.
        assertTrue(activity.findViewById(com.creator.failarmy.R.id.sign_in_button).isShown());
    }
}
