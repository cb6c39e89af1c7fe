/*
 * A callback that receives a profile once it has been loaded.
 */
package com.galtedor.vana.ui.user;

import com.galtedor.vana.model.user.MyProfile;

public interface MyProfileListener {
    void onProfileLoaded(MyProfile myProfile);
}
