/*
 * Fluent builder contract for a profile keyword list model, accepting a list of any user info
 * field subtype.
 */
package com.galtedor.vana.ui.base.profile.model;

import com.galtedor.vana.model.user.information.AbstractUserInfoField;

import java.util.List;

public interface ProfileKeywordsModelBuilder {
	ProfileKeywordsModelBuilder id(CharSequence key);

	ProfileKeywordsModelBuilder keywords(List<? extends AbstractUserInfoField> keywords);
}
