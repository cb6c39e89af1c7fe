/*
 * Hosts the screen by setting one layout after the base activity is created. It holds no logic of
 * its own.
 */
package com.galtedor.vana.ui.heartme.user

import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class UsersHeartMeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_users_heart_me)
    }
}
