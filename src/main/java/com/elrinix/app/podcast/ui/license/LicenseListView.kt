/*
 * Builds the rows of the license screen and opens a library's link when one is tapped. A fixed
 * table holds a name, a link and a credit text for each library. addLibraryViews inflates one row
 * per entry into the caller's container, stores the link in the tag of the row's link view and
 * makes this object that view's click listener. onClick reads the tag back and hands it to the
 * system as a view intent.
 */
package com.elrinix.app.podcast.ui.license

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.pb.app.macmillan.R
import com.elrinix.app.podcast.viewmodel.BaseViewModel

class LicenseListView(application: Application) : BaseViewModel(application), View.OnClickListener {
    private val application: Application = application

    /**
     * Each inner array is read by position: 0 is the shown name, 1 is the link stored as a tag,
     * and 2 is the credit text. addLibraryViews assumes that every entry has all three.
     */
    private val libraries = arrayOf(
            arrayOf("gson", "https://github.com/google/gson", "by Google, licensed under the Apache Licence v2"),
            arrayOf("disklrucache", "https://github.com/JakeWharton/DiskLruCache", "by JakeWharton, licensed under the Apache Licence v2"),
            arrayOf("commons-io", "https://github.com/apache/commons-io", "by Apache, licensed under the Apache Licence v2"),
            arrayOf("Calligraphy", "https://github.com/chrisjenx/Calligraphy", "by Chrisjenx, licensed under the Apache Licence v2"),
            arrayOf("retrofit2", "https://github.com/square/retrofit", "by JakeWharton, licensed under the Apache Licence v2"),
            arrayOf("rxandroid", "https://github.com/ReactiveX/RxAndroid", "by JakeWharton, licensed under the Apache Licence v2"),
            arrayOf("rxjava", "https://github.com/ReactiveX/RxJava", "by Benjchristensen, licensed under the Apache Licence v2"),
            arrayOf("ShortcutBadger", "https://github.com/leolin310148/ShortcutBadger", "by Leolin, licensed under the Apache Licence v2"),
            arrayOf("circleindicator", "https://github.com/ongakuer/CircleIndicator", "by Ongakuer, licensed under the Apache Licence v2"),
            arrayOf("shimmer", "https://github.com/RomainPiel/Shimmer-android", "by RomainPiel, licensed under the Apache Licence v2"),
            arrayOf("glide", "https://github.com/bumptech/glide", "by Bumptech, licensed under the Apache Licence v2"),
            arrayOf("glide-transformations", "https://github.com/wasabeef/glide-transformations", "by Wasabeef, licensed under the Apache Licence v2"),
            arrayOf("gpuimage-library", "https://github.com/CyberAgent/android-gpuimage", "by CyberAgent, licensed under the Apache Licence v2"),
            arrayOf("butterknife", "https://github.com/JakeWharton/butterknife", "by JakeWharton, licensed under the Apache Licence v2"),
            arrayOf("logger", "https://github.com/orhanobut/logger", "by Orhanobut, licensed under the Apache Licence v2")
    )

    /**
     * Appends rows rather than replacing them, so calling it twice on the same container lists
     * every library twice. With a null container the rows are inflated and then dropped.
     */
    fun addLibraryViews(container: ViewGroup?) {
        for (i in 0 until libraries.size) {
            // Inflating with a null parent means the root layout parameters declared in the row
            // layout are not applied when the row is added.
            val itemView = LayoutInflater.from(application).inflate(R.layout.license_item_layout, null)
            itemView.findViewById<TextView>(R.id.tv_lib_name).text = libraries[i][0]
            itemView.findViewById<TextView>(R.id.tv_lib_link).tag = libraries[i][1]
            itemView.findViewById<TextView>(R.id.tv_lib_link).setOnClickListener(this)
            itemView.findViewById<TextView>(R.id.tv_lib_author).text = libraries[i][2]
            container?.addView(itemView)
        }
    }

    /**
     * Only the link views get this listener, so the tag is expected to be the link string that
     * addLibraryViews set.
     */
    override fun onClick(v: View?) {
        Logger.i(v?.tag as String)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The intent is started from the application context rather than from an activity, and
        // Android allows that only with the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.parse(v?.tag as String)
        intent.data = uri
        application.startActivity(intent)
    }
}
