/*
 * Runs one quiz round on a single screen. onCreate resets the shared round counters in
 * GlobalVariableClass, builds a pool of question indices and starts a countdown. SetUpQuestion
 * then shows one question at a time from GlobalVariableClass.mQuestionBank and appends a record to
 * mQuestionBankAnswered. An option tap marks the button, grades it 700 ms later and calls
 * CheckForNextQuestion, which after 2 s either loads the next question or calls EndOFGame. When
 * the countdown expires, one extra countdown can be earned by watching a rewarded video ad;
 * otherwise, or after the last question, EndOFGame shows an interstitial if one is loaded and then
 * opens FourthEndOfGameActivity.
 */
package com.belrirel.mjquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for the option buttons and the play icon, and its own
 * rewarded video listener, so one instance is both the screen and the receiver of every callback
 * it depends on.
 */
public class ThirdPlayGameActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    TextView txtvwTick, txtvwTickTime, txtvwvTotalQuestion, txtvwQuestionCount,
            txtvwScoreCount, txtvwQuestion;
    VideoView videoView;
    View view;
    Uri uriVideo;
    Button btnOptionOne, btnOptionTwo, btnOptionThree, btnOptionFour;
    ImageView imgVwPictureQuestion;
    private ProgressDialog pDialog;
    CountDownTimer countDownTimer;
    private int cid;
    FrameLayout frameLayoutOfVideo;
    /**
     * flagPlay true means the next play-icon tap starts the video; flagPause true means the next
     * tap stops it. Once a video question has been shown, only one of the two is true at a time.
     */
    boolean flagPlay, flagPause;
    /**
     * Resource URI of the current video question, kept so the play icon can set the video URI
     * again after stopPlayback.
     */
    String uriPath;
    ImageView btnImgvwPlayVideo;
    /**
     * isRewardAdLiveUsed limits extra time to one rewarded ad per round. isRewardAdWatched records
     * that the ad granted its reward before it closed. isOptionTapped blocks further option taps
     * on the current question.
     */
    boolean isRewardAdLiveUsed = false, isRewardAdWatched = false, isOptionTapped = false;
    MediaPlayer mpTuneRight, mpTuneWrong;
    /**
     * Index into GlobalVariableClass.mQuestionBank of the question on screen; the delayed grading
     * in onClick and CheckForCorrectAnswer both read it.
     */
    int qindex;
    /**
     * Question-bank indices not yet shown this round. SetUpQuestion takes the first one and
     * removes it, so no index is shown twice in a round.
     */
    List<Integer> listRandomNumberList;
    InputStream inputStream;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Record of the current question as displayed. It is created fresh in SetUpQuestion and added
     * to mQuestionBankAnswered; onClick later stores the chosen text on the last record of that
     * list.
     */
    public QuestionBankModel mQestionAnswered;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_playgame);

        // [ads]
        mAdView = findViewById(R.id.adView);
        // Banner request with default settings; the banner loads independently of the game flow.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested now so it has time to load before EndOFGame checks
        // isLoaded at the end of the round.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_end));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial is what moves on to the end-of-game screen. For this reason
        // EndOFGame calls endGameOnAdClose itself only when no ad is shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                endGameOnAdClose();
            }
        });

        // Reward video ad ---->>
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Rewarded video callbacks come back to this activity, where onRewarded and
        // onRewardedVideoAdClosed drive the extra-time flow.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Both tunes are created once and replayed with start() for each graded answer.
        mpTuneRight = MediaPlayer.create(ThirdPlayGameActivity.this, R.raw.right);
        mpTuneWrong = MediaPlayer.create(ThirdPlayGameActivity.this, R.raw.wrong);
        // Lets the hardware volume keys adjust the media stream these tunes play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        txtvwQuestion = findViewById(R.id.id_txtvw_question);
        txtvwQuestionCount = findViewById(R.id.id_txtvw_questionCount);
        txtvwScoreCount = findViewById(R.id.id_txtvw_scoreCount);
        txtvwTickTime = findViewById(R.id.id_txtvw_timer);
        txtvwvTotalQuestion = findViewById(R.id.id_txtvw_totalQuestion);

        btnOptionOne = findViewById(R.id.id_btn_optionOne);
        btnOptionOne.setOnClickListener(this);
        btnOptionTwo = findViewById(R.id.id_btn_optionTwo);
        btnOptionTwo.setOnClickListener(this);
        btnOptionThree = findViewById(R.id.id_btn_optionThree);
        btnOptionThree.setOnClickListener(this);
        btnOptionFour = findViewById(R.id.id_btn_optionFour);
        btnOptionFour.setOnClickListener(this);

        btnImgvwPlayVideo = findViewById(R.id.id_imgvw_iconPlay);
        btnImgvwPlayVideo.setOnClickListener(this);

        videoView = findViewById(R.id.id_Vdovw_questionVideo);
        imgVwPictureQuestion = findViewById(R.id.id_imgvw_questionPicture);
        frameLayoutOfVideo = findViewById(R.id.id_frmlayout_questionMedia);
        
        // Round counters live in GlobalVariableClass so other screens can read them, and they must
        // be reset here or values from a previous round carry over. questionCountParse starts at 1
        // because the first question is shown at the end of onCreate.
        GlobalVariableClass.questionCountParse = 1;
        GlobalVariableClass.titleQuestCount = 1;
        GlobalVariableClass.scoreCount = 0;
        GlobalVariableClass.starCount = 0;
        GlobalVariableClass.pointsForStar = 0;

        // The total shown is the configured question limit, not the size of the index pool.
        txtvwvTotalQuestion.setText(String.valueOf(GlobalVariableClass.cQuestLimit));

        listRandomNumberList = new ArrayList<>();

        // Both bounds are inclusive: questionNoToStart 5 and questionNoToEnd 9 give the five
        // indices 5, 6, 7, 8 and 9.
        for (int k = GlobalVariableClass.questionNoToStart; k <= GlobalVariableClass.questionNoToEnd; k++) {
            listRandomNumberList.add(k);
            Log.d("rnd no", "no. " + k);
        }

        // Ticks once a second. onTick shows minutes:seconds; for example, 75000 ms gives 75 % 60 =
        // 15 seconds and 1 minute, shown as 1:15. When the countdown expires, control goes to
        // checkRewardAdForLive rather than straight to the end of the game.
        countDownTimer = new CountDownTimer(GlobalVariableClass.countdownTime, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = (millisUntilFinished / 1000) % 60;
                long minutes = (millisUntilFinished / (60 * 1000) % 60);
                String strTime = minutes + ":" + seconds;
                txtvwTickTime.setText(strTime);
            }

            public void onFinish() {
                checkRewardAdForLive();
            }
        }.start();

        // Question database list od model class
        GlobalVariableClass.mQuestionBankAnswered = new ArrayList<QuestionBankModel>();
        // The answered list must exist before SetUpQuestion appends the first record to it.
        SetUpQuestion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing so it is not left attached to the destroyed
        // window.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the first option tap on a question counts, until SetUpQuestion loads the next one.
        if (v.getId() != R.id.id_imgvw_iconPlay) {
            if (isOptionTapped) {
                return;
            }
            isOptionTapped = true;
        }
        // Each option case follows the same steps. It marks the tapped button orange, saves its
        // text as the selected answer, grades it 700 ms later on the UI thread, and calls
        // CheckForNextQuestion at once; that method's 2 s delay lets the grading colour show
        // before the next question replaces it.
        switch (v.getId()) {
            case R.id.id_btn_optionOne:
                btnOptionOne.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionorange);
                // Writes into the last record, which SetUpQuestion appended for the question now
                // on screen.
                GlobalVariableClass.mQuestionBankAnswered.get(GlobalVariableClass.mQuestionBankAnswered.size() - 1).setSelectedAnswer(btnOptionOne.getText().toString());
                // java.util.Timer runs its task on a background thread, so the view changes are
                // posted back with runOnUiThread.
                final Timer t1 = new Timer();
                t1.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Compares case-insensitively with the bank's answer. A correct
                                // tap raises the score and the streak toward a star. A wrong one
                                // plays the wrong tune, turns the correct button green and resets
                                // the streak to 0.
                                if (btnOptionOne.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
                                    GlobalVariableClass.scoreCount++;

                                    GlobalVariableClass.pointsForStar++;
                                    checkStarCount();

                                    btnOptionOne.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
                                    mpTuneRight.start();
                                } else {
                                    btnOptionOne.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionred);
                                    mpTuneWrong.start();
                                    CheckForCorrectAnswer();
                                    GlobalVariableClass.pointsForStar = 0;
                                }
                                // Cancelling ends the one-shot timer's thread once its task has
                                // run.
                                t1.cancel();
                            }
                        });
                    }
                }, 700);
                // Called right away rather than after grading. The next question is scheduled 2000
                // ms out, so the 700 ms grading still reads the qindex of the question that was
                // answered.
                CheckForNextQuestion();
                break;
            // Same steps as option one, applied to the second button.
            case R.id.id_btn_optionTwo:
                btnOptionTwo.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionorange);
                GlobalVariableClass.mQuestionBankAnswered.get(GlobalVariableClass.mQuestionBankAnswered.size() - 1).setSelectedAnswer(btnOptionTwo.getText().toString());
                final Timer t2 = new Timer();
                t2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (btnOptionTwo.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
                                    GlobalVariableClass.scoreCount++;

                                    GlobalVariableClass.pointsForStar++;
                                    checkStarCount();

                                    btnOptionTwo.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
                                    mpTuneRight.start();
                                } else {
                                    btnOptionTwo.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionred);
                                    mpTuneWrong.start();
                                    CheckForCorrectAnswer();
                                    GlobalVariableClass.pointsForStar = 0;
                                }
                                t2.cancel();
                            }
                        });
                    }
                }, 700);
                CheckForNextQuestion();
                break;
            // Same steps as option one, applied to the third button.
            case R.id.id_btn_optionThree:
                btnOptionThree.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionorange);
                GlobalVariableClass.mQuestionBankAnswered.get(GlobalVariableClass.mQuestionBankAnswered.size() - 1).setSelectedAnswer(btnOptionThree.getText().toString());
                final Timer t3 = new Timer();
                t3.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (btnOptionThree.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
                                    GlobalVariableClass.scoreCount++;

                                    GlobalVariableClass.pointsForStar++;
                                    checkStarCount();

                                    btnOptionThree.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
                                    mpTuneRight.start();
                                } else {
                                    btnOptionThree.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionred);
                                    mpTuneWrong.start();
                                    CheckForCorrectAnswer();
                                    GlobalVariableClass.pointsForStar = 0;
                                }
                                t3.cancel();
                            }
                        });
                    }
                }, 700);
                CheckForNextQuestion();
                break;
            // Same steps as option one, applied to the fourth button.
            case R.id.id_btn_optionFour:
                btnOptionFour.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionorange);
                GlobalVariableClass.mQuestionBankAnswered.get(GlobalVariableClass.mQuestionBankAnswered.size() - 1).setSelectedAnswer(btnOptionFour.getText().toString());
                final Timer t4 = new Timer();
                t4.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (btnOptionFour.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
                                    GlobalVariableClass.scoreCount++;

                                    GlobalVariableClass.pointsForStar++;
                                    checkStarCount();

                                    btnOptionFour.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
                                    mpTuneRight.start();
                                } else {
                                    btnOptionFour.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptionred);
                                    mpTuneWrong.start();
                                    CheckForCorrectAnswer();
                                    GlobalVariableClass.pointsForStar = 0;
                                }
                                t4.cancel();
                            }
                        });
                    }
                }, 700);
                CheckForNextQuestion();
                break;
            // The play icon is exempt from the tap guard at the top of onClick, so the video can
            // still be toggled after answering.
            case R.id.id_imgvw_iconPlay:
                if (flagPlay) {
                    // The URI is set again before each start because stopPlayback releases the
                    // video view's player.
                    uriVideo = Uri.parse(uriPath);
                    videoView.setVideoURI(uriVideo);
                    videoView.start();
                    btnImgvwPlayVideo.setImageResource(R.drawable.icon_img_stop);
                    flagPlay = false;
                    flagPause = true;
                } else if (flagPause) {
                    videoView.stopPlayback();
                    btnImgvwPlayVideo.setImageResource(R.drawable.icon_img_play);
                    flagPlay = true;
                    flagPause = false;
                }
                break;
        }

    }

    /**
     * Loads the next question into the views and appends a record to mQuestionBankAnswered for
     * the end-of-game screen. Any exception is only printed, so a failed
     * setup leaves the screen as it was.
     */
    public void SetUpQuestion() {
        try {
            mQestionAnswered = new QuestionBankModel();
            // Clearing the tap guard here re-enables the option buttons for the new question.
            isOptionTapped = false;
            // Stops a video still playing from the previous question and resets the icon to play.
            if (flagPause) {
                videoView.stopPlayback();
                btnImgvwPlayVideo.setImageResource(R.drawable.icon_img_play);
                flagPlay = true;
                flagPause = false;
            }
            GetQuestionClass.setQuestion("");
            // Texts are cleared first so that buttons unused by a two-option question show
            // nothing.
            btnOptionOne.setText("");
            btnOptionTwo.setText("");
            btnOptionThree.setText("");
            btnOptionFour.setText("");
            // Reset the button bg
            btnOptionOne.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiondefault);
            btnOptionTwo.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiondefault);
            btnOptionThree.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiondefault);
            btnOptionFour.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiondefault);

            // Generate any random number for Question database
            if (GlobalVariableClass.isRandom) {
                // Shuffling the remaining indices before taking the first gives a random pick
                // without repeats. With isRandom false the pool stays ascending, so questions
                // appear in bank order.
                Collections.shuffle(listRandomNumberList);
            }
            // The pool must hold at least one index here, so the range from questionNoToStart to
            // questionNoToEnd needs at least cQuestLimit entries.
            qindex = listRandomNumberList.get(0);
            // Types 2, 3 and 4 read the picked question through GetQuestionClass.
            QuestionBankModel picked = GlobalVariableClass.mQuestionBank.get(qindex);
            // Copied into GetQuestionClass because the video, picture and two-option branches read
            // the question from there.
            GetQuestionClass.setQuestion(picked.getQuestion());
            GetQuestionClass.setOptionOne(picked.getOptionOne());
            GetQuestionClass.setOptionTwo(picked.getOptionTwo());
            GetQuestionClass.setOptionThree(picked.getOptionThree());
            GetQuestionClass.setAnswer(picked.getAnswer());
            GetQuestionClass.setRawResName(picked.getRawResName());
            // Question type Det- Text, Video, Image, True/False

            if (GlobalVariableClass.mQuestionBank.get(qindex).getQuestionType() == 1) {
                btnOptionThree.setVisibility(View.VISIBLE);
                btnOptionFour.setVisibility(View.VISIBLE);
                frameLayoutOfVideo.setVisibility(View.GONE);
                imgVwPictureQuestion.setVisibility(View.GONE);

                // The answer is shuffled in with the three wrong options, so its button position
                // changes each time; grading compares text, not position.
                List<String> listOptions = new ArrayList<String>();
                listOptions.add(GlobalVariableClass.mQuestionBank.get(qindex).getOptionOne());
                listOptions.add(GlobalVariableClass.mQuestionBank.get(qindex).getOptionTwo());
                listOptions.add(GlobalVariableClass.mQuestionBank.get(qindex).getOptionThree());
                listOptions.add(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer());
                Collections.shuffle(listOptions);

                txtvwQuestionCount.setText(String.valueOf(GlobalVariableClass.titleQuestCount));
                txtvwScoreCount.setText(String.valueOf(GlobalVariableClass.scoreCount));
                txtvwQuestion.setText(GlobalVariableClass.mQuestionBank.get(qindex).getQuestion());
                btnOptionOne.setText(listOptions.get(0));
                btnOptionTwo.setText(listOptions.get(1));
                btnOptionThree.setText(listOptions.get(2));
                btnOptionFour.setText(listOptions.get(3));
                // Set Question and Answered options to save for end of game reference.
                mQestionAnswered.setQuestion(GlobalVariableClass.mQuestionBank.get(qindex).getQuestion());
                mQestionAnswered.setOptionOne(listOptions.get(0));
                mQestionAnswered.setOptionTwo(listOptions.get(1));
                mQestionAnswered.setOptionThree(listOptions.get(2));
                mQestionAnswered.setAnswer(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer());
                GlobalVariableClass.mQuestionBankAnswered.add(mQestionAnswered);


            } else if (GlobalVariableClass.mQuestionBank.get(qindex).getQuestionType() == 2) {
                btnOptionThree.setVisibility(View.VISIBLE);
                btnOptionFour.setVisibility(View.VISIBLE);
                frameLayoutOfVideo.setVisibility(View.VISIBLE);
                imgVwPictureQuestion.setVisibility(View.GONE);

                uriPath = "android.resource://" + getPackageName() + "/raw/" + GetQuestionClass.getRawResName();
                uriVideo = Uri.parse(uriPath);
                videoView.setVideoURI(uriVideo);
                btnImgvwPlayVideo.setImageResource(R.drawable.icon_img_play);
                flagPlay = true;
                flagPause = false;

                List<String> listOptions = new ArrayList<String>();
                listOptions.add(GetQuestionClass.getOptionOne());
                listOptions.add(GetQuestionClass.getOptionTwo());
                listOptions.add(GetQuestionClass.getOptionThree());
                listOptions.add(GetQuestionClass.getAnswer());
                Collections.shuffle(listOptions);

                txtvwQuestionCount.setText(String.valueOf(GlobalVariableClass.titleQuestCount));
                txtvwScoreCount.setText(String.valueOf(GlobalVariableClass.scoreCount));
                txtvwQuestion.setText(GetQuestionClass.getQuestion());
                btnOptionOne.setText(listOptions.get(0));
                btnOptionTwo.setText(listOptions.get(1));
                btnOptionThree.setText(listOptions.get(2));
                btnOptionFour.setText(listOptions.get(3));
                // Set Question and Answered options to save for end of game reference.
                mQestionAnswered.setQuestion(GlobalVariableClass.mQuestionBank.get(qindex).getQuestion());
                mQestionAnswered.setOptionOne(listOptions.get(0));
                mQestionAnswered.setOptionTwo(listOptions.get(1));
                mQestionAnswered.setOptionThree(listOptions.get(2));
                mQestionAnswered.setAnswer(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer());
                GlobalVariableClass.mQuestionBankAnswered.add(mQestionAnswered);

            } else if (GlobalVariableClass.mQuestionBank.get(qindex).getQuestionType() == 3) {
                btnOptionThree.setVisibility(View.VISIBLE);
                btnOptionFour.setVisibility(View.VISIBLE);
                frameLayoutOfVideo.setVisibility(View.GONE);
                imgVwPictureQuestion.setVisibility(View.VISIBLE);

                // Resolves the drawable by name at runtime; getIdentifier returns 0 when no
                // drawable has that name.
                String imageRes = GetQuestionClass.getRawResName();
                int loadImage = getResources().getIdentifier(imageRes, "drawable", getPackageName());
                imgVwPictureQuestion.setImageResource(loadImage);

                List<String> listOptions = new ArrayList<String>();
                listOptions.add(GetQuestionClass.getOptionOne());
                listOptions.add(GetQuestionClass.getOptionTwo());
                listOptions.add(GetQuestionClass.getOptionThree());
                listOptions.add(GetQuestionClass.getAnswer());
                Collections.shuffle(listOptions);

                txtvwQuestionCount.setText(String.valueOf(GlobalVariableClass.titleQuestCount));
                txtvwScoreCount.setText(String.valueOf(GlobalVariableClass.scoreCount));
                txtvwQuestion.setText(GetQuestionClass.getQuestion());
                btnOptionOne.setText(listOptions.get(0));
                btnOptionTwo.setText(listOptions.get(1));
                btnOptionThree.setText(listOptions.get(2));
                btnOptionFour.setText(listOptions.get(3));
                mQestionAnswered.setQuestion(GetQuestionClass.getQuestion());
                mQestionAnswered.setOptionOne(listOptions.get(0));
                mQestionAnswered.setOptionTwo(listOptions.get(1));
                mQestionAnswered.setOptionThree(listOptions.get(2));
                mQestionAnswered.setAnswer(GetQuestionClass.getAnswer());
                GlobalVariableClass.mQuestionBankAnswered.add(mQestionAnswered);
            } else if (GlobalVariableClass.mQuestionBank.get(qindex).getQuestionType() == 4) {

                // INVISIBLE rather than GONE keeps the space of the two unused buttons, so the
                // layout does not shift between question types.
                btnOptionThree.setVisibility(View.INVISIBLE);
                btnOptionFour.setVisibility(View.INVISIBLE);
                frameLayoutOfVideo.setVisibility(View.GONE);
                imgVwPictureQuestion.setVisibility(View.GONE);

                // Only one wrong option and the answer are used, shuffled over the first two
                // buttons.
                List<String> listOptions = new ArrayList<String>();
                listOptions.add(GetQuestionClass.getOptionOne());
                listOptions.add(GetQuestionClass.getAnswer());
                Collections.shuffle(listOptions);

                txtvwQuestionCount.setText(String.valueOf(GlobalVariableClass.titleQuestCount));
                txtvwScoreCount.setText(String.valueOf(GlobalVariableClass.scoreCount));
                txtvwQuestion.setText(GetQuestionClass.getQuestion());
                btnOptionOne.setText(listOptions.get(0));
                btnOptionTwo.setText(listOptions.get(1));
                mQestionAnswered.setQuestion(GetQuestionClass.getQuestion());
                mQestionAnswered.setOptionOne(listOptions.get(0));
                mQestionAnswered.setOptionTwo(listOptions.get(1));
                mQestionAnswered.setAnswer(GetQuestionClass.getAnswer());
                GlobalVariableClass.mQuestionBankAnswered.add(mQestionAnswered);
            }
            // Removal happens only after a successful setup. If anything above throws, the index
            // stays at the head of the pool.
            listRandomNumberList.remove(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After a wrong tap, turns green the button whose text matches the bank answer so the player
     * sees the right choice. The first match wins, and if no button matches, nothing changes.
     */
    public void CheckForCorrectAnswer() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        if (btnOptionOne.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
            btnOptionOne.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
        } else if (btnOptionTwo.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
            btnOptionTwo.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
        } else if (btnOptionThree.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
            btnOptionThree.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
        } else if (btnOptionFour.getText().toString().equalsIgnoreCase(GlobalVariableClass.mQuestionBank.get(qindex).getAnswer())) {
            btnOptionFour.setBackgroundResource(R.drawable.bckgrnd_gradient_btnoptiongreen);
        }
    }

    /**
     * questionCountParse starts at 1 and counts questions shown. When it equals cQuestLimit, the
     * countdown stops and the game ends after 2 s. Otherwise both counters go up and the next
     * question loads after 2 s.
     */
    public void CheckForNextQuestion() {
        if (GlobalVariableClass.cQuestLimit == GlobalVariableClass.questionCountParse) {
            // The countdown is stopped first so its onFinish cannot start the time-out flow during
            // the 2 s wait.
            countDownTimer.cancel();
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EndOFGame();
                            t.cancel();
                        }
                    });
                }
            }, 2000);
        } else {
            // Both counters go up before the delay, so SetUpQuestion shows the new number; after
            // question 3, the title reads 4.
            GlobalVariableClass.questionCountParse++;
            GlobalVariableClass.titleQuestCount++;
            final Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SetUpQuestion();
                            t.cancel();
                        }
                    });
                }
            }, 2000);

        }
    }

    /**
     * Reached from the last question, from each time-out path and from a rewarded ad closed
     * without its reward. Each of these routes through here, so the countdown is always stopped
     * before leaving.
     */
    public void EndOFGame() {
        // Cancel the countdown timer before ending the game.
        countDownTimer.cancel();
        // With a loaded interstitial, the screen changes only when the ad closes, through the
        // listener set in onCreate.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else {
            endGameOnAdClose();
        }
    }

    // OnCLose of Ad, end of game
    public void endGameOnAdClose(){
        // finish() removes this round from the back stack, so pressing back on the end-of-game
        // screen does not return to it.
        Intent intent = new Intent(this, FourthEndOfGameActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * pointsForStar counts consecutive correct answers; reaching noOfPointsForStar earns a star
     * and restarts the count. With noOfPointsForStar 3, three correct answers in a row give one
     * star, and a wrong answer in between sets the count back to 0 in onClick.
     */
    public void checkStarCount() {
        if (GlobalVariableClass.pointsForStar >= GlobalVariableClass.noOfPointsForStar) {
            GlobalVariableClass.starCount++;
            GlobalVariableClass.pointsForStar = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving the round at once.
        showExitAlertBox();
    }

    public void showExitAlertBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You want to quit the play?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the countdown so its onFinish does not run after the player has left for
                // the category screen.
                countDownTimer.cancel();
                Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Called when the countdown expires. Extra time is offered only if it has not been used this
     * round and a rewarded ad is loaded; in every other case the round ends with a time-out
     * message.
     */
    public void checkRewardAdForLive(){
        if (isRewardAdLiveUsed) {
            Toast.makeText(this, "Game End. Running Out Of Time.", Toast.LENGTH_LONG).show();
            EndOFGame();
        }
        else if (mRewardedVideoAd.isLoaded()) {
            // Ask user if reward ad to be shown.
            // if yes then show reward ad else exit
            showRewardVidoeAlertBox();
        } else {
            Toast.makeText(this, "Game End. Running Out Of Time.", Toast.LENGTH_LONG).show();
            EndOFGame();
        }
    }

    public void showRewardVidoeAlertBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Running out of Time...");
        builder.setMessage("You are doing well. Get extra time by watching an video ad?");
        // Not cancelable, so back cannot close the dialog without a choice and leave the expired
        // round waiting.
        builder.setCancelable(false);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The outcome arrives later in onRewarded and then onRewardedVideoAdClosed.
                mRewardedVideoAd.show();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Toast.makeText(ThirdPlayGameActivity.this, "Game End. Running out of time.", Toast.LENGTH_LONG).show();
                EndOFGame();
            }
        });
        builder.show();
    }

    private void loadRewardedVideoAd() {
        // Called only from onCreate, so at most one rewarded ad is requested per round.
        mRewardedVideoAd.loadAd(getString(R.string.ad_reward_lives), new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Only marks the reward; the extra time is granted when the ad closes.
        isRewardAdWatched = true;
    }

    /**
     * Loaded state is read through isLoaded when the countdown expires, so nothing is needed here.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing without the reward ends the round. With the reward, extra time is marked as used
        // and the countdown restarts; CountDownTimer.start begins again from the full
        // countdownTime.
        if (isRewardAdWatched) {
            isRewardAdLiveUsed = true;
            countDownTimer.start();
        } else {
            EndOFGame();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * A failed load leaves isLoaded false, so checkRewardAdForLive ends the round without offering
     * extra time.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
