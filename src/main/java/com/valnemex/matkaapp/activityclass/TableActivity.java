/*
 * Loads the chart link passed in the intent extra, keyed by the chart string resource, into a
 * WebView.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;

/** A market's chart: the link in the "chart" extra shown in a WebView. */
public class TableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chart = getIntent().getStringExtra(getString(R.string.chart));
        // A null, empty or whitespace-only link closes the screen with a toast before any layout
        // is set.
        if (chart == null || chart.trim().isEmpty()) {
            Toast.makeText(this, "Chart not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_table);
        WebView webView = findViewById(R.id.webView);
        // With a plain WebViewClient set, links tapped inside the chart open in this WebView
        // rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(chart);
    }
}
