/*
 * Runs the profile-completion steps for a MyProfile passed in the intent, and finishes at once if
 * that extra is missing. It subscribes to the view model's certified flag and, when it arrives,
 * calls SignNavigatorHelper.showAllSteps with this activity as both context and navigator. The
 * activity finishes when the fragment back stack drops to zero, and onDestroy disposes the
 * subscription.
 */
package com.galtedor.vana.ui.sign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.ui.base.BaseActivity
import timber.log.Timber
import org.koin.androidx.viewmodel.ext.android.getViewModel
import io.reactivex.disposables.Disposable

class SignUpActivity : BaseActivity(), SignNavigator {

    private val viewModel: SignUpViewModel by lazy {
        this.getViewModel(SignUpViewModel::class, null, null)
    }

    /**
     * currentStep returns this field, so the navigator sees whatever step is stored here.
     */
    private var presenter: ProfileCompletionStep? = null

    private var certifiedDisposable: Disposable? = null

    override fun currentStep() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        
        // The return inside run leaves onCreate, so neither the subscription nor the back-stack
        // listener is set up without a profile.
        val profile = intent?.getParcelableExtra<MyProfile>("key-my-profile") ?: run {
            finish()
            return
        }
        
        // The Single emits once, so the steps are shown a single time; errors are only logged.
        certifiedDisposable = viewModel.observeCertified().subscribe(
            { certified -> SignNavigator.SignNavigatorHelper.showAllSteps(this, this, profile, certified) },
            Timber::e
        )
        
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // When the last entry is popped the listener removes itself before finishing, so
                // finish is called once.
                if (supportFragmentManager.backStackEntryCount == 0) {
                    supportFragmentManager.removeOnBackStackChangedListener(this)
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        // Disposing here stops a late result from calling showAllSteps on a destroyed activity.
        certifiedDisposable?.dispose()
        certifiedDisposable = null
        super.onDestroy()
    }

    companion object {
        fun createIntent(context: Context, profile: MyProfile): Intent {
            return Intent(context, SignUpActivity::class.java).also {
                it.putExtra("key-my-profile", profile)
            }
        }
    }
}
