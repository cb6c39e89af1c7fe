/*
 * Builds the Epoxy models for one profile card on AsyncEpoxyController's background build. Each
 * build adds a header from the injected card builder, a metadata row, an optional keyword block,
 * and then media items interleaved with prompts. Setting profile or isGenderVisible requests a
 * rebuild only while a profile is set. With no profile, buildModels adds nothing but what the
 * subclass adds in onAfterBuildModels, which runs at the end of every build.
 */
package com.galtedor.vana.ui.base.profile

import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.ui.base.profile.model.ProfileInformationViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfileMetadataViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfilePhotoViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfilePromptItemViewModel_
import com.galtedor.vana.ui.base.profile.model.ProfileVideoViewModel_

abstract class AbstractProfileEpoxyControllerTemplate<T : UserProfile> constructor(
    private val profileCardViewBuilder: ProfileCardBuilder<T>,
    private val distanceProvider: (T) -> Double?
) : AsyncEpoxyController() {

  /**
   * Assigning null stores it without requesting a build, so the models already shown stay until
   * some other build runs.
   */
  var profile: T? = null
    set(value) {
      field = value
      invalidateIfNotNull(value)
    }

  /**
   * Only the metadata row reads this. A value set before any profile is picked up by the first
   * build after profile is assigned.
   */
  var isGenderVisible: Boolean = false
    set(value) {
      field = value
      invalidateIfNotNull(profile)
    }

  /**
   * When null, prompt items hide their DM button. The handler reads this property at click time,
   * but button visibility changes only after a rebuild.
   */
  var promptDmClickListener: ((T, UserPrompt) -> Unit)? = null
  /**
   * Called at the end of every buildModels, whether or not a profile is set, so subclasses can
   * append models after the profile's own.
   */
  protected abstract fun onAfterBuildModels()

  private fun buildContents(contents: List<UserContentMedia>) {
    contents.forEach {
      when (it) {
        is UserContentImage -> buildPhotoContent(it)
        is UserContentVideo -> buildVideoContent(it)
      }
    }
  }

  /**
   * A missing gender falls back to MALE. bio becomes null when any step of the BIO field chain is
   * null.
   */
  private fun buildMetadata(profile: T) {
    ProfileMetadataViewModel_()
        .id("profile-metadata")
        .nickname(profile.nickname)
        .age(profile.age)
        .job(profile.role)
        .company(profile.company)
        .education(profile.education)
        .distance(distanceProvider(profile))
        .bio(profile.getInformationField(UserInfoField.BIO)?.asTextField?.value?.text)
        .gender(profile.gender ?: Gender.MALE)
        .genderVisible(isGenderVisible)
        .addTo(this)
  }

  private fun buildPhotoContent(content: UserContentImage) {
    ProfilePhotoViewModel_()
        .id(content.id)
        .content(content)
        .addTo(this)
  }

  private fun buildProfileInformation(keywords: List<AbstractUserInfoField>) {
    // If the visibility filter leaves no keywords, no information model is added at all.
    val filtered = AbstractUserInfoField.Filters.getVisible(keywords).takeIf { it.isNotEmpty() }
    filtered?.let {
      ProfileInformationViewModel_()
          .id("profile-keyword-information-view")
          .keywords(it)
          .addTo(this)
    }
  }

  private fun buildPrompt(
      profile: T,
      prompt: UserPrompt
  ) {
    // The DM handler keeps this build's profile and prompt, so a click reports the item as it was
    // when built.
    ProfilePromptItemViewModel_()
        .id(prompt.form.id)
        .emoji(prompt.form.icon.code)
        .question(prompt.form.question)
        .answer(prompt.answer)
        .dmBtnVisible(promptDmClickListener != null)
        .dmClickListener { _ -> promptDmClickListener?.invoke(profile, prompt) }
        .addTo(this)
  }

  private fun buildVideoContent(content: UserContentVideo) {
    ProfileVideoViewModel_()
        .id(content.id)
        .data(content)
        .addTo(this)
  }

  private fun invalidateIfNotNull(profile: T?) {
    if (profile != null) {
      requestModelBuild()
    }
  }

  override fun buildModels() {
    profile?.let { profile ->
      profileCardViewBuilder.buildProfileCardView(profile, this)
      buildMetadata(profile)
      buildProfileInformation(profile.informationFieldKeywords)

      val contents = profile.allMedia
      // Empty placeholder prompts are dropped before interleaving, so the indices below count only
      // real prompts.
      val prompts = profile.prompts.filter { it != UserPrompt.FACTORY.empty }

      // This branch never adds the first media item as a model of its own. With one or no media,
      // the prompts are listed on their own.
      if (contents.size > 1) {
        val subContents = contents.subList(1, contents.size)
        // Sub-item i is followed by prompts[i]. For example, 4 media and 5 prompts give media1,
        // p0, media2, p1, media3, p2, and the tail block then adds p3 and p4.
        subContents.withIndex().forEach { (i, item) ->
          // 컨텐츠 먼저
          when (item) {
            is UserContentImage -> buildPhotoContent(item)
            is UserContentVideo -> buildVideoContent(item)
          }

          // 1:1로 매칭되는 프롬프트가 존재한다면 컨텐츠 다음에 프롬프트
          prompts.getOrNull(i)?.let { prompt ->
            buildPrompt(profile, prompt)
          }
        }

        // 프롬프트 남아 있다면 프롬프트 모두 뿌리기
        if (prompts.size > subContents.size) {
          // Leftovers start at subContents.size because every lower index was already placed after
          // a media item.
          prompts.subList(subContents.size, prompts.size)
              .forEach { buildPrompt(profile, it) }
        }
      } else {
        // draw prompt
        prompts.forEach { buildPrompt(profile, it) }
      }
    }

    onAfterBuildModels()
  }

}
