/*
 * Shows the open-source license screen. onCreate inflates the layout through data binding, gets
 * the activity-scoped LicenseListView, binds it to the layout and has it fill the library
 * container with rows. start is the entry point other screens call.
 */
package com.elrinix.app.podcast.ui.license

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.pb.app.macmillan.R
import com.elrinix.app.podcast.databinding.ActivityLicenseBinding
import com.elrinix.app.podcast.base.BaseActivity

class LicenseActivity : BaseActivity() {
    private var binding: ActivityLicenseBinding? = null
    private var viewModel: LicenseListView? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LicenseActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(LicenseListView::class.java)
        binding?.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before setupViewModel runs, or the safe-call assignment of
        // binding.viewModel is skipped without any error.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_license)
        setupViewModel()
        initBaseViews()
        viewModel?.addLibraryViews(binding?.libraryContainer)
    }
}
