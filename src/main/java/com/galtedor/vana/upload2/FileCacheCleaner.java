/*
 * Declares cache cleaning with an optional per-file filter and a shutdown step; FACTORY builds a
 * new FileCacheCleanerImpl for each context passed in.
 */
package com.galtedor.vana.upload2;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function1;

public interface FileCacheCleaner {
   FileCacheCleaner.Factory FACTORY = FileCacheCleaner.Factory.INSTANCE;

   void clean(Function1<? super File, Boolean> filter);

   void shutdown();

   public static final class Factory {
      static final FileCacheCleaner.Factory INSTANCE = new FileCacheCleaner.Factory();

      private Factory() {
      }

      public final FileCacheCleaner create(Context context) {
         return new FileCacheCleanerImpl(context);
      }
   }
}
