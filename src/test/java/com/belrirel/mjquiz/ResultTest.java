/*
 * Robolectric tests of the end of a round. They cover the result screen's stored best score,
 * overall total and posted score, plus its rating dialog, share, play-again and menu actions. They
 * also cover the answer review and the leaderboard opened from home or from the result screen.
 * Most tests call home() first so the levels are loaded and seeded. They then set the round's
 * statics and launch FourthEndOfGameActivity directly through result(). Failures come from
 * pointing a URL at the terms HTML page, an unknown user id, or a stopped server. Shared text is
 * read from the chooser the screen starts.
 */
package com.belrirel.mjquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultTest extends AppHarness {

    private static SharedPreferences levels() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_LEVELS, Context.MODE_PRIVATE);
    }

    /** The result screen of a round of level 1 that scored score of 3, once home() loaded the levels. */
    private static FourthEndOfGameActivity result(int score) {
        // Level 1 with a three-question limit. The result screen reads these statics when it is
        // created.
        GlobalVariableClass.cID = 1;
        GlobalVariableClass.cQuestLimit = 3;
        GlobalVariableClass.scoreCount = score;
        return launch(FourthEndOfGameActivity.class);
    }

    private static String toast() {
        // The score post replies asynchronously, so this waits until some toast appears.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent shared(Activity from) {
        // Unwraps the chooser's EXTRA_INTENT to reach the plain-text share inside it.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        return share;
    }

    @Test
    public void roundEndsOnTheResultScreenThatStoresAndPostsTheTotal() {
        // Position 0 is level 1, and three right answers end its round.
        ThirdPlayGameActivity game = round(0);
        for (int i = 0; i < 3; i++) {
            answer(game, pick(game, true));
        }
        FourthEndOfGameActivity result = next(game, FourthEndOfGameActivity.class);

        // Shown as score/limit. The overall total is 3 because the other two levels still score 0.
        assertEquals("3/3", text(result, R.id.id_txtvw_totalScore));
        assertEquals("3", text(result, R.id.id_txtvw_overallScore));
        assertEquals(3, levels().getInt("LEVEL_1_SCORE", 0));
        // The post to addscore succeeded.
        assertEquals("Score saved", toast());

        result.findViewById(R.id.id_btn_leaderBoard).performClick();
        ScoreboardActivity board = next(result, ScoreboardActivity.class);
        // The result screen's leaderboard button sets 2 here, unlike home's 1.
        assertEquals(2, AppConfig.SCOREBOARD_CAMEFROM);
        ListView list = board.findViewById(R.id.id_lstv_scoreboard);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Player One", text(board, R.id.id_tv_username));
        assertEquals("3", text(board, R.id.id_tv_userscore));
        // Row index 2 is rank 3: the player with the 3 points just posted.
        assertEquals(Arrays.asList("3", "Player One", "3"), texts(list.getAdapter().getView(2, null, list)));
        // From the result screen, back just closes the leaderboard.
        board.onBackPressed();
        assertTrue(board.isFinishing());
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void bestScoreIsKeptAndTheOverallTotalSumsEveryLevel() {
        home();
        // Level 1 already holds 3, so a round scoring 1 must keep 3. The overall total is 3 + 2 +
        // 1 = 6.
        levels().edit().putInt("LEVEL_1_SCORE", 3).putInt("LEVEL_2_SCORE", 2).putInt("LEVEL_3_SCORE", 1).commit();
        FourthEndOfGameActivity result = result(1);

        assertEquals("1/3", text(result, R.id.id_txtvw_totalScore));
        assertEquals(3, levels().getInt("LEVEL_1_SCORE", 0));
        assertEquals("6", text(result, R.id.id_txtvw_overallScore));
        toast();
    }

    @Test
    public void postingShowsJsonAndNetworkErrors() {
        home();
        // The terms page isn't JSON, so parsing the reply fails. The stopped server later gives
        // the network text.
        AppConfig.URL_ADD_SCORE = AppConfig.URL_TERMS;
        result(2);
        assertTrue(toast().startsWith("Json Error: "));

        server.stop(0);
        // Clears the earlier toast so toast() waits for the new one.
        ShadowToast.reset();
        result(2);
        assertTrue(toast().startsWith("Netwrok Error: "));
    }

    private static void rate(int stars) {
        // The dialog's custom view is a FrameLayout whose first child is the RatingBar. The rating
        // is set there, then confirmed with the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("If you a great MJ fan & loved this app please rate us 5 star.", shadowOf(dialog).getTitle());
        ((RatingBar) ((FrameLayout) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingAtOrBelowThreeIsNegative() {
        home();
        result(3);
        rate(3);
        result(3);
        rate(4);
        // Three stars log a negative review and four log a plain one, both under the "MJ Quiz"
        // tag. The two logs keep the order the dialogs were answered in.
        assertEquals("Negative review 3", ShadowLog.getLogsForTag("MJ Quiz").get(0).msg);
        assertEquals("Review 4", ShadowLog.getLogsForTag("MJ Quiz").get(1).msg);
    }

    @Test
    public void resultButtonsShareAndGoBack() {
        home();
        FourthEndOfGameActivity result = result(2);
        result.findViewById(R.id.id_btn_shareScore).performClick();
        // "2 out of 3" comes from result(2) with the level's limit of 3.
        assertTrue(shared(result).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Hello friend... I have scored 2 out of 3 in MJ Quiz. Play this awesome quiz now... "));

        result.findViewById(R.id.id_btn_playAgain).performClick();
        next(result, LoginActivity.class);

        result = result(2);
        // The up button asks for confirmation before going home.
        result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go back to main menu?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(result, LoginActivity.class);
    }

    @Test
    public void reviewListsEachAnsweredQuestion() {
        // Two hand-built answers: a three-option question with a wrong pick, and a true/false
        // question with no selection. They go into the static list before the result screen opens.
        QuestionBankModel answered = new QuestionBankModel();
        answered.setQuestion("Q1");
        answered.setOptionOne("A");
        answered.setOptionTwo("B");
        answered.setOptionThree("C");
        answered.setAnswer("B");
        answered.setSelectedAnswer("C");
        QuestionBankModel trueFalse = new QuestionBankModel();
        trueFalse.setQuestion("Q2");
        trueFalse.setOptionOne("True");
        trueFalse.setOptionTwo("False");
        trueFalse.setAnswer("True");
        GlobalVariableClass.mQuestionBankAnswered = new ArrayList<>(Arrays.asList(answered, trueFalse));
        home();
        FourthEndOfGameActivity result = result(0);

        result.findViewById(R.id.id_btn_checkAns).performClick();
        ResultAnswerActivity review = next(result, ResultAnswerActivity.class);
        ListView list = review.findViewById(R.id.id_lstv_resultAnswer);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("1. Q1", "A | B | C", "Answer: B", "Your answer: C"),
                texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("2. Q2", "True | False", "Answer: True", "Your answer: not answered"),
                texts(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void leaderboardFromHomeShowsErrorsSharesAndGoesBackHome() {
        // Back before the reply: the reply must not reach the closed screen.
        AtomicBoolean replied = new AtomicBoolean();
        // Records when Volley reports the request finished. Waiting on it shows the reply arrived
        // after the screen below was created, backed out and destroyed, without failing the test.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                replied.set(true);
            }
        });
        // The screen is only created, never resumed, before back is pressed and it is destroyed.
        ActivityController<ScoreboardActivity> closed = Robolectric.buildActivity(ScoreboardActivity.class).create();
        closed.get().onBackPressed();
        closed.destroy();
        waitUntil(replied::get);

        LoginActivity home = home();
        home.findViewById(R.id.id_btn_leaderboard).performClick();
        ScoreboardActivity board = next(home, ScoreboardActivity.class);
        ListView list = board.findViewById(R.id.id_lstv_scoreboard);
        waitUntil(() -> list.getAdapter() != null);
        // Rows come from the stub data ranked by score. Ada is first with 5, and the player is
        // fourth with 0 because this test posted no score.
        assertEquals(Arrays.asList("1", "Ada", "5"), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("4", "Player One", "0"), texts(list.getAdapter().getView(3, null, list)));

        board.findViewById(R.id.id_btn_shareScore).performClick();
        assertTrue(shared(board).getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello friend... I have scored "));
        board.findViewById(R.id.id_btn_playAgain).performClick();
        next(board, LoginActivity.class);

        // SCOREBOARD_CAMEFROM is still 1 from the home button above, so up goes home.
        board = launch(ScoreboardActivity.class);
        board.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(board, LoginActivity.class);

        int player = AppConfig.USERID;
        // An id the server's data lacks. It is restored in finally because AppHarness doesn't
        // reset USERID.
        AppConfig.USERID = 99;
        try {
            launch(ScoreboardActivity.class);
            assertEquals("No player with id 99", toast());
        } finally {
            AppConfig.USERID = player;
        }
        ShadowToast.reset();
        // A non-JSON reply, then a stopped server. The toast is reset between them so each wait
        // sees its own message.
        AppConfig.URL_GET_SCORE = AppConfig.URL_TERMS;
        launch(ScoreboardActivity.class);
        assertTrue(toast().startsWith("Json error: "));
        ShadowToast.reset();
        server.stop(0);
        launch(ScoreboardActivity.class);
        assertTrue(toast().startsWith("Netwrok Error:)"));
    }
}
