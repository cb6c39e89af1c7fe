/*
 * A callback with two signals: the fetch-enabled state changed, or a reset happened with a
 * modified flag.
 */
package com.galtedor.vana.ui.user;

public interface FetchEnableListener {
    void onFetchEnableChanged(boolean enabled);

    void onFetchEnableReset(boolean modified);
}
