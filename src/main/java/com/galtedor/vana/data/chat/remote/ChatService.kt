package com.galtedor.vana.data.chat.remote

import com.galtedor.vana.data.BaseListResponse
import com.galtedor.vana.data.chat.remote.request.RemoveTagContentRequest
import com.galtedor.vana.data.chat.remote.request.ReqSendContentWrapper
import com.galtedor.vana.data.chat.remote.response.ChatResponse
import com.galtedor.vana.data.chat.remote.response.MessageResponse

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
 * Default arguments make the first page the default everywhere a cursor is optional, and
 * getNewMatches filters by "chat.tags.new_match" unless a tag is passed; passing null for tag
 * drops the filter and behaves like getMatches. Parameter names differ from ChatApiDataSource,
 * roomID versus roomId, but the bound path is the same "room_id". postRoomsMessages returns Observable
 * while postDmMessages returns Single, so the two send paths complete differently for subscribers.
 */
interface ChatService {

    /**
     * 대화방 목록을 불러옴
     */
    @GET("chat/rooms")
    fun getChatrooms(@Query("cursor") cursor: String? = null): Observable<BaseListResponse<ChatResponse>>

    /**
     * 대화방을 불러옴
     *
     * @param roomId 불러올 대화방 아이디
     */
    @GET("chat/rooms/{room_id}")
    fun getChatroom(@Path("room_id") roomId: String): Observable<ChatResponse>

    /**
     * 특정 대화방의 메시지 목록을 불러옴
     *
     * @param cursor 페이지네이션에 필요한 커서 id
     * @param roomID 메시지를 불러올 대화방 아이디
     */
    @GET("chat/rooms/{room_id}/messages")
    fun getRoomsMessages(@Path("room_id") roomID: String, @Query("cursor") cursor: String?): Observable<BaseListResponse<MessageResponse>>

    /**
     * 특정 대화방의 유저에게 메시지를 보냄
     *
     * @param request 보낼 메시지의 본문
     * @param roomID 메시지를 보낼 대화방 아이디
     */
    @POST("chat/rooms/{room_id}/messages")
    fun postRoomsMessages(@Path("room_id") roomID: String, @Body request: ReqSendContentWrapper): Observable<MessageResponse>

    /**
     * 지정한 대화방으로 콜 이벤트를 전송함
     *
     * @param roomID 콜이벤트가 전송된 대화방 아이디
     */
    @POST("chat/rooms/{room_id}/call")
    fun postChatroomCall(@Path("room_id") roomID: String): Completable

    /**
     * 유저의 아이디를 지정하여 dm 대화방을 가져옴
     *
     * @param userId dm 대화방을 얻을 유저 아이디
     */
    @GET("chat/dm/{user_id}")
    fun getDm(@Path("user_id") userId: String): Observable<ChatResponse>

    /**
     * 지정한 유저를 대한 dm 메시지를 전송함
     *
     * @param request 전송할 메시지
     * @param userId 메시지를 받을 유저의 아이디
     *
     */
    @POST("chat/dm/{user_id}/messages")
    fun postDmMessages(@Path("user_id") userId: String, @Body request: ReqSendContentWrapper): Single<MessageResponse>

    /**
     * 채팅방을 삭제함
     *
     * @param roomID 삭제할 채팅방 아이디
     */
    @DELETE("chat/rooms/{room_id}")
    fun deleteChatroom(@Path("room_id") roomID: String): Completable

    /**
     * 매칭된 유저들의 대화방 목록을 가져옴
     *
     */
    @GET("chat/matches")
    fun getMatches(@Query("cursor") cursor: String? = null): Observable<BaseListResponse<ChatResponse>>

    /**
     * 태그로 거른 매치 대화방 목록을 가져옴
     */
    @GET("chat/matches")
    fun getNewMatches(@Query("tag") tag: String? = "chat.tags.new_match", @Query("cursor") cursor: String? = null): Observable<BaseListResponse<ChatResponse>>

    /**
     * 부재중 콜 내역을 가져옴
     *
     * @param cursor 페이지네이션에 필요한 커서 id
     */
    @GET("chat/missed-calls")
    fun getMissedCalls(@Query("cursor") cursor: String? = null): Single<BaseListResponse<ChatResponse>>

    /**
     * 채팅방을 패치함
     */
    @PATCH("chat/rooms/{room_id}")
    fun patcChatroom(
        @Path("room_id") roomId: String,
        @Body request: RemoveTagContentRequest
    ): Observable<ChatResponse>
}
