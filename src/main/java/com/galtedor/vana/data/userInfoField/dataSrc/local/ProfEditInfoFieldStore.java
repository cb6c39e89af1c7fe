/*
 * Binds AsyncFileStore to SavedUserInfoFieldProfEdit by passing the stored type's class object.
 * getFileName takes the fixed name from the ProfEditFileNames helper rather than defining it here.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.storage.AsyncFileStore;

final class ProfEditInfoFieldStore extends AsyncFileStore<SavedUserInfoFieldProfEdit> implements ProfEditInfoFieldLocalDataSource {
    public ProfEditInfoFieldStore(Context context, Gson gson) {
        super(context, gson, SavedUserInfoFieldProfEdit.class);
    }

    @Override
    public String getFileName() {
        return ProfEditFileNames.getFileName(this);
    }
}
