/*
 * Declares file upload returning a RespMediaUpload, deletion by key, an Observable of float upload
 * progress for a given upload result, and mapping a key to a Uri. Its factory builds a
 * MediaUploadRepository from four parts: an API data source from ApiServiceProvider, a
 * MediaUriStore created from the Context, the given Gson and a String-to-String function.
 */
package com.galtedor.vana.data.media;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.galtedor.vana.data.ApiServiceProvider;
import com.galtedor.vana.data.content.dataSrc.remote.MediaApiDataSource;
import com.galtedor.vana.data.content.dto.RespMediaUpload;
import com.galtedor.vana.data.media.dataSrc.local.MediaUriStore;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * [operation: 미디어 업로드]
 */
public interface MediaRepository {
    Single<RespMediaUpload> uploadFile(File file);

    void deleteFile(String key);

    Observable<Float> observeProgress(RespMediaUpload mediaUploadResult);

    Uri toUri(String key);

    MediaRepositoryFactory factory = MediaRepositoryFactory.INSTANCE;

    final class MediaRepositoryFactory {
        static final MediaRepositoryFactory INSTANCE = new MediaRepositoryFactory();

        private MediaRepositoryFactory() {
        }

        /**
         * toX is handed unchanged to MediaUploadRepository; this factory never calls it. A fresh
         * data source lookup and MediaUriStore are made on every create call.
         */
        public final MediaRepository create(Context context, Gson gson, Function1<? super String, String> toX) {
            MediaApiDataSource mediaApiDataSource = (MediaApiDataSource) ApiServiceProvider.holder.getInstance()
                    .getService(Reflection.getOrCreateKotlinClass(MediaApiDataSource.class));
            MediaUriStore mediaUriStore = MediaUriStore.factory.create(context);
            return new MediaUploadRepository(mediaApiDataSource, mediaUriStore, gson, toX);
        }
    }
}
