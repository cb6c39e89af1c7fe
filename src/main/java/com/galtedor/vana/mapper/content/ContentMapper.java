/*
 * Turns server content DTOs into the app's photo and video media models. convertContent passes the
 * mapper itself to ContentMapperDefaults.toUserContentMedia. That method picks the model by
 * content type and uses two private helpers for the thumbnail and the upload status. Certification
 * and upload-status conversions are called back on the mapper instance, so an implementer's
 * overrides of them take effect. The remaining static methods forward unchanged to CommonMapper's
 * defaults, so ProfileMapper can route those calls through this class.
 */
package com.galtedor.vana.mapper.content;

import android.net.Uri;

import com.galtedor.vana.data.common.dto.RespCustomisableIcon;
import com.galtedor.vana.data.content.dto.CertificationStateDto;
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto;
import com.galtedor.vana.data.content.dto.RespContent;
import com.galtedor.vana.data.content.dto.RespMedia;
import com.galtedor.vana.data.content.dto.RespThumbnail;
import com.galtedor.vana.data.user.dto.RespPunishmentState;
import com.galtedor.vana.data.user.dto.UserInteractionTagType;
import com.galtedor.vana.mapper.common.CommonMapper;
import com.galtedor.vana.model.CustomisableIcon;
import com.galtedor.vana.model.content.MediaUploadStatus;
import com.galtedor.vana.model.content2.AcceptanceState;
import com.galtedor.vana.model.content2.ContentThumbnail;
import com.galtedor.vana.model.content2.UserContentImage;
import com.galtedor.vana.model.content2.UserContentMedia;
import com.galtedor.vana.model.content2.UserContentVideo;
import com.galtedor.vana.model.user.BoostOption;
import com.galtedor.vana.model.user.PunishmentStatus;
import timber.log.Timber;

public interface ContentMapper extends CommonMapper {

    /**
     * Throws IllegalArgumentException for content whose type is null or is neither PHOTO nor
     * VIDEO, so a caller mapping a list stops at the first such item.
     */
    default UserContentMedia convertContent(RespContent content) {
        return ContentMapperDefaults.toUserContentMedia(this, content);
    }

    /**
     * Holds the static bodies behind the interface defaults; each takes the mapper as its first
     * argument so the conversions it needs are dispatched on that instance.
     */
    public static final class ContentMapperDefaults {
        private static ContentThumbnail toThumbnail(ContentMapper contentMapper,
                                                    RespThumbnail thumbnail, String defaultThumbnailUrl) {
            // A missing thumbnail falls back to the content's own thumbnail URL with width and
            // height 0, so the real size is unknown in that case; Uri.parse throws on a null
            // string, so the fallback URL must be present.
            if (thumbnail == null)
                return new ContentThumbnail(Uri.parse(defaultThumbnailUrl), 0, 0);
            return new ContentThumbnail(Uri.parse(thumbnail.getUrl()), thumbnail.getWidth(), thumbnail.getHeight());
        }

        // Falls back to COMPLETED when the status is missing or cannot be mapped.
        private static MediaUploadStatus toUploadStatusOrCompleted(ContentMapper contentMapper, RespMedia media) {
            MediaUploadStatusDto uploadStatus;
            MediaUploadStatus status;
            // The assignments inside the condition run left to right and stop at the first null,
            // so the DTO is converted only when it exists; for example, media whose upload status
            // is null returns COMPLETED without calling toMediaUploadStatus.
            if (media == null || (uploadStatus = media.getUploadStatus()) == null
                    || (status = contentMapper.toMediaUploadStatus(uploadStatus)) == null) {
                return MediaUploadStatus.COMPLETED;
            }
            return status;
        }

