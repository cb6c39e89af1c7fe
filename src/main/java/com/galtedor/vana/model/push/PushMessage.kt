/*
 * Defines the common shape of push messages. Each one carries a type, an optional id, a heads-up
 * style, a deep link and a raw title, body and image notification. Type links each wire key string
 * to the Kotlin class in kType that represents that message. findByKey turns an incoming key into
 * a Type.
 */
package com.galtedor.vana.model.push

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.push.command.AccountBlockStatusChanged
import com.galtedor.vana.model.push.command.DoubleHeartMessage
import com.galtedor.vana.model.push.command.FaceMerge
import com.galtedor.vana.model.push.command.HeartReceivedMessage
import com.galtedor.vana.model.push.command.MatchFound
import com.galtedor.vana.model.push.command.MediaUploadStatusChanged
import com.galtedor.vana.model.push.command.MissedCallMessage
import com.galtedor.vana.model.push.command.RefreshInventory
import com.galtedor.vana.model.push.command.RefreshMyProfileMessage
import com.galtedor.vana.model.push.command.TextMessage
import com.galtedor.vana.model.push.command.UpdateChatRoom

import kotlin.reflect.KClass

@Keep
interface PushMessage {
    val pushMessageType: Type
    val pushMessageId: String?
    val headsupType: HeadsupType?
    val deepLink: String?
    val rawNotification: RawNotification?

    @Keep
    data class RawNotification(
        @SerializedName("title")
        val title: String?,
        @SerializedName("body")
        val body: String?,
        @SerializedName("image")
        val imageName: String?
    )

    @Keep
    enum class Type(
        val key: String,
        val kType: KClass<out PushMessage>
    ) {
        UPDATE_CHATROOM("chat.v2.update_chatroom", UpdateChatRoom::class),
        FACE_MERGE("face_merge.v2.change_status", FaceMerge::class),
        MATCH_CALL("interact.v2.match_call", Nothing::class),
        RETURN_CALL("chat.v2.return_call", Nothing::class),
        DOUBLE_HEARTED("interact.v2.new_double_heart", DoubleHeartMessage::class),
        HEARTED("interact.v2.new_heart", HeartReceivedMessage::class),
        MATCHED("interact.v2.new_match", MatchFound::class),
        REFRESH_INVENTORY("inventory.v2.must_refresh_inventory", RefreshInventory::class),
        CHANGED_UPLOAD_STATUS("media.v2.change_upload_status", MediaUploadStatusChanged::class),
        CHANGED_ACCOUNT_BLOCK_STATUS("report.v2.update_block_status", AccountBlockStatusChanged::class),
        REFRESH_MY_PROFILE("user_profile.v2.must_refresh_my_profile", RefreshMyProfileMessage::class),
        TEXT_MESSAGE("chat.v1.deprecated.text_message", TextMessage::class),
        MISSED_CALL("chat.v2.missed_calls_notification", MissedCallMessage::class),
        UNDEFINED("", Nothing::class);

        companion object {
            // Unknown keys map to UNDEFINED
            fun findByKey(key: String?) = values().find { it.key.equals(key) } ?: UNDEFINED
        }
    }

    @Keep
    enum class HeadsupType {
        NORMAL, NEW_DM
    }
}
