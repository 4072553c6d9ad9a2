package com.belrirel.mjquiz;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page in AppConfig.URL_PT. The terms screen finishes when it opens this one, so back
 * opens it again when it came from there (URL_PT_CAMEFROM 1).
 */
public class BrowseWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_web);

        WebView webView = findViewById(R.id.id_webvw);
        webView.loadUrl(AppConfig.URL_PT);
    }

    @Override
    public void onBackPressed() {
        // The terms screen finished when it opened this page, so 1 starts it again; any other
        // value, the default 0 included, just closes the page.
        if (AppConfig.URL_PT_CAMEFROM == 1) {
            startActivity(new Intent(this, TandCoActivity.class));
        }
        finish();
    }
}
