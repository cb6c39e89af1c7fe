/*
 * Names three profile sections. Without SerializedName, Gson reads and writes them by their
 * constant names exactly as written.
 */
package com.galtedor.vana.data.user.dto;

public enum ProfileSectionType {
    PROFILE_KEYWORD,
    PROFILE_BASIC,
    PROFILE_INTRO;
}
