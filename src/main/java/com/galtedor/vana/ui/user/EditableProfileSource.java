/*
 * Supplies the editable profile on request and accepts the listener it notifies about fetch-enable
 * changes.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.model.user.EditableMyProfile;

public interface EditableProfileSource {
    EditableMyProfile getEditableProfile();

    void setOnFetchEnableListener(FetchEnableListener fetchEnableListener);
}
