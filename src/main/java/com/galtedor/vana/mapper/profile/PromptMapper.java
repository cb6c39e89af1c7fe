/*
 * Converts prompt DTOs into UserPrompt, UserPromptForm and UserPromptFormCategory models. It also
 * exposes a default list of empty prompts for profiles that send none. toUserPrompt calls
 * toPromptForm, which in turn calls toPromptCategory and toCustomisableIcon, each through the
 * mapper instance. Missing text or category values are replaced with empty strings or the factory
 * default.
 */
package com.galtedor.vana.mapper.profile;

import com.galtedor.vana.data.userPrompt.dto.RespPrompt;
import com.galtedor.vana.data.userPrompt.dto.RespPromptCategory;
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm;
import com.galtedor.vana.mapper.common.CommonMapper;
import com.galtedor.vana.model.user.prompt.UserPrompt;
import com.galtedor.vana.model.user.prompt.UserPromptForm;
import com.galtedor.vana.model.user.prompt.UserPromptFormCategory;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface PromptMapper extends CommonMapper {

    /**
     * DEFAULTS is the single PromptDefaults instance, so every caller of getDefaultPrompts gets
     * the same list object.
     */
    PromptDefaults DEFAULTS = PromptDefaults.INSTANCE;

    default UserPrompt toUserPrompt(RespPrompt respPrompt) {
        return PromptMapperDefaults.toUserPrompt(this, respPrompt);
    }

    default UserPromptForm toPromptForm(RespPromptForm respPromptForm) {
        return PromptMapperDefaults.toPromptForm(this, respPromptForm);
    }

    default UserPromptFormCategory toPromptCategory(RespPromptCategory respPromptCategory) {
        return PromptMapperDefaults.toPromptCategory(this, respPromptCategory);
    }

    public static final class PromptDefaults {
        static final PromptDefaults INSTANCE = new PromptDefaults();
        /**
         * Three slots, each filled with the factory's empty prompt; ProfileMapper uses this list
         * when a peer's prompt list is absent.
         */
        private static final List<UserPrompt> DEFAULT_PROMPTS = CollectionsKt.listOf(
                UserPrompt.FACTORY.getEmpty(), UserPrompt.FACTORY.getEmpty(),
                UserPrompt.FACTORY.getEmpty()
        );

        private PromptDefaults() {
        }

        public final List<UserPrompt> getDefaultPrompts() {
            return DEFAULT_PROMPTS;
        }
    }

    public static final class PromptMapperDefaults {
        /**
         * prompt.getForm() goes straight to toPromptForm, which reads from it, so the form must be
         * present; the answer passes through as it is.
         */
        public static UserPrompt toUserPrompt(PromptMapper promptMapper, RespPrompt prompt) {
            return UserPrompt.FACTORY.create(
                    promptMapper.toPromptForm(prompt.getForm()),
                    prompt.getAnswer()
            );
        }

        public static UserPromptForm toPromptForm(PromptMapper promptMapper, RespPromptForm promptForm) {
            // A missing category, or a null result from toPromptCategory, gives the factory's
            // default category. A null question becomes an empty string. Id, min and max pass
            // through, and the icon is converted by toCustomisableIcon.
            UserPromptFormCategory category = promptForm.getCategory() != null
                    ? promptMapper.toPromptCategory(promptForm.getCategory())
                    : null;
            return UserPromptForm.FACTORY.create(
                    promptForm.getId(),
                    category != null
                            ? category
                            : UserPromptFormCategory.FACTORY.getDefault(),
                    promptMapper.toCustomisableIcon(promptForm.getIcon()),
                    promptForm.getQuestion() != null ? promptForm.getQuestion() : "",
                    promptForm.getMin(),
                    promptForm.getMax()
            );
        }

        public static UserPromptFormCategory toPromptCategory(PromptMapper promptMapper, RespPromptCategory respPromptCategory) {
            // A null title becomes an empty string; the id passes through unchanged.
            return UserPromptFormCategory.FACTORY.create(
                    respPromptCategory.getId(),
                    respPromptCategory.getTitle() != null ? respPromptCategory.getTitle() : ""
            );
        }
    }
}
