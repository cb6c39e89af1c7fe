/*
 * Hosts a ChatFragment for a single chat room. createIntent stores the room id as an extra, and
 * onCreate reads it and passes it to the fragment's arguments under the same key.
 */
package com.galtedor.vana.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.galtedor.vana.R
import com.galtedor.vana.navigation.FragmentLauncher
import com.galtedor.vana.ui.base.BaseActivity

class ChatActivity : BaseActivity() {
    /**
     * If the extra is missing, this falls back to an empty string, so the fragment always receives
     * a non-null id.
     */
    private val chatRoomId by lazy { intent.getStringExtra(EXTRA_CHATROOM_ID) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)

        // savedInstanceState is not checked, so the fragment is replaced on every onCreate.
        FragmentLauncher.replaceFragment(this, R.id.container, ChatFragment().apply { arguments = bundleOf(EXTRA_CHATROOM_ID to chatRoomId) })
    }

    override val isFullScreenMatch get() = true

    companion object {
        private const val EXTRA_CHATROOM_ID = "chatroom-id"

        fun createIntent(context: Context, chatRoomId: String): Intent =
            Intent(context, ChatActivity::class.java).apply { putExtra(EXTRA_CHATROOM_ID, chatRoomId) }
    }
}
