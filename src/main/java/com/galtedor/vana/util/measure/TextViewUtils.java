/*
 * Sets HTML text on TextViews; setLinkedText parses the HTML, swaps each link span for a clickable
 * span that runs one shared action, and enables link clicks on the view.
 */
package com.galtedor.vana.util.measure;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.galtedor.vana.util.period.TextHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextViewUtils {

    private TextViewUtils() {}

    private static final void replaceUrlSpan(SpannableStringBuilder builder, URLSpan span, final Function0<Unit> action) {
        // Position and flags are read before the URLSpan is removed, because a removed span no
        // longer reports them; the new span copies them so it covers exactly the same text.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                action.invoke();
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
    }

    public static final void setHtmlText(TextView targetView, int stringId) {
        // Below API 24 the one-argument fromHtml is used; from 24 on, FROM_HTML_MODE_LEGACY keeps
        // the same block separation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            targetView.setText(Html.fromHtml(targetView.getResources().getString(stringId)));
        } else {
            targetView.setText(Html.fromHtml(targetView.getResources().getString(stringId), Html.FROM_HTML_MODE_LEGACY));
        }
    }

    public static final void setLinkedText(TextView targetView, String text, final Function0<Unit> action) {
        Spanned htmlText = TextHelper.fromHtml(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(htmlText);
        URLSpan[] urlSpans = builder.getSpans(0, htmlText.length(), URLSpan.class);
        for(URLSpan urlSpan: urlSpans) {
            replaceUrlSpan(builder, urlSpan, action);
        }
        targetView.setText(builder);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        targetView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
