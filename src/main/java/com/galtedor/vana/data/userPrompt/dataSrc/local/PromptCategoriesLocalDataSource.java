/*
 * Declares the file-backed source for saved prompt categories. Its singleton Factory builds a
 * PromptCategoriesStore from a Context and Gson. PromptCategoriesFileNames returns the one fixed
 * file name that store uses.
 */
package com.galtedor.vana.data.userPrompt.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.FileRepository;

public interface PromptCategoriesLocalDataSource extends FileRepository<SavedPromptCategories> {

    public static final class Factory {
        static final Factory instance = new Factory();

        private Factory() {

        }

        public final PromptCategoriesLocalDataSource create(Context context, Gson gson) {
            return new PromptCategoriesStore(context, gson);
        }
    }

    Factory Companion = Factory.instance;

    public static final class PromptCategoriesFileNames {

        /**
         * The argument is ignored, so every instance resolves to the same dot-prefixed name.
         */
        public static String getFileName(PromptCategoriesLocalDataSource dataSource) {
            return ".prompt_categories";
        }

    }
}
