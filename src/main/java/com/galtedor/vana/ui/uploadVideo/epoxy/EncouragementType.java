/*
 * A fixed set of encouragement kinds. Each constant carries a main text resource, a sub text
 * resource and an icon resource id, and exposes them through read-only getters; no constant
 * changes after it is built.
 */
package com.galtedor.vana.ui.uploadVideo.epoxy;

import com.galtedor.vana.R;

public enum EncouragementType {
    // The third argument is the icon's drawable resource id
    VIDEO_BOOST(R.string.encourage_video_boost_main, R.string.encourage_video_boost_sub, 2131231302),
    DOUBLE_HEART(R.string.encourage_video_doublehearts_main, R.string.encourage_video_doublehearts_sub, 2131231299);

    private final int main;
    private final int sub;
    private final int icon;

    EncouragementType(int main, int sub, int icon) {
        this.main = main;
        this.sub = sub;
        this.icon = icon;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getMain() {
        return this.main;
    }

    public final int getSub() {
        return this.sub;
    }
}
