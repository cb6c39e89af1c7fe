/*
 * Supplies a Hyperface scene's files from the app's assets, all under vfx/<sceneName>/. The JSON
 * metadata file is read as plain UTF-8 text. Each resource file is decrypted with AesDecryptor,
 * using the UTF-8 bytes of the constructor key. The provider also tells the library which
 * sequence-image cache type to use.
 */
package com.galtedor.vana.webrtc.hyperface

import android.content.Context
import com.galtedor.hyperfacelib.HyperfaceSceneProvider
import com.galtedor.hyperfacelib.SequenceImage
import com.galtedor.vana.webrtc.crypto.AesDecryptor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException

class AssetSceneProvider(
        private val context: Context,
        private val metaFile: String,
        private val sceneName: String,
        private val key: String
) : HyperfaceSceneProvider {

    companion object {
        /**
         * Built with the platform separator, for example "vfx/", and prefixed to every asset path
         * below.
         */
        private val sceneDir: String = "vfx${File.separator}"
    }

    override fun getSequenceImageCacheType(): SequenceImage.CacheType {
        return SequenceImage.CacheType.ONLY_REPEATING
    }

    @Throws(IOException::class)
    override fun provideJsonMetaData(): String {
        val path = sceneDir + sceneName + File.separator + metaFile
        val stream: InputStream = context.assets.open(path)
        // available() is treated as the whole file size and a single read() fills the buffer; the
        // stream is closed after that read.
        val size = stream.available()
        val buffer = ByteArray(size)
        // use closes the stream even if read throws; whatever one read returns is all the buffer
        // will hold.
        stream.use { it.read(buffer) }
        // Copying the bytes into a ByteArrayOutputStream lets toString decode them with an
        // explicit UTF-8 charset.
        val outs = ByteArrayOutputStream()
        outs.write(buffer)
        outs.flush()
        return outs.toString("utf-8")
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    override fun provideResourceData(resourceName: String?): ByteArray {
        // A null resourceName is concatenated as the text "null", giving a path such as
        // vfx/<scene>/null.
        val path = sceneDir + sceneName + File.separator + resourceName
        val stream: InputStream = context.assets.open(path)
        val size = stream.available()
        val buffer = ByteArray(size)
        stream.use { it.read(buffer) }
        // The raw asset bytes are treated as ciphertext, and the decrypted bytes are returned to
        // the library.
        return AesDecryptor.decrypt(key.toByteArray(charset = Charsets.UTF_8), buffer)
    }
}
