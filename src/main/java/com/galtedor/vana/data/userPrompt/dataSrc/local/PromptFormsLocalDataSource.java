/*
 * Declares the file-backed source for saved prompt forms. Unlike the sibling sources, its
 * singleton Factory also takes a form id and passes it to PromptFormsStore.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.FileRepository;

public interface PromptFormsLocalDataSource extends FileRepository<SavedPromptForms> {

    public static final class Factory {
        static final Factory instance = new Factory();

        private Factory() {

        }

        /**
         * Each call builds a new store for the given formId, and the store appends that id to its
         * file name.
         */
        public final PromptFormsLocalDataSource create(Context context, Gson gson, String formId) {
            return new PromptFormsStore(context, gson, formId);
        }
    }

    Factory Companion = Factory.instance;
}
