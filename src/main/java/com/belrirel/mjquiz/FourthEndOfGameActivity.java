/*
 * Builds the end-of-game result screen. It shows the last game's score against the question limit
 * and stores that score as the level's best in SharedPreferences when it beats the saved one. It
 * then adds up the stored best scores of every category into an overall score and posts that total
 * to the server through Volley. onCreate must finish the best-score write before the summing loop,
 * so that the total includes this game. The buttons open answer review, a new game, the
 * leaderboard or a share sheet, while the back and up actions ask for confirmation before going
 * back to the login screen.
 */
package com.belrirel.mjquiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click handler for the four buttons and its own receiver for both
 * rating-dialog callbacks.
 */
public class FourthEndOfGameActivity extends AppCompatActivity implements View.OnClickListener, NegativeReviewListener, ReviewListener {

    private AdView mAdView;
    private static final String TAG = "MJ Quiz";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String PACKAGE_NAME;
    /**
     * Starts at 0 and is filled once by the loop in onCreate; getParams reads it when Volley
     * builds the POST body.
     */
    int overallScore = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fourth_endofgame);

        PACKAGE_NAME = getApplicationContext().getPackageName();

        //Toolbar
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.title_activity_result));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //adView
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Button btn_checkAns = findViewById(R.id.id_btn_checkAns);
        btn_checkAns.setOnClickListener(this);
        ImageButton btn_playAgain = findViewById(R.id.id_btn_playAgain);
        btn_playAgain.setOnClickListener(this);
        ImageButton btn_shareScore = findViewById(R.id.id_btn_shareScore);
        btn_shareScore.setOnClickListener(this);
        ImageButton btn_leaderBoard = findViewById(R.id.id_btn_leaderBoard);
        btn_leaderBoard.setOnClickListener(this);

        TextView txtvw_level = findViewById(R.id.id_txtvw_totalScore);
        // Shows the raw game result, for example scoreCount 7 and cQuestLimit 10 give "7/10".
        txtvw_level.setText(GlobalVariableClass.scoreCount + "/" +GlobalVariableClass.cQuestLimit);

        TextView txtvw_overallScore = findViewById(R.id.id_txtvw_overallScore);
        int currentScore = GlobalVariableClass.scoreCount; //initial current score
        // For cID 3 this yields "LEVEL_3_SCORE"; it must use the same pattern as the keys summed
        // in the loop below, or the new best would be missed.
        String currentLevelScore = "LEVEL_"+ GlobalVariableClass.cID +"_SCORE";

        pref = getApplicationContext().getSharedPreferences(AppConfig.PREF_LEVELS, MODE_PRIVATE);
        int savedScore = pref.getInt(currentLevelScore, 0); //stored best score of this level

        editor = pref.edit();
        // Example: saved 5 and current 7 stores 7, while a tie or lower score writes nothing;
        // commit writes synchronously, so the summing loop already sees the new value.
        if (currentScore > savedScore){ //store the level score only when it beats the saved one
            savedScore = currentScore;
            editor.putInt(currentLevelScore, savedScore);
            editor.commit();
        }

        // Every category adds its stored best, and a category that was never played adds 0 through
        // the default; mCategoryList must already be loaded, because a null list would throw here.
        for (int i = 0; i < GlobalVariableClass.mCategoryList.size(); i++) {
            String key = "LEVEL_"+ GlobalVariableClass.mCategoryList.get(i).getId() +"_SCORE";
            int listScore = pref.getInt(key, 0);
            overallScore = overallScore + listScore;
        }

        txtvw_overallScore.setText(String.valueOf(overallScore));

        // Called only after overallScore is fully summed, because the request posts that field.
        saveScoreToServer();

        //Five stars dialog
        new FiveStarsDialog(this, "support@ratings.example")
                .setRateText("Rate us")
                .setTitle("If you a great MJ fan & loved this app please rate us 5 star.")
                .setForceMode(false)
                .setUpperBound(3)
                .setNegativeReviewListener(this)
                .setReviewListener(this)
                .showAfter(0);


    }

    /**
     * Only logs the star count and takes no further action.
     */
    @Override
    public void onNegativeReview(int stars) {
        Log.d(TAG, "Negative review " + stars);
    }

    @Override
    public void onReview(int stars) {
        Log.d(TAG, "Review " + stars);
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // Each button id leads to its own screen, and any other view falls through to the default
        // and does nothing.
        switch (view.getId()) {
            case R.id.id_btn_checkAns:
                intent = new Intent(FourthEndOfGameActivity.this, ResultAnswerActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_playAgain:
                // finish() removes this result screen, so pressing back from the new game cannot
                // return to it.
                intent = new Intent(FourthEndOfGameActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.id_btn_leaderBoard:
                // The flag is set before startActivity so the scoreboard can tell it was opened
                // from here.
                AppConfig.SCOREBOARD_CAMEFROM = 2;  //come from other activty
                intent = new Intent(FourthEndOfGameActivity.this, ScoreboardActivity.class);
                startActivity(intent);
                break;
            case R.id.id_btn_shareScore:
                // Must run before the intent is built, because it fills the global shareText that
                // the extra reads.
                getShareText();
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, GlobalVariableClass.shareText);
                intent.putExtra(Intent.EXTRA_SUBJECT, GlobalVariableClass.shareSubject);
                startActivity(Intent.createChooser(intent, "Share using"));
                break;
            default:
                break;
        }
    }

    public void getShareText() {
        String txtSet = GlobalVariableClass.scoreCount + " out of " + GlobalVariableClass.cQuestLimit;
        String appName = " in " + getString(R.string.app_name) + ". Play this awesome quiz now... ";
        String playMarketURL = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

        GlobalVariableClass.shareText = "Hello friend... I have scored " + (txtSet) + appName + playMarketURL;
    }

    /**
     * YES opens LoginActivity and finishes this screen; NO only closes the dialog and leaves the
     * user here.
     */
    public void showExitAlertBox() {
        AlertDialog.Builder ad;
        ad = new AlertDialog.Builder(FourthEndOfGameActivity.this);
        ad.setMessage("Go back to main menu?");
        ad.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FourthEndOfGameActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });

        ad.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        ad.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly and always goes through
        // the confirmation dialog.
        showExitAlertBox();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow shows the same dialog as back, but super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            showExitAlertBox();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a form-encoded POST to AppConfig.URL_ADD_SCORE. Every outcome ends in a toast: the
     * server's message, a JSON parse error or a network error. The score is not retried or stored
     * locally when the call fails.
     */
    private void saveScoreToServer() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_ADD_SCORE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The response must contain both "success" and "message"; a missing key or
                    // non-JSON body throws JSONException and lands in the catch below.
                    int responseSuccess = jObj.getInt("success");
                    String successMessage = jObj.getString("message");

                    if (responseSuccess == 1) {
                        Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Netwrok Error: " + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to add score url
                Map<String, String> params = new HashMap<String, String>();
                // Sends the overall total across all levels, not the score of this game, together
                // with the user's ids; timetaken is always sent as "0".
                params.put("masterquizid", AppConfig.QUIZ_ID);
                params.put("userid", Integer.toString(AppConfig.USERID));
                params.put("useruid", AppConfig.USERUID);
                params.put("score", Integer.toString(overallScore));
                params.put("timetaken", Integer.toString(0));

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

}
