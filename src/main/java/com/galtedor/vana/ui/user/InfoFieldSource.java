/*
 * Supplies a user info field on request, where fetching may fail with MyProfileInfoFetchException,
 * and accepts a fetch-enable listener.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.model.user.information.AbstractUserInfoField;
import com.galtedor.vana.ui.user.exception.MyProfileInfoFetchException;

public interface InfoFieldSource {
    AbstractUserInfoField getInfoField() throws MyProfileInfoFetchException;

    void setOnFetchEnableListener(FetchEnableListener fetchEnableListener);
}
