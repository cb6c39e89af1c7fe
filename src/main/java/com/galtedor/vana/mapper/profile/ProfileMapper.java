/*
 * Builds a PeerProfile from a server peer-profile response by combining the content, prompt and
 * user-info-field conversions it inherits from ContentMapper, PromptMapper and
 * UserInfoFieldMapper. toPeerProfile reads each scalar field and turns images and videos into
 * lists sorted by order through convertContent. It maps prompts and the three info-field groups,
 * with defaults for missing lists, and converts the optional interaction block into two tag lists.
 * Every per-item conversion is called on the mapper instance passed in, so an implementer's
 * overrides take part. The remaining static methods forward to the helper classes of the parent
 * interfaces.
 */
package com.galtedor.vana.mapper.profile;

import com.galtedor.vana.data.common.dto.RespCustomisableIcon;
import com.galtedor.vana.data.content.dto.CertificationStateDto;
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto;
import com.galtedor.vana.data.content.dto.RespContent;
import com.galtedor.vana.data.user.dto.RespPeerProfile;
import com.galtedor.vana.data.user.dto.RespPunishmentState;
import com.galtedor.vana.data.user.dto.RespUserInteractionTagList;
import com.galtedor.vana.data.user.dto.RespUserProfileInteraction;
import com.galtedor.vana.data.user.dto.UserInteractionTagType;
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField;
import com.galtedor.vana.data.userInfoField.dto.UserInformationFieldFormTypeDto;
import com.galtedor.vana.data.userPrompt.dto.RespPrompt;
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory;
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm;
import com.galtedor.vana.model.CustomisableIcon;
import com.galtedor.vana.model.content.MediaUploadStatus;
import com.galtedor.vana.model.content2.AcceptanceState;
import com.galtedor.vana.model.content2.UserContentMedia;
import com.galtedor.vana.model.user.BoostOption;
import com.galtedor.vana.model.user.PeerProfile;
import com.galtedor.vana.model.user.PunishmentStatus;
import com.galtedor.vana.model.user.UserInteractionState;
import com.galtedor.vana.model.user.UserInteractionTagList;
import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.model.user.information.UserInfoField;
import com.galtedor.vana.model.user.prompt.UserPrompt;
import com.galtedor.vana.model.user.prompt.UserPromptForm;
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory;
import com.galtedor.vana.mapper.content.ContentMapper;

