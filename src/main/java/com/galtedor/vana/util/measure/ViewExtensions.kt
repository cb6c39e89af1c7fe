/*
 * Kotlin extension forms that pass the receiver to the ViewUtils and TextViewUtils helpers of the
 * same name.
 */
package com.galtedor.vana.util.measure

import android.view.View
import android.widget.TextView

fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)

fun View.setUniformScale(scale: Float) = ViewUtils.setUniformScale(this, scale)

fun TextView.setHtmlText(stringId: Int) = TextViewUtils.setHtmlText(this, stringId)
