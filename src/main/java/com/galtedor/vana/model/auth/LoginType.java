/*
 * Four login methods, one of which is named TEST.
 */
package com.galtedor.vana.model.auth;

/**
 * Login types.
 */
public enum LoginType {
    FACEBOOK,
    GOOGLE,
    PHONE_NUMBER,
    TEST;
}
