/*
 * Callback for a dialog: a result with a bridge-data string, or its dismissal.
 */
package com.galtedor.vana.ui.base;

import android.app.Dialog;

public interface DialogCallback {
    void onResult(Dialog dialog, String bridgeData);
    void onDismiss2(Dialog dialog);
}
