/*
 * Sections of the user information flow, as six constants.
 */
package com.galtedor.vana.model.user;

public enum UserInfoSection {
    BASIC_INFORMATION, LOCATION, THIRD_GENDER, PROMPT, USER_INFORMATION, SERVICE_AGREEMENT
}
