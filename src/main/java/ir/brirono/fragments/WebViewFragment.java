package ir.brirono.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.brirono.R;

/**
 * Shows a link (argument LINK) inside the app, under the app's toolbar. Back goes back in the
 * page's history first, then to the screen below, or to a new home screen when the link was
 * opened directly (as the other deep-linked screens do).
 */
public class WebViewFragment extends BaseFragment {

    WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("LINK") != null)
            webView.loadUrl(bundle.getString("LINK"));
    }

    @Override
    protected void registerWidgets(View view) {
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setupToolbar();
        btnBack.setVisibility(View.VISIBLE);
        btnSearch.setVisibility(View.GONE);
        txtTitle.setText(R.string.app_name);
        getHomeActivity().setIOnBackPressed(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getHomeActivity().setIOnBackPressed(null);
                if (getHomeActivity().getSupportFragmentManager().getBackStackEntryCount() > 1)
                    getHomeActivity().getSupportFragmentManager().popBackStack();
                else
                    getHomeActivity().switchFragment(new HomeFragment(), false, "HomeFragment");
            }
        });
    }
}
