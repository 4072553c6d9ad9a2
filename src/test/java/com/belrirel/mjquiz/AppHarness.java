/*
 * Base class for the Robolectric tests. Before each test it starts the replacement quiz server on
 * AppConfig.SERVER's port and gives MediaPlayer a fake duration. After each test it stops the
 * server and the app's Volley queue, and restores the static settings that tests change. The
 * static helpers drive the app screen by screen. home() launches the splash screen with the terms
 * flag set. next() builds the activity from the intent that a screen started last. levelList(),
 * round(), pick() and answer() step into and through a round. Replies and timers run in real time,
 * so waitUntil repeatedly drains the main looper and sleeps.
 */
package com.belrirel.mjquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import quizserver.QuizServer;

/**
 * Runs the app in Robolectric against a fresh replacement quiz server (stubs/server) on this
 * machine, at the address AppConfig names.
 */
public abstract class AppHarness {

    /**
     * These values are captured at class load, before any test edits them. stopServer writes them
     * back so one test's redirected URL or quiz id doesn't carry into the next.
     */
    private static final String[] SETTINGS = {AppConfig.QUIZ_ID, AppConfig.URL_CATEGORY,
            AppConfig.URL_QUESTION, AppConfig.URL_ADD_SCORE, AppConfig.URL_GET_SCORE};
    /**
     * The star threshold is captured and restored in the same way.
     */
    private static final int POINTS_FOR_STAR = GlobalVariableClass.noOfPointsForStar;

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server on port 8089, serving data read from stubs/server/data
        // relative to the working directory. So server.stop(0) inside a test only affects that
        // test.
        server = QuizServer.start(URI.create(AppConfig.SERVER).getPort(), Paths.get("stubs/server/data"));
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Stops the app's Volley dispatchers, so requests still pending from this test are not
        // processed afterwards.
        AppController.getInstance().getRequestQueue().stop();
        AppConfig.QUIZ_ID = SETTINGS[0];
        AppConfig.URL_CATEGORY = SETTINGS[1];
        AppConfig.URL_QUESTION = SETTINGS[2];
        AppConfig.URL_ADD_SCORE = SETTINGS[3];
        AppConfig.URL_GET_SCORE = SETTINGS[4];
        GlobalVariableClass.noOfPointsForStar = POINTS_FOR_STAR;
    }

    /**
     * Every data source gets a 100 ms duration and no preparation delay. This lets the screens'
     * sounds prepare and play under Robolectric.
     */
    @Before
    public void soundsExist() {
        // The host's part: a device would decode res/raw's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    public static CategoryActivity levelList() {
        LoginActivity home = home();
        // The play button opens the level list.
        home.findViewById(R.id.id_btn_play).performClick();
        return next(home, CategoryActivity.class);
    }

    public static ThirdPlayGameActivity round(int position) {
        CategoryActivity levelList = levelList();
        // Taps the level row at position. The game screen isn't started at once, so the helper
        // waits for the started intent before building it.
        shadowOf((ListView) levelList.findViewById(R.id.list)).performItemClick(position);
        waitUntil(() -> shadowOf(levelList).peekNextStartedActivity() != null);
        return next(levelList, ThirdPlayGameActivity.class);
    }

    public static Button[] options(ThirdPlayGameActivity game) {
        // Returns the buttons in on-screen order. Some may be hidden, which is why pick checks
        // visibility.
        return new Button[]{game.btnOptionOne, game.btnOptionTwo, game.btnOptionThree, game.btnOptionFour};
    }

    public static int background(View view) {
        // Returns the drawable resource id the background was created from, so tests can compare
        // it against R.drawable constants.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The visible button that holds (right) or doesn't hold (wrong) the question's answer. */
    public static Button pick(ThirdPlayGameActivity game, boolean right) {
        // The "== right" test flips the match. With right false, it returns the first visible
        // button whose text differs from the answer, ignoring case. It returns null when no
        // visible button qualifies.
        String answer = GlobalVariableClass.mQuestionBank.get(game.qindex).getAnswer();
        for (Button b : options(game)) {
            if (b.getVisibility() == View.VISIBLE && b.getText().toString().equalsIgnoreCase(answer) == right) {
                return b;
            }
        }
        return null;
    }

    /** Taps the button and waits for its grading and for the next question (or the end). */
    public static void answer(ThirdPlayGameActivity game, Button button) {
        // The question counter before the tap, used to confirm the next question was shown.
        int shown = GlobalVariableClass.titleQuestCount;
        button.performClick();
        // Orange marks the chosen button immediately, before any grading.
        assertEquals(R.drawable.bckgrnd_gradient_btnoptionorange, background(button));
        // The first wait ends when grading changes the button's colour. The second ends when the
        // button is back to the default for the next question, or when the round has ended and the
        // game is finishing.
        waitUntil(() -> background(button) != R.drawable.bckgrnd_gradient_btnoptionorange);
        waitUntil(() -> game.isFinishing() || background(button) == R.drawable.bckgrnd_gradient_btnoptiondefault);
        // After the last question the activity finishes instead of advancing the count.
        assertTrue(game.isFinishing() || GlobalVariableClass.titleQuestCount == shown + 1);
    }

    /** Runs the main looper until the condition holds: replies and timers arrive in real time. */
    public static void waitUntil(BooleanSupplier condition) {
        // A 15-second real-time cap. Each pass idles the main looper so posted callbacks and
        // Volley deliveries run, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A later launch: the terms were accepted, so the splash screen loads the levels and goes home. */
    public static LoginActivity home() {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_MYQUIZ, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.PREF_KEY_TC, true).commit();
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // Waits until the splash's level load has finished and it has started the next screen.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, LoginActivity.class);
    }

    /** Starts the manifest's launcher activity, as Android starts the app. */
    public static Activity launchApp() throws ClassNotFoundException {
        // Resolves the launcher from the manifest rather than naming a class, so the test checks
        // which activity the manifest actually declares.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, bringing the screen fully on
        // screen.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the activity opened last, started as Android would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Idles first so a startActivity posted to the looper has happened. getNextStartedActivity
        // consumes the intent, so a second call returns the one after it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        // Fails unless the intent targets exactly screen. It then builds that screen with the same
        // intent so its extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's visible text, view by view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views add nothing, and neither do their children. Text is gathered depth-first in
        // child order and empty TextViews are skipped. For example, a scoreboard row gives rank,
        // name, score.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static String text(Activity activity, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
