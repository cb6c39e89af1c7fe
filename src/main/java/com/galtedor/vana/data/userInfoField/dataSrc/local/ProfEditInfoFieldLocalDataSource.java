/*
 * Declares the file-backed source for profile-edit field data. The interface fixes the stored type
 * to SavedUserInfoFieldProfEdit. Its singleton Factory builds a ProfEditInfoFieldStore from a
 * Context and Gson, and ProfEditFileNames supplies the file name that store reports.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.FileRepository;

public interface ProfEditInfoFieldLocalDataSource extends FileRepository<SavedUserInfoFieldProfEdit> {


    public static final class Factory {
        static final Factory instance = new Factory();

        private Factory() {

        }

        public final ProfEditInfoFieldLocalDataSource create(Context context, Gson gson) {
            return new ProfEditInfoFieldStore(context, gson);
        }
    }

    Factory Companion = Factory.instance;

    public static final class ProfEditFileNames {


        /**
         * The argument is ignored, so every instance resolves to the same dot-prefixed name.
         */
        public static String getFileName(ProfEditInfoFieldLocalDataSource dataSource) {
            return ".user_info_fields_prof_edit";
        }

    }
}
