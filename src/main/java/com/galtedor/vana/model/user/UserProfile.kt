/*
 * Extends BasicUserProfile with detailed data: three lists of information fields, media split into
 * videos and images, prompts, and free-text details. Combined media, rejection status, video
 * presence and the thumbnail are computed from those lists on each read rather than stored.
 */
package com.galtedor.vana.model.user

import com.galtedor.vana.model.content2.AcceptanceState
import com.galtedor.vana.model.content2.ContentThumbnail
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import java.util.TimeZone

interface UserProfile : BasicUserProfile {

  val lastTimeZone: TimeZone?
  val informationFieldBasic: List<AbstractUserInfoField>
  val informationFieldKeywords: List<AbstractUserInfoField>
  val informationFieldIntro: List<AbstractUserInfoField>
  val videos: List<UserContentMedia>
  val images: List<UserContentMedia>
  /**
   * Builds a new list on every read, with videos before images. For example, 2 videos and 1 image
   * give 3 items, the first two being videos.
   */
  val allMedia: List<UserContentMedia>
    get() = ArrayList<UserContentMedia>()
        .apply {
          addAll(this@UserProfile.videos)
          addAll(this@UserProfile.images)
        }
  val prompts: List<UserPrompt>
  val company: CharSequence?
  val lastCountry: String?
  val role: CharSequence?
  val education: CharSequence?
  val bio: CharSequence?

  val allContentsRejected: Boolean
    get() = allMedia.map { it.isRejected() }
        .run { if (isEmpty()) (allMedia.isNotEmpty() && size == allMedia.size) else reduceRight { b, acc -> b && acc } }

  val hasVideos: Boolean
    get() = videos.isNotEmpty()

  // True when there are no prompts or at least one of them is the default prompt
  val hasOnlyDefaultPrompts: Boolean
    get() = prompts.fold(prompts.isEmpty()) { acc, prompt -> acc || prompt == UserPrompt.empty }

  /**
   * Takes the first accepted image, then the first accepted video, then the first image even if it
   * is not accepted. The result is null when there are no images and no accepted video.
   */
  override val thumbnail: ContentThumbnail?
    get() = images.find { it.acceptanceState == AcceptanceState.ACCEPTED }?.thumbnail
        ?: videos.find { it.acceptanceState == AcceptanceState.ACCEPTED }?.thumbnail
        ?: images.firstOrNull()?.thumbnail

  /**
   * Searches basic, then keywords, then intro fields, so a matching id in basic wins over the same
   * id elsewhere. Returns null when nothing matches.
   */
  fun getInformationField(infoField: UserInfoField): AbstractUserInfoField? {

    return this.informationFieldBasic.find { it.form.id == infoField }
        ?: this.informationFieldKeywords.find { it.form.id == infoField }
        ?: this.informationFieldIntro.find { it.form.id == infoField }

  }

}
