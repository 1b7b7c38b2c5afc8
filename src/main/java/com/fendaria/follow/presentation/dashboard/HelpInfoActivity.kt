/*
 * Shows a help page whose toolbar title string and content layout come from the "title" and
 * "layout" intent extras, inflated into a ViewStub under a close button. If either extra is
 * missing, the screen closes at once through onBackPressed.
 */
package com.fendaria.follow.presentation.dashboard

import android.os.Bundle
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.region3.mgdl.R

class HelpInfoActivity : BaseActivity() {

    override fun getPageName() = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.help_info_activity)

        // The "as Int?" casts accept a missing extra as null, but a present extra of another type
        // throws.
        val titleId = intent.extras?.get("title") as Int?
        val layoutId = intent.extras?.get("layout") as Int?

        if (titleId != null && layoutId != null) {
            val toolbar = findViewById<Toolbar>(R.id.helpToolbar)
            toolbar.title = getString(titleId)
            toolbar.setNavigationIcon(R.drawable.ic_close)
            toolbar.setNavigationContentDescription(R.string.close)

            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }

            // layoutResource must be set before inflate, and the stub can be inflated only once.
            findViewById<ViewStub>(R.id.helpContent).layoutResource = layoutId
            findViewById<ViewStub>(R.id.helpContent).inflate()
        } else {
            onBackPressed()
        }
    }
}
