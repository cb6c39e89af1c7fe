/*
 * Fluent builder contract for a profile photo model, given an id and one image content item.
 */
package com.galtedor.vana.ui.base.profile.model;

import com.galtedor.vana.model.content2.UserContentImage;

public interface ProfilePhotoModelBuilder {
	ProfilePhotoModelBuilder id(CharSequence key);

	ProfilePhotoModelBuilder content(UserContentImage content);
}
