package com.galtedor.vana.model.match;

/**
 * Tells which side of a match a user is on.
 */
public enum MatchRole {
    // 매칭을 만든 사람
    TRIGGER,

    // 매칭이 생긴 사람
    TARGET
}
