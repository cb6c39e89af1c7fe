/*
 * Declares the file-backed source for sign-up field data, fixing the stored type to
 * SavedUserInfoFieldSignUp. Its singleton Factory builds a SignUpInfoFieldStore from a Context and
 * Gson. SignUpFileNames supplies the file name that store uses.
 */
package com.galtedor.vana.data.userInfoField.dataSrc.local;

import android.content.Context;

import com.google.gson.Gson;
import com.galtedor.vana.data.FileRepository;

public interface SignUpInfoFieldLocalDataSource extends FileRepository<SavedUserInfoFieldSignUp> {


    public static final class Factory {
        static final Factory instance = new Factory();

        private Factory() {

        }

        public final SignUpInfoFieldLocalDataSource create(Context context, Gson gson) {
            return new SignUpInfoFieldStore(context, gson);
        }
    }


    Factory Companion = Factory.instance;

    public static final class SignUpFileNames {

        /**
         * The argument is ignored, so every instance resolves to the same dot-prefixed name.
         */
        public static String getFileName(SignUpInfoFieldLocalDataSource dataSource) {
            return ".user_info_fields_sign_up";
        }

    }
}
