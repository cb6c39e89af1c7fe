package com.galtedor.vana.ui.profile.main.me

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galtedor.vana.R
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.ui.base.ProfileImageView
import com.galtedor.vana.ui.base.ViewPresenter
import com.galtedor.vana.ui.base.profile.dialog.MyProfileDialog
import com.galtedor.vana.ui.profile.edit.EditProfileActivity
import com.galtedor.vana.ui.profile.main.ProfileFragment
import com.galtedor.vana.ui.widget.FlippedCircularProgressBar
import com.galtedor.vana.util2.subscribeThrottledClicks

/**
 * Top of the profile tab: my picture, name and age, the edit button, and the boost ring that
 * fills while a hyper match is running.
 */
internal class MyProfileViewHolder(private val profileFragment: ProfileFragment) :
    ViewPresenter<MyProfileViewData>(profileFragment.requireContext()) {

    /**
     * Set in createView; nothing below may run before it.
     */
    private lateinit var rootView: View

    private var data: MyProfileViewData? = null

    override fun createView(parent: ViewGroup): View? {
        rootView = inflateWithParent(R.layout.fragment_profile_me, parent) ?: return null

        rootView.findViewById<View>(R.id.ivMyProfile).subscribeThrottledClicks {
            data?.me?.let { MyProfileDialog.show(profileFragment.parentFragmentManager, it) }
        }
        rootView.findViewById<View>(R.id.btnEditMyProfile).subscribeThrottledClicks {
            profileFragment.context?.let {
                ActivityLauncher.startIntentFromContext(it, Intent(it, EditProfileActivity::class.java))
            }
        }
        return rootView
    }

    override fun draw(data: MyProfileViewData) {
        this.data = data
        if (!::rootView.isInitialized) return
        val me = data.me
        rootView.findViewById<ProfileImageView>(R.id.ivMyProfile).setImageURI(me?.thumbnail?.uri)
        rootView.findViewById<TextView>(R.id.tvMyProfileName).text = when {
            me == null -> ""
            me.age == null -> me.nickname
            else -> "${me.nickname}, ${me.age}"
        }
        setHyperMatchActive(data.isBoostInUse)
    }

    fun setHyperMatchActive(active: Boolean) {
        if (!::rootView.isInitialized) return
        rootView.findViewById<FlippedCircularProgressBar>(R.id.pbMyProfileBoost).visibility =
            if (active) View.VISIBLE else View.INVISIBLE
    }

    /**
     * progress runs from 0 (just started) to 1 (used up).
     */
    fun setHyperMatchProgress(progress: Float) {
        if (!::rootView.isInitialized) return
        rootView.findViewById<FlippedCircularProgressBar>(R.id.pbMyProfileBoost).offset = progress
    }
}
