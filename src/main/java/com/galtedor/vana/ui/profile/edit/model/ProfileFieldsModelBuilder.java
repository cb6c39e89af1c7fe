/*
 * Chained setters for the Epoxy model that lists profile fields. It takes the MyProfile to read
 * from, the UserInfoField entries to show, an id, a span override and a click callback.
 */
package com.galtedor.vana.ui.profile.edit.model;

import com.airbnb.epoxy.EpoxyModel;
import com.galtedor.vana.model.user.MyProfile;
import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.model.user.information.UserInfoField;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface ProfileFieldsModelBuilder {
    /**
     * The click callback gets two arguments, a UserInfoField and an AbstractUserInfoField, and
     * returns Unit.
     */
    ProfileFieldsModelBuilder onClick(Function2<? super UserInfoField, ? super AbstractUserInfoField, Unit> onClick);
    ProfileFieldsModelBuilder myProfile(MyProfile myProfile);
    ProfileFieldsModelBuilder id(CharSequence id);
    /**
     * Takes a list of UserInfoField entries.
     */
    ProfileFieldsModelBuilder fields(List<? extends UserInfoField> fields);
    ProfileFieldsModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
