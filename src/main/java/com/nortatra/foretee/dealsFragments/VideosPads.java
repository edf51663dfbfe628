/*
 * Shows an embedded video feed inside a WebView. The page is a fixed HTML string that loads an
 * external script and places a feed element configured with inline JSON styles. It is loaded
 * against a fixed base URL so that the page's relative and same-origin loads resolve against that
 * host. onCreateView inflates the layout, then DeclareView binds the WebView and attaches the
 * clients, and then inital applies the settings and loads the page. Settings must be applied
 * before the load call.
 */
package com.nortatra.foretee.dealsFragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nortatra.foretee.R;

public class VideosPads extends Fragment {
    WebView webView;
    /**
     * The styles attribute is a single-quoted JSON string, so its inner double quotes are escaped
     * for Java. It sets the font size, colour and weight for the player title and description and
     * merges them into the feed's own styles.
     */
    String HTML="<html>" +
            "<head>" +
            "<script src='https://sdk.parone.io/parone.js'></script> " +
            "</head> "+
            "<body>  " +
            "<parone-video-feed feed='fore-tee-news'" +
            "  styles=" +
            "'{\"playerTitleStyle\":{\"merge\":true,\"styles\":{\"font-size\":\"20px\",\"color\":\"#676767\",\"font-weight\":\"800\",\"font-family\":\"San Francisco\"}},\"playerDescriptionStyle\":{\"merge\":true,\"styles\":{\"font-size\":\"17px\",\"color\":\"#676767\",\"font-family\":\"San Francisco\"}}}'" +
            " /> " +
            "</body>" +
            "</html>";
    String HTMLbaseURL="https://www.parone.com";

    public VideosPads() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_videos_pads, container, false);
        // The fragment's root view is put on a hardware layer here, and the WebView gets its own
        // layer in inital.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        DeclareView(view);
        inital();
        return view;
    }

    private void DeclareView(View view) {
        webView= view.findViewById(R.id.VideosWebView);

        webView.setWebChromeClient(new WebChromeClient());
        // With a custom client in place, link navigation stays in this WebView and is not handed
        // to an external browser.
        webView.setWebViewClient( new MyWebview() );
    }


    private void inital() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are needed because the feed element is built by the loaded
        // script.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Media can start without a tap, so the video can autoplay.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // With LOAD_NO_CACHE, each load fetches the feed from the network rather than from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The render priority hint only applies below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // From API 19 the WebView draws on a hardware layer, and on older versions it uses a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.loadDataWithBaseURL(HTMLbaseURL,HTML,"text/html; charset=UTF-8", "UTF-8", "");


    }



    private static class MyWebview extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl means the same WebView loads every navigated URL
            // itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onLoadResource(WebView view, String url) {

            super.onLoadResource(view, url);

        }


        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * The four-argument overload reports the failure's description, which is shown here in a
         * short toast on the WebView's context.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(view.getContext(),"Oh no! "+ description,Toast.LENGTH_SHORT).show();

        }


    }

}
