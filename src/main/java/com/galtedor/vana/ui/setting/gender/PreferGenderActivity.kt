/*
 * Only sets the prefer-gender layout as its content and adds no fragment through a transaction.
 */
package com.galtedor.vana.ui.setting.gender

import android.os.Bundle
import com.galtedor.vana.R
import com.galtedor.vana.ui.base.BaseActivity

class PreferGenderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prefer_gender)
    }
}
