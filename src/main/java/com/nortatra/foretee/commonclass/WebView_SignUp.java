/*
 * Shows either a web page or HTML text, chosen by the "fromTag" extra. onCreate shows a loading
 * overlay, reads the extras over their defaults, configures the WebView for every tag except
 * "about", then calls loadWebUrl to pick the URL and header text. The overlay is hidden from
 * several places (page finished, a delayed task, back arrow, back press, the "about" branch), and
 * each checks isLoading first so repeated hides are harmless.
 */
package com.nortatra.foretee.commonclass;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.R;

public class WebView_SignUp extends AppCompatActivity {

    /**
     * Defaults apply when an extra is missing: an empty fromTag matches no case in loadWebUrl, so
     * nothing loads, and a null coursepage makes "Coursewebsite" load nothing.
     */
    String fromTag = "", coursepage = null, isFrom = "", courseId = "", youtubeUrl = "https://www.youtube.com/";

    private WebView webView;
    Commonclass commonclass;
    AppCompatTextView txt_about_content, txt_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        commonclass = new Commonclass(this);
        // The overlay goes up before any branch is chosen, so every path that finishes the screen
        // must hide it.
        commonclass.showLoading();

        txt_about_content = (AppCompatTextView) findViewById(R.id.Id_txt_about_content);
        txt_add = (AppCompatTextView) findViewById(R.id.header);
        AppCompatImageView img_arrow_back = (AppCompatImageView) findViewById(R.id.arrow_back);
        img_arrow_back.setOnClickListener(view -> {
            if (commonclass.isLoading())
                commonclass.hideLoading();

            finish();
        });
        if (commonclass != null)
            commonclass.statusbarForWhiteScreen();

        if (getIntent() != null && getIntent().getExtras() != null) {

            if (getIntent().getExtras().getString("fromTag") != null)
                fromTag = getIntent().getExtras().getString("fromTag");

            if (getIntent().getExtras().getString("course") != null)
                coursepage = getIntent().getExtras().getString("course");

            if (getIntent().getExtras().getString("isFrom") != null)
                isFrom = getIntent().getExtras().getString("isFrom");

            if (getIntent().getExtras().getString("courseId") != null)
                courseId = getIntent().getExtras().getString("courseId");

            if (getIntent().getExtras().getString("youtube") != null)
                youtubeUrl = getIntent().getExtras().getString("youtube");

        }
        webView = (WebView) findViewById(R.id.webview);

        // The "about" tag gets no WebView setup and shows the text view in place of the page.
        if (!fromTag.equals("about")) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this view and returning true keeps followed links inside
                    // this WebView.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (commonclass.isLoading())
                        commonclass.hideLoading();
                }

            });

            // Show the page after a fixed delay even if loading has not finished
            new Handler().postDelayed(() -> {
                if (commonclass.isLoading())
                    commonclass.hideLoading();
                // Paired with the 4000 ms delay, the overlay is gone at most four seconds after
                // onCreate even if onPageFinished never fires.
                webView.setVisibility(View.VISIBLE);
            }, 4000);
        } else {
            webView.setVisibility(View.GONE);
            txt_about_content.setVisibility(View.VISIBLE);
        }

        // Runs after the settings and WebViewClient are installed, so they already apply to the
        // first load.
        loadWebUrl();


    }

    /**
     * Removes all cookies: on API 21 and up with removeAllCookies and a flush, on older releases
     * through CookieSyncManager with the manager's own start, stop and sync calls.
     */
    public void clearCookiesAndCache() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager_s = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager_s.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            cookieManager_s.removeAllCookie();
            cookieManager_s.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    private void loadWebUrl() {

        // A tag matching no case does nothing here: no page loads and the header keeps its layout
        // text.
        switch (fromTag) {
            case "youtube":
                webView.loadUrl(youtubeUrl);
                webView.setWebChromeClient(new WebChromeClient() {
                });
                txt_add.setText("Videos");

                break;

            case "empty":
                // With courseId "12" and isFrom "club", this loads claim_course_url +
                // "?storeId=12&plan=free&storeType=club".
                webView.loadUrl(getResources().getString(R.string.claim_course_url) + "?storeId=" + courseId + "&plan=free" + "&storeType=" + isFrom);
                txt_add.setText(getResources().getString(R.string.str_sign_up));
                break;

            case "about":
                txt_add.setText(getResources().getString(R.string.about_us));
                if (commonclass.isLoading())
                    commonclass.hideLoading();

                // Without a "description" extra the text view stays visible but empty.
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("description") != null) {
                    txt_about_content.setText(Html.fromHtml(getIntent().getExtras().getString("description")));
                    webView.setVisibility(View.GONE);

                }

                break;

            case "privacy":
                txt_add.setText(getResources().getString(R.string.privacy_policy));
                String url = "https://company.example/privacy-policy/";
                webView.loadUrl(url);
                break;

            case "terms":
                txt_add.setText(getResources().getString(R.string.terms_of_use));
                String terms = "https://company.example/terms/";
                webView.loadUrl(terms);
                break;

            case "Coursewebsite":
                txt_add.setText("");
                if (coursepage != null) {
                    if (!coursepage.startsWith("https://") && !coursepage.startsWith("http://")) {
                        coursepage = "https://" + coursepage;
                    }
                    webView.loadUrl(coursepage);
                    webView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The overlay is hidden after the default back handling has finished the activity.
        if (commonclass.isLoading())
            commonclass.hideLoading();

    }
}
