/*
 * Shows one item type as a tile with a title, an icon, a count and an add-more marker. Setting
 * itemType looks up its title and icon in the private MyItemType table, and setting count updates
 * the count text, the marker and the text style. Title and icon may also come from XML attributes
 * when the view is inflated.
 */
package com.galtedor.vana.ui.profile.main.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.galtedor.vana.R
import com.galtedor.vana.model.badge.ItemType
import timber.log.Timber

class MyItemsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var itemType: ItemType? = null
        set(value) {
            field = value

            // A type with no entry in the table, null included, maps to UNDEFINED, which hides
            // both the title and the icon.
            MyItemType.findByType(value).let {
                if (it != MyItemType.UNDEFINED) {
                    setTitleRes(it.title)
                    setIconRes(it.icon)
                } else {
                    findViewById<TextView>(R.id.vMyItemTitle).visibility = View.GONE
                    findViewById<ImageView>(R.id.vMyItemIcon).visibility = View.GONE
                    Timber.w("Unable to draw %s item status", itemType)
                }
            }
        }

    var count = 0
        set(value) {
            field = value

            // The add-more marker is shown only when the count is zero.
            findViewById<ImageView>(R.id.vMyItemAddMore).isVisible = value == 0
            findViewById<TextView>(R.id.vMyItemCount).let {
                // Int.MAX_VALUE must be matched before the range, which also contains it; so 150
                // shows "99+", 42 shows "42", and a negative count shows as its number.
                it.text = when (value) {
                    Int.MAX_VALUE -> context.getString(R.string.my_profile_unlimited)
                    in 100..Int.MAX_VALUE -> "99+"
                    else -> value.toString()
                }
            }
            updateCountStyle()
        }

    private fun updateCountStyle() {
        // Applied on each count change, so going from unlimited back to a number restores the
        // numeric style.
        if (count == Int.MAX_VALUE) {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.vMyItemCount), R.style.Body14)
        } else {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.vMyItemCount), R.style.Subtitle18)
        }
    }

    init {
        // The layout has to be inflated before the attributes are read, since setTitle and
        // setIconRes look up its child views.
        inflate(context, R.layout.view_profile_my_items_item, this)
        context.obtainStyledAttributes(attrs, R.styleable.MyItemsItemView).apply {
            // Attribute index 1 is the title and index 0 the icon; a missing title becomes empty
            // and a missing icon becomes 0, and each of these hides its view.
            setTitle(getString(1).orEmpty())
            setIconRes(getResourceId(0, 0))
        }.recycle()
    }

    private fun setTitleRes(@StringRes titleRes: Int): TextView {
        // A resource id of 0 means no title, which hides the title view.
        return if (0 == titleRes) {
            setTitle("")
        } else {
            setTitle(context.getString(titleRes))
        }
    }

    private fun setTitle(title: CharSequence): TextView {
        return findViewById<TextView>(R.id.vMyItemTitle).apply {
            isVisible = title.isNotEmpty()
            text = title
        }
    }

    private fun setIconRes(@DrawableRes iconRes: Int): ImageView {
        return findViewById<ImageView>(R.id.vMyItemIcon).apply {
            // An icon id of 0 hides the view without clearing its previous drawable.
            isVisible = iconRes != 0
            if (isVisible) {
                setImageResource(iconRes)
            }
        }
    }

    private enum class MyItemType(private val type: ItemType?, @StringRes val title: Int, @DrawableRes val icon: Int) {
        HM(ItemType.BOOST, R.string.profile_items_hypermatch, 2131231121),
        DH(ItemType.DOUBLE_HEART, R.string.my_profile_item_doubleheart, 2131231116),
        RC(ItemType.RE_CALL, R.string.my_profile_item_returncall, 2131231128),
        DM(ItemType.EXPRESS_DM, R.string.my_profile_item_expressdm, 2131231118),
        UNDEFINED(null, 0, 0);

        companion object {
            /**
             * The first constant whose type equals the argument wins; null matches UNDEFINED
             * because its type is null, and any unlisted type also falls back to UNDEFINED.
             */
            fun findByType(type: ItemType?) = values().firstOrNull { it.type == type } ?: UNDEFINED
        }
    }
}
