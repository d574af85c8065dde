package kotlinx.android.synthetic.main.activity_log_out

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.pb.app.macmillan.R
import java.util.WeakHashMap

// The accessors the Kotlin synthetic plugin would generate for the views of layout activity_log_out
// that LogoutActivity uses. Like the plugin's, each view is looked up once per activity and then
// kept, so it is still found after it has left the window.

private val viewCache = WeakHashMap<Activity, HashMap<Int, View>>()

private fun Activity.cachedView(id: Int): View? {
    val views = viewCache.getOrPut(this) { HashMap() }
    return views[id] ?: findViewById<View>(id)?.also { views[id] = it }
}

val Activity.web_view: WebView
    get() = cachedView(R.id.web_view) as WebView

val Activity.pb_loading: ProgressBar
    get() = cachedView(R.id.pb_loading) as ProgressBar
