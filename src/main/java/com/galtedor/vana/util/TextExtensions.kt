package com.galtedor.vana.util

import android.text.Spanned
import com.galtedor.vana.util.period.TextHelper

/**
 * False for null, empty and whitespace-only text.
 */
fun CharSequence?.hasText(): Boolean = !isNullOrBlank()

fun String.fromHtml(): Spanned = TextHelper.fromHtml(this)
