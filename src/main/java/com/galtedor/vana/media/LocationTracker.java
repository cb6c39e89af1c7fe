/*
 * Declares a location update tied to a Fragment, a hook for GPS activity results and a release
 * step.
 */
package com.galtedor.vana.media;

import androidx.fragment.app.Fragment;

import io.reactivex.Completable;

public interface LocationTracker {

    Completable updateLocation(Fragment fragment);

    void onGpsActivityResult(int requestCode, int resultCode);

    void release();
}
