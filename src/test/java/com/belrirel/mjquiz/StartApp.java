package com.belrirel.mjquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): Robolectric, the app's host here, launches the manifest's launcher
 * activity with AppController as the application, follows the screens it opens, and prints the
 * screen that is showing and its visible text. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity screen = launchApp();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Follow each screen the showing one opens, as the device would, until none opens.
        while (true) {
            final Activity current = screen;
            long end = System.currentTimeMillis() + 5000;
            Intent opened = null;
            while (opened == null && System.currentTimeMillis() < end) {
                waitUntil(() -> true);
                opened = shadowOf(current).getNextStartedActivity();
                Thread.sleep(50);
            }
            if (opened == null) {
                break;
            }
            screen = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
                    .setup().get();
        }
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        for (String line : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + line);
        }
    }
}