import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public interface ProfileMapper extends ContentMapper, PromptMapper, UserInfoFieldMapper {

    default PeerProfile toPeerProfile(RespPeerProfile respProfile) {
        return ProfileMapperDefaults.toPeerProfile(this, respProfile);
    }

    /**
     * Gives the same result as convert, since both go through UserInfoFieldMapperHelper.convert.
     */
    default AbstractUserInfoField toInformationField(RespUserInformationField respInformationField) {
        return ProfileMapperDefaults.toInformationField(this, respInformationField);
    }

    /**
     * Maps a model field type back to its DTO form type through
     * UserInfoFieldMapperHelper.toFormTypeDto.
     */
    default UserInformationFieldFormTypeDto toFormType(UserInfoField userInformationFieldType) {
        return ProfileMapperDefaults.toFormType(this, userInformationFieldType);
    }

    // Kotlin classes implementing this Java interface call a missing ProfileMapper$DefaultImpls for UserInfoFieldMapper's body
    default AbstractUserInfoField convert(RespUserInformationField field) {
        return UserInfoFieldMapper.UserInfoFieldMapperHelper.convert(this, field);
    }

    public static final class ProfileMapperDefaults {
        /**
         * The internal and external lists are read without null checks, so this is reached only
         * with a non-null interaction, and both sub-lists must be present.
         */
        private static UserInteractionState toInteractionState(ProfileMapper profileMapper, RespUserProfileInteraction interaction) {
            return UserInteractionState.Companion.create(
                    toInteractionTagList(profileMapper, interaction.getInternal()),
                    toInteractionTagList(profileMapper, interaction.getExternal())
            );
        }

        /**
         * A null tag maps to null, and so does any tag for which toHeartType returns null;
         * filterNotNull then drops them all, so tags [A, null, B] with no option for B give a list
         * holding only A's option.
         */
        private static UserInteractionTagList toInteractionTagList(ProfileMapper profileMapper, RespUserInteractionTagList respList) {
            return UserInteractionTagList.Companion.create(
                    CollectionsKt.filterNotNull(
                            CollectionsKt.map(
                                    respList.getTags(),
                                    new Function1<UserInteractionTagType, BoostOption>() {
                                        @Override
                                        public BoostOption invoke(UserInteractionTagType tagDto) {
                                            return tagDto != null ? profileMapper.toHeartType(tagDto) : null;
                                        }
                                    }
                            )
                    )
            );
        }

        /**
         * Sorts by getOrder with Kotlin's compareValues, which puts null orders before any number,
         * and the stable sort keeps equal orders in input order; for example, orders 3, null, 1
         * come out as null, 1, 3. One item of an unsupported type makes convertContent throw and
         * aborts the whole profile.
         */
        private static List<UserContentMedia> toContentMediaList(ProfileMapper profileMapper, List<RespContent> respContentList) {
            return CollectionsKt.map(
                    CollectionsKt.sortedWith(
                            respContentList,
                            new Comparator() {
                                public final int compare(Object first, Object second) {
                                    return ComparisonsKt.compareValues(((RespContent) first).getOrder(), ((RespContent) second).getOrder());
                                }
                            }
                    ),
                    new Function1<RespContent, UserContentMedia>() {
                        @Override
                        public UserContentMedia invoke(RespContent respContent) {
                            // Each item goes through the instance's convertContent, so overriding
                            // it changes how profile media are built.
                            return profileMapper.convertContent(respContent);
                        }
                    }
            );
        }

        /**
         * Fields are gathered into locals in the order PeerProfile.create takes them, since that
         * factory is positional; chatUid is read from getContext.
         */
        public static PeerProfile toPeerProfile(ProfileMapper profileMapper, RespPeerProfile respProfile) {
            String uId = respProfile.getUId();
            String nickname = respProfile.getNickname();
            com.galtedor.vana.model.user.Gender gender = profileMapper.toModelGender(respProfile.getGender());
            Integer age = respProfile.getAge();
            Integer birthYear = respProfile.getBirthYear();
            String bio = respProfile.getBio();
            String company = respProfile.getCompany();
            String role = respProfile.getRole();
            String education = respProfile.getEducation();
            // Unlike prompts and information fields, images and videos have no null check, so the
            // response must supply both lists.
            List images = toContentMediaList(profileMapper, respProfile.getImages());
            List videos = toContentMediaList(profileMapper, respProfile.getVideos());
            String chatUid = respProfile.getContext();
            TimeZone lastTimeZone = respProfile.getLastTimeZone();
            String lastCountry = respProfile.getLastCountry();
            // A null prompt list becomes the shared list of three empty prompts. Within a present
            // list, a null entry or a null result from toUserPrompt becomes an empty prompt, so
            // the output keeps the input's length; for example, [p, null] maps to [p', empty].
            List prompts = respProfile.getPrompts() != null
                    ? CollectionsKt.map(
                        respProfile.getPrompts(),
                        new Function1<RespPrompt, UserPrompt>() {
                            @Override
                            public UserPrompt invoke(RespPrompt respPrompt) {
                                UserPrompt prompt = respPrompt != null ? profileMapper.toUserPrompt(respPrompt) : null;
                                return prompt != null ? prompt : UserPrompt.FACTORY.getEmpty();
                            }
                        }
                ) : PromptMapper.DEFAULTS.getDefaultPrompts();
            // mapNotNull drops entries that convert maps to null, so each of the three info-field
            // lists can be shorter than the response's; a missing group becomes an empty list,
            // never null.
            List informationFieldBasics = respProfile.getInformationFieldBasic() != null
                    ? CollectionsKt.mapNotNull(
                        respProfile.getInformationFieldBasic(),
                        new Function1<RespUserInformationField, AbstractUserInfoField>() {
                            @Override
                            public AbstractUserInfoField invoke(RespUserInformationField respUserInformationField) {
                                return profileMapper.convert(respUserInformationField);
                            }
                        }
                ) : CollectionsKt.emptyList();
            List informationFieldKeywords = respProfile.getInformationFieldKeywords() != null
                    ? CollectionsKt.mapNotNull(
                        respProfile.getInformationFieldKeywords(),
                        new Function1<RespUserInformationField, AbstractUserInfoField>() {
                            @Override
                            public AbstractUserInfoField invoke(RespUserInformationField respUserInformationField) {
                                return profileMapper.convert(respUserInformationField);
                            }
                        }
                ) : CollectionsKt.emptyList();
            List informationFieldIntros = respProfile.getInformationFieldIntro() != null
                    ? CollectionsKt.mapNotNull(
                        respProfile.getInformationFieldIntro(),
                        new Function1<RespUserInformationField, AbstractUserInfoField>() {
                            @Override
                            public AbstractUserInfoField invoke(RespUserInformationField respUserInformationField) {
                                return profileMapper.convert(respUserInformationField);
                            }
                        }
                ) : CollectionsKt.emptyList();
            Double distance = respProfile.getDistance();
            String chatRoomId = respProfile.getChatRoomId();
            // Interaction stays null when the response has none, so consumers of PeerProfile must
            // handle a profile with no interaction state.
            UserInteractionState interaction = respProfile.getInteraction() != null
                    ? toInteractionState(profileMapper, respProfile.getInteraction())
                    : null;
            return PeerProfile.Companion.create(
                    uId, nickname, gender, age, birthYear, bio, company, role, education,
                    images, videos, chatUid, lastTimeZone, lastCountry, prompts, informationFieldBasics,
                    informationFieldKeywords, informationFieldIntros, distance, chatRoomId, interaction
            );
        }

        /**
         * From here on the methods only forward: content ones to ContentMapperDefaults, prompt
         * ones to PromptMapperDefaults and info-field ones to UserInfoFieldMapperHelper, each
         * passing this mapper as the first argument.
         */
        public static com.galtedor.vana.data.common.dto.Gender toGenderDto(ProfileMapper profileMapper,
                                                                          com.galtedor.vana.model.user.Gender gender) {
            return ContentMapper.ContentMapperDefaults.toGenderDto(profileMapper, gender);
        }

        public static CustomisableIcon toCustomisableIcon(ProfileMapper profileMapper,
                                                          RespCustomisableIcon respCustomisableIcon) {
            return ContentMapper.ContentMapperDefaults.toCustomisableIcon(profileMapper, respCustomisableIcon);
        }

        public static MediaUploadStatus toMediaUploadStatus(ProfileMapper profileMapper,
                                                            MediaUploadStatusDto mediaUploadStatusDto) {
            return ContentMapper.ContentMapperDefaults.toMediaUploadStatus(profileMapper, mediaUploadStatusDto);
        }

        public static AcceptanceState toCertificationState(ProfileMapper profileMapper,
                                                           CertificationStateDto certificationStateDto) {
            return ContentMapper.ContentMapperDefaults.toCertificationState(profileMapper, certificationStateDto);
        }

        public static UserContentMedia toUserContentMedia(ProfileMapper profileMapper,
                                                          RespContent content) {
            return ContentMapper.ContentMapperDefaults.toUserContentMedia(profileMapper, content);
        }

        public static com.galtedor.vana.model.user.Gender toGender(ProfileMapper profileMapper,
                                                                  com.galtedor.vana.data.common.dto.Gender gender) {
            return ContentMapper.ContentMapperDefaults.toGender(profileMapper, gender);
        }

        public static PunishmentStatus toPunishmentState(ProfileMapper profileMapper,
                                                         RespPunishmentState respPunishmentState) {
            return ContentMapper.ContentMapperDefaults.toPunishmentState(profileMapper, respPunishmentState);
        }

        public static BoostOption toUserTag(ProfileMapper profileMapper, UserInteractionTagType type) {
            return ContentMapper.ContentMapperDefaults.toUserTag(profileMapper, type);
        }

        public static AbstractUserInfoField toInformationField(ProfileMapper profileMapper,
                                                               RespUserInformationField respInformationField) {
            return UserInfoFieldMapper.UserInfoFieldMapperHelper.convert(profileMapper, respInformationField);
        }

        public static UserPrompt toUserPrompt(ProfileMapper profileMapper,
                                              RespPrompt respPrompt) {
            return PromptMapper.PromptMapperDefaults.toUserPrompt(profileMapper, respPrompt);
        }

        public static UserPromptForm toPromptForm(ProfileMapper profileMapper,
                                                  RespPromptForm respPromptForm) {
            return PromptMapper.PromptMapperDefaults.toPromptForm(profileMapper, respPromptForm);
        }

        public static UserPromptFormCategory toPromptCategory(ProfileMapper profileMapper,
                                                              RespPromptCategory respPromptCategory) {
            return PromptMapper.PromptMapperDefaults.toPromptCategory(profileMapper, respPromptCategory);
        }

        public static UserInformationFieldFormTypeDto toFormType(ProfileMapper profileMapper,
                                                                 UserInfoField userInformationFieldType) {
            return UserInfoFieldMapper.UserInfoFieldMapperHelper.toFormTypeDto(profileMapper, userInformationFieldType);
        }
    }
}
