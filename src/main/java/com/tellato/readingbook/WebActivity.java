/*
 * Opens a simple in-app page. The title extra goes into the header, back_img finishes the
 * activity, and the webUrl extra, when present, is loaded into the WebView.
 */
package com.tellato.readingbook;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of the "webUrl" extra under the "title" extra (agreements), with a back control.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, tapped links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("webUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
