package kotlinx.android.synthetic.main.activity_log_out

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.pb.app.macmillan.R

// The accessors the Kotlin synthetic plugin would generate for the views of layout activity_log_out
// that LogoutActivity uses; each looks its view up in the activity's window on every access.

val Activity.web_view: WebView
    get() = findViewById<WebView>(R.id.web_view)

val Activity.pb_loading: ProgressBar
    get() = findViewById<ProgressBar>(R.id.pb_loading)
