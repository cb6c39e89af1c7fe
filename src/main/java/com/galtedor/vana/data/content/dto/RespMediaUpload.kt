/*
 * Bundles a media id and status with an upload url, form fields, file field name, a local file and
 * its MIME type.
 */
package com.galtedor.vana.data.content.dto

import java.io.File

data class RespMediaUpload(
        val mediaId: String?,
        val uploadStatus: String?,
        val uploadPath: String?,
        val fields: Map<String, String>?,
        val fileFieldName: String?,
        val originalFile: File?,
        val fileMimeType: String?
)
