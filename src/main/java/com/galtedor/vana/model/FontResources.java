/*
 * Exposes font resource IDs from the generated R class as int constants under the same names. Each
 * value is the ID that R assigns; the font files themselves live under res/font.
 */
package com.galtedor.vana.model;

/**
 * res/font
 */
public final class FontResources {
    public static final int bold = com.galtedor.vana.R.font.bold;

    public static final int medium = com.galtedor.vana.R.font.medium;

    public static final int mono_bold = com.galtedor.vana.R.font.mono_bold;

    public static final int roboto_bold = com.galtedor.vana.R.font.roboto_bold;

    public static final int roboto_medium = com.galtedor.vana.R.font.roboto_medium;

    public static final int roboto_mono_bold = com.galtedor.vana.R.font.roboto_mono_bold;

    public static final int regular = com.galtedor.vana.R.font.regular;

    public static final int roboto_regular = com.galtedor.vana.R.font.roboto_regular;
}
