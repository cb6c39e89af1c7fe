/*
 * Maps deep-link host strings to destinations. fromHost does an exact, case-sensitive match over
 * the constants and returns UNDEFINED for null or unmatched hosts.
 */
package com.galtedor.vana.ui

enum class DeepLinkHost(val host: String) {
    MATCHLIST("matchlist"),
    MISSED_CALL_LIST("missedcalllist"),
    CHATROOM("chatroom"),
    DISCOVER("discover"),
    HEARTME("heartme"),
    WEB("web"),
    @Suppress("unused")
    AI_DISCOVER("ai-discover"),
    PROFILE_EDIT("profile-edit"),
    UNDEFINED("");

    companion object {
        fun fromHost(host: String?): DeepLinkHost {
            return values().find { it.host == host } ?: UNDEFINED
        }
    }
}
