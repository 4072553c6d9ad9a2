/*
 * Shows a leaderboard screen. onCreate builds the toolbar and finds the user's name, score and
 * picture views, then calls getScoreboard, which posts the user id and quiz id through the shared
 * Volley queue. On a success reply, the callback fills GlobalVariableClass.mUserScoreboard and
 * mScoreboard, shows the user's own row and binds the list through ScoreboardAdapter; on any other
 * reply it toasts the server's message. Back and the toolbar home button both go through
 * showFbInterstialAd, which either shows a loaded interstitial or leaves the screen. onDestroy
 * releases the ad objects and cancels the pending request.
 */
package com.belrirel.mjquiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreboardActivity extends AppCompatActivity implements View.OnClickListener {

    private String PACKAGE_NAME;
    String TAG;
    TextView tvUserName, tvUserScore, tvUserRank;
    ListView listView;
    CircleImageView imgvUserProPc;

    private ScoreboardAdapter adptScoreboard;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private StringRequest strReq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup, including super.onCreate, is inside one try, so an exception such as a
        // missing view id is printed and the screen stays partly built instead of crashing.
        try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoreboard);
        // Kept for getShareText, which builds the store page address from it.
        PACKAGE_NAME = getApplicationContext().getPackageName();
            TAG =  getClass().getSimpleName();
            Log.d(TAG, "TAG scoreboard - "+TAG);

            Toolbar toolbar = findViewById(R.id.id_toolbar);
            toolbar.setTitle(getString(R.string.title_activity_scoreboard));
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }

            tvUserName = findViewById(R.id.id_tv_username);
            tvUserScore = findViewById(R.id.id_tv_userscore);
            imgvUserProPc = findViewById(R.id.id_imgv_userprofpic);

     // Must run after the three views are found, because the reply callback writes into them.
     getScoreboard();

    } catch (Exception e) {
        e.printStackTrace();
    }
    }

    @Override
    public void onClick(View v) {
        // Play again replaces this screen with LoginActivity; share sends the text from
        // getShareText as plain text through a chooser.
        switch (v.getId()) {
            case R.id.id_btn_playAgain:
                Intent ihome = new Intent(this, LoginActivity.class);
                startActivity(ihome);
                finish();
                break;

            case R.id.id_btn_shareScore:
                String shareText=getShareText();
                Intent iShare = new Intent(Intent.ACTION_SEND);
                iShare.setType("text/plain");
                iShare.putExtra(Intent.EXTRA_TEXT, shareText);
                iShare.putExtra(Intent.EXTRA_SUBJECT, "Score");
                startActivity(Intent.createChooser(iShare, "Share using"));
                break;
        }
    }
    public void getScoreboard( ) {
        Log.d("Scoreboard", "geting score()");

        // Held in a field so that onDestroy can cancel it.
        strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_GET_SCORE, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    String message = jObj.getString("message");

                    Log.d("Scoreboard", jObj.toString());
                // The shared list is replaced on every parsed reply, even one without success, so
                // a failed reply leaves it empty instead of holding the earlier scores.
                GlobalVariableClass.mScoreboard=new ArrayList<>();

                    if (success == 1) {
                        // The user's own row takes id, name and picture from AppConfig and only
                        // score, time and rank from the reply. A missing key throws to the outer
                        // catch before anything is shown.
                        GlobalVariableClass.mUserScoreboard = new ScoreboardModel();
                        GlobalVariableClass.mUserScoreboard.setUserid(AppConfig.USERID);
                        GlobalVariableClass.mUserScoreboard.setName(AppConfig.USERNAME);
                        GlobalVariableClass.mUserScoreboard.setProfileurl(AppConfig.USERPROFPIC);
                        GlobalVariableClass.mUserScoreboard.setScore(jObj.getInt("userscore"));
                        GlobalVariableClass.mUserScoreboard.setTimetaken(jObj.getDouble("usertimetaken"));
                        GlobalVariableClass.mUserScoreboard.setRank(jObj.getInt("userrank"));

                        tvUserName.setText(GlobalVariableClass.mUserScoreboard.getName());
                        tvUserScore.setText(String.valueOf(GlobalVariableClass.mUserScoreboard.getScore()));
                        Glide.with(ScoreboardActivity.this)
                                .load(GlobalVariableClass.mUserScoreboard.getProfileurl())
                                .into(imgvUserProPc);

                        JSONArray jres = jObj.getJSONArray("scores");

                        // Each entry is parsed on its own, and an entry missing a key is silently
                        // skipped. For example, 10 entries with one bad entry give 9 rows, and
                        // ranks come from the server as sent.
                        for (int i = 0; i < jres.length(); i++) {
                            try {
                                JSONObject c = jres.getJSONObject(i);

                                ScoreboardModel userscore = new ScoreboardModel();
                                userscore.setUserid(c.getInt("userid"));
                                userscore.setName(c.getString("username"));
                                userscore.setProfileurl(c.getString("userprofpic"));
                                userscore.setRank(c.getInt("userrank"));
                                userscore.setScore(c.getInt("userscore"));
                                userscore.setTimetaken(c.getDouble("usertimetaken"));

                                GlobalVariableClass.mScoreboard.add(userscore);

                            } catch (JSONException e) {
                            }
                        }

                        // The adapter is given the shared list itself, not a copy, so later
                        // changes to mScoreboard show up after a notify.
                        adptScoreboard = new ScoreboardAdapter(ScoreboardActivity.this, GlobalVariableClass.mScoreboard);
                        listView = findViewById(R.id.id_lstv_scoreboard);
                        listView.setAdapter(adptScoreboard);

                        adptScoreboard.notifyDataSetChanged();

                    } else {
                        // For any success value other than 1, the server's message is shown and
                        // the list stays empty.
                        Toast.makeText(getApplicationContext(),
                                message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d(TAG, "get score error : " + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        "Netwrok Error:)" + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The POST form fields are userid as decimal text and qid as given.
                params.put("userid", Integer.toString(AppConfig.USERID));
                params.put("qid", AppConfig.QUIZ_ID);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }
    @Override
    public void onBackPressed() {
        // Back does not call super, so leaving the screen is handled only by showFbInterstialAd.
        showFbInterstialAd();
    }

    /**
     * There are three outcomes. A loaded, valid ad is shown and the screen stays; a loaded but
     * invalidated ad toasts and finishes; with no loaded ad, SCOREBOARD_CAMEFROM equal to 1 opens
     * LoginActivity, and any other value just finishes.
     */
    public void showFbInterstialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                Toast.makeText(this, "isAdInvalidated", Toast.LENGTH_LONG).show();
                finish();
            } else {
                interstitialAd.show();
            }
        } else {
            if(AppConfig.SCOREBOARD_CAMEFROM==1) {
                Intent iHome = new Intent(this, LoginActivity.class);
                startActivity(iHome);
                finish();
            }
            else{
                finish();
            }

        }
    }

    /**
     * YES finishes this activity, and NO only closes the dialog.
     */
    public void showExitAlertBox() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                this);
        dialog.setMessage("Are you sure you want to exit the game?");
        dialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        finish();
                    }
                });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    public String getShareText(){
        // The score comes from the shared counters, not from the server reply; for example,
        // scoreCount 7 and cQuestLimit 10 give "7 out of 10".
        String scoreStr=GlobalVariableClass.scoreCount+" out of "+GlobalVariableClass.cQuestLimit;
        String appURL="https://play.google.com/store/apps/details?id="+PACKAGE_NAME;
        String shareText="Hello friend... I have scored "+scoreStr+" in this awesome quiz. Play this quiz now... "+appURL;

        return shareText;
    }

    @Override
    protected void onDestroy() {
        // Each ad object is null-checked because either one may never have been created.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // A score reply that comes after the screen is gone is dropped, so it loads no picture
        // into it.
        if (strReq != null) {
            strReq.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like Back, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            showFbInterstialAd();
        }

        return super.onOptionsItemSelected(item);
    }
}
