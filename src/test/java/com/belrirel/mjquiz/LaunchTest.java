/*
 * Robolectric tests of startup: the first launch through the manifest's launcher, the terms
 * screen's links and accept button, the later-launch level load on the splash screen, and home's
 * two buttons. Each test follows the intents one screen starts and reads the level preferences the
 * load writes. Error cases break the load in one of four ways: a different path, a quiz id the
 * server lacks, a handler returning a malformed row, or a stopped server.
 */
package com.belrirel.mjquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

    /**
     * This preference file holds the LEVEL_<id>_ISLOCKED, _PID and _SCORE keys.
     */
    private SharedPreferences levels() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_LEVELS, Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchOpensTheTermsScreen() throws Exception {
        // A fresh Robolectric app has no terms flag stored, so the splash screen takes the
        // first-launch path.
        Activity splash = launchApp();

        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        TandCoActivity terms = next(splash, TandCoActivity.class);
        // The splash screen finishes itself after opening the terms screen.
        assertTrue(splash.isFinishing());
        assertEquals(terms.getString(R.string.tv_terms), text(terms, R.id.id_tv_terms));
    }

    @Test
    public void termsLinksOpenTheirPagesAndBackReturnsToTheTerms() {
        String[][] links = {{"Terms of Service", AppConfig.URL_TERMS}, {"Privacy Policy", AppConfig.URL_PRIVACY}};
        for (String[] link : links) {
            TandCoActivity terms = launch(TandCoActivity.class);
            TextView tv = terms.findViewById(R.id.id_tv_terms);
            // Finds the link text's offset and clicks the ClickableSpan over its first character,
            // as tapping the link would.
            int at = tv.getText().toString().indexOf(link[0]);
            ((Spanned) tv.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);

            BrowseWebActivity web = next(terms, BrowseWebActivity.class);
            assertEquals(link[1], shadowOf((WebView) web.findViewById(R.id.id_webvw)).getLastLoadedUrl());
            // The terms link set URL_PT_CAMEFROM to 1, so back restarts the terms screen.
            web.onBackPressed();
            next(web, TandCoActivity.class);
        }
    }

    @Test
    public void acceptStoresTheFlagSeedsTheLevelsAndGoesHome() {
        TandCoActivity terms = launch(TandCoActivity.class);
        terms.findViewById(R.id.id_btn_accept).performClick();
        waitUntil(() -> shadowOf(terms).peekNextStartedActivity() != null);

        next(terms, LoginActivity.class);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_MYQUIZ, Context.MODE_PRIVATE)
                .getBoolean(AppConfig.PREF_KEY_TC, false));
        // The stub server's data has three levels. Level 1's PID is stored as the literal text
        // "null".
        assertEquals(3, GlobalVariableClass.mCategoryList.size());
        assertFalse(levels().getBoolean("LEVEL_1_ISLOCKED", true));
        assertEquals("null", levels().getString("LEVEL_1_PID", ""));
        // A level with a product id starts locked.
        assertTrue(levels().getBoolean("LEVEL_3_ISLOCKED", false));
        assertEquals("level_expert", levels().getString("LEVEL_3_PID", ""));
        // A seeded level starts with score 0.
        assertEquals(0, levels().getInt("LEVEL_3_SCORE", -1));
    }

    @Test
    public void acceptWithABadLevelRowOrTheServerDownShowsTheErrorAndGoesBackToTheSplashAlone() {
        // Well-formed JSON whose single row has only a name and an id. The test expects it to end
        // in the JSON error.
        byte[] badRow = "{\"success\":1,\"message\":\"\",\"catlist\":[{\"name\":\"Broken\",\"id\":29}]}".getBytes();
        server.createContext("/badrow", exchange -> {
            exchange.sendResponseHeaders(200, badRow.length);
            exchange.getResponseBody().write(badRow);
            exchange.close();
        });
        AppConfig.URL_CATEGORY = AppConfig.SERVER + "badrow";
        // The first pass reaches the badrow handler. The server.stop(0) at the end of that pass
        // turns the second pass into a network error.
        for (String error : new String[]{"Json error", "Network error"}) {
            TandCoActivity terms = launch(TandCoActivity.class);
            terms.findViewById(R.id.id_btn_accept).performClick();
            waitUntil(() -> shadowOf(terms).peekNextStartedActivity() != null);

            assertEquals("Error - " + error + ". Please try again...", ShadowToast.getTextOfLatestToast());
            assertEquals(SplashScreenActivity.class.getName(),
                    shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
            // Only the splash screen was started: a failed accept opens no home screen as well.
            assertNull(shadowOf(terms).getNextStartedActivity());
            server.stop(0);
        }
    }

    @Test
    public void laterLaunchLoadsTheLevelsWithoutOverwritingStoredOnes() {
        // Level 1's stored values differ from the seed: it is locked and has score 2. After the
        // load they must be unchanged, while level 2, stored nowhere before, is seeded unlocked.
        levels().edit().putString("LEVEL_1_PID", "null").putBoolean("LEVEL_1_ISLOCKED", true)
                .putInt("LEVEL_1_SCORE", 2).commit();

        home();

        assertEquals(3, GlobalVariableClass.mCategoryList.size());
        assertTrue(levels().getBoolean("LEVEL_1_ISLOCKED", false));
        assertEquals(2, levels().getInt("LEVEL_1_SCORE", 0));
        assertFalse(levels().getBoolean("LEVEL_2_ISLOCKED", true));
    }

    /**
     * Launches the splash screen with the terms accepted and waits for the Snackbar. It checks the
     * Snackbar shows error and that nothing was started.
     */
    private SplashScreenActivity splashShowing(String error) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_MYQUIZ, Context.MODE_PRIVATE).edit()
                .putBoolean(AppConfig.PREF_KEY_TC, true).commit();
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        waitUntil(() -> splash.findViewById(R.id.snackbar_text) != null);
        assertEquals(error, text(splash, R.id.snackbar_text));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        return splash;
    }

    @Test
    public void laterLaunchShowsEachLoadErrorAndRetryGoesHome() throws Exception {
        // A quiz id the server doesn't know. Each case restores its setting before the next case
        // runs.
        AppConfig.QUIZ_ID = "99";
        splashShowing("Sever error. Please try again...");
        AppConfig.QUIZ_ID = "1";

        // The terms page is HTML, so the reply isn't JSON.
        AppConfig.URL_CATEGORY = AppConfig.URL_TERMS;
        splashShowing("Json error. Please try again...");
        AppConfig.URL_CATEGORY = AppConfig.SERVER + "getcategory";

        // With the server stopped the request fails. Restarting it and tapping the Snackbar action
        // retries the load and goes home.
        server.stop(0);
        SplashScreenActivity splash = splashShowing("Network error. Please try again...");
        startServer();
        splash.findViewById(R.id.snackbar_action).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, LoginActivity.class);
    }

    @Test
    public void homeOpensTheLevelListAndTheLeaderboard() {
        LoginActivity home = home();

        home.findViewById(R.id.id_btn_play).performClick();
        CategoryActivity levelList = next(home, CategoryActivity.class);
        // One row per level in the stub data.
        assertEquals(3, ((ListView) levelList.findViewById(R.id.list)).getAdapter().getCount());

        home.findViewById(R.id.id_btn_leaderboard).performClick();
        next(home, ScoreboardActivity.class);
        // The home button marks the scoreboard as opened from home.
        assertEquals(1, AppConfig.SCOREBOARD_CAMEFROM);
    }
}