        public static UserContentMedia toUserContentMedia(ContentMapper contentMapper, RespContent content) {
            UserContentMedia contentMedia;

            // Switching on a null enum would throw NullPointerException, so a null type skips the
            // switch and reaches the same warning and throw as an unknown type.
            if (content.getType() != null) {
                switch (content.getType()) {
                    // Media id and thumbnail come from the nested media object when it is present;
                    // fileUrl is parsed without a check and so must be non-null, while a null
                    // convertedUrl just yields a null Uri; photos carry width and height.
                    case PHOTO:
                        // Convert photo type content.
                        contentMedia = new UserContentImage(
                                content.getId(),
                                content.getCreated(),
                                content.getModified(),
                                contentMapper.toCertificationState(content.getCertifyState()),
                                content.getMedia() != null ? content.getMedia().getMediaId() : null,
                                toThumbnail(contentMapper,
                                        content.getMedia() != null ? content.getMedia().getThumbnail() : null,
                                        content.getThumbnailUrl()),
                                Uri.parse(content.getFileUrl()),
                                content.getConvertedUrl() != null ? Uri.parse(content.getConvertedUrl()) : null,
                                toUploadStatusOrCompleted(contentMapper, content.getMedia()),
                                content.getWidth(),
                                content.getHeight()
                        );
                        return contentMedia;

                    // Built from the same fields as the photo case, except that the duration in
                    // seconds takes the place of width and height.
                    case VIDEO:
                        // Convert video type content.
                        contentMedia = new UserContentVideo(
                                content.getId(),
                                content.getCreated(),
                                content.getModified(),
                                contentMapper.toCertificationState(content.getCertifyState()),
                                content.getMedia() != null ? content.getMedia().getMediaId() : null,
                                toThumbnail(contentMapper,
                                        content.getMedia() != null ? content.getMedia().getThumbnail() : null,
                                        content.getThumbnailUrl()),
                                Uri.parse(content.getFileUrl()),
                                content.getConvertedUrl() != null ? Uri.parse(content.getConvertedUrl()) : null,
                                toUploadStatusOrCompleted(contentMapper, content.getMedia()),
                                content.getDurationSecs()
                        );
                        return contentMedia;

                    default:
                        break;

                }
            }
            // The message and the whole DTO's toString are both logged as warnings before the
            // throw, so the payload that had no rule shows up in the logs.
            String message = "No type conversion rule for: " + content.getType();
            Timber.w(message);
            Timber.w(content.toString());
            throw new IllegalArgumentException(message);
        }

        /**
         * These forwarders pass their arguments straight to CommonMapperDefaults with this mapper
         * as receiver; ProfileMapperDefaults calls them instead of reaching CommonMapper directly.
         */
        public static com.galtedor.vana.data.common.dto.Gender toGenderDto(ContentMapper contentMapper, com.galtedor.vana.model.user.Gender gender) {
            return CommonMapper.CommonMapperDefaults.toGenderDto(contentMapper, gender);
        }

        public static CustomisableIcon toCustomisableIcon(ContentMapper contentMapper, RespCustomisableIcon respCustomisableIcon) {
            return CommonMapper.CommonMapperDefaults.toCustomisableIcon(contentMapper, respCustomisableIcon);
        }

        public static MediaUploadStatus toMediaUploadStatus(ContentMapper contentMapper, MediaUploadStatusDto mediaUploadStatusDto) {
            return CommonMapper.CommonMapperDefaults.toMediaUploadStatus(contentMapper, mediaUploadStatusDto);
        }

        public static AcceptanceState toCertificationState(ContentMapper contentMapper, CertificationStateDto certificationStateDto) {
            return CommonMapper.CommonMapperDefaults.toCertificationState(contentMapper, certificationStateDto);
        }

        public static com.galtedor.vana.model.user.Gender toGender(ContentMapper contentMapper, com.galtedor.vana.data.common.dto.Gender gender) {
            return CommonMapper.CommonMapperDefaults.toGender(contentMapper, gender);
        }

        public static PunishmentStatus toPunishmentState(ContentMapper contentMapper, RespPunishmentState respPunishmentState) {
            return CommonMapper.CommonMapperDefaults.toPunishmentState(contentMapper, respPunishmentState);
        }

        public static BoostOption toUserTag(ContentMapper contentMapper, UserInteractionTagType type) {
            return CommonMapper.CommonMapperDefaults.toUserTag(contentMapper, type);
        }
    }
}
