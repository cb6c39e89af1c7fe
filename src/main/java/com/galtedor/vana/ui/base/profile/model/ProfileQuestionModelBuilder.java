/*
 * Fluent builder contract for a profile question card with question text, answer and emoji, plus a
 * dm button whose click listener and visibility are set separately.
 */
package com.galtedor.vana.ui.base.profile.model;

import android.view.View;

public interface ProfileQuestionModelBuilder {

	ProfileQuestionModelBuilder id(CharSequence id);

	ProfileQuestionModelBuilder question(CharSequence question);

	ProfileQuestionModelBuilder answer(CharSequence answer);

	ProfileQuestionModelBuilder emoji(CharSequence emoji);

	ProfileQuestionModelBuilder dmClickListener(View.OnClickListener dmClickListener);

	ProfileQuestionModelBuilder dmBtnVisible(boolean dmBtnVisible);

}
