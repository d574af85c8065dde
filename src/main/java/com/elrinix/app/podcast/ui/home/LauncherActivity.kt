/*
 * Startup screen that routes to ChannelsActivity or PreLoginActivity based on the stored access
 * token. With no token it waits 2 seconds and then opens pre-login. If AuthManager reports the
 * token as expiring, it refreshes the token first, then opens channels on success and pre-login on
 * failure. Otherwise channels open after 3 seconds. The timed routes go through a Handler and two
 * Runnables, which onDestroy removes so that a destroyed activity does not start another screen.
 */
package com.elrinix.app.podcast.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import butterknife.ButterKnife
import com.orhanobut.logger.Logger
import com.pb.app.macmillan.R
import com.elrinix.app.podcast.App
import com.elrinix.app.podcast.account.AuthManager
import com.elrinix.app.podcast.base.AppBaseActivity
import com.elrinix.app.podcast.http.ApiCallback
import com.elrinix.app.podcast.model.TokenInfo
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.OrientationUtils
import com.elrinix.app.podcast.utils.PreferenceUtils

class LauncherActivity : AppBaseActivity() {

    /**
     * Created with the activity on the main thread, so the posted Runnables run there.
     */
    private val handler = Handler()

    private val channelsRunnable = Runnable {
        openChannels()
    }

    private val preLoginRunnable = Runnable {
        openPreLogin()
    }

    private fun openPreLogin() {
        val intent = Intent(this, PreLoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun openChannels() {
        val intent = Intent(this, ChannelsActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrientationUtils.applyScreenOrientation(this)
        val episodeId = intent.getStringExtra("episode_id")
        Logger.i("episode id = %s", episodeId)
        // Returns before any layout or routing when finishIfLauncher returns false; the episode id
        // read above is only logged.
        if (!AppUtils.finishIfLauncher(this)) return
        setContentView(R.layout.activity_launcher)
        ButterKnife.bind(this)

        val accessToken = PreferenceUtils.getAccessToken(App.appContext)
        Logger.i("jdoe accessToken present = %s", !TextUtils.isEmpty(accessToken))
        if (TextUtils.isEmpty(accessToken)) {
            handler.postDelayed(preLoginRunnable, 2000)
        } else if (AuthManager.isTokenExpiring()) {
            AuthManager.refreshToken(object :
                ApiCallback<TokenInfo>(this) {
                override fun onSuccess(tokenInfo: TokenInfo) {
                    Logger.e("token = %s", tokenInfo)
                    // Both callbacks call finish through openChannels or openPreLogin, so the
                    // launcher never stays on the back stack.
                    openChannels()
                }

                override fun onFailure(error: String) {
                    Logger.e("refresh token failed: error = %s", error)
                    openPreLogin()
                }
            })
        } else {
            handler.postDelayed(channelsRunnable, 3000)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacks(channelsRunnable)
        handler.removeCallbacks(preLoginRunnable)
        super.onDestroy()
    }
}
