/*
 * Opens the URL passed in the "WebViewURL" intent extra in a full-screen WebView with JavaScript
 * enabled. DeclareView must run before inital, because it reads that extra and attaches the client
 * before the page loads. The back arrow closes the screen directly, while the system back button
 * first walks the WebView history.
 */
package com.nortatra.foretee.dealsFragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.nortatra.foretee.R;

public class WebviewActivity extends AppCompatActivity {
    WebView webView;
    String ReceivedURL;
    AppCompatImageView btn_back_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        DeclareView();
        inital();
    }
    private void inital() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(ReceivedURL);

    }
    private void DeclareView() {
        webView=(WebView)findViewById(R.id.WebViewLink);

        btn_back_webview=(AppCompatImageView)findViewById(R.id.btn_back_webview);
        btn_back_webview.setOnClickListener(view ->
                finish());
        webView.setWebViewClient( new MyWebview() );
        if(getIntent()!=null){
            if(getIntent().getExtras()!=null){
                ReceivedURL=getIntent().getExtras().getString("WebViewURL");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and it finishes the
        // activity only from the first page.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
    private static class MyWebview extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load inside this same WebView instead of opening an external browser.
            view.loadUrl(url);
            return true;
        }
    }

}
