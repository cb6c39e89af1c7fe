/*
 * Declares deletion of content by key and an update of content positions, both as Completables. It
 * also declares a factory that wires the implementation to a ContentApiDataSource.
 */
package com.galtedor.vana.data.media;

import com.galtedor.vana.data.ApiServiceProvider;
import com.galtedor.vana.data.content.dataSrc.remote.ContentApiDataSource;
import com.galtedor.vana.data.content.dto.ReqUpdateContentsPosition;

import io.reactivex.Completable;

import kotlin.jvm.internal.Reflection;

/**
 * [operation: 컨텐츠]
 */
public interface ContentRepository {
    Completable deleteById(String key);

    Completable updateContentsPosition(ReqUpdateContentsPosition body);

    ContentRepositoryFactory factory = ContentRepositoryFactory.INSTANCE;

    final class ContentRepositoryFactory {
        static final ContentRepositoryFactory INSTANCE = new ContentRepositoryFactory();

        private ContentRepositoryFactory() {
        }

        public final ContentRepository create() {
            // Looks up the data source from the ApiServiceProvider holder by its Kotlin class. The
            // cast throws ClassCastException if the returned object is not a ContentApiDataSource.
            ContentApiDataSource contentApiDataSource = (ContentApiDataSource) ApiServiceProvider.holder.getInstance()
                    .getService(Reflection.getOrCreateKotlinClass(ContentApiDataSource.class));
            return new ContentRepositoryImpl(contentApiDataSource);
        }
    }
}
