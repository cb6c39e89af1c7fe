package com.galtedor.vana.thirdparty

import com.galtedor.vana.model.push.PushMessage

/**
 * Handles one FCM data message of the given type; data is the message's key-value payload.
 */
interface PushHandler {

    fun handlePush(type: PushMessage.Type, data: Map<String, String>)
}
