/*
 * Shows the quiz's categories as a list and turns a tap on an unlocked category into a loaded
 * question bank and a move to the game screen. CategoryAdapter draws the list straight from
 * GlobalVariableClass.mCategoryList. Lock and score state come from the AppConfig.PREF_LEVELS
 * preferences, keyed by category id. A tap copies the chosen category's settings into
 * GlobalVariableClass; getQuestionList then posts the quiz and category ids with Volley, fills
 * GlobalVariableClass.mQuestionBank and starts ThirdPlayGameActivity. One ProgressDialog field is
 * shown while a request runs and cleared by hidePDialog, and both back and the toolbar's up button
 * lead to LoginActivity.
 */
package com.belrirel.mjquiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    private static final String TAG = CategoryActivity.class.getSimpleName();
    /**
     * Dialog of the request now running; hidePDialog dismisses it and sets the field back to null,
     * so only the latest request's dialog is tracked.
     */
    private ProgressDialog pDialog;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ListView listView;
    private CategoryAdapter adapter;
    private AdView adView;
    private int id = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.title_activity_level));
        setSupportActionBar(toolbar);
        // The up arrow is turned on here; its tap is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // facebook banner ad
        adView = new AdView(this, getString(R.string.ad_fb_banner_category), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        // The banner is attached to its container before loading; onDestroy releases it.
        adView.loadAd();


        // Application context, used below for the adapter's preference reads and for the intents
        // that leave this screen.
        context = getApplicationContext();

        listView = findViewById(R.id.list);
        // The adapter is given the global list itself, so whatever that list holds is what gets
        // drawn when the list is refreshed.
        adapter = new CategoryAdapter(this, GlobalVariableClass.mCategoryList, context);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes the same global list the adapter draws, so the tapped row
                // maps to this model.
                CategoryModel cm = GlobalVariableClass.mCategoryList.get(position);
                // The chosen category's id, name, timer flags and question limit are written to
                // globals before the lock check, so a tap on a locked row still replaces the
                // current selection.
                GlobalVariableClass.cID = cm.getId();
                GlobalVariableClass.cName = cm.getName();
                GlobalVariableClass.cIsTimer = cm.getIstimerbased();
                GlobalVariableClass.cIsOverallTimer = cm.getIsoveralltimer();
                GlobalVariableClass.cQuestLimit = cm.getQuestionlimit();

                // Keys follow the pattern LEVEL_<id>_ISLOCKED and LEVEL_<id>_SCORE; for id 4 these
                // are "LEVEL_4_ISLOCKED" and "LEVEL_4_SCORE", the same names CategoryAdapter
                // reads.
                String cKEY = "LEVEL_" + GlobalVariableClass.cID + "_ISLOCKED";
                String cKEYSCORE = "LEVEL_" + GlobalVariableClass.cID + "_SCORE";

                pref = getApplicationContext().getSharedPreferences(AppConfig.PREF_LEVELS, MODE_PRIVATE);
                // A missing lock entry defaults to false, so a category with no stored state
                // counts as unlocked.
                boolean isLocked = pref.getBoolean(cKEY, false);
                int score = pref.getInt(cKEYSCORE, 0);

                // locked levels do nothing
                if (!isLocked) {
                    // Only unlocked categories start a question request, using the id just stored
                    // in GlobalVariableClass.cID.
                    getQuestionList(GlobalVariableClass.cID);

                }


            }
        });

    }

    // getting the categories
    private void getCategoryList(final String quizid) {

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, AppConfig.URL_CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hidePDialog();

                try {
                    JSONObject obj = new JSONObject(response);

                    // check for error
                    int success = obj.getInt("success");
                    String message = obj.getString("message");

                    if (success == 1) {

                        JSONArray array = obj.getJSONArray("catlist");
                        // Parsing json
                        for (int i = 0; i < array.length(); i++) {
                            try {

                                JSONObject objCatlist = array.getJSONObject(i);

                                CategoryModel catModel = new CategoryModel();
                                catModel.setName(objCatlist.getString("name"));
                                catModel.setId(objCatlist.getInt("id"));
                                catModel.setSeriesNo(objCatlist.getInt("seriesno"));
                                catModel.setDescription(objCatlist.getString("description"));
                                catModel.setIcon(objCatlist.getString("icon"));
                                catModel.setIsonline(objCatlist.getInt("isonline"));
                                catModel.setIstimerbased(objCatlist.getInt("istimerbased"));
                                catModel.setIsoveralltimer(objCatlist.getInt("isoveralltimer"));
                                catModel.setTheme(objCatlist.getString("theme"));
                                catModel.setLeaderboardid(objCatlist.getString("leaderboardid"));
                                catModel.setAppid(objCatlist.getString("appid"));
                                catModel.setProductid(objCatlist.getString("productid"));
                                catModel.setQuestionlimit(objCatlist.getInt("questionlimit"));

                                // insert sharedpref here for the first time
                                String _PID = "LEVEL_" + catModel.getId() + "_PID";
                                String _KEY = "LEVEL_" + catModel.getId() + "_ISLOCKED";
                                String _KEY_SCORE = "LEVEL_" + catModel.getId() + "_SCORE";

                                String productId = catModel.getProductid();

                                if (!pref.contains(_PID)) {
                                    editor.putString(_PID, catModel.getProductid());

                                    if (productId.equalsIgnoreCase("null")) {
                                        editor.putBoolean(_KEY, false);
                                    } else {
                                        editor.putBoolean(_KEY, true);
                                    }

                                    editor.putInt(_KEY_SCORE, 0);
                                    editor.commit();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // notify data changes to list adapater
                        adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hidePDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<String, String>();
                params.put("qid", quizid);

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    // getting the Questions
    private void getQuestionList(final int categoryID) {

        // The bank is replaced before the request goes out, so questions from an earlier category
        // are dropped even if this request fails.
        GlobalVariableClass.mQuestionBank = new ArrayList<QuestionBankModel>();

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST, AppConfig.URL_QUESTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A body that is not a JSON object, or that lacks "success" or "message",
                    // throws and lands in the outer catch.
                    JSONObject obj = new JSONObject(response);

                    // check for error
                    int success = obj.getInt("success");
                    String message = obj.getString("message");

                    // Any success value other than 1 is treated as a rejected reply.
                    if (success == 1) {

                        JSONArray array = obj.getJSONArray("questions");
                        // Parsing json
                        for (int i = 0; i < array.length(); i++) {
                            // Each question is parsed on its own; one with a missing or mistyped
                            // field is skipped and the rest still load.
                            try {

                                JSONObject objQuestion = array.getJSONObject(i);

                                QuestionBankModel qModel = new QuestionBankModel();
                                qModel.setQuestion(objQuestion.getString("question"));
                                qModel.setOptionOne(objQuestion.getString("optionone"));
                                qModel.setOptionTwo(objQuestion.getString("optiontwo"));
                                qModel.setOptionThree(objQuestion.getString("optionthree"));
                                qModel.setAnswer(objQuestion.getString("answer"));
                                qModel.setAnswerDesc(objQuestion.getString("ansdesc"));
                                qModel.setRawResName(objQuestion.getString("rawresname"));
                                qModel.setQuestionType(objQuestion.getInt("questiontype"));
                                qModel.setId(objQuestion.getInt("id"));
                                GlobalVariableClass.mQuestionBank.add(qModel);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // setup question global variable
                        GlobalVariableClass.questionNoToStart = 0;
                        // Bounds come from the number of questions actually parsed: with 10, start
                        // is 0, end 9 and total 10; with none, end is -1 and total 0, and the game
                        // screen is still opened.
                        GlobalVariableClass.questionNoToEnd = GlobalVariableClass.mQuestionBank.size() - 1;
                        GlobalVariableClass.totalQuestionInLevel = GlobalVariableClass.mQuestionBank.size();

                        hidePDialog();
                        Intent intent = new Intent(context, ThirdPlayGameActivity.class);
                        startActivity(intent);
                        // Finishing after starting the game takes this screen off the back stack.
                        finish();

                    } else {
                        hidePDialog();
                        // On a rejected reply the dialog is closed and the user told; a JSON error
                        // closes the dialog too, with no message.
                        Toast.makeText(CategoryActivity.this, "Problem loading question list. Please try again after some time.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hidePDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CategoryActivity.this,
                        error.getMessage(), Toast.LENGTH_LONG).show();
                hidePDialog();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<String, String>();
                // The quiz id comes from AppConfig and the category id is sent as its decimal
                // string, so 12 becomes "12".
                params.put("qid", AppConfig.QUIZ_ID);
                params.put("cid", Integer.toString(categoryID));

                return params;
            }

        };
        // The request goes on the app-wide Volley queue under a tag; Volley runs both listeners on
        // the main thread, which lets them touch the dialog and show toasts directly.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");

    }

    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing at destroy time is dismissed here so its window does not outlive
        // the activity.
        hidePDialog();
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Once the field is null, further calls do nothing, so the success, failure and destroy paths
     * can all call it.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }

    void alert(int messageId) {
        alert(messageId, null);
    }

    void alert(int messageId, Object arg) {
        // Called from any other thread, this throws instead of showing the dialog.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("Dialog could be shown only from the main thread");
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // OK with a null listener simply closes the dialog.
        dialog.setNeutralButton("OK", null);


        // With no argument the resource text is used as is; with one, the resource is a format
        // string that arg fills, so a resource "Score: %1$d" with arg 7 gives "Score: 7".
        if (arg == null) {
            dialog.setMessage(messageId);
        } else {
            dialog.setMessage(getResources().getString(messageId, arg));
        }
        AlertDialog dlg = dialog.create();
        dlg.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back and opens LoginActivity; the event is still passed
        // to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
