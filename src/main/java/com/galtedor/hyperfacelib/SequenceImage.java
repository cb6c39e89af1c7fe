/*
 * Loads a still image or an animated WebP from bytes supplied by a scene provider and shows it
 * through one GL texture, advancing frames by wall-clock time. progressFrame picks the current
 * frame index from elapsed time. renderTexture, on the GL thread, uploads the frameAhead bitmap
 * once it is decoded and queues decoding of the following frame on a background handler thread.
 * Each FrameHolder's lock and stale flags, guarded by the holder's monitor, keep the GL thread
 * from uploading or retargeting a bitmap while the decoder writes it. When the cache policy and
 * the context's budget allow, one holder per frame keeps decoded frames for later loops; otherwise
 * a single holder is reused.
 */
package com.galtedor.hyperfacelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.animated.webp.WebPImage;
import com.galtedor.hyperfacelib.gles.TextureHelper;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SequenceImage {
  private static final String TAG = "SequenceImage";
  /**
   * A repeatCount of 0 loops forever: progressFrame never ends playback, and ONLY_REPEATING
   * caching applies.
   */
  private static final int REPEAT_INFINITELY = 0;
  /**
   * Guards reassignment of the frameAhead reference; each holder's own monitor guards its flags.
   */
  private final Object lockFrameAhead = new Object();
  private HyperfaceSceneProvider sceneProvider;
  private HyperfaceContext context;
  private int frameIndex;
  /**
   * Index of the frame currently in the texture; resetState sets it to -1, meaning no frame.
   */
  private int loadedFrameIndex;
  private String filePath;
  private int repeatCount;
  /**
   * Total play time in ms for all repeats, one loop's duration times repeatCount; it is 0 when
   * looping forever.
   */
  private int duration;
  private int totalFrames;
  private WebPFrame[] webPFrames;
  private boolean isAnimated;
  private WorkerHandlerThread workerHandlerThread;
  private int glTextureId;
  private FrameHolder frameAhead;
  private boolean cacheEnabled = false;
  private FrameHolder[] frameHolders;
  private int imageWidth = 0;
  private int imageHeight = 0;
  /**
   * Estimated cache size in KB for all decoded frames, charged to the context's budget while the
   * cache is enabled.
   */
  private long cachedSize = 0;
  /**
   * 0 means playback has not started; the next progressFrame starts the clock.
   */
  private long startTimeMs;
  private long currentFrameStartedMs;
  private boolean isInitialized = false;

  public SequenceImage(HyperfaceContext context, HyperfaceSceneProvider sceneProvider, final String filePath, final int repeatCount) {
    this.sceneProvider = sceneProvider;
    this.context = context;
    this.filePath = filePath;
    this.repeatCount = repeatCount;
    this.resetState();
  }

  private Bitmap createBitmap(int width, int height) {
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

  /**
   * Holders other than frameAhead's slot are created without bitmaps, which the decoder allocates
   * from their size. frameAhead is placed in its slot so its decoded frame is kept. The early
   * return means the budget is charged only once.
   */
  private void initCache() {
    if (cacheEnabled)
      return;

    frameHolders = new FrameHolder[totalFrames];
    for (int i = 0; i < frameHolders.length; i++) {
      frameHolders[i] = new FrameHolder(imageWidth, imageHeight, i);
    }
    synchronized (lockFrameAhead) {
      frameHolders[frameAhead.index] = frameAhead;
    }
    cacheEnabled = true;
    context.increaseUsedCacheSize(cachedSize);
  }

  private boolean initWebP(final byte[] uncompressedBytes) {
    {
      WebPImage image;
      try {
        image = WebPImage.createFromByteArray(uncompressedBytes);
      } catch (LinkageError e) {
        e.printStackTrace();
        return false;
      }

      if (image == null)
        return false;

      duration = image.getDuration() * repeatCount;
      totalFrames = image.getFrameCount();
      imageWidth = image.getWidth();
      imageHeight = image.getHeight();
      {
        // 4 bytes per ARGB_8888 pixel, computed in long so width*height*4 cannot overflow int.
        long imageBitmapSize = ((long) imageWidth * imageHeight * 4);
        // The estimate is in KB. For example, 30 frames at 200x200 gives 30*160000/1024 = 4687 KB.
        // It is computed in long, so very large images stay in range.
        cachedSize = totalFrames * imageBitmapSize / 1024;
      }

      // Frames are kept after the image is disposed, because the worker renders from them later.
      webPFrames = new WebPFrame[totalFrames];
      for (int i = 0; i < totalFrames; i++)
        webPFrames[i] = image.getFrame(i);

      {
        String info = "Filename : " + filePath + ", Dimension " + imageWidth + " "
                + imageHeight;
        String memInfo = "maxCacheSize: " + context.getMaxCacheSize()
                + "KB, usedCacheSize: " + context.getUsedCacheSize()
                + "KB, neededSize: " + cachedSize + "KB";
        String webpInfo = "webp loaded. total frames: " + totalFrames
                + ", total duration: " + image.getDuration();
      }
      image.dispose();

      //
      // - start frameAhead
      //  - decode first frame
      //  - update flag and metadata (stale)
      //
      workerHandlerThread = new WorkerHandlerThread();
      workerHandlerThread.start();
      // The handler is created on the worker's looper, so this wait makes sure
      // decodeWebPFrameAsync has a handler before renderTexture can call it.
      workerHandlerThread.waitUntilHandlerReady();
      // The first frame is decoded synchronously into frameAhead at index 0, so the first
      // renderTexture already has a bitmap to upload.
      Bitmap frameBitmap = createBitmap(imageWidth, imageHeight);
      synchronized (lockFrameAhead) {
        frameAhead = new FrameHolder(frameBitmap, 0);
      }
      if (totalFrames > 0) {
        webPFrames[0].renderFrame(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap);
        frameAhead.stale = false;
      }

      // A single-frame WebP is treated as a still image: no cache and no frame stepping.
      if (totalFrames <= 1) {
        isAnimated = false;
      } else {
        if (isCacheSupported()) {
          initCache();
        } else {
          // The cache can still be enabled later by renderTexture if budget frees up.
          cacheEnabled = false;
        }
        String memInfo = "Cache: " + context.getAvailableCacheSize() + "KB left";
      }
    }

    return true;
  }

  /**
   * Replaces the texture's contents with the bitmap and unbinds it; it needs a current GL context.
   */
  private static void loadTexture(int glTextureId, Bitmap frameBitmap) {
    {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glTextureId);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frameBitmap, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
  }

  /**
   * True for ALL, or for ONLY_REPEATING with infinite repeat, and only if the estimate fits the
   * remaining budget. E.g. ONLY_REPEATING with repeatCount 3 gives false.
   */
  private boolean isCacheSupported() {
    CacheType cacheType = sceneProvider.getSequenceImageCacheType();
    boolean cacheTypeCheck = !cacheType.equals(CacheType.NONE)
            && ((cacheType.equals(CacheType.ONLY_REPEATING) && repeatCount == REPEAT_INFINITELY) || cacheType.equals(CacheType.ALL));
    return cacheTypeCheck & cachedSize <= context.getAvailableCacheSize();
  }

  public void cleanup() {
    {
      if (workerHandlerThread != null) {
        {

          // The worker is stopped first so that no decode touches frames or holders while they are
          // disposed. quit drops pending messages and join waits for a running decode.
          try {
            workerHandlerThread.quit();
            workerHandlerThread.join();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }

      if (cacheEnabled) {
        {
          if (frameHolders != null) {
            for (FrameHolder f : frameHolders) {
              if (f != null) {
                f.dispose();
              }
            }
          }

          frameHolders = null;
          // Returns exactly the amount charged in initCache.
          context.decreaseUsedCacheSize(cachedSize);
          {
            String info = "Filename : " + filePath + ", Cache freed: "
                    + cachedSize + "KB, status "
                    + context.getUsedCacheSize() + "/" + context.getMaxCacheSize() + "KB";
          }
          cachedSize = 0;
          cacheEnabled = false;
        }
      }

      if (webPFrames != null) {
        {
          for (WebPFrame f : webPFrames) {
            f.dispose();
          }
          webPFrames = null;
        }
      }
      // Texture deletion needs the GL context, so cleanup must run on the GL thread when a texture
      // exists.
      if (glTextureId != 0) {
        GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
        glTextureId = 0;
      }
      if (frameAhead != null) {
        // frameAhead can also be one of the cache holders. A second dispose finds its bitmap null
        // and only resets fields.
        frameAhead.dispose();
        frameAhead = null;
      }

      // Resets to unloaded, so loadFromFile can load the image again.
      isInitialized = false;
      totalFrames = 0;
      imageWidth = 0;
      imageHeight = 0;
      System.gc();
    }
  }

  public int getHeight() {
    return imageHeight;
  }

  public int getWidth() {
    return imageWidth;
  }

  public boolean isAnimated() {
    return isAnimated;
  }

  public boolean isLoaded() {
    return isInitialized;
  }

  /**
   * Returns true at once if already loaded. It returns false when there is no path or provider, no
   * data, or data that cannot be decoded.
   */
  public boolean loadFromFile() throws IOException, GeneralSecurityException {
    if (isInitialized)
      return true;

    if (filePath == null || sceneProvider == null)
      return false;

    {
      byte[] uncompressedBytes = sceneProvider.provideResourceData(filePath);

      if (uncompressedBytes == null)
        return false;

      // A "webp" extension in any case takes the WebP path; any other file is decoded by
      // BitmapFactory as a single still frame.
      isAnimated = FileUtil.getFileExtension(filePath).toLowerCase().equals("webp");
      if (isAnimated) {
        if (!initWebP(uncompressedBytes))
          return false;
      } else {
        Bitmap bitmap = BitmapFactory.decodeByteArray(uncompressedBytes, 0, uncompressedBytes.length);
        if (bitmap == null)
          return false;

        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        synchronized (lockFrameAhead) {
          frameAhead = new FrameHolder(bitmap, 0);
        }
      }
      isInitialized = true;
      return true;
    }
  }

  /**
   * Returns false only when a finite animation has played past its duration; still images always
   * return true once loaded.
   */
  public boolean progressFrame() {
    if (!isInitialized)
      return false;

    if (!isAnimated)
      return true;

    long currentMs = System.currentTimeMillis();
    long elapsedDuration = currentMs - startTimeMs;

    if (startTimeMs == 0) {
      currentFrameStartedMs = currentMs;
      startTimeMs = currentMs;
      frameIndex = 0;
    } else if (elapsedDuration > duration && repeatCount != REPEAT_INFINITELY) {
      return false;
    } else {
      long elapsedFrame = currentMs - currentFrameStartedMs;
      long frameDuration = webPFrames[frameIndex].getDurationMs();
      if (elapsedFrame > frameDuration) {
        {
          // Skips over every frame whose duration has fully passed. For example, 250 ms elapsed
          // with 100 ms frames advances 2 frames and carries the extra 50 ms forward. It assumes
          // every frame has the duration of the current one, and a frame duration of 0 advances
          // a single frame.
          int frames = frameDuration > 0 ? (int) (elapsedFrame / frameDuration) : 1;
          currentFrameStartedMs += (frameDuration * frames);
          // Wraps around; e.g. 5 frames, index 4, advancing 2 gives index 1.
          frameIndex = (frameIndex + frames) % totalFrames;
        }
      }
    }
    return true;
  }

  /**
   * Returns the texture id, or 0 before loadFromFile has succeeded.
   */
  public int renderTexture() {
    if (!isInitialized)
      return 0;

    //
    // - loadTexture first frame from frameAhead
    //
    if (glTextureId == 0) {
      // Created lazily from frameAhead on the first render, so a still image, or the first
      // animation frame, shows without waiting for the worker.
      glTextureId = TextureHelper.loadTexture(frameAhead.bitmap);
      loadedFrameIndex = frameAhead.index;
    }

    if (!isAnimated)
      return glTextureId;

    //
    // enable the cache here once it is supported and enough cache memory is available
    //
    if (!cacheEnabled && isCacheSupported()) {
      String info = "Filename : " + filePath + ", Dimension " + imageWidth + " "
              + imageHeight;
      String memInfo = "Memory available, cache enabled with size " + cachedSize + "KB";
      String cacheInfo = "Cache: maxCacheSize: " + context.getMaxCacheSize() + ", "
              + context.getAvailableCacheSize() + "KB left";
      // This charges the cache budget, which cleanup returns.
      initCache();
    }

    //
    // current frame is not loaded onto the texture yet, update texture and pick next frame
    //
    if (frameIndex != loadedFrameIndex) {
      //
      // - If frameAhead is ready, load texture and continue
      // - If frameAhead is not ready, skip it and retry loading texture in the next rendering cycle
      //
      {
        // Uploads only if the decoder is not writing, the bitmap holds a finished decode, and that
        // frame is not already in the texture. Otherwise the old frame stays shown and the upload
        // is retried next call, so slow decoding drops frames instead of blocking.
        synchronized (frameAhead) {
          if (!frameAhead.lock && !frameAhead.stale && frameAhead.index != loadedFrameIndex) {
            Bitmap frameBitmap = frameAhead.bitmap;
            loadTexture(glTextureId, frameBitmap);
            loadedFrameIndex = frameAhead.index;
          }
        }
      }
      //
      // - run frameAhead only if it's not being rendered / locked
      // - if frameAhead is free, run new decode worker with frameAhead frame info
      // - if not, do nothing and retry in the next rendering cycle
      //
      {
        // The decode runs one frame ahead of the current frame, not of the loaded one.
        int nextIndex = (frameIndex + 1) % totalFrames;
        //
        // - get next frameAhead from frameCache
        //
        if (cacheEnabled) {
          // With the cache on, a holder decoded on an earlier loop is no longer stale, so no new
          // decode is queued for it.
          synchronized (lockFrameAhead) {
            frameAhead = frameHolders[nextIndex];
          }
        }
        synchronized (frameAhead) {
          if (!frameAhead.lock) {
            if (!cacheEnabled) {
              // Without the cache, the single holder is pointed at the next frame and marked
              // stale, so its bitmap is decoded again.
              frameAhead.index = nextIndex;
              frameAhead.stale = true;
            }
            if (frameAhead.stale) {
              workerHandlerThread.decodeWebPFrameAsync(webPFrames[frameAhead.index], frameAhead);
            }
          }
        }
      }
    }

    return glTextureId;
  }

  /**
   * Rewinds to frame 0; the clock restarts on the next progressFrame. With a loaded animated
   * texture and no cache, it also calls loadTexture, so it must then run on the GL thread.
   */
  public void resetState() {
    {
      frameIndex = 0;
      loadedFrameIndex = -1;
      startTimeMs = 0;
      currentFrameStartedMs = 0;

      if (cacheEnabled) {
        if (frameHolders.length > 0) {
          synchronized (lockFrameAhead) {
            frameAhead = frameHolders[frameIndex];
          }
        }
      } else if (isAnimated) {
        // The texture is replaced by a 1x1 transparent image, so the old frame is not shown after
        // a reset.
        if (frameAhead != null && glTextureId != 0) {
          {
            synchronized (frameAhead) {
              if (!frameAhead.lock) {
                frameAhead.stale = true;
                frameAhead.index = frameIndex;

                Bitmap tinyTransparentBitmap = createBitmap(1, 1);
                tinyTransparentBitmap.eraseColor(0);
                loadTexture(glTextureId, tinyTransparentBitmap);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Chosen by the scene provider and checked in isCacheSupported.
   */
  public enum CacheType {
    NONE, // cache nothing
    ONLY_REPEATING, // cache only looping sequence image
    ALL // cache all sequence image, either looping or not
  }

  /**
   * lock is true while the decoder renders into bitmap; stale is true until a decode for the
   * current index finishes. bitmap can be null in cache holders until the decoder allocates it
   * from width and height.
   */
  private class FrameHolder {
    boolean lock;
    boolean stale;
    int index;
    Bitmap bitmap;
    int width;
    int height;

    FrameHolder(Bitmap bitmap, int index) {
      this.bitmap = bitmap;
      this.index = index;
      this.lock = false;
      this.stale = true;
      if (bitmap != null) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
      }
    }

    FrameHolder(int width, int height, int index) {
      this.index = index;
      this.lock = false;
      this.stale = true;
      this.width = width;
      this.height = height;
    }

    void dispose() {
      if (bitmap != null) {
        bitmap.recycle();
      }
      bitmap = null;
      lock = false;
      stale = true;
      width = 0;
      height = 0;
    }
  }

  /**
   * One looper thread, so queued decodes run in the order they were sent.
   */
  private class WorkerHandlerThread extends HandlerThread {
    private final Object waitReadyLock = new Object();
    private Handler handler;
    private boolean handlerReady = false;

    WorkerHandlerThread() {
      super(WorkerHandlerThread.class.getSimpleName());
    }

    void decodeWebPFrameAsync(WebPFrame webPframe, FrameHolder frameHolder) {
      // handler is null until onLooperPrepared runs, which is why initWebP waits for it before any
      // decode can be queued.
      Message decode = handler.obtainMessage(0, new PlaceHolder(webPframe, frameHolder));
      handler.sendMessage(decode);
    }

    @Override
    protected void onLooperPrepared() {
      handler = new Handler(getLooper()) {
        @Override
        public void handleMessage(final Message msg) {
          if (msg.obj instanceof PlaceHolder) {
            final PlaceHolder holder = (PlaceHolder) msg.obj;
            WebPFrame webPframe = holder.webPframe;
            FrameHolder frameHolder = holder.frameHolder;
            if (frameHolder == null || webPframe == null) {
              return;
            }
            // A holder with neither a bitmap nor a size is skipped and stays stale.
            if (frameHolder.bitmap != null || (frameHolder.width != 0 && frameHolder.height != 0)) {
              Bitmap frameBitmap = frameHolder.bitmap;
              if (frameBitmap == null) {
                try {
                  frameBitmap = createBitmap(frameHolder.width, frameHolder.height);
                } catch (Exception | OutOfMemoryError e) {
                  // The holder stays stale, so renderTexture keeps showing the previous frame.
                  Log.e(TAG, "failed to create bitmap. e: " + e.toString());
                  return;
                }
              }

              synchronized (frameHolder) {
                // Set under the holder's monitor so renderTexture sees the lock before rendering
                // starts; the render itself runs outside the monitor.
                frameHolder.lock = true;
                frameHolder.stale = true;
                frameHolder.bitmap = frameBitmap;
              }
              webPframe.renderFrame(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap);
              synchronized (frameHolder) {
                frameHolder.lock = false;
                frameHolder.stale = false;
              }
            }
          }
        }
      };
      synchronized (waitReadyLock) {
        handlerReady = true;
        // Wakes waitUntilHandlerReady on the thread that started the worker.
        waitReadyLock.notify();
      }
    }

    void waitUntilHandlerReady() {
      synchronized (waitReadyLock) {
        try {
          // The loop also covers a handler that became ready before the wait began. An interrupt
          // ends the wait quietly.
          while (!handlerReady) {
            waitReadyLock.wait();
          }
        } catch (Exception e) {

        }
      }
    }

    /**
     * Carries the frame and its target holder in the message's obj.
     */
    private class PlaceHolder {
      WebPFrame webPframe;
      FrameHolder frameHolder;

      PlaceHolder(WebPFrame webPframe, FrameHolder frameHolder) {
        this.webPframe = webPframe;
        this.frameHolder = frameHolder;
      }
    }
  }
}
