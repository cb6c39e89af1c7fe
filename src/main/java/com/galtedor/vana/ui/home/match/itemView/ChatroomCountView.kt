/*
 * Shows the chatroom count in a formatted string; setting count alone changes nothing on screen
 * until updateCountText is called.
 */
package com.galtedor.vana.ui.home.match.itemView

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds

class ChatroomCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var count: Int = 0

    var heartMeCount: Int = 0

    init {
        inflate(context, R.layout.viewholder_chatroom_count, this)
    }

    /**
     * Looks up the text view on every call and fills the chatroom_message_count resource with
     * count as a string.
     */
    fun updateCountText() {
        findViewById<TextView>(ViewIds.tvChatroomCount).text = resources.getString(R.string.chatroom_message_count, count.toString())
    }
}
