package com.galtedor.vana.data.chat.remote

import com.galtedor.vana.data.base.BaseListResponse
import com.galtedor.vana.data.chat.remote.request.RemoveTagContentRequestDto
import com.galtedor.vana.data.chat.remote.request.ReqSendContentWrapperDto
import com.galtedor.vana.data.chat.remote.response.ChatResponseDto
import com.galtedor.vana.data.chat.remote.response.MessageResponseDto

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Mirrors ChatService with DTO types but has no default arguments, so every cursor and tag must be
 * passed explicitly, with null for the first page or no filter. getMissedCalls here targets
 * "chat/calls", unlike "chat/missed-calls" in ChatService, so the two cannot be swapped without
 * changing the request path. getChatrooms, getMatches and getNewMatches emit as an
 * Observable, while postDmMessages and getMissedCalls return a single-value Single; callers
 * must subscribe according to each type. getMatches and getNewMatches share the "chat/matches"
 * path; only the tag query separates them, and a null tag leaves it out of the URL.
 */
interface ChatApiDataSource {

    /**
     * 대화방 목록을 불러옴
     */
    @GET("chat/rooms")
    fun getChatrooms(@Query("cursor") cursor: String?): Observable<BaseListResponse<ChatResponseDto>>

    /**
     * 대화방을 불러옴
     *
     * @param roomId 불러올 대화방 아이디
     */
    @GET("chat/rooms/{room_id}")
    fun getChatroom(@Path("room_id") roomId: String): Observable<ChatResponseDto>

    /**
     * 특정 대화방의 메시지 목록을 불러옴
     *
     * @param cursor 페이지네이션에 필요한 커서 id
     * @param roomId 메시지를 불러올 대화방 아이디
     */
    @GET("chat/rooms/{room_id}/messages")
    fun getRoomsMessages(@Path("room_id") roomId: String, @Query("cursor") cursor: String?): Observable<BaseListResponse<MessageResponseDto>>

    /**
     * 특정 대화방의 유저에게 메시지를 보냄
     *
     * @param content 보낼 메시지의 본문
     * @param roomId 메시지를 보낼 대화방 아이디
     */
    @POST("chat/rooms/{room_id}/messages")
    fun postRoomsMessages(@Path("room_id") roomId: String, @Body content: ReqSendContentWrapperDto): Observable<MessageResponseDto>

    /**
     * 지정한 대화방으로 콜 이벤트를 전송함
     *
     * @param roomId 콜이벤트가 전송된 대화방 아이디
     */
    @POST("chat/rooms/{room_id}/call")
    fun postChatroomCall(@Path("room_id") roomId: String): Completable

    /**
     * 유저의 아이디를 지정하여 dm 대화방을 가져옴
     *
     * @param userId dm 대화방을 얻을 유저 아이디
     */
    @GET("chat/dm/{user_id}")
    fun getDm(@Path("user_id") userId: String): Observable<ChatResponseDto>
    /**
     * 지정한 유저에 대한 DM 전송
     *
     * @param content 전송할 메시지
     * @param userId dm을 받을 유저 아이디
     *
     */
    @POST("chat/dm/{user_id}/messages")
    fun postDmMessages(@Path("user_id") userId: String, @Body content: ReqSendContentWrapperDto): Single<MessageResponseDto>

    /**
     * 채팅방을 삭제함
     *
     * @param roomId 삭제할 채팅방 아이디
     */
    @DELETE("chat/rooms/{room_id}")
    fun deleteChatroom(@Path("room_id") roomId: String): Completable

    /**
     * 매칭된 유저들의 대화방 목록을 가져옴
     *
     */
    @GET("chat/matches")
    fun getMatches(@Query("cursor") cursor: String?): Observable<BaseListResponse<ChatResponseDto>>

    /**
     * 태그로 거른 매치 대화방 목록을 가져옴
     */
    @GET("chat/matches")
    fun getNewMatches(@Query("tag") tag: String?, @Query("cursor") cursor: String?): Observable<BaseListResponse<ChatResponseDto>>

    /**
     * 부재중 콜 내역을 가져옴
     *
     * @param cursor 페이지네이션에 필요한 커서 id
     */
    @GET("chat/calls")
    fun getMissedCalls(@Query("cursor") cursor: String?): Single<BaseListResponse<ChatResponseDto>>

    /**
     * 채팅방을 패치함
     */
    @PATCH("chat/rooms/{room_id}")
    fun patcChatroom(
        @Path("room_id") roomId: String,
        @Body request: RemoveTagContentRequestDto
    ): Observable<ChatResponseDto>
}
