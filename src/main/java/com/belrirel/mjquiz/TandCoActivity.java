/*
 * Shows a terms screen whose text carries two tappable phrases that open the terms or privacy page
 * in BrowseWebActivity, and an accept button that moves the app on. Accepting starts the two ad
 * SDKs, saves an acceptance flag, and POSTs the quiz id to the category endpoint while a progress
 * dialog is shown. A successful reply rebuilds the global category list and seeds per-category
 * level state in a separate preferences file, then opens LoginActivity. Any network, server or
 * JSON failure shows a toast and restarts at SplashScreenActivity, finishing this screen in every
 * outcome.
 */
package com.belrirel.mjquiz;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TandCoActivity extends AppCompatActivity {

    Button btnAccept;
    /**
     * Set by getCategoryList and read by the response callback that runs later, so both must refer
     * to the PREF_LEVELS file.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String sTerms;
    TextView tvTerms ;
    private final String LINK_TERM = "Terms of Service";
    private final String LINK_PRIVACY_POLICY = "Privacy Policy";

    /**
     * At most one progress dialog is tracked; hidePDialog dismisses it and clears this field, so
     * repeated dismiss calls are harmless.
     */
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        sTerms = getString(R.string.tv_terms) ;


        tvTerms = findViewById(R.id.id_tv_terms);

        btnAccept = findViewById(R.id.id_btn_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             Toast.makeText(TandCoActivity.this,"Term Accepted",Toast.LENGTH_LONG).show();


                //for FBAN
                AudienceNetworkAds.initialize(TandCoActivity.this);

                //for starting AdMob
                MobileAds.initialize(TandCoActivity.this, TandCoActivity.this.getString(R.string.ad_app_id));



                // The flag goes into PREF_MYQUIZ, a different file from the level state written in
                // getCategoryList; apply() saves it asynchronously.
                SharedPreferences.Editor editor =  getApplicationContext()
                        .getSharedPreferences(AppConfig.PREF_MYQUIZ, MODE_PRIVATE).edit();
                editor.putBoolean(AppConfig.PREF_KEY_TC, true );
                editor.apply();

                Toast.makeText(TandCoActivity.this,"Term Accepted",Toast.LENGTH_LONG).show();

                // The category request is sent only after the acceptance flag is queued, so a
                // failed request still leaves the terms marked as accepted.
                getCategoryList(AppConfig.QUIZ_ID);

            }
        });


        ClickableSpan clickableSpanTerm = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                        showTerms();
            }
        };


        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };


        ClickableSpan clickableSpanType = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Toast.makeText(getApplicationContext(), "Highlight Link", Toast.LENGTH_SHORT).show();
                textView.invalidate();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);               // set to false to remove underline
                // The selection check guards substring below: with no selection
                // getSelectionStart() is -1, which substring would reject.
                if (tvTerms.isPressed() && tvTerms.getSelectionStart() != -1) {
                    if ( tvTerms.getText().toString().substring(tvTerms.getSelectionStart(), tvTerms.getSelectionEnd())
                            .equals("Highlight Link")) {
                        ds.setColor(Color.RED);
                    } else {
                        ds.setColor(Color.GREEN);
                    }
                } else {
                    ds.setColor(Color.GREEN);
                }
            }
        };



        // The two arrays are parallel: the phrase at index i gets the span at index i, so their
        // order and length must match.
        String[] hyperLinks = new String[] {LINK_TERM, LINK_PRIVACY_POLICY};
        ClickableSpan[] clickableSpans = new ClickableSpan[] { clickableSpanTerm, clickableSpanPrivacy};
        makeLinks(tvTerms, hyperLinks, clickableSpans);
    }

    public void showTermsDialog() {
        String strTitle = getString(R.string.app_name)+": "+getString(R.string.tv_app_version);
        String strTC = getString(R.string.tv_termscondition);

        Spannable span = new SpannableString(strTC);
        // The bold range runs from the phrase's first position to a fixed end offset of 16, which
        // matches the phrase's length only when it sits at the very start of the string.
        span.setSpan(new StyleSpan(Typeface.BOLD),  strTC.indexOf("Terms of service"), 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD),  strTC.indexOf("Overview"), strTC.indexOf("Overview")+8,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD),  strTC.indexOf("Copyright"), strTC.indexOf("Copyright")+9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder
                .setTitle(strTitle)
                .setMessage(span)
                .setCancelable(false)
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    public void showTerms() {
        // The Intent carries no extras, so the page to show is handed over only through these
        // shared static fields, which must be set before startActivity.
        AppConfig.URL_PT = AppConfig.URL_TERMS;
        AppConfig.URL_PT_CAMEFROM = 1;
        // Launch browse activity
        Intent intent = new Intent(TandCoActivity.this, BrowseWebActivity.class);
        startActivity(intent);
        // This screen is finished, so returning from the web page does not come back here.
        finish();
    }

    public void showPrivacyPolicy() {
        AppConfig.URL_PT = AppConfig.URL_PRIVACY;
        AppConfig.URL_PT_CAMEFROM = 1;
        // Launch browse activity
        Intent intent = new Intent(TandCoActivity.this, BrowseWebActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Precondition: every phrase in links must occur in the TextView's current text; indexOf takes
     * only its first occurrence, and a missing phrase gives -1, which setSpan cannot accept as a
     * start.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT); // prevent TextView change background when highlight
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods;
        // without it the spans are only drawn.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }


    private void getCategoryList(String id) {
        // The global list is replaced before the request is sent, so categories from an earlier
        // load are dropped even if this request fails.
        GlobalVariableClass.mCategoryList = new ArrayList<CategoryModel>();

        pref = getApplicationContext().getSharedPreferences(AppConfig.PREF_LEVELS, MODE_PRIVATE);
        editor = pref.edit();

        pDialog = new ProgressDialog(TandCoActivity.this);
        pDialog.setMessage("Loading...");
        pDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.URL_CATEGORY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it is gone before any toast or screen
                // change that follows.
                hidePDialog();

                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing success field makes getInt throw, which the outer catch turns into
                    // the JSON error path.
                    int success = jObj.getInt("success");

                    // The message text is read only for its side effect: an absent field throws
                    // and leads to showSnackBar(2).
                    jObj.getString("message");
                    // A row with a missing or mistyped field triggers showSnackBar(2), which
                    // finishes this activity and opens the splash screen; the rest of the reply is
                    // then left alone, so startHomeScreen() does not run.
                    if (success == 1) {
                        JSONArray jArray = jObj.getJSONArray("catlist");
                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                JSONObject oneObject = jArray.getJSONObject(i);
                                // Pulling items from the array
                                CategoryModel cat = new CategoryModel();
                                cat.setName(oneObject.getString("name"));
                                cat.setId(oneObject.getInt("id"));
                                cat.setSeriesNo(oneObject.getInt("seriesno"));
                                cat.setDescription(oneObject.getString("description"));
                                cat.setIcon(oneObject.getString("icon"));
                                cat.setIsonline(oneObject.getInt("isonline"));
                                cat.setIstimerbased(oneObject.getInt("istimerbased"));
                                cat.setIsoveralltimer(oneObject.getInt("isoveralltimer"));
                                cat.setTheme(oneObject.getString("theme"));
                                cat.setLeaderboardid(oneObject.getString("leaderboardid"));
                                cat.setAppid(oneObject.getString("appid"));
                                cat.setProductid(oneObject.getString("productid"));
                                cat.setQuestionlimit(oneObject.getInt("questionlimit"));

                                GlobalVariableClass.mCategoryList.add(cat);

                                // Keys are built from the category id, so a category with id 7
                                // uses LEVEL_7_PID, LEVEL_7_ISLOCKED and LEVEL_7_SCORE.
                                String LEVEL_PID = "LEVEL_"+cat.getId()+"_PID";
                                String LEVEL_ISLOCKED = "LEVEL_"+cat.getId()+"_ISLOCKED";
                                String LEVEL_SCORE = "LEVEL_"+cat.getId()+"_SCORE";

                                String productID = cat.getProductid();

                                // Initialise level state only on first sight of this category
                                if ( !pref.contains(LEVEL_PID)) {
                                    editor.putString(LEVEL_PID, cat.getProductid());
                                    // Android's getString returns the text "null" for a JSON null,
                                    // so a category without a product id starts unlocked and one
                                    // with an id starts locked.
                                    if ( productID.equalsIgnoreCase("null") ) {
                                        editor.putBoolean(LEVEL_ISLOCKED, false);
                                    } else {
                                        editor.putBoolean(LEVEL_ISLOCKED, true);
                                    }
                                    editor.putInt(LEVEL_SCORE, 0);
                                    editor.apply();
                                    editor.commit();
                                }
                            } catch (JSONException e) {
                                showSnackBar(2);
                                return;
                            }
                        }
                        // Reached only if every row parsed; the login screen then reads the
                        // categories from the global list.
                        startHomeScreen();
                    } else {
                        // Any success value other than 1 is treated as a server-side failure.
                        showSnackBar(1);
                    }
                } catch (JSONException e) {
                    showSnackBar(2);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Activity", "Error: " + error.getMessage());
                // The error toast and splash restart come before the dialog is dismissed;
                // onDestroy would also dismiss it once the activity finishes.
                showSnackBar(0);
                hidePDialog();
            }
        })
        {
            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The request body carries only the quiz id under the key qid.
                params.put("qid", id);

                return params;
            }

        };

        // The request is queued under the tag req_login, so anything that cancels by that tag also
        // cancels this load.
        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity when finish() runs while it
        // is still showing.
        hidePDialog();
    }
    private void hidePDialog () {
        if ( pDialog != null ) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public void startHomeScreen() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    public void showSnackBar(int errorType) {
        String msg;
        // Codes 0, 1 and 2 map to network, server and JSON errors; any other value falls to the
        // generic message.
        switch (errorType) {
            case 0:
                msg = "Network error. Please try again...";
                break;
            case 1:
                msg = "Sever error. Please try again...";
                break;
            case 2:
                msg = "Json error. Please try again...";
                break;
            default:
                msg = "Unknown error. Please try again...";
                break;
        }
        Toast.makeText(TandCoActivity.this,"Error - "+msg,Toast.LENGTH_LONG).show();


        // Every error path ends here, so the flow restarts from the splash screen and this
        // activity is closed.
        Intent i = new Intent(this, SplashScreenActivity.class);
        startActivity(i);
        finish();
    }

}
