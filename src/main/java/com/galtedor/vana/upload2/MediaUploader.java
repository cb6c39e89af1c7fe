/*
 * Declares one upload operation that takes a Uri and a File and reports progress as an Observable
 * of MediaUploadProgress. FACTORY wires a MediaRepository and a push message source and sink into
 * the implementation.
 */
package com.galtedor.vana.upload2;

import android.net.Uri;

import com.galtedor.vana.data.media.MediaRepository;
import com.galtedor.vana.model.content.MediaUploadProgress;
import com.galtedor.vana.push.PushMessageSink;
import com.galtedor.vana.push.PushMessageSource;

import io.reactivex.Observable;

import java.io.File;

public interface MediaUploader {
   MediaUploader.Factory FACTORY = MediaUploader.Factory.INSTANCE;

   Observable<MediaUploadProgress> upload(Uri uri, File file);

   public static final class Factory {
      static final MediaUploader.Factory INSTANCE = new MediaUploader.Factory();

      private Factory() {
      }

      /**
       * Each create call builds a new MediaUploaderImpl over the given repository and push source
       * and sink.
       */
      public final MediaUploader create(MediaRepository mediaRepository, PushMessageSource pushMessageSource, PushMessageSink pushMessageSink) {
         return new MediaUploaderImpl(mediaRepository, pushMessageSource, pushMessageSink);
      }
   }
}
