package com.galtedor.vana.model.user

import com.galtedor.vana.model.Gender

enum class Gender2 {
  MALE, FEMALE, UNDEFINED;

  companion object {

    /**
     * UNDEFINED is never returned; this when must cover every Gender value.
     */
    fun fromGender(gender: Gender): Gender2 = when (gender) {
      Gender.MALE -> MALE
      Gender.FEMALE -> FEMALE
    }

  }

}
