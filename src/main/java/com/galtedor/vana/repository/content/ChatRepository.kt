/*
 * Makes the upload package's ChatRepository usable under the content package.
 */
package com.galtedor.vana.repository.content

typealias ChatRepository = com.galtedor.vana.upload.ChatRepository
