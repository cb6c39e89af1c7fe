package com.galtedor.vana.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galtedor.vana.imagepicker.MediaType;

/**
 * Opens the gallery picker for the selected media type; the position is used as the request code,
 * so the result comes back to the activity or fragment this listener was made for.
 */
final class GalleryMediaSelectionListener extends MediaSelectionListener {

    private final Activity activity;
    private final Fragment fragment;

    GalleryMediaSelectionListener(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    GalleryMediaSelectionListener(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onMediaSelected(int position, MediaType image) {
        if (fragment != null) {
            Context context = fragment.requireContext();
            Intent intent = GalleryActivity.Companion.createIntent(context, image);
            fragment.startActivityForResult(intent, position);
        } else if (activity != null) {
            Intent intent = GalleryActivity.Companion.createIntent(activity, image);
            activity.startActivityForResult(intent, position);
        }
    }
}
