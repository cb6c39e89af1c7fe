/*
 * Chained setters for a prompts Epoxy model: a UserPrompt list, an id and add, delete and click
 * callbacks. Unlike its sibling builders it has no span override.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.galtedor.vana.model.user.prompt.UserPrompt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PromptsModelBuilder {
    PromptsModelBuilder id(CharSequence id);
    /**
     * Each of the three callbacks receives one Integer and returns Unit.
     */
    PromptsModelBuilder onAddedAt(Function1<? super Integer, Unit> onAddedAt);
    PromptsModelBuilder onDeletedAt(Function1<? super Integer, Unit> onDeletedAt);
    PromptsModelBuilder onClickedAt(Function1<? super Integer, Unit> onClickedAt);
    PromptsModelBuilder prompts(List<? extends UserPrompt> prompts);
}
