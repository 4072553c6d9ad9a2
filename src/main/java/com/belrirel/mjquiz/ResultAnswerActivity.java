/*
 * Passes the static list itself to the adapter. The review therefore shows whatever the last round
 * left in GlobalVariableClass.mQuestionBankAnswered when this screen is created.
 */
package com.belrirel.mjquiz;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reviews the round just played: one row per entry of GlobalVariableClass.mQuestionBankAnswered.
 */
public class ResultAnswerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_answer);

        ListView listView = findViewById(R.id.id_lstv_resultAnswer);
        listView.setAdapter(new ResultAnswerAdapter(this, GlobalVariableClass.mQuestionBankAnswered));
    }
}
