/*
 * Entry screen that offers email login, SSO login, sign-up, and a second button whose behaviour
 * depends on AppUtils.isLegacyMode. In that mode the button performs a guest login with the device
 * id and opens ChannelsActivity; otherwise it opens LoginActivity. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and it finishes itself whenever a LoginEvent
 * is posted. This lets a login completed in LoginActivity or elsewhere dismiss this screen.
 * Feature checks from AppUtils decide which login controls are visible.
 */
package com.elrinix.app.podcast.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.orhanobut.logger.Logger
import com.pb.app.macmillan.R
import com.elrinix.app.podcast.account.AuthManager
import com.elrinix.app.podcast.base.AppBaseActivity
import com.elrinix.app.podcast.event.LoginEvent
import com.elrinix.app.podcast.http.ApiCallback
import com.elrinix.app.podcast.model.TokenInfo
import com.elrinix.app.podcast.ui.signup.SignUpActivity
import com.elrinix.app.podcast.utils.AppUtils
import com.elrinix.app.podcast.utils.OrientationUtils
import com.elrinix.app.podcast.utils.PreferenceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreLoginActivity : AppBaseActivity() {

    private var loginSubscription: rx.Subscription? = null

    private val pbLoading: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.pb_loading)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_login)

        findViewById<TextView>(R.id.btn_email_login).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.btn_email_log).setOnClickListener {
            if (AppUtils.isLegacyMode()) {
                AuthManager.guestLogin(
                    OrientationUtils.getDeviceId(this),
                    object : ApiCallback<TokenInfo>(this) {
                        override fun onSuccess(tokenInfo: TokenInfo) {
                            // onSuccess can still carry a server error inside TokenInfo, so only a
                            // null getError counts as a completed guest login; otherwise that
                            // error text is shown as a toast.
                            if (null == tokenInfo.getError()) {
                                // Records the session as a non-SSO login before any other screen
                                // reads the stored state.
                                PreferenceUtils.saveSSOLoginState(false)
                                Logger.i("guestSignup on success :%s", tokenInfo.toString())
                                val intent = Intent(this@PreLoginActivity, ChannelsActivity::class.java)
                                startActivity(intent)
                                finish()
                                // The event also reaches this activity's own subscriber, which
                                // calls finish again on an activity that is already finishing. Any
                                // other registered subscriber receives the event too.
                                EventBus.getDefault().post(LoginEvent())
                            } else {
                                Logger.i("guestSignup failed")
                                AppUtils.showToast(
                                    tokenInfo.getError(),
                                    this@PreLoginActivity
                                )
                            }
                        }

                        override fun onFailure(error: String) {
                            Logger.e("guestSignup failed:error=%s", error)
                            AppUtils.showToast(
                                error,
                                this@PreLoginActivity
                            )
                        }
                    })
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }

        }

        findViewById<TextView>(R.id.btn_sign_up).setOnClickListener {
            SignUpActivity.launch(this)
        }

        findViewById<TextView>(R.id.btn_sso_login).setOnClickListener {
            val intent = Intent(this, SSOLoginActivity::class.java)
            startActivity(intent)
        }

        // Must stay paired with unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().register(this)

        // isDisabledFeature is checked first, so it wins if both checks return true. With the
        // group hidden, its buttons are gone.
        if (AppUtils.isDisabledFeature()) {
            findViewById<Group>(R.id.group).visibility = View.GONE
        } else if(AppUtils.isEnabledFeature()) {
            findViewById<Group>(R.id.group).visibility = View.VISIBLE
        } else {
            // In the remaining case the group keeps the visibility set in the layout, and only
            // btn_email_log is forced visible.
            findViewById<TextView>(R.id.btn_email_log).visibility = View.VISIBLE
        }

    }


    override fun onDestroy() {
        // The subscription is released only if it exists and is still active; calling unsubscribe
        // on one that has already ended is skipped.
        if (loginSubscription != null && !loginSubscription!!.isUnsubscribed()) {
            loginSubscription!!.unsubscribe()
        }

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whichever thread posts it, so finish
     * runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event : LoginEvent) {
        Logger.i("event = %s", event)
        finish()
    }
}
