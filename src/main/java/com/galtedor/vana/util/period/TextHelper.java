/*
 * Locale and HTML helpers: report whether the default locale lays text out right to left, and
 * parse HTML the same way on every API level.
 */
package com.galtedor.vana.util.period;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class TextHelper {

    private TextHelper() {}

    public static final boolean isLayoutRtl() {
        // Uses the process default locale, not the layout direction of any particular view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static final Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(source);
    }

}
