/*
 * Binds AsyncFileStore to SavedPromptCategories by passing the stored type's class object.
 * getFileName delegates to the PromptCategoriesFileNames helper, which returns one fixed name.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.storage.AsyncFileStore;

final class PromptCategoriesStore extends AsyncFileStore<SavedPromptCategories> implements PromptCategoriesLocalDataSource {
    public PromptCategoriesStore(Context context, Gson gson) {
        super(context, gson, SavedPromptCategories.class);
    }

    @Override
    public String getFileName() {
        return PromptCategoriesFileNames.getFileName(this);
    }
}
