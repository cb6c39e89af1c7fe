/*
 * Fluent builder contract for the profile text block: nickname, age, bio, gender, job, company,
 * education and distance, plus a flag for showing gender. Age and distance take boxed types, so
 * callers can pass null.
 */
package com.galtedor.vana.ui.base.profile.model;

import com.galtedor.vana.model.user.Gender;

public interface ProfileInfoModelBuilder {
	ProfileInfoModelBuilder id(CharSequence key);

	ProfileInfoModelBuilder nickname(CharSequence nickname);

	ProfileInfoModelBuilder age(Integer age);

	ProfileInfoModelBuilder bio(CharSequence bio);

	ProfileInfoModelBuilder gender(Gender gender);

	ProfileInfoModelBuilder job(CharSequence value);

	ProfileInfoModelBuilder company(CharSequence value);

	ProfileInfoModelBuilder education(CharSequence value);

	ProfileInfoModelBuilder genderVisible(boolean isReveal);

	ProfileInfoModelBuilder distance(Double distance);
}
