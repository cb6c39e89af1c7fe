/*
 * Receives a field of one specific subtype through onSubscribe and reports which UserInfoField
 * context it handles.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.model.user.information.UserInfoField;

public interface InfoFieldSubscriber<T extends AbstractUserInfoField> {
    UserInfoField getInfoContext();

    void onSubscribe(T t);
}
