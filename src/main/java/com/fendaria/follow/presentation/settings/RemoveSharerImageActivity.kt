/*
 * Shows no layout and finishes at once with RESULT_OK and a result Intent whose remove_image extra
 * is true, for the calling screen to read.
 */
package com.fendaria.follow.presentation.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fendaria.follow.presentation.BaseActivity

class RemoveSharerImageActivity : BaseActivity() {

    override fun getPageName(): String = "Remove Sharer Image Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent()
        intent.putExtra("remove_image", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
