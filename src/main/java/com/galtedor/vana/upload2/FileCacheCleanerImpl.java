/*
 * Deletes entries of the app cache directory on one background thread. Each clean call queues one
 * deleteFiltered task, and tasks run one at a time in order. After shutdown, queued tasks still
 * finish, but the executor rejects any new clean call.
 */
package com.galtedor.vana.upload2;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public final class FileCacheCleanerImpl implements FileCacheCleaner {
    private final Context context;
    private ExecutorService executor;

    private final void deleteFiltered(Function1<? super File, Boolean> filter) {
        // listFiles returns only the top level, so subdirectories are not searched, and deleting a
        // non-empty directory fails and is logged.
        File[] files = this.context.getCacheDir().listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        for (File it : files) {
            boolean accepted = filter == null || filter.invoke(it).booleanValue();
            if (accepted && !it.delete()) {
                Timber.w("Unable to delete file: %s", it);
            }
        }
    }

    /**
     * Deletes a cache file when filter is null or filter returns true for it
     */
    @Override
    public void clean(final Function1<? super File, Boolean> filter) {

        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                deleteFiltered(filter);
            }
        });
    }

    @Override
    public void shutdown() {
        this.executor.shutdown();
    }

    public FileCacheCleanerImpl(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }
}
