/*
 * Base for user-information input views that inflate one of two layouts into themselves, chosen
 * from the XML mode attribute at construction. Subclasses supply both layout ids and can read
 * viewScope to adjust the inflated views.
 */
package com.galtedor.vana.ui.user

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.galtedor.vana.R

@SuppressLint("Recycle")
abstract class UserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    protected val viewScope: UserInfoViewMode

    /**
     * Both ids are read in this class's init, before subclass property initializers run, so
     * subclasses return them from getters.
     */
    protected abstract val signUpLayoutId: Int
    protected abstract val editLayoutId: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.UserInfoView, defStyleAttr, 0)
        viewScope = UserInfoViewMode.fromInt(array.getInt(0, 0))

        when (viewScope) {
            UserInfoViewMode.SIGN_UP -> View.inflate(context, signUpLayoutId, this)
            UserInfoViewMode.EDIT -> View.inflate(context, editLayoutId, this)
        }

        array.recycle()
    }

    enum class UserInfoViewMode {
        SIGN_UP, EDIT;

        companion object {

            /**
             * Any value other than 0 or 1 falls back to SIGN_UP; for example, 5 gives SIGN_UP.
             */
            fun fromInt(value: Int): UserInfoViewMode = when (value) {
                0 -> SIGN_UP
                1 -> EDIT
                else -> SIGN_UP
            }
        }
    }
}
