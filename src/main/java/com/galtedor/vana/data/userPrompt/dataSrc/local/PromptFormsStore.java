package com.galtedor.vana.data.userPrompt.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.storage.AsyncFileStore;

/**
 * File-backed store for the prompt forms of one form id.
 */
final class PromptFormsStore extends AsyncFileStore<SavedPromptForms> implements PromptFormsLocalDataSource {
    private final String formId;

    public PromptFormsStore(Context context, Gson gson, String formId) {
        super(context, gson, SavedPromptForms.class);
        this.formId = formId;
    }

    @Override
    public String getFileName() {
        // A fixed hidden name plus a dash plus formId, so each id maps to a separate file that a
        // later run finds again.
        return ".prompt_forms-" + this.formId;
    }
}
