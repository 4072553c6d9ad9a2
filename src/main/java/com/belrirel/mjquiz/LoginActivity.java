/*
 * Registers the activity itself as the click listener for both buttons. onClick then dispatches on
 * the clicked view's id, and any other id does nothing.
 */
package com.belrirel.mjquiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen: play opens the level list, leaderboard opens the scoreboard.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button btnPlay = findViewById(R.id.id_btn_play);
        btnPlay.setOnClickListener(this);
        Button btnLeaderboard = findViewById(R.id.id_btn_leaderboard);
        btnLeaderboard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_play:
                startActivity(new Intent(this, CategoryActivity.class));
                break;
            case R.id.id_btn_leaderboard:
                // The scoreboard reads this static when it opens. The result screen's leaderboard
                // button sets 2 instead, as ResultTest checks.
                AppConfig.SCOREBOARD_CAMEFROM = 1;  //came from home
                startActivity(new Intent(this, ScoreboardActivity.class));
                break;
            default:
                break;
        }
    }
}
