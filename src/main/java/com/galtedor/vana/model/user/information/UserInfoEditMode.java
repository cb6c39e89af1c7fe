package com.galtedor.vana.model.user.information;

/**
 * The mode in which user information is edited.
 */
public enum UserInfoEditMode {
    // 회원 가입에서 사용되는 모드
    //   - 회원 가입에서 유저 정보 수집
    SIGN_UP,

    // 프로필에서 사용되는 모드
    //   - 프로필 상세에서 유저 정보 수집
    PROFILE_EDIT
}
