/*
 * Shows a non-cancelable slide-up dialog that hosts the gesture tutorial pages. `show` refuses a
 * second copy by tag. `onViewCreated` styles the window and puts `LikeTutorialFragment` into
 * `R.id.container` through the child fragment manager. The pages then replace one another in that
 * same container until the last one dismisses this dialog.
 */
package com.galtedor.vana.ui.home.discover.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.galtedor.vana.R
import com.galtedor.vana.navigation.inTransaction
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.navigation.FragmentLauncher.setDialogBackground
import java.util.HashMap

class GestureTutorialDialog: BaseSlideUpDialogFragment() {

    // region [View Binding]
    private var viewCache: HashMap<Int, View>? = null

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps no longer close the dialog, so the tutorial is left
        // through the final page's click, which dismisses it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gesture_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogBackground(this, R.color.black_70)
        setDimEnabled(false)

        // Using `childFragmentManager` makes this dialog the parent of every page, which
        // `OpenProfileTutorialFragment` relies on to dismiss it.
        childFragmentManager.inTransaction {
            replace(R.id.container, LikeTutorialFragment.create())
        }
    }

    // region [View Binding]
    fun clearViewCache() {
        viewCache?.clear()
    }

    // endregion

    override fun onDestroyView() {

        super.onDestroyView()

        clearViewCache()
    }

    companion object {

        fun show(manager: FragmentManager?) {
            // A fragment already registered under this tag means the dialog is present, so a
            // second call does nothing; a null manager also does nothing.
            if (manager?.findFragmentByTag("tag-gesture-tutorial") != null) {
                return
            }

            val dialog = GestureTutorialDialog()
            if (manager != null) {
                dialog.show(manager, "tag-gesture-tutorial")
            }
        }
    }
}
