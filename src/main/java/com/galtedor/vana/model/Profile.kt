/*
 * Declares the profile fields a subclass must supply. Its helpers combine the video and image
 * contents into one list and pull the file URIs out of the videos. lastCountry and distance are
 * the only fields that can be reassigned, and both start as null.
 */
package com.galtedor.vana.model

import android.net.Uri
import androidx.annotation.Keep
import com.galtedor.vana.model.content.Content
import com.galtedor.vana.model.content.Thumbnail

@Keep
@Deprecated("M5 Prompt 등의 정보가 없으므로, 프로젝트 진행 후 제거")
abstract class Profile: Identifiable<String> {
    abstract val email: String?
    abstract val bio:String?
    abstract val nickname:String?
    abstract val gender: Gender?
    abstract val company : String?
    abstract val education:String?
    abstract val birth:Int?
    abstract val videos : List<Content>
    abstract val images : List<Content>

    open var lastCountry:String? = null
    abstract val role : String?
    abstract val age : Int?

    open var distance : Double? = null

    abstract val thumbnail: Thumbnail?

    fun getContents() : List<Content> {
        // The new list puts the videos first and the images after them, each in its own order.
        val items = mutableListOf<Content>()
        items.addAll(videos)
        items.addAll(images)
        return items
    }

    fun getVideoUris() : List<Uri> {
        val uris = mutableListOf<Uri>()
        for (content: Content in videos) {
            // This throws if any video has a null fileUrl.
            uris.add(content.fileUrl!!)
        }
        return uris
    }
}
