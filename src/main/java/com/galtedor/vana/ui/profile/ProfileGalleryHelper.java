/*
 * Single shared instance that builds gallery selection listeners bound to either an activity or a
 * fragment. It also reads the picked URI and media type back out of a result intent through
 * GalleryActivity's companion.
 */
package com.galtedor.vana.ui.profile;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.galtedor.vana.imagepicker.MediaType;

public final class ProfileGalleryHelper {

    public static final ProfileGalleryHelper instance = new ProfileGalleryHelper();

    private ProfileGalleryHelper() {
    }

    /**
     * Both factories return the same listener type; only the host passed in differs.
     */
    public final MediaSelectionListener createForActivity(ComponentActivity activity) {
        return new GalleryMediaSelectionListener(activity);
    }

    public final MediaSelectionListener createForFragment(Fragment fragment) {
        return new GalleryMediaSelectionListener(fragment);
    }

    public final Uri getUriFromIntent(Intent intent) {
        return GalleryActivity.Companion.getPickedUri(intent);
    }

    public final MediaType getMediaTypeFromIntent(Intent intent) {
        return GalleryActivity.Companion.getPickerType(intent);
    }
}
