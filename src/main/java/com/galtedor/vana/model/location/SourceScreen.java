/*
 * Names four app screens, each carrying a two-letter location code that getLocation returns.
 */
package com.galtedor.vana.model.location;

public enum SourceScreen {
    PROFILE("PR"),
    LIVE("LI"),
    STORY("ST"),
    CHAT("CH");

    private final String location;

    SourceScreen(String location) {
        this.location = location;
    }

    public final String getLocation() {
        return location;
    }
}
