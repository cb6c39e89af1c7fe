/*
 * Holds a chat partner profile as Gson decodes it from JSON and turns it into the app's
 * PeerProfile model. toPeerProfile is the one public entry point. It passes each raw field through
 * a family of private toModel overloads, which map response enums to model enums, content to
 * sorted image and video media, and prompts and information fields to their form and value models.
 * Absent values become empty strings, empty lists or defaults. The result is a private ModelImpl,
 * which keeps the raw first content to derive its thumbnail and writes itself to and reads itself
 * from a Parcel in one fixed field order.
 */
package com.galtedor.vana.data.chat.remote.response

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.remote.response.ContentResponse
import com.galtedor.vana.data.user.remote.response.UserProfileInteractionResponse
import com.galtedor.vana.mapper.profile.PromptMapper
import com.galtedor.vana.model.CustomisableIcon
import com.galtedor.vana.model.content.MediaUploadStatus
import com.galtedor.vana.model.content2.AcceptanceState
import com.galtedor.vana.model.content2.ContentThumbnail
import com.galtedor.vana.model.content2.UserContentImage
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.content2.UserContentVideo
import com.galtedor.vana.model.user.BasicPeerProfile
import com.galtedor.vana.model.user.Gender
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserInteractionState
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.information.UserInfoSelectionField
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldForm
import com.galtedor.vana.model.user.information.UserInfoSelectionFieldValues
import com.galtedor.vana.model.user.information.UserInfoTextField
import com.galtedor.vana.model.user.information.UserInfoTextFieldForm
import com.galtedor.vana.model.user.information.UserInfoTextFieldValue
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.model.user.prompt.UserPromptForm
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory
import java.util.Locale
import java.util.TimeZone

/**
 * Gson fills the fields by reflection under the SerializedName keys, and Keep stops the shrinker
 * from removing or renaming them. content has no default, so there is no no-argument constructor;
 * Gson then builds the object without running the constructor. A key missing from the JSON
 * therefore leaves its field null instead of taking the default shown, which is why the mapping
 * below guards every field with orEmpty, ?: or ?.
 */
