/*
 * Converts between data-layer DTO values and model enums and icons: gender in both directions,
 * customisable icons, media upload status, certification state, punishment state and interaction
 * tags. Each default method on the interface forwards to a static helper in the nested
 * CommonMapperDefaults class and passes this as the first argument, which none of the helpers
 * reads. Null handling differs per helper: some return null, and others return a fallback constant
 * such as UNDEFINED or NOT_PUNISHED.
 */
package com.galtedor.vana.mapper.common;

import com.galtedor.vana.data.common.dto.CustomisableIconDto;
import com.galtedor.vana.data.common.dto.RespCustomisableIcon;
import com.galtedor.vana.data.content.dto.CertificationStateDto;
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto;
import com.galtedor.vana.data.user.dto.RespPunishmentState;
import com.galtedor.vana.data.user.dto.UserInteractionTagType;
import com.galtedor.vana.model.CustomisableIcon;
import com.galtedor.vana.model.content.MediaUploadStatus;
import com.galtedor.vana.model.content2.AcceptanceState;
import com.galtedor.vana.model.user.BoostOption;
import com.galtedor.vana.model.user.PunishmentStatus;

/**
 * Conversions shared by the content, prompt, profile and field mappers; the helpers in
 * CommonMapperDefaults take the mapper as their first argument like the other mapper defaults.
 */
public interface CommonMapper {

    default com.galtedor.vana.data.common.dto.Gender toDtoGender(com.galtedor.vana.model.user.Gender gender) {
        return CommonMapperDefaults.toGenderDto(this, gender);
    }

    default com.galtedor.vana.model.user.Gender toModelGender(com.galtedor.vana.data.common.dto.Gender gender) {
        return CommonMapperDefaults.toGender(this, gender);
    }

    default CustomisableIcon toCustomisableIcon(RespCustomisableIcon icon) {
        return CommonMapperDefaults.toCustomisableIcon(this, icon);
    }

    default MediaUploadStatus toMediaUploadStatus(MediaUploadStatusDto status) {
        return CommonMapperDefaults.toMediaUploadStatus(this, status);
    }

    default AcceptanceState toCertificationState(CertificationStateDto state) {
        return CommonMapperDefaults.toCertificationState(this, state);
    }

    default PunishmentStatus toPunishmentState(RespPunishmentState state) {
        return CommonMapperDefaults.toPunishmentState(this, state);
    }

    /**
     * Despite the names toHeartType and toUserTag, this maps a UserInteractionTagType to the
     * BoostOption with the same constant name.
     */
    default BoostOption toHeartType(UserInteractionTagType type) {
        return CommonMapperDefaults.toUserTag(this, type);
    }

    public static final class CommonMapperDefaults {

        private CommonMapperDefaults() {
        }

        /**
         * UNDEFINED has no wire value and becomes null.
         */
        public static com.galtedor.vana.data.common.dto.Gender toGenderDto(CommonMapper mapper, com.galtedor.vana.model.user.Gender gender) {
            if (gender == null) {
                return null;
            }
            // Only MALE and FEMALE have DTO counterparts, so both a null input and UNDEFINED come
            // out as null; callers sending a gender must handle null.
            switch (gender) {
                case MALE:
                    return com.galtedor.vana.data.common.dto.Gender.MALE;
                case FEMALE:
                    return com.galtedor.vana.data.common.dto.Gender.FEMALE;
                default:
                    return null;
            }
        }

        public static com.galtedor.vana.model.user.Gender toGender(CommonMapper mapper, com.galtedor.vana.data.common.dto.Gender gender) {
            // This direction never returns null: null or any unlisted DTO gender becomes
            // UNDEFINED, so toGender(toGenderDto(UNDEFINED)) gives UNDEFINED back.
            if (gender == null) {
                return com.galtedor.vana.model.user.Gender.UNDEFINED;
            }
            switch (gender) {
                case MALE:
                    return com.galtedor.vana.model.user.Gender.MALE;
                case FEMALE:
                    return com.galtedor.vana.model.user.Gender.FEMALE;
                default:
                    return com.galtedor.vana.model.user.Gender.UNDEFINED;
            }
        }

        /**
         * A missing icon or code gives the shared empty icon; a missing type is read as UNICODE.
         */
        public static CustomisableIcon toCustomisableIcon(CommonMapper mapper, RespCustomisableIcon icon) {
            if (icon == null || icon.getCode() == null) {
                return CustomisableIcon.Companion.getEmpty();
            }
            // Only exactly ASSET selects the asset type; null and every other DTO type fall
            // through to UNICODE.
            CustomisableIcon.IconType type = icon.getType() == CustomisableIconDto.ASSET
                    ? CustomisableIcon.IconType.ASSET
                    : CustomisableIcon.IconType.UNICODE;
            return CustomisableIcon.Companion.create(icon.getCode(), type);
        }

        public static MediaUploadStatus toMediaUploadStatus(CommonMapper mapper, MediaUploadStatusDto status) {
            if (status == null) {
                return null;
            }
            // Conversion is by constant name, so each MediaUploadStatusDto name needs a same-named
            // MediaUploadStatus, or valueOf throws IllegalArgumentException.
            return MediaUploadStatus.valueOf(status.name());
        }

        public static AcceptanceState toCertificationState(CommonMapper mapper, CertificationStateDto state) {
            if (state == null) {
                return AcceptanceState.UNDEFINED;
            }
            // CERTIFIED is renamed to ACCEPTED, REJECTED keeps its name, and every other DTO state
            // falls to UNDEFINED, as null does above.
            switch (state) {
                case CERTIFIED:
                    return AcceptanceState.ACCEPTED;
                case REJECTED:
                    return AcceptanceState.REJECTED;
                default:
                    return AcceptanceState.UNDEFINED;
            }
        }

        /**
         * An unknown state is read as not punished.
         */
        public static PunishmentStatus toPunishmentState(CommonMapper mapper, RespPunishmentState state) {
            // Only null takes the NOT_PUNISHED fallback. A non-null state is converted by constant
            // name below, and valueOf throws IllegalArgumentException if PunishmentStatus lacks
            // that name.
            if (state == null) {
                return PunishmentStatus.NOT_PUNISHED;
            }
            return PunishmentStatus.valueOf(state.name());
        }

        public static BoostOption toUserTag(CommonMapper mapper, UserInteractionTagType type) {
            // A null tag stays null rather than getting a default. Non-null tags are matched to
            // BoostOption by name, and valueOf throws the same exception for unknown names.
            if (type == null) {
                return null;
            }
            return BoostOption.valueOf(type.name());
        }
    }
}
