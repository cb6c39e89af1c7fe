/*
 * Sends a user report to the server as one multipart request through the report API service, which
 * is looked up once when the repository is built. Each text field becomes a request body, the
 * optional image becomes a form part, and the optional resource key is sent only when it is
 * present.
 */
package com.galtedor.vana.data.media2

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.report.dataSrc.remote.ReportApiDataSource
import io.reactivex.Completable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File


class ReportRepository(
        apiClient: ApiServiceProvider = ApiServiceProvider.holder.instance) : MediaApi {


    private val reportApiSource = apiClient.getService(ReportApiDataSource::class)


    override fun uploadProfileImage(
        reporterId: String,
        targetId: String,
        reason: String,
        detail: String,
        extra: String,
        image: File?,
        resourceKey: String?
    ): Completable = reportApiSource.createReport(
        reporterId.toRequestBody(),
        targetId.toRequestBody(),
        reason.toRequestBody(),
        detail.toRequestBody(),
        extra.toRequestBody(),
        image?.run {
            // A null image leaves this part out. Otherwise the part is named "file", uses the
            // file's own name as the filename and is sent as "multipart/form-data".
            MultipartBody.Part.createFormData(
                "file",
                name,
                asRequestBody("multipart/form-data".toMediaType())
            )
        },
        resourceKey?.toRequestBody()
    )


    companion object {


    }


}
