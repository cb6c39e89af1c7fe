package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The key that decrypts the face-effect resources, from user/resource/.
 */
@Keep
data class UserResourceKeyResponse(
    @SerializedName("key") val key: String? = ""
)