@Keep
// TODO RespPeerProfile을 사용하도록 데이터 모듈로 이동해야함.
@Deprecated("data 모듈의 RespPeerProfile 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
data class ChatPartnerResponse(
        @SerializedName("uniq_id") val uId: String? = "",
        @SerializedName("nickname") val nickname: String? = "",
        @SerializedName("gender") val gender: ChatPartnerGenderResponse? = null,
        @SerializedName("age") val age: Int? = null,
        @SerializedName("birth_date") val birthYear: Int? = null,
        @SerializedName("bio") val bio: String? = "",
        @SerializedName("job_company") val company: String? = "",
        @SerializedName("job_role") val role: String? = "",
        @SerializedName("education") val education: String? = "",
        @SerializedName("videos") val videos: List<ChatPartnerContentResponse>? = emptyList(),
        @SerializedName("images") val images: List<ChatPartnerContentResponse>? = emptyList(),
        @SerializedName("context") val context: String? = "",
        @SerializedName("last_timezone") val lastTimeZone: TimeZone? = TimeZone.getDefault(),
        @SerializedName("last_country") val lastCountry: String? = Locale.getDefault().country,
        @SerializedName("prompts") val prompts: List<ChatPartnerPromptResponse?>? = emptyList(),
        @SerializedName("informationFieldBasic") val informationFieldBasic: List<ChatPartnerUserInformationFieldResponse>? = emptyList(),
        @SerializedName("informationFieldKeywords") val informationFieldKeywords: List<ChatPartnerUserInformationFieldResponse>? = emptyList(),
        @SerializedName("informationFieldIntro") val informationFieldIntro: List<ChatPartnerUserInformationFieldResponse>? = emptyList(),
        @SerializedName("distance_km") val distance: Double? = null,
        @SerializedName("chat_room_id") val chatRoomId: String? = null,
        @SerializedName("interaction") val interaction: UserProfileInteractionResponse? = null,
        @SerializedName("first_content") val content: ContentResponse?,
) {
    // Builds the model in one pass and never returns null. Lists that are null become empty lists.
    // Images and videos are sorted by order, and items whose type is null are dropped. Information
    // fields whose form can't be mapped are dropped. A null prompt list is replaced by the
    // mapper's default prompts, while a single null prompt becomes an empty prompt so that the
    // other prompts keep their positions. content is passed through unmapped and only read later
    // for the thumbnail.
    fun toPeerProfile(): PeerProfile {
        // The arguments are positional and must follow ModelImpl's parameter order. Several
        // neighbours share a type (bio, company, role and education are all CharSequence?, and
        // images and videos are both media lists), so a reorder would swap values without a
        // compile error.
        return ModelImpl(
                uId.orEmpty(),
                nickname.orEmpty(),
                toModel(gender),
                age,
                birthYear,
                bio,
                company,
                role,
                education,
                images?.let { toModel(it) } ?: emptyList(),
                videos?.let { toModel(it) } ?: emptyList(),
                context,
                lastTimeZone,
                lastCountry,
                prompts?.map { it?.let { toModel(it) } ?: UserPrompt.FACTORY.empty } ?: PromptMapper.DEFAULTS.getDefaultPrompts(),
                informationFieldBasic?.mapNotNull { toModel(it) } ?: emptyList(),
                informationFieldKeywords?.mapNotNull { toModel(it) } ?: emptyList(),
                informationFieldIntro?.mapNotNull { toModel(it) } ?: emptyList(),
                distance,
                chatRoomId,
                interaction?.toUserInteractionState(),
                content
        )
    }

    // Any value other than MALE or FEMALE, null included, leaves the profile's gender null.
    private fun toModel(gender: ChatPartnerGenderResponse?): Gender? = when (gender) {
        ChatPartnerGenderResponse.MALE -> Gender.MALE
        ChatPartnerGenderResponse.FEMALE -> Gender.FEMALE
        else -> null
    }

    // Returns null only when the content type is null, and the list mapper's mapNotNull then drops
    // that item. Photos carry a width and height, and videos carry durationSecs instead. A missing
    // upload status counts as COMPLETED.
    private fun toModel(content: ChatPartnerContentResponse): UserContentMedia? = when (content.type) {
        ChatPartnerContentTypeResponse.PHOTO -> UserContentImage(
                content.id,
                content.created,
                content.modified,
                toModel(content.certifyState),
                content.media?.mediaId,
                toModel(content.media?.thumbnail, content.thumbnailUrl),
                Uri.parse(content.fileUrl),
                content.convertedUrl?.let { Uri.parse(it) },
                content.media?.uploadStatus?.let { toModel(it) } ?: MediaUploadStatus.COMPLETED,
                content.width,
                content.height,
        )
        ChatPartnerContentTypeResponse.VIDEO -> UserContentVideo(
                content.id,
                content.created,
                content.modified,
                toModel(content.certifyState),
                content.media?.mediaId,
                toModel(content.media?.thumbnail, content.thumbnailUrl),
                Uri.parse(content.fileUrl),
                content.convertedUrl?.let { Uri.parse(it) },
                content.media?.uploadStatus?.let { toModel(it) } ?: MediaUploadStatus.COMPLETED,
                content.durationSecs,
        )
        // The when has no else branch, so it must cover every value of the type. A new content
        // type constant will not compile until it is handled here.
        null -> null
    }

    // Prefers the media thumbnail with its real size. When that is null, the bare thumbnailUrl is
    // used with a size of 0 by 0. For example, media.thumbnail = null and thumbnailUrl = "t" give
    // ContentThumbnail(Uri.parse("t"), 0, 0).
    private fun toModel(thumbnail: ChatPartnerContentThumbnailResponse?, thumbnailUrl: String?): ContentThumbnail =
            thumbnail?.let { ContentThumbnail(Uri.parse(it.url), it.width, it.height) }
                    ?: ContentThumbnail(Uri.parse(thumbnailUrl), 0, 0)

    // A null state falls to else and, like any unlisted value, becomes UNDEFINED.
    private fun toModel(response: ChatPartnerContentCertificationStateResponse?): AcceptanceState = when (response) {
        ChatPartnerContentCertificationStateResponse.CERTIFIED -> AcceptanceState.ACCEPTED
        ChatPartnerContentCertificationStateResponse.REJECTED -> AcceptanceState.REJECTED
        ChatPartnerContentCertificationStateResponse.UNDEFINED -> AcceptanceState.UNDEFINED
        else -> AcceptanceState.UNDEFINED
    }

    // The parameter is non-null because the caller already maps a null status to COMPLETED. With
    // no else branch, a new status constant fails to compile until it is mapped here.
    private fun toModel(uploadStatus: ChatPartnerContentUploadStatusResponse): MediaUploadStatus = when (uploadStatus) {
        ChatPartnerContentUploadStatusResponse.DRAFT -> MediaUploadStatus.DRAFT
        ChatPartnerContentUploadStatusResponse.IN_QUEUE -> MediaUploadStatus.IN_QUEUE
        ChatPartnerContentUploadStatusResponse.IN_PROGRESS -> MediaUploadStatus.IN_PROGRESS
        ChatPartnerContentUploadStatusResponse.FAILED -> MediaUploadStatus.FAILED
        ChatPartnerContentUploadStatusResponse.COMPLETED -> MediaUploadStatus.COMPLETED
        ChatPartnerContentUploadStatusResponse.FILE_UPLOAD_COMPLETED -> MediaUploadStatus.FILE_UPLOAD_COMPLETED
        ChatPartnerContentUploadStatusResponse.FILE_UPLOAD_FAILED -> MediaUploadStatus.FILE_UPLOAD_FAILED
    }

    // The form is required. A prompt whose form is null throws NullPointerException, which escapes
    // toPeerProfile and stops the whole conversion. A null answer becomes an empty string.
    private fun toModel(promptResponse: ChatPartnerPromptResponse): UserPrompt =
            UserPrompt.FACTORY.create(toModel(promptResponse.form!!), promptResponse.answer.orEmpty())

    // A null id or question becomes an empty string, and a null category becomes the category
    // factory's default. min and max pass through unchanged, nulls included.
    private fun toModel(formResponse: ChatPartnerPromptFormResponse): UserPromptForm =
            UserPromptForm.FACTORY.create(formResponse.id.orEmpty(), formResponse.category?.let { toModel(it) }
                    ?: UserPromptFormCategory.FACTORY.default, toModel(formResponse.icon), formResponse.question
                    ?: "", formResponse.min, formResponse.max)

    private fun toModel(categoryResponse: ChatPartnerPromptCategoryResponse): UserPromptFormCategory =
            UserPromptFormCategory.FACTORY.create(categoryResponse.id.orEmpty(), categoryResponse.title ?: "")

    // A null icon becomes CustomisableIcon.empty. A present icon with a null code keeps its type
    // but gets an empty code.
    private fun toModel(iconResponse: ChatPartnerCustomisableIconResponse?): CustomisableIcon =
            iconResponse?.let { CustomisableIcon.create(it.code.orEmpty(), toModel(it.type)) }
                    ?: CustomisableIcon.empty

    // Null and unknown icon types both fall back to UNICODE.
    private fun toModel(typeResponse: ChatPartnerCustomisableIconTypeResponse?): CustomisableIcon.IconType = when (typeResponse) {
        ChatPartnerCustomisableIconTypeResponse.ASSET -> CustomisableIcon.IconType.ASSET
        ChatPartnerCustomisableIconTypeResponse.UNICODE -> CustomisableIcon.IconType.UNICODE
        else -> CustomisableIcon.IconType.UNICODE
    }

    // Returns null, and the field is dropped by mapNotNull, in two cases: the form is neither a
    // selection form nor a text form, or the form's id is not one of the recognised kinds. value
    // is matched at run time, either as a single text item or as a list of selection items. A
    // value of the wrong kind for the form degrades to that kind's empty value, so the field
    // itself is still kept.
    private fun toModel(field: ChatPartnerUserInformationFieldResponse): AbstractUserInfoField? {
        // The else branch leaves when the form has an unknown class. The trailing ?: return null
        // leaves when a known form class carries an unrecognised id.
        val form = when (field.form) {
            is ChatPartnerUserInformationFieldSelectionFormResponse -> toModel(field.form)
            is ChatPartnerUserInformationFieldTextFormResponse -> toModel(field.form)
            else -> return null
        } ?: return null
        // Each list element is cast to a selection item, so a list holding any other element type
        // throws ClassCastException. An empty list gives selection values with no items.
        val values = field.value?.let {
            when (it) {
                is ChatPartnerUserInformationFieldTextItemResponse -> toModel(it)
                is List<*> -> UserInfoSelectionFieldValues.create(it.map { item -> toModel(item as ChatPartnerUserInformationFieldSelectionItemResponse) })
                else -> null
            }
        }

        // The cast of form relies on its type matching its class, as the two form mappers above
        // produce. A mismatched value goes through as? to the empty value. For example, a text
        // form whose value is a list gets UserInfoTextFieldValue.empty.
        return when (form.type) {
            AbstractUserInfoFieldForm.FormType.TEXT -> UserInfoTextField.create(
                    form as UserInfoTextFieldForm,
                    field.isHidden,
                    values as? UserInfoTextFieldValue ?: UserInfoTextFieldValue.empty
            )
            AbstractUserInfoFieldForm.FormType.SELECTION -> UserInfoSelectionField.create(
                    form as UserInfoSelectionFieldForm,
                    field.isHidden,
                    values as? UserInfoSelectionFieldValues ?: UserInfoSelectionFieldValues.empty
            )
        }
    }

    // An unrecognised id makes the whole form null, which removes the field. Null title and name
    // become empty strings, and null items become an empty item list.
    private fun toModel(form: ChatPartnerUserInformationFieldSelectionFormResponse): UserInfoSelectionFieldForm? =
            toModel(form.id)?.let { formId ->
                UserInfoSelectionFieldForm.create(
                        formId,
                        toModel(form.icon),
                        form.title ?: "",
                        form.name ?: "",
                        form.min,
                        form.max,
                        form.items?.map { toModel(it) } ?: emptyList(),
                        false,
                )
            }

    // Follows the same id rule as the selection form. A null multiLine counts as false.
    private fun toModel(form: ChatPartnerUserInformationFieldTextFormResponse): UserInfoTextFieldForm? =
            toModel(form.id)?.let { formId ->
                UserInfoTextFieldForm.create(
                        formId,
                        toModel(form.icon),
                        form.title ?: "",
                        form.name ?: "",
                        form.min,
                        form.max,
                        form.multiLine ?: false,
                        false,
                )
            }


    // Exactly ten ids are recognised. Any other value, null included, returns null, and that
    // removes the field in the callers above.
    private fun toModel(
            typeResponse: ChatPartnerUserInformationFieldFormTypeResponse?
    ): UserInfoField? = when (typeResponse) {
        ChatPartnerUserInformationFieldFormTypeResponse.BIO -> UserInfoField.BIO
        ChatPartnerUserInformationFieldFormTypeResponse.NEIGHBOURHOOD -> UserInfoField.NEIGHBOURHOOD
        ChatPartnerUserInformationFieldFormTypeResponse.HOMETOWN -> UserInfoField.HOMETOWN

        ChatPartnerUserInformationFieldFormTypeResponse.JOB -> UserInfoField.JOB
        ChatPartnerUserInformationFieldFormTypeResponse.COMPANY -> UserInfoField.COMPANY
        ChatPartnerUserInformationFieldFormTypeResponse.EDUCATION -> UserInfoField.EDUCATION

        ChatPartnerUserInformationFieldFormTypeResponse.ZODIAC_SIGN -> UserInfoField.ZODIAC_SIGN
        ChatPartnerUserInformationFieldFormTypeResponse.DRINKING -> UserInfoField.DRINKING
        ChatPartnerUserInformationFieldFormTypeResponse.SMOKING -> UserInfoField.SMOKING
        ChatPartnerUserInformationFieldFormTypeResponse.PET -> UserInfoField.PET

        else -> null
    }

    // A null id or text becomes an empty string, so a selection item is always created.
    private fun toModel(item: ChatPartnerUserInformationFieldSelectionItemResponse): UserInfoSelectionFieldValues.Item =
            UserInfoSelectionFieldValues.Item.create(
                    item.id.orEmpty(),
                    item.text ?: ""
            )

    // Null text and formattedText each become an empty string.
    private fun toModel(item: ChatPartnerUserInformationFieldTextItemResponse): UserInfoTextFieldValue =
            UserInfoTextFieldValue.create(
                    item.text ?: "",
                    item.formattedText ?: "",
            )

    // Sorts first and maps second. Dropping items with no type therefore keeps the sorted order of
    // the items that remain.
    private fun toModel(contents: List<ChatPartnerContentResponse>): List<UserContentMedia> =
            contents.sortedWith(ContentOrderComparator()).mapNotNull { toModel(it) }

    // A null order counts as 0. sortedWith is stable, so items with equal order keep their server
    // order. For example, orders [2, null, 1] become [null, 1, 2].
    class ContentOrderComparator : Comparator<ChatPartnerContentResponse> {
        /**
         * compareValues is used on the Int orders rather than subtraction, so large or negative
         * orders cannot overflow the result.
         */
        override fun compare(o1: ChatPartnerContentResponse, o2: ChatPartnerContentResponse): Int {
            return compareValues((o1.order ?: 0), o2.order
                    ?: 0)
        }
    }

    // The PeerProfile that toPeerProfile returns. birthYear is not an override and content is
    // private, so neither is reachable through the interface. content is exposed only as the
    // derived thumbnail. The same fields take part in equals, hashCode and parcelling.
    private class ModelImpl(
            override val id: String,
            override val nickname: CharSequence,
            override val gender: Gender?,
            override val age: Int?,
            val birthYear: Int?,
            override val bio: CharSequence?,
            override val company: CharSequence?,
            override val role: CharSequence?,
            override val education: CharSequence?,
            override val images: List<UserContentMedia>,
            override val videos: List<UserContentMedia>,
            override val context: String?,
            override val lastTimeZone: TimeZone?,
            override val lastCountry: String?,
            override val prompts: List<UserPrompt>,
            override val informationFieldBasic: List<AbstractUserInfoField>,
            override val informationFieldKeywords: List<AbstractUserInfoField>,
            override val informationFieldIntro: List<AbstractUserInfoField>,
            override val distance: Double?,
            override val chatRoomId: String?,
            override val interaction: UserInteractionState?,
            private val content: ContentResponse?,
    ) : PeerProfile {
        /**
         * Computed again on every read from this object's current values; nothing is cached.
         */
        override val srn: String
            get() = BasicPeerProfile.PeerProfileUtil.getSrn(this)

        /**
         * Derived from the first content on each read, and null when the profile has no first
         * content.
         */
        override val thumbnail: ContentThumbnail?
            get() = content?.toThumbnail()

        companion object {
            // JvmField makes CREATOR a real static field, which Android's Parcelable machinery
            // looks up by that name.
            @JvmField
            val CREATOR: Parcelable.Creator<ModelImpl> = object : Parcelable.Creator<ModelImpl> {
                // Reads fields in exactly the order writeToParcel writes them; any change on one
                // side must be mirrored on the other. Nullable numbers and content carry a leading
                // flag, so age 30 is read from [1, 30] and a null age from [0]. Each list is read
                // as a count followed by that many parcelables.
                override fun createFromParcel(parcel: Parcel): ModelImpl? {
                    return ModelImpl(
                            id = parcel.readString().orEmpty(),
                            nickname = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            gender = if (parcel.readInt() != 0) Gender.valueOf(parcel.readString()!!) else null,
                            age = if (parcel.readInt() != 0) parcel.readInt() else null,
                            birthYear = if (parcel.readInt() != 0) parcel.readInt() else null,
                            bio = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            company = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            role = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            education = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                            images = (0 until parcel.readInt()).map {
                                // A null element throws here, so every element written must be
                                // non-null.
                                parcel.readParcelable<UserContentMedia>(ModelImpl::class.java.classLoader)!!
                            },
                            videos = (0 until parcel.readInt()).map {
                                parcel.readParcelable<UserContentMedia>(ModelImpl::class.java.classLoader)!!
                            },
                            context = parcel.readString(),
                            lastTimeZone = parcel.readSerializable() as TimeZone?,
                            lastCountry = parcel.readString(),
                            prompts = (0 until parcel.readInt()).map {
                                parcel.readParcelable<UserPrompt>(ModelImpl::class.java.classLoader)!!
                            },
                            informationFieldBasic = (0 until parcel.readInt()).map {
                                parcel.readParcelable<AbstractUserInfoField>(ModelImpl::class.java.classLoader)!!
                            },
                            informationFieldKeywords = (0 until parcel.readInt()).map {
                                parcel.readParcelable<AbstractUserInfoField>(ModelImpl::class.java.classLoader)!!
                            },
                            informationFieldIntro = (0 until parcel.readInt()).map {
                                parcel.readParcelable<AbstractUserInfoField>(ModelImpl::class.java.classLoader)!!
                            },
                            distance = if (parcel.readInt() != 0) parcel.readDouble() else null,
                            chatRoomId = parcel.readString(),
                            interaction = parcel.readParcelable(ModelImpl::class.java.classLoader),
                            content = if (parcel.readInt() != 0) ContentResponse.CREATOR.createFromParcel(parcel) else null
                    )
                }

                override fun newArray(size: Int): Array<ModelImpl?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * The field order here is the contract that createFromParcel reads back. Adding, removing
         * or moving a write without the matching read shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            // TextUtils.writeToParcel handles a null CharSequence and keeps the spans of Spanned
            // text. The same method is used for bio, company, role and education.
            TextUtils.writeToParcel(nickname, parcel, 0)
            // The gender is stored by enum name and read back with valueOf. Renaming a Gender
            // constant breaks profiles parcelled under the old name.
            gender?.let { parcel.writeInt(1); parcel.writeString(it.name) } ?: run { parcel.writeInt(0) }
            // A flag of 1 followed by the value, or 0 alone for null. birthYear and distance use
            // the same layout.
            age?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: run { parcel.writeInt(0) }
            birthYear?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: run { parcel.writeInt(0) }
            TextUtils.writeToParcel(bio, parcel, 0)
            TextUtils.writeToParcel(company, parcel, 0)
            TextUtils.writeToParcel(role, parcel, 0)
            TextUtils.writeToParcel(education, parcel, 0)
            // The size goes first so that the reader knows how many parcelables follow. prompts
            // and the three information lists are written the same way.
            parcel.writeInt(images.size)
            images.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(videos.size)
            videos.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeString(context)
            // writeSerializable accepts null, which matches the reader's nullable cast.
            parcel.writeSerializable(lastTimeZone)
            parcel.writeString(lastCountry)
            parcel.writeInt(prompts.size)
            prompts.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(informationFieldBasic.size)
            informationFieldBasic.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(informationFieldKeywords.size)
            informationFieldKeywords.forEach { parcel.writeParcelable(it, flags) }
            parcel.writeInt(informationFieldIntro.size)
            informationFieldIntro.forEach { parcel.writeParcelable(it, flags) }
            distance?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: run { parcel.writeInt(0) }
            parcel.writeString(chatRoomId)
            parcel.writeParcelable(interaction, flags)
            // content is written with flags 0 rather than the caller's flags, right after its
            // presence flag.
            content?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: run { parcel.writeInt(0) }
        }

        /**
         * Returns 0 because the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Compares every field, birthYear and the raw content included, so two profiles with the
         * same id but different details are not equal.
         */
        override fun equals(other: Any?): Boolean = this === other || (other is ModelImpl
                && id == other.id
                && nickname == other.nickname
                && gender == other.gender
                && age == other.age
                && birthYear == other.birthYear
                && bio == other.bio
                && company == other.company
                && role == other.role
                && education == other.education
                && images == other.images
                && videos == other.videos
                && context == other.context
                && lastTimeZone == other.lastTimeZone
                && lastCountry == other.lastCountry
                && prompts == other.prompts
                && informationFieldBasic == other.informationFieldBasic
                && informationFieldKeywords == other.informationFieldKeywords
                && informationFieldIntro == other.informationFieldIntro
                && distance == other.distance
                && chatRoomId == other.chatRoomId
                && interaction == other.interaction
                && content == other.content)

        /**
         * Uses the same fields as equals, combined with the usual 31 multiplier. Calling hashCode
         * on a null nullable field gives 0 in Kotlin, so null fields do not throw.
         */
        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + nickname.hashCode()
            result = 31 * result + gender.hashCode()
            result = 31 * result + age.hashCode()
            result = 31 * result + birthYear.hashCode()
            result = 31 * result + bio.hashCode()
            result = 31 * result + company.hashCode()
            result = 31 * result + role.hashCode()
            result = 31 * result + education.hashCode()
            result = 31 * result + images.hashCode()
            result = 31 * result + videos.hashCode()
            result = 31 * result + context.hashCode()
            result = 31 * result + lastTimeZone.hashCode()
            result = 31 * result + lastCountry.hashCode()
            result = 31 * result + prompts.hashCode()
            result = 31 * result + informationFieldBasic.hashCode()
            result = 31 * result + informationFieldKeywords.hashCode()
            result = 31 * result + informationFieldIntro.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + chatRoomId.hashCode()
            result = 31 * result + interaction.hashCode()
            result = 31 * result + content.hashCode()
            return result
        }

        /**
         * The content field is labelled firstContent, after the first_content key it is read from.
         */
        override fun toString(): String = "ModelImpl(id=$id, nickname=$nickname, gender=$gender, age=$age, birthYear=$birthYear, " +
                "bio=$bio, company=$company, role=$role, education=$education, " +
                "images=$images, videos=$videos, context=$context, lastTimeZone=$lastTimeZone, lastCountry=$lastCountry, " +
                "prompts=$prompts, " +
                "informationFieldBasic=$informationFieldBasic, informationFieldKeywords=$informationFieldKeywords, informationFieldIntro=$informationFieldIntro, " +
                "distance=$distance, chatRoomId=$chatRoomId, interaction=$interaction, firstContent=$content)"
    }
}
