/*
 * Static view helpers: read a view's position in its window, hide the soft keyboard for a view,
 * and scale a view equally on both axes.
 */
package com.galtedor.vana.util.measure;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;

public final class ViewUtils {

    private ViewUtils() {}

    public static final Pair<Integer, Integer> getWindowLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The Pair holds x first, then y, in window pixels.
        return new Pair<Integer,Integer>(location[0], location[1]);
    }


    public static final void hideKeyboard(View view) {
        InputMethodManager imm = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        // If the system service is unavailable, nothing happens; flags 0 requests no special hide
        // behaviour.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * set scale for view
     * @param scale size scale
     */
    public static final void setUniformScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
