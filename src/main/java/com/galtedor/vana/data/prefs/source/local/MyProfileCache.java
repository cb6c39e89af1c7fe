/*
 * File-backed store of the user's saved profile, built on AsyncFileStore with Gson and the
 * SavedMyProfile type. Its MyProfileStore methods (file name, cached profile lookup and clearing
 * the update-pending flag) are each answered by the interface's default implementations, with this
 * cache passed as the receiver.
 */
package com.galtedor.vana.data.prefs.source.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.storage.AsyncFileStore;
import com.galtedor.vana.data.user.dto.SavedMyProfile;

import io.reactivex.Completable;

final class MyProfileCache extends AsyncFileStore<SavedMyProfile> implements MyProfileStore {

    public MyProfileCache(Context context, Gson gson) {
        super(context, gson, SavedMyProfile.class);
    }

    @Override
    public String getFileName() {
        return MyProfileStore.DefaultImpls.getFileName(this);
    }

    @Override
    public SavedMyProfile getCachedProfile() {
        return MyProfileStore.DefaultImpls.getCachedProfile(this);
    }

    @Override
    public Completable clearUpdatePendingFlag(boolean clear) {
        return MyProfileStore.DefaultImpls.clearUpdatePendingFlag(this, clear);
    }
}
