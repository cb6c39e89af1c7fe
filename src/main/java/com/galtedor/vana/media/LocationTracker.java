package com.galtedor.vana.media;

import androidx.fragment.app.Fragment;

import i.a.c;

public interface LocationTracker {

    c updateLocation(Fragment fragment);

    /**
     * Both values are forwarded unchanged to the GPS activity result handler.
     */
    void setUpdateInterval(int i, int f);

    void release();
}
