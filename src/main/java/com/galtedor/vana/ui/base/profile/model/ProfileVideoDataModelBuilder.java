/*
 * Fluent builder contract for a model that wraps one user video content item under an id.
 */
package com.galtedor.vana.ui.base.profile.model;

import com.galtedor.vana.model.content2.UserContentVideo;

public interface ProfileVideoDataModelBuilder {
	ProfileVideoDataModelBuilder id(CharSequence key);

	ProfileVideoDataModelBuilder data(UserContentVideo data);
}
