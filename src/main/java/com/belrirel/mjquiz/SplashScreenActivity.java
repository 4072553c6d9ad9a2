/*
 * Decides at startup whether to go to terms or to preload quiz categories. onCreate starts the
 * shared category list empty, then checkForTermsAndCond reads the stored flag. When the flag is
 * set, getCategoryList posts the quiz id, parses each category into
 * GlobalVariableClass.mCategoryList, seeds per-level preferences the first time each level id is
 * seen, and opens LoginActivity. A failed request, a reply without success or a parse error shows
 * an indefinite Snackbar whose RETRY calls getCategoryList again. printHashKey is a standalone
 * helper that logs a Base64 digest of each signing signature.
 */
package com.belrirel.mjquiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {
    Intent iHome;
    private ProgressDialog pDialog;
    /**
     * Stays false unless the stored preference is true.
     */
    boolean tandc=false;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Started empty here, and getCategoryList only appends to it.
        GlobalVariableClass.mCategoryList=new ArrayList<CategoryModel>();


        checkForTermsAndCond();
    }
    /**
     * Called from onCreate. When the terms flag is true, it initialises both ad SDKs and loads
     * the categories; otherwise it redirects to TandCoActivity.
     */
    private void checkForTermsAndCond() {
        pref = getApplicationContext().getSharedPreferences(AppConfig.PREF_MYQUIZ, MODE_PRIVATE);
        // A missing key is treated the same as a stored false.
        if (pref.contains(AppConfig.PREF_KEY_TC)) {
            tandc = pref.getBoolean(AppConfig.PREF_KEY_TC, false);
            if(tandc){
                // Both ad SDKs are set up only after the terms are accepted, before the category
                // request.
                AudienceNetworkAds.initialize(this);
                MobileAds.initialize(this, getString(R.string.ad_app_id));
                getCategoryList(AppConfig.QUIZ_ID);
            }else{
                iHome = new Intent(this, TandCoActivity.class);
                startActivity(iHome);
                finish();
            }

        }
        else {
            iHome = new Intent(this, TandCoActivity.class);
            startActivity(iHome);
            finish();
        }

    }

    private void getCategoryList(final String qid) {

        // Level state is kept in the PREF_LEVELS file, separate from the PREF_MYQUIZ file that
        // holds the terms flag.
        pref = getApplicationContext().getSharedPreferences(AppConfig.PREF_LEVELS, MODE_PRIVATE);
        editor = pref.edit();

        // A new dialog is made on each call; hidePDialog dismisses it on both the reply path and
        // the network error path.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setTitle("Please wait...");
        pDialog.setMessage("Loading data...");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_CATEGORY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Category", "onResponse" + response);
                // Dismissed first so that every outcome below, including a Snackbar, appears
                // without the dialog in front.
                hidePDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    int success = jObj.getInt("success");
                    String message = jObj.getString("message");

                    Log.d("OnRespose Category", "Json response going to parse");
                    // Check for error node in json
                    if (success == 1) {


                        JSONArray jres = jObj.getJSONArray("catlist");
                        for (int i = 0; i < jres.length(); i++) {
                            try {
                                JSONObject c = jres.getJSONObject(i);

                                CategoryModel m = new CategoryModel();
                                m.setName(c.getString("name"));
                                m.setId(c.getInt("id"));
                                m.setSeriesNo(c.getInt("seriesno"));
                                m.setDescription(c.getString("description"));
                                m.setIcon(c.getString("icon"));
                                m.setIsonline(c.getInt("isonline"));
                                m.setIstimerbased(c.getInt("istimerbased"));
                                m.setIsoveralltimer(c.getInt("isoveralltimer"));
                                m.setTheme(c.getString("theme"));
                                m.setLeaderboardid(c.getString("leaderboardid"));

                                m.setAppid(c.getString("appid"));
                                m.setProductid(c.getString("productid"));
                                m.setQuestionlimit(c.getInt("questionlimit"));


                                GlobalVariableClass.mCategoryList.add(m);
                                
                                // Keys are built from the category id; for example, id 3 gives
                                // LEVEL_3_PID, LEVEL_3_ISLOCKED and LEVEL_3_SCORE.
                                String pid = "LEVEL_" + m.getId() + "_PID";
                                String islocked = "LEVEL_" + m.getId() + "_ISLOCKED";
                                String score = "LEVEL_" + m.getId() + "_SCORE";
                                String productId=m.getProductid();

                                // Seeds each level only once: if the PID key already exists, the
                                // stored lock state and score are left as they are.
                                if (!pref.contains(pid)) {
                                    editor.putString(pid, m.getProductid());

                                    // A product id equal to the text "null", in any letter case,
                                    // starts the level unlocked; any other value starts it locked.
                                    // Both cases start the score at 0.
                                    if(productId.equalsIgnoreCase("null")){
                                        editor.putBoolean(islocked, false);
                                    }
                                    else{
                                        editor.putBoolean(islocked, true);
                                    }

                                    editor.putInt(score, 0);

                                    editor.apply();
                                    editor.commit();
                                }

                            } catch (JSONException e) {
                                // A bad entry shows a Snackbar, but the loop continues and
                                // startHomeScreen still runs afterwards.
                                showSnackBar(2);
                            }
                        }

                        // Reached after the loop over all entries, even when some entries were
                        // skipped.
                        startHomeScreen();
                    } else {
                        showSnackBar(1);
                    }
                } catch (JSONException e) {
                    // JSON error
                    showSnackBar(2);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Activity", "Error: " + error.getMessage());
                showSnackBar(0);
                hidePDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> uploadData = new HashMap<String, String>();
                // qid is the only form field sent.
                uploadData.put("qid", qid);

                return uploadData;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    /**
     * Replaces the splash screen with LoginActivity, so Back does not return here.
     */
    public void startHomeScreen() {
        iHome = new Intent(this, LoginActivity.class);
        startActivity(iHome);
        finish();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing when the activity ends before the reply
        // arrives.
        hidePDialog();
    }
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Cleared so that a second call does nothing.
            pDialog = null;
        }
    }
    /**
     * errorType 0 means a network failure, 1 a reply without success and 2 a parse failure; any
     * other value gives a generic text.
     */
    public void showSnackBar(int errorType) {

        String errorText="";
        switch (errorType){
            case 0:
                errorText="Network error. Please try again...";
                break;
            case 1:
                errorText="Sever error. Please try again...";
                break;
            case 2:
                errorText="Json error. Please try again...";
                break;
            default:
                errorText="Unknown error. Please try again...";
        }

        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, errorText, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // RETRY runs the whole request again, with a new progress dialog.
                        getCategoryList(AppConfig.QUIZ_ID);
                    }
                });

        snackbar.setActionTextColor(Color.RED);

        View sbView = snackbar.getView();
        // Finds the Snackbar's own message view so its text can be set to white, next to the red
        // action text.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
    /**
     * For each signature of this package, logs the Base64 form of its SHA digest under the
     * LoginActivity tag; any failure is logged instead of thrown.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is made for each signature, so results do not mix across
                // signatures.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i("LoginActivity", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("LoginActivity", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("LoginActivity", "printHashKey()", e);
        }
    }
}
