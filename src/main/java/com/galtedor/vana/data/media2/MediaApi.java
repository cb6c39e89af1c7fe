/*
 * Declares one asynchronous call that uploads a profile image file together with the user id,
 * nickname, image URL, body hash, upload URL and media type. A singleton Factory supplies the
 * implementation.
 */
package com.galtedor.vana.data.media2;

import io.reactivex.Completable;

import java.io.File;

public interface MediaApi {

    Factory FACTORY = Factory.INSTANCE;

    Completable uploadProfileImage(
            String userId,
            String nickname,
            String imageUrl,
            String bodyHash,
            String uploadUrl,
            File imageFileToUpload,
            String mediaType
    );

    final class Factory {

        static final Factory INSTANCE = new Factory();

        private Factory() { }

        /**
         * Builds a new ReportRepository on every call; the factory keeps no instance of its own.
         */
        public final MediaApi create() {
            return new ReportRepository();
        }
    }
}
