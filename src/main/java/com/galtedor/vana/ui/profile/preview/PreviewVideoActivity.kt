/*
 * Hosts a full-screen video preview. createIntent puts a content Uri into the launch intent.
 * onCreate reads that Uri back and places a PreviewVideoFragment for it in the content container.
 * If the extra is missing, it logs the problem and shows an error message instead.
 */
package com.galtedor.vana.ui.profile.preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity
import timber.log.Timber

class PreviewVideoActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, uri: Uri?): Intent {
            val i = Intent(context, PreviewVideoActivity::class.java)
            // A null uri is stored as it is, so onCreate then takes its error branch.
            i.putExtra("kContentUri", uri)
            return i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_video)

        intent.getParcelableExtra<Uri>("kContentUri")?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, PreviewVideoFragment.newInstance(it))
                .commit()
        } ?: run {
            Timber.e("No content uri is specified to display video preview")
            showErrorMessage(R.string.error_toast_all)
        }
    }
}
