package com.galtedor.vana.ui.sign.auth

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.Single

interface SocialAuthHelper {
    /**
     * 기존 로그인 세션 정리
     */
    fun initialize(context: Context)

    /**
     * 성공시 선언된 타입으로 onSuccess Callback
     * 실패시 Throwable to onError Callback
     */
    fun signIn(fragment: Fragment): Single<String>

    /**
     * Must be forwarded from the host so the pending sign-in can finish.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

}
