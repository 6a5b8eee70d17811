/*
 * Opens a screen holding a single web view and gives it the string passed in the intent. openUrl
 * packs the type and content as extras. onCreate reads them back and either renders the string as
 * an HTML page or navigates to it as an address.
 */
package com.daltaro.room.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * An in-app web view: type "html" shows the content as a page, any other type loads it as a URL.
 */
public class WebViewActivity extends AppCompatActivity
{
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_CONTENT = "content";

    public static void openUrl(Context context, String type, String content)
    {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        // Calling equals on the literal lets a missing type extra fall through to the URL branch
        // without a null check.
        if ("html".equals(getIntent().getStringExtra(EXTRA_TYPE)))
        {
            // With a null base URL the page gets about:blank as its origin, so relative links in
            // the HTML do not resolve against any site.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        else
        {
            webView.loadUrl(content);
        }
    }
}
