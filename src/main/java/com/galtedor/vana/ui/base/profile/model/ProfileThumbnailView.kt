/*
 * Renders a profile thumbnail with a sound button in an Epoxy row. The URI and the two callbacks
 * arrive as properties, and three boolean props are stored in private flags by their functions.
 * After Epoxy sets them all, bindThumbnail attaches both listeners, loads the image, and uses the
 * flags to decide whether the sound button shows and which icon it uses. Child views are fetched
 * through a per-instance cache keyed by id.
 */
package com.galtedor.vana.ui.base.profile.model

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.util2.setThrottledClickListener
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(autoLayout = ModelView.Size.WRAP_WIDTH_WRAP_HEIGHT)
class ProfileThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @set:ModelProp
    var thumbnailUri: Uri? = null

    @set:CallbackProp
    var thumbnailClickListener: OnClickListener? = null
    @set:CallbackProp
    var soundClickListener: OnClickListener? = null

    /**
     * soundAvailable is set by isVideo, soundPlaying by isMute and soundEnabled by focused.
     */
    private var soundAvailable: Boolean = false
    private var soundPlaying: Boolean = false
    private var soundEnabled: Boolean = false

    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.viewholder_discover_thumbnail, this)
    }

    @ModelProp
    fun isVideo(enable: Boolean) {
        this.soundAvailable = enable
    }

    @ModelProp
    fun isMute(mute: Boolean) {
        // The value is stored inverted, so isMute(true) makes soundPlaying false and selects the
        // sound-off icon.
        this.soundPlaying = !mute
    }

    @ModelProp
    fun focused(enable: Boolean) {
        this.soundEnabled = enable
    }

    @AfterPropsSet
    fun bindThumbnail() {
        findCachedViewById<SimpleDraweeView>(ViewIds.ivThumbnail).run {
            setThrottledClickListener(thumbnailClickListener)
        }

        findCachedViewById<ImageButton>(ViewIds.btnSound).run {
            setThrottledClickListener(soundClickListener)
        }

        // The null second argument means no caller context object is handed to Fresco.
        findCachedViewById<SimpleDraweeView>(ViewIds.ivThumbnail).setImageURI(thumbnailUri, null)
        // The button shows only when both flags are true. For example, isVideo(true) with
        // focused(false) gives GONE.
        findCachedViewById<ImageButton>(ViewIds.btnSound).visibility =
            if (soundAvailable && soundEnabled) View.VISIBLE else View.GONE
        // The icon is chosen even while the button is hidden, so it already matches the mute state
        // once the button appears.
        findCachedViewById<ImageButton>(ViewIds.btnSound).setImageResource(
            if (soundPlaying) R.drawable.discover_ic_thumbnail_sound_on else R.drawable.discover_ic_thumbnail_sound_off
        )
    }

    // Looks up a child view by id, caching the result
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so findViewById runs again and its result, null or not,
        // overwrites the entry.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

}
