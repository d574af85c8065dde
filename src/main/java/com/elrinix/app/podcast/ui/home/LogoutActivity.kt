/*
 * Signs the user out by clearing all WebView cookies and loading the server's SSO logout page,
 * then sends the user to PreLoginActivity. A progress bar is shown while the page loads.
 * onPageFinished hands off to hideLoadingAndRedirect, which opens pre-login and finishes this
 * screen. onReceivedError only hides the bar. onDestroy blanks the WebView, detaches it and
 * destroys it.
 */
package com.elrinix.app.podcast.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.orhanobut.logger.Logger
import com.pb.app.macmillan.R
import com.elrinix.app.podcast.PbConf
import com.elrinix.app.podcast.base.BaseActivity
import kotlinx.android.synthetic.main.activity_log_out.*

class LogoutActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, LogoutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out)

        web_view.settings.javaScriptEnabled = true
        web_view.settings.javaScriptCanOpenWindowsAutomatically = true
        web_view.settings.setSupportMultipleWindows(true)
        // Cookies are cleared before the logout page loads; a null callback means there is no
        // notification when the asynchronous removal completes.
        CookieManager.getInstance().removeAllCookies(null)

        pb_loading.visibility = View.VISIBLE
        web_view.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.i("jdoe onPageFinished")
                hideLoadingAndRedirect()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                pb_loading.visibility = View.GONE
            }
        }
        // The path is appended directly to PbConf.BASE_URL, so that value must end with a slash.
        web_view.loadUrl(PbConf.BASE_URL + "site/user/ssologout")
    }

    private fun hideLoadingAndRedirect() {
        pb_loading.visibility = View.GONE
        val intent = Intent(this, PreLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        if (null != web_view) {
            // Loads empty content and clears the history so the page stops its work, then removes
            // the WebView from its parent before destroy, since destroy expects a detached view.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();
            (web_view.parent as ViewGroup).removeView(web_view);
            web_view.destroy();
        }
        super.onDestroy()
    }
}
