package ir.dorravo.notification.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.utils.isValidWebUrl

/**
 * Shows the page of a web view action (extra `webview_url`) inside the app; its links open in
 * the same view, and back goes back through them before it closes the screen.
 */
class WebViewActivity : Activity(), ActivityOwner {
    lateinit var moshi: MoshiWrapper
    lateinit var postOffice: PostOffice

    private lateinit var webView: WebView

    override val activity: Activity
        get() = this

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationComponentHolder.component?.inject(this)
        val url = intent.getStringExtra("webview_url")
        if (!url.isValidWebUrl()) return finish()
        setContentView(resources.getIdentifier("dorravo_notification_webview", "layout", packageName))
        webView = findViewById<WebView>(resources.getIdentifier("dorravo_notification_webview", "id", packageName))!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url!!)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) webView.goBack() else @Suppress("DEPRECATION") super.onBackPressed()
    }
}
