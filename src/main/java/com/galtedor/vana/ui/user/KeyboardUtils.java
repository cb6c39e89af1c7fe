/*
 * A mixin that lets a screen hide the soft keyboard for a view, or raise it for an EditText once
 * that field has been laid out. Both paths look up InputMethodManager from the view's context and
 * do nothing when the context or the service is missing.
 */
package com.galtedor.vana.ui.user;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

public interface KeyboardUtils {

    default void hideKeyboard(View view) {
        KeyboardUtilsDefaults.hideKeyboard(this, view);
    }

    default void showKeyboardOnLayout(EditText editText) {
        KeyboardUtilsDefaults.showKeyboardOnLayout(this, editText);
    }

    public final class KeyboardUtilsDefaults {
        /**
         * The keyboard is hidden by window token, and flags 0 request no special hide behaviour.
         */
        public static void hideKeyboard(KeyboardUtils keyboardUtils, View view) {
            Context context = view.getContext();
            if (context != null) {
                InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }

        /**
         * Each call registers its own listener, so two calls made before layout queue two separate
         * one-shot attempts.
         */
        public static void showKeyboardOnLayout(KeyboardUtils keyboardUtils, EditText editText) {
            // Focuses the field and shows the keyboard once, after the next layout pass
            editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so later layout passes of the same view
                    // do not refocus the field or reopen the keyboard.
                    view.removeOnLayoutChangeListener(this);
                    // Focus is requested before showSoftInput, because the input method shows its
                    // keyboard for the view that holds input focus.
                    view.requestFocus();
                    Context context = editText.getContext();
                    if (context != null) {
                        InputMethodManager imm = ContextCompat.getSystemService(context, InputMethodManager.class);
                        if (imm != null) {
                            imm.showSoftInput(view, 0);
                        }
                    }
                }
            });
        }
    }
}
