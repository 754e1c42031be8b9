/*
 * Plays a video link in a WebView while holding the activity in landscape. The "LINK" argument is
 * rewritten to an embed page for aparat.com and telewebion.com addresses and is loaded as is
 * otherwise. swappingOrientation is set in onCreate and read in onDestroy, and it decides whether
 * the activity returns to portrait.
 */
package ir.brirono.fragments;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ir.brirono.R;

public class VideoPlayerFragment extends BaseFragment {

    //Widgets
    WebView webView;

    //Member Variables
    private boolean swappingOrientation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a first creation, not on recreation after a
        // configuration change.
        if (savedInstanceState == null) {
            swappingOrientation = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!swappingOrientation) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        swappingOrientation = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        //Get data from Bundle
        if (bundle != null) {
            // "LINK" must be present; contains is called on the value directly.
            String fullUrl = bundle.getString("LINK");
            if (fullUrl.contains("aparat.com/v/")) {
                // The segment after "aparat.com/v/" up to the next slash is the video hash, so
                // ".../v/abc12/title" gives "abc12".
                String videoHash = fullUrl.substring(fullUrl.indexOf("aparat.com/v/") + "aparat.com/v/".length());
                videoHash = videoHash.contains("/") ? videoHash.substring(0, videoHash.indexOf("/")) : videoHash;
                webView.loadUrl("https://www.aparat.com/video/video/embed/videohash/" + videoHash + "/vt/frame");
            } else if (fullUrl.contains("telewebion.com")) {
                // For telewebion.com the last path segment is the episode id: ".../episode/123"
                // gives "123".
                String episodeId = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
                webView.loadUrl("https://m.telewebion.com/embed/vod?EpisodeID=" + episodeId);
            } else
                webView.loadUrl(fullUrl);

        }
    }

    @Override
    protected void registerWidgets(View view) {
        webView = view.findViewById(R.id.webView);

        //init web view
        webView.getSettings();
        webView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.background));
        // Caching is turned off, so the page is fetched fresh each time.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setUseWideViewPort(false);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        webView.getSettings().setAllowFileAccess(true);
        // Hardware layer on KitKat and later, software layer below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
        // Page scripts can reach MyJavaScriptInterface as the "android" object.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void onUrlChange(String url) {

        }
    }
}
