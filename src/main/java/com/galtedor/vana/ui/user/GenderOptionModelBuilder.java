/*
 * A fluent builder for a gender option row: an id, the displayed text, a selected flag and a
 * no-argument click callback, each returning the builder.
 */
package com.galtedor.vana.ui.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface GenderOptionModelBuilder {
    GenderOptionModelBuilder id(CharSequence charSequence);

    GenderOptionModelBuilder expressGenderText(String expressGenderText);

    GenderOptionModelBuilder selected(Boolean selected);

    GenderOptionModelBuilder clickListener(Function0<Unit> function0);
}
