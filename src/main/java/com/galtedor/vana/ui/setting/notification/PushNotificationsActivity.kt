/*
 * Hosts the push notification settings fragment in the content container and sends the back press
 * to it, so leaving depends on the fragment's save logic.
 */
package com.galtedor.vana.ui.setting.notification

import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class PushNotificationsActivity : BaseActivity() {

    private lateinit var fragment: PushNotificationsFragment

    /**
     * super is not called, so back only closes the screen when the fragment's handleBack finishes
     * the activity.
     */
    override fun onBackPressed() {
        fragment.handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_notifications)
        fragment = PushNotificationsFragment()
        supportFragmentManager.beginTransaction().run {
            replace(R.id.content, fragment)
            commit()
        }
    }

}
