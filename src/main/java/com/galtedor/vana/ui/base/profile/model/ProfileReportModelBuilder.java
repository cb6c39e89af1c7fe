/*
 * Fluent builder contract for the profile report row: an id, whether reporting is enabled, and its
 * click listener.
 */
package com.galtedor.vana.ui.base.profile.model;

import android.view.View;

public interface ProfileReportModelBuilder {

	ProfileReportModelBuilder id(CharSequence id);

	ProfileReportModelBuilder enableReport(boolean enableReport);

	ProfileReportModelBuilder reportClickListener(View.OnClickListener reportClickListener);

}
