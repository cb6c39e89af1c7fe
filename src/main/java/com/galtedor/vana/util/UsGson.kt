/*
 * Builds a Gson instance with adapters for threetenbp dates and date-times, plus codecs for two
 * app-specific types. The deprecation note says to inject Gson through Koin rather than create
 * instances directly.
 */
package com.galtedor.vana.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galtedor.vana.data.chat.remote.response.ChatPartnerUserInformationFieldResponse
import com.galtedor.vana.net.WebSocketTextMessage
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

@Deprecated("Koin 의 get<Gson>() 으로 인스턴스 주입받아 사용하는 편이 좋음. Gson() 직접 생성 금지!")
fun createUsGson(): Gson {
    GsonBuilder().serializeNulls()
    // The deserializer and serializer are registered in separate calls, and Gson still uses both
    // for LocalDateTime and LocalDate, because each registered adapter passes the direction it
    // lacks on to the next one.
    return GsonBuilder()
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeDeserializer)
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer)
        .registerTypeAdapter(LocalDate::class.java, LocalDateDeserializer)
        .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer)
        .registerTypeAdapter(WebSocketTextMessage.MessageType::class.java, WebSocketTextMessage.TypeGsonCodec())
        .registerTypeAdapter(ChatPartnerUserInformationFieldResponse::class.java, ChatPartnerUserInformationFieldResponse.GsonCodec())
        .create()
}
