package com.belrirel.mjquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoundTest extends AppHarness {

    @Test
    public void levelListShowsEachLevelAndOpensOnlyFreeOnes() {
        CategoryActivity levelList = levelList();
        ListView list = levelList.findViewById(R.id.list);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.PREF_LEVELS, Context.MODE_PRIVATE).edit()
                .putInt("LEVEL_2_SCORE", 2).commit();

        View free = list.getAdapter().getView(1, null, list);
        assertEquals(Arrays.asList("2.", "Sound and vision", "2 / 3"), texts(free));
        assertEquals(View.INVISIBLE, free.findViewById(R.id.id_imgvw_isLocked).getVisibility());
        View paid = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.id_imgvw_isLocked).getVisibility());
        assertEquals(1, ((LinearLayout) levelList.findViewById(R.id.banner_container)).getChildCount());

        // A tap that loads questions shows a progress dialog at once; a locked level shows none.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(list).performItemClick(2);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(levelList).peekNextStartedActivity());

        shadowOf(list).performItemClick(1);
        waitUntil(() -> shadowOf(levelList).peekNextStartedActivity() != null);
        next(levelList, ThirdPlayGameActivity.class);
        assertEquals(2, GlobalVariableClass.cID);
        assertEquals(3, GlobalVariableClass.mQuestionBank.size());
        assertEquals("video_question_one", GlobalVariableClass.mQuestionBank.get(0).getRawResName());
    }

    @Test
    public void levelListShowsQuestionLoadErrorsAndGoesHome() {
        CategoryActivity levelList = levelList();
        ListView list = levelList.findViewById(R.id.list);

        AppConfig.QUIZ_ID = "99";
        shadowOf(list).performItemClick(0);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Problem loading question list. Please try again after some time.",
                ShadowToast.getTextOfLatestToast());

        // A reply that is not JSON closes the loading dialog.
        AppConfig.URL_QUESTION = AppConfig.URL_TERMS;
        shadowOf(list).performItemClick(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());

        server.stop(0);
        ShadowToast.reset();
        shadowOf(list).performItemClick(0);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(levelList).peekNextStartedActivity());

        levelList.onBackPressed();
        next(levelList, LoginActivity.class);
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(again, LoginActivity.class);
    }

    @Test
    public void roundOfRightAnswersEndsAtTheLimitOnTheResultScreen() {
        GlobalVariableClass.noOfPointsForStar = 2;
        ThirdPlayGameActivity game = round(0);
        assertEquals("3", text(game, R.id.id_txtvw_totalQuestion));
        assertEquals("1", text(game, R.id.id_txtvw_questionCount));
        String started = text(game, R.id.id_txtvw_timer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(text(game, R.id.id_txtvw_timer).matches("\\d+:\\d+"));
        assertNotEquals(started, text(game, R.id.id_txtvw_timer));

        Set<Integer> asked = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            assertTrue(asked.add(game.qindex));
            answer(game, pick(game, true));
            assertEquals(i + 1, GlobalVariableClass.scoreCount);
        }
        assertTrue(game.isFinishing());
        assertEquals(1, GlobalVariableClass.starCount);
        next(game, FourthEndOfGameActivity.class);
        assertEquals(3, GlobalVariableClass.mQuestionBankAnswered.size());
    }

    @Test
    public void wrongAnswerTurnsRedAndShowsTheRightOneRightAnswerScores() {
        ThirdPlayGameActivity game = round(0);
        Button wrong = pick(game, false);
        Button right = pick(game, true);
        wrong.performClick();
        // A second tap on the same question is ignored.
        right.performClick();
        waitUntil(() -> background(wrong) == R.drawable.bckgrnd_gradient_btnoptionred);
        assertEquals(R.drawable.bckgrnd_gradient_btnoptiongreen, background(right));
        assertEquals(0, GlobalVariableClass.scoreCount);
        assertTrue(game.mpTuneWrong.isPlaying());
        assertEquals(wrong.getText().toString(), GlobalVariableClass.mQuestionBankAnswered.get(0).getSelectedAnswer());
        waitUntil(() -> GlobalVariableClass.titleQuestCount == 2
                && background(wrong) == R.drawable.bckgrnd_gradient_btnoptiondefault);

        Button last = pick(game, true);
        last.performClick();
        waitUntil(() -> background(last) == R.drawable.bckgrnd_gradient_btnoptiongreen);
        assertEquals(1, GlobalVariableClass.scoreCount);
        assertTrue(game.mpTuneRight.isPlaying());
        // The next question comes 2 s later; no timer of this round may outlive the test.
        waitUntil(() -> background(last) == R.drawable.bckgrnd_gradient_btnoptiondefault);
    }

    private static QuestionBankModel question(int type, String rawResName, String... optionsAndAnswer) {
        QuestionBankModel q = new QuestionBankModel();
        q.setQuestionType(type);
        q.setQuestion("Question of type " + type);
        q.setOptionOne(optionsAndAnswer[0]);
        q.setOptionTwo(optionsAndAnswer[1]);
        q.setOptionThree(optionsAndAnswer[2]);
        q.setAnswer(optionsAndAnswer[3]);
        q.setRawResName(rawResName);
        return q;
    }

    private static List<String> shown(ThirdPlayGameActivity game) {
        List<String> out = new ArrayList<>();
        for (Button b : options(game)) {
            if (b.getVisibility() == View.VISIBLE) {
                out.add(b.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void eachQuestionTypeShowsItsOwnQuestionAndOptions() {
        GlobalVariableClass.mQuestionBank = new ArrayList<>(Arrays.asList(
                question(1, "", "a1", "b1", "c1", "d1"),
                question(2, "video_question_one", "a2", "b2", "c2", "d2"),
                question(3, "pic_question_one", "a3", "b3", "c3", "d3"),
                question(4, "", "False", "", "", "True")));
        GlobalVariableClass.questionNoToStart = 0;
        GlobalVariableClass.questionNoToEnd = 3;
        GlobalVariableClass.cQuestLimit = 4;
        ThirdPlayGameActivity game = launch(ThirdPlayGameActivity.class);

        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            int type = game.qindex + 1;
            types.add(type);
            QuestionBankModel q = GlobalVariableClass.mQuestionBank.get(game.qindex);
            assertEquals(q.getQuestion(), text(game, R.id.id_txtvw_question));
            Set<String> all = new HashSet<>(Arrays.asList(q.getOptionOne(), q.getOptionTwo(), q.getOptionThree(), q.getAnswer()));
            List<String> shown = shown(game);
            assertTrue(all.containsAll(shown));
            assertTrue(shown.contains(q.getAnswer()));
            assertEquals(type == 4 ? 2 : 4, new HashSet<>(shown).size());
            assertEquals(type == 2 ? View.VISIBLE : View.GONE, game.frameLayoutOfVideo.getVisibility());
            assertEquals(type == 3 ? View.VISIBLE : View.GONE, game.imgVwPictureQuestion.getVisibility());
            if (type == 3) {
                assertEquals(R.drawable.pic_question_one,
                        shadowOf(((ImageView) game.imgVwPictureQuestion).getDrawable()).getCreatedFromResId());
            }
            if (type == 4) {
                assertEquals(new HashSet<>(Arrays.asList("True", "False")), new HashSet<>(shown));
            }
            if (type == 2) {
                game.btnImgvwPlayVideo.performClick();
                assertEquals(R.drawable.icon_img_stop, shadowOf(game.btnImgvwPlayVideo.getDrawable()).getCreatedFromResId());
                assertEquals("android.resource://com.belrirel.mjquiz/raw/video_question_one",
                        shadowOf(game.videoView).getVideoURIString());
                game.btnImgvwPlayVideo.performClick();
                assertEquals(R.drawable.icon_img_play, shadowOf(game.btnImgvwPlayVideo.getDrawable()).getCreatedFromResId());
            }
            int before = GlobalVariableClass.scoreCount;
            answer(game, pick(game, true));
            assertEquals(before + 1, GlobalVariableClass.scoreCount);
            QuestionBankModel recorded = GlobalVariableClass.mQuestionBankAnswered.get(i);
            assertEquals(q.getQuestion(), recorded.getQuestion());
            if (type != 4) {
                assertEquals(shown.subList(0, 3),
                        Arrays.asList(recorded.getOptionOne(), recorded.getOptionTwo(), recorded.getOptionThree()));
            }
        }
        assertEquals(4, types.size());
        assertTrue(game.isFinishing());
    }

    @Test
    public void timeOutOffersExtraTimeOnce() {
        ThirdPlayGameActivity game = round(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalVariableClass.countdownTime));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You are doing well. Get extra time by watching an video ad?", shadowOf(offer).getMessage());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());
        assertTrue(game.isRewardAdLiveUsed);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalVariableClass.countdownTime));
        assertEquals("Game End. Running Out Of Time.", ShadowToast.getTextOfLatestToast());
        next(game, FourthEndOfGameActivity.class);
    }

    @Test
    public void timeOutRefusedEndsTheRound() {
        ThirdPlayGameActivity game = round(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalVariableClass.countdownTime));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game End. Running out of time.", ShadowToast.getTextOfLatestToast());
        next(game, FourthEndOfGameActivity.class);
    }

    @Test
    public void backAsksAndQuittingStopsTheCountdown() {
        ThirdPlayGameActivity game = round(0);
        game.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You want to quit the play?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(game, CategoryActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GlobalVariableClass.countdownTime));
        assertNotNull(ask);
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }
}
