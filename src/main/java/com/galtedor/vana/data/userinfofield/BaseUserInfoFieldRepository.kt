/*
 * Shared base for the user information field repositories: it hands a fixed CacheExpirationPolicy
 * and a file store to LocalRemoteCache, and gives subclasses mapToFields to turn a raw JSON
 * response into a field list.
 */
package com.galtedor.vana.data.userinfofield

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galtedor.vana.data.FileRepository
import com.galtedor.vana.data.cache.CacheExpirationPolicy
import com.galtedor.vana.data.cache.LocalRemoteCache
import com.galtedor.vana.data.common.dto.Timestamped
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import io.reactivex.Single

internal abstract class BaseUserInfoFieldRepository<T : Timestamped>(
        private val cacheConfig: CacheExpirationPolicy,
        private val gson: Gson,
        fileRepository: FileRepository<T>
) : LocalRemoteCache<T>(fileRepository) {

    override fun getCacheConfig(): CacheExpirationPolicy = cacheConfig

    /**
     * Walks data, then me, then informationFields; if any of these keys is missing, the chained
     * call throws and the Single fails.
     */
    protected fun Single<JsonObject>.mapToFields(): Single<List<RespUserInformationField>> = map { jsonObject ->
        val jsonArray = jsonObject.get("data").asJsonObject
                .get("me").asJsonObject
                .get("informationFields").asJsonArray

        val result : MutableList<RespUserInformationField> = mutableListOf()

        // Each array element is parsed separately, and null results are skipped, so the list keeps
        // server order without nulls.
        jsonArray.forEach { element ->
            gson.fromJson(element.asJsonObject, RespUserInformationField::class.java)?.let {
                result.add(it)
            }
        }

        result
    }
}
