/*
 * Binds AsyncFileStore to SavedUserInfoFieldSignUp by passing the stored type's class object.
 * getFileName delegates to the SignUpFileNames helper, which returns one fixed name.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.storage.AsyncFileStore;

final class SignUpInfoFieldStore extends AsyncFileStore<SavedUserInfoFieldSignUp> implements SignUpInfoFieldLocalDataSource {
    public SignUpInfoFieldStore(Context context, Gson gson) {
        super(context, gson, SavedUserInfoFieldSignUp.class);
    }

    @Override
    public String getFileName() {
        return SignUpFileNames.getFileName(this);
    }
}
