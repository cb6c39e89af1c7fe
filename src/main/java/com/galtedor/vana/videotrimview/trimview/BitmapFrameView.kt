/*
 * Shows a horizontally scrolling strip of video thumbnails: a spacer of width headerWith at each
 * end, itemCnt cells of cellWidth, and one narrower cell of lastCellWidth when that is positive.
 * Each cell's frame time comes from its adapter position and cellTime. The frame is read from the
 * MediaMetadataRetriever on the computation scheduler, cached by timestamp, and set on the main
 * thread. Callers set videoUri and the sizing fields, then call refreshAdapter, and each scroll is
 * signalled through onScrollChangedListener.
 */
package com.galtedor.vana.videotrimview.trimview

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.media.R
import com.galtedor.vana.media.trim.MediaPathResolver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Hashtable
import kotlinx.android.synthetic.main.layout_bitmap_frame.view.*
import timber.log.Timber

class BitmapFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val adapter = FrameAdapter()
  private val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
  private val metadataRetriever = MediaMetadataRetriever()
  /**
   * Keyed by frame time in microseconds, so a cell rebound to the same position reuses its bitmap
   * instead of decoding it again.
   */
  private val bitmapCache: Hashtable<Long, Bitmap>
  var cellWidth: Float = 0f
  var cellHeight: Float =
      DisplayUtil.dpToPx(60f)
  var headerWith: Float = DisplayUtil.dpToPx(45f)
  /**
   * Time span of one cell; frameTimeAt multiplies it by 1000 to get microseconds, so it is in
   * milliseconds.
   */
  var cellTime = 0L
  var lastCellWidth: Int = 0
  var videoUri: Uri? = null
  set(value) {
    field = value
    // Each new URI is resolved to a path and becomes the retriever's data source, so it has to be
    // set before any cell loads a frame.
    val path: String? = MediaPathResolver.resolvePath(context, value!!)
    metadataRetriever.setDataSource(context, path?.let { Uri.parse(it) })
  }
  var itemCnt: Int = 0

  val onScrollChangedListener = PublishSubject.create<Unit>()

  init {
    LayoutInflater.from(context)
        .inflate(R.layout.layout_bitmap_frame, this, true)
    initRecyclerView()
    bitmapCache = Hashtable()
  }

  private fun loadFrameBitmap(timeMicro: Long) =
      Observable.just(timeMicro)
          .subscribeOn(Schedulers.computation())
          .filter { cellWidth != 0f }
          .filter { cellHeight != 0f }
          .map {
            var bitmap = bitmapCache[timeMicro]
            if (bitmap == null) {
              bitmap = when {
                // Only API 27 and later can decode straight to the cell size; older devices get
                // the full-size frame.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 -> {
                  metadataRetriever.getScaledFrameAtTime(
                      timeMicro, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, cellWidth.toInt(), cellHeight.toInt()
                  )
                }
                else -> metadataRetriever.getFrameAtTime(timeMicro, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
              }
              bitmapCache[timeMicro] = bitmap
            }
            return@map bitmap
          }
          .observeOn(AndroidSchedulers.mainThread())


  /**
   * Position 0 is the header, so the first cell (position 1) maps to time 0; with cellTime 500,
   * position 3 gives 2 * 500 * 1000 = 1,000,000 µs.
   */
  private fun frameTimeAt(position: Int) = ((position - 1) * cellTime * 1000) // * 1000 for maicrosec


  private fun initRecyclerView() {
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onScrollChangedListener.onNext(Unit)
      }
    })
  }

  fun getScrollOffset(): Int {
    return try {
      recyclerView.computeHorizontalScrollOffset()
    } catch (e: Exception) {
      e.printStackTrace()
      0 // 크래시 없도록 대응코드
    }
  }

  fun refreshAdapter() {
    adapter.notifyDataSetChanged()
  }

  /**
   * Cached bitmaps are recycled but stay in the cache, and the retriever is released, so views must
   * not load again after this.
   */
  fun recycleBitmaps() {
    bitmapCache.values.forEach {
      it.recycle()
    }
    metadataRetriever.release()
  }

  inner class FrameAdapter :
      RecyclerView.Adapter<FrameAdapter.FrameViewHolder>() {

    val headerType = 0
    val cellType = 1
    val lastCellType = 2
    val footerType = 3

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) =
        holder.bindPosition(position)

    /**
     * Header and footer, plus itemCnt cells, plus the partial cell: itemCnt 5 with lastCellWidth
     * 30 gives 8 items, with the header at 0, cells at 1 to 5, the partial cell at 6 and the
     * footer at 7.
     */
    override fun getItemCount(): Int = 2 + itemCnt + if (lastCellWidth > 0) 1 else 0

    override fun getItemViewType(position: Int): Int = when (position) {
      0 -> headerType
      itemCount - 1 -> footerType
      // Checked after the footer case, so with itemCnt 0 and no partial cell, position 1 is the
      // footer, not a cell.
      itemCount - 2 -> when {
        lastCellWidth > 0 -> lastCellType
        else -> cellType
      }
      else -> cellType
    }


    /**
     * Inflated without a parent, so the item has no layout params until bindPosition sets its
     * width on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder =
        FrameViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_bitmap_frame, null, false
            )
        )

    override fun onViewDetachedFromWindow(holder: FrameViewHolder) {
      super.onViewDetachedFromWindow(holder)
      // Stops a pending frame load once the cell leaves the window, so its result never reaches a
      // view that has been reused.
      holder.cancelLoad()
    }

    inner class FrameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      private val imageView = itemView.findViewById<ImageView>(R.id.imageView)
      private var loadSubscription: Disposable? = null

      fun cancelLoad() {
        loadSubscription?.dispose()
      }

      fun bindPosition(position: Int) {
        val itemType = getItemViewType(position)
        when (itemType) {
          headerType, footerType -> {
            itemView.layoutParams =
                LayoutParams(headerWith.toInt(), LayoutParams.MATCH_PARENT)
          }
          cellType, lastCellType -> {
            val width = when (itemType) {
              lastCellType -> lastCellWidth
              else -> cellWidth.toInt()
            }
            itemView.layoutParams =
                LayoutParams(width, LayoutParams.MATCH_PARENT)
          }
        }
        // Clears the previous frame so a reused holder shows nothing until its own bitmap arrives;
        // header and footer stay empty.
        imageView.setImageResource(0)
        if (itemType == cellType || itemType == lastCellType) {
          // The earlier subscription is disposed here so a late result cannot overwrite this one.
          loadSubscription?.dispose()
          loadSubscription = loadFrameBitmap(frameTimeAt(position))
              .subscribe({
                imageView.setImageBitmap(
                    it
                )
              }, Timber::e)
        }
      }
    }
  }
}
