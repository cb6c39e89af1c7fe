/*
 * Shows the settings screen. On every onCreate, including after recreation, it places a new
 * SettingFragment in the content container and replaces any fragment restored there.
 */
package com.galtedor.vana.ui.setting

import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        supportFragmentManager.beginTransaction()
            .replace(R.id.content, SettingFragment())
            .commit()
    }
}
