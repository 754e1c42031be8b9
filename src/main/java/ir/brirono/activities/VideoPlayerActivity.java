/*
 * Plays a linked video inside a WebView. registerWidgets turns on JavaScript and DOM storage,
 * turns off caching and file access, and installs a JavaScript bridge. onCreate then reads the
 * LINK extra, rewrites recognised video page links into embeddable player addresses, and loads any
 * other link as is.
 */
package ir.brirono.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import ir.brirono.R;

public class VideoPlayerActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void registerWidgets () {
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webView.setBackgroundColor(ContextCompat.getColor(this,R.color.background));

        // Caching is turned off so every load fetches fresh content.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(false);

        final WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        webView.getSettings().setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses a hardware layer from KitKat on and a software layer on older versions.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged (WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle (WebView view, String title) {

            }
        });

        // Exposes MyJavaScriptInterface to page scripts as the global object android; only methods
        // marked @JavascriptInterface can be called from scripts.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "android");

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Nothing loads when the activity starts without extras. This code relies on
        // registerWidgets having already assigned webView.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String fullUrl = extras.getString("LINK");

            // Takes the text after aparat.com/v/, up to the next slash, as the video hash; a link
            // ending in /v/abc12/some-title yields abc12.
            if (fullUrl.contains("aparat.com/v/")) {
                String videoHash = fullUrl.substring(fullUrl.indexOf("aparat.com/v/") + "aparat.com/v/".length());
                if (videoHash.contains("/")) {
                    videoHash = videoHash.substring(0, videoHash.indexOf("/"));
                }
                webView.loadUrl("https://www.aparat.com/video/video/embed/videohash/" + videoHash + "/vt/frame");

            } else if (fullUrl.contains("telewebion.com")) {
                // Uses everything after the last slash as the episode id.
                String episodeId = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
                webView.loadUrl("https://m.telewebion.com/embed/vod?EpisodeID=" + episodeId);

            } else {
                webView.loadUrl(fullUrl);
            }
        }
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void onUrlChange (String url) { }
    }
}
