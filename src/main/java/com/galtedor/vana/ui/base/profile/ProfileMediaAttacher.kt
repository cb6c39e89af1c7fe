/*
 * Couples a profile RecyclerView to a pooled video player. A centering scroll listener reports
 * when the centered item changes. The attacher then caches the old card's thumbnail, shows it,
 * saves the old card's position and stops the player. Next it binds the player to the new card,
 * seeks to that card's saved position, and plays only if the new view is a media view. A second
 * scroll listener wires each media card's sound button to a mute state shared by the visible
 * cards. Lifecycle events play, pause, and finally return the player to the pool and clear both
 * caches.
 */
package com.galtedor.vana.ui.base.profile

import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.ui.base.ProfileScrollListener as ChildViewScrollListener
import com.galtedor.vana.ui.base.profile.model.BaseProfileView
import com.galtedor.vana.ui.base.profile.widget.MediaSelectionListener
import com.galtedor.vana.util2.findFirstVisibleItemPosition
import com.galtedor.vana.util2.findLastVisibleItemPosition

/**
 *
 * Profile Card 에서 플레이어 & Image 의 전환효과를 담당하는 class
 *
 */
open class ProfileMediaAttacher(
  playerCache: PlayerCache,
  private val recyclerView: RecyclerView
) : ProfilePlayerHost(playerCache), LifecycleObserver {
  /**
   * Filled by the first non-null result from the pool. Until then, each getPlayer call asks the
   * pool again and reruns the listener setup.
   */
  private var player: VideoPlayer? = null
  /**
   * Keyed by media object equality. Entries are written on detach and read on reattach as the seek
   * offset, and a missing entry means 0.
   */
  private val mediaPositions = HashMap<UserContentMedia, Long>()
  /**
   * sizeOf counts every bitmap as 1, so this holds at most 8 thumbnails.
   */
  private val bitmapCache = MediaCache(8, 8)
  /**
   * Adapter position of the centered item, or -1 before the first change. onPlaying reads it to
   * decide which card reveals its video.
   */
  var focusPosition = -1
    private set

  init {
    recyclerView.addOnScrollListener(ProfileScrollListener(
      recyclerView.resources.displayMetrics.heightPixels,
      object : ProfileScrollListener.ProfileScrollCallback {
        override fun onCenteredItemChanged(oldValue: Int, newValue: Int) {
          focusPosition = newValue
          // The thumbnail is cached before detaching, so detachPlayerAt can show the thumbnail it
          // just captured for the outgoing card.
          cacheThumbnailAt(oldValue)
          detachPlayerAt(oldValue)
          attachPlayerAt(newValue)

          // Any centered item that is not a media view pauses the shared player.
          getViewAtPosition(recyclerView, newValue).let {
            when (it is ProfileMediaView) {
              false -> getPlayer()?.pause()
              true -> getPlayer()?.play()
            }
          }

          (getViewAtPosition(recyclerView, newValue) as? BaseProfileView)?.let {
            // Rebound on each centering, so media picked inside the centered profile view drive
            // the player.
            bindContentListener(it)
          }
        }
      }
    ))
  }

  private fun attachPlayerAt(position: Int) {
    (getViewAtPosition(recyclerView, position) as? ProfileMediaView)?.let { mediaView ->
      mediaView.content()?.let { media ->
        mediaView.bindContentListener(getPlayer())
        restorePosition(media)
      }
    }
  }

  /**
   * The position is read before stopPlayer, so it records where the outgoing card was left.
   */
  private fun detachPlayerAt(position: Int) {
    (getViewAtPosition(recyclerView, position) as? ProfileMediaView)?.let { mediaView ->
      mediaView.content()?.let { media ->
        // A card that scrolls away before its thumbnail was cached keeps what it shows.
        bitmapCache[mediaKey(media)]?.let(mediaView::showThumbnail)
        savePosition(media)
        stopPlayer()
      }
    }
  }

  private fun cacheThumbnailAt(position: Int) {
    (getViewAtPosition(recyclerView, position) as? ProfileMediaView)?.let { mediaView ->
      mediaView.content()?.let { media ->
        mediaView.getThumbnail()?.let {
          bitmapCache.put(mediaKey(media), it)
        }
      }
    }
  }

  private fun mediaKey(media: UserContentMedia): String {
    return media.id.orEmpty()
  }

  private fun indexOfMedia(
    player: VideoPlayer,
    media: UserContentMedia
  ): Int {
    return player.getPlaylist().indexOf(media.effectiveUri)
  }

  /**
   * Clears every listener on the player before adding this one, so only this attacher reacts to
   * its events.
   */
  private fun createPlayer(): VideoPlayer? = super.getPlayer()?.apply {
    clearListeners()
    addListener(object : VideoPlayer.TransferListener {
      override fun onPlaying(index: Int) {
        super.onPlaying(index)
        val position = focusPosition
        // Uses focusPosition rather than index, so only the centered card switches to showing
        // video.
        val mediaView = getViewAtPosition(recyclerView, position) as? ProfileMediaView
        mediaView?.revealVideo()
      }

      override fun onWindowAdvanced(index: Int) {
        super.onWindowAdvanced(index)
        // When the player advances to a new window, it seeks to the start of that window and
        // ignores any position saved for it.
        getPlayer()?.let {
          it.seekTo(it.currentWindowIndex, 0)
        }
      }

    })
  }

  /**
   * Overrides the pool lookup so the base class's stopPlayer and prepareSources also go through
   * the cached, listener-equipped player.
   */
  override fun getPlayer(): VideoPlayer? {
    if (player == null) {
      player = createPlayer()
    }

    return player
  }

  private fun restorePosition(media: UserContentMedia) {
    // Media that was never saved resumes at 0. Without a player, the window index also falls back
    // to 0.
    val index = mediaPositions[media] ?: 0L
    val indexOfMedia = getPlayer()?.let { indexOfMedia(it, media) } ?: 0
    getPlayer()?.seekToWindow(indexOfMedia, index)
  }

  private fun savePosition(media: UserContentMedia) {
    val position = getPlayer()?.currentPosition ?: 0L
    this.mediaPositions[media] = position
  }

  /**
   * Returns null when the position is not laid out or the layout manager is not a
   * LinearLayoutManager.
   */
  fun getViewAtPosition(
    view: RecyclerView,
    position: Int
  ): View? {
    val layoutManager = view.layoutManager as? LinearLayoutManager
    return layoutManager?.findViewByPosition(position)
  }

  //add listener to toggle sound when button is clicked
  private fun setupScrollListener() {
    recyclerView.addOnScrollListener(
      ChildViewScrollListener { mediaView: ProfileMediaView ->
        mediaView.setSoundButtonClickListener {
          getPlayer()?.let {
            val toggle = !it.isMuted()
            it.setMuted(toggle)
            setVisibleMuted(toggle)
          }
        }

        // Each media view starts with the player's mute state and counts as muted when there is no
        // player.
        mediaView.setMuted(getPlayer()?.isMuted() ?: true)
      }
    )
  }

  private fun setVisibleMuted(mute: Boolean) {
    val recyclerView = recyclerView
    val start = findFirstVisibleItemPosition(recyclerView)
    // The inclusive range runs to one past the last visible position, so that extra position is
    // also updated when it is laid out.
    val end = findLastVisibleItemPosition(recyclerView) + 1
    for (i in start..end) {
      val view:View? = getViewAtPosition(recyclerView, i)
      val mediaView:ProfileMediaView? = view as? ProfileMediaView
      mediaView?.setMuted(mute)
    }
  }

  private fun bindContentListener(profileView: BaseProfileView) {
    profileView.setOnProfileContentChangedListener(object: MediaSelectionListener {
      override fun onMediaSelected(content: UserContentMedia) {
        getPlayer()?.let { player ->
          if (content is UserContentImage) {
            // Because let is inline, this return leaves onMediaSelected itself, so an image only
            // pauses and never seeks.
            player.pause()
            return
          }

          val index = indexOfMedia(player, content)
          // A picked video restarts at 0 in its playlist window. Saved positions are not consulted
          // here.
          player.seekToWindow(index, 0)
        }
      }

    })
  }

  class MediaCache(initialCapacity: Int, maxSize: Int) :
    LruCache<String, Bitmap>(maxSize) {

    override fun sizeOf(
      key: String,
      value: Bitmap
    ): Int {
      // Counting each bitmap as 1 makes maxSize an entry count rather than a byte budget.
      return 1
    }

    override fun create(key: String): Bitmap? {
      return null
    }

    override fun entryRemoved(
      evicted: Boolean,
      key: String,
      oldValue: Bitmap,
      newValue: Bitmap?
    ) {
    }
  }

  /**
   * Playback resumes only once a playlist has been prepared.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onLifecycleStart() {
    getPlayer()?.let {
      if (it.getPlaylist().isNotEmpty()) {
        it.play()
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onLifecycleStop() {
    getPlayer()?.let {
      if (it.getPlaylist().isNotEmpty()) {
        it.pause()
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onLifecycleDestroy() {
    getPlayer()?.let {
      if (it.getPlaylist().isNotEmpty()) it.pause()
      // Hands the player back to the pool. Cached thumbnails and saved positions are then dropped.
      unbind()
    }

    bitmapCache.evictAll()
    mediaPositions.clear()
  }

  companion object {
    /**
     * Registering the attacher as an observer is what makes its ON_START, ON_STOP and ON_DESTROY
     * handlers run.
     */
    fun attach(
      playerCache: PlayerCache,
      view: RecyclerView,
      owner: Lifecycle
    ): ProfilePlayerHost {
      val attacher = ProfileMediaAttacher(playerCache, view)
      owner.addObserver(attacher)
      return attacher
    }
  }

  /**
   * Init blocks run in textual order, so the centering listener is added before the sound
   * listener.
   */
  init {
    setupScrollListener()
  }
}
