package io.dalberia.funrooster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dalberia.funrooster.R;

/**
 * Shows a web page in a WebView. The settings pass its URL as "terms_url" or "privacy_url", the
 * credit dialog as "license" or "credits".
 */
public class PrivacyWebViewActivity extends AppCompatActivity {
    private static final String[] URL_EXTRAS = {"terms_url", "privacy_url", "license", "credits"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_view);
        WebView webView = findViewById(R.id.web_view);
        // Links followed from the page open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        Intent intent = getIntent();
        for (String extra : URL_EXTRAS) {
            String url = intent.getStringExtra(extra);
            if (url != null) {
                webView.loadUrl(url);
                break;
            }
        }
    }
}
