/*
 * Supplies the profile image Uri and accepts the fetch-enable listener it notifies.
 */
package com.galtedor.vana.ui.user;

import android.net.Uri;

public interface ProfileImageSource {
    Uri getProfileImageUri();

    void setOnFetchEnableListener(FetchEnableListener fetchEnableListener);
}
