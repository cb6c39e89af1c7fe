package com.galtedor.vana.model.user

enum class Gender {
  MALE, FEMALE, UNDEFINED;

  companion object {

    /**
     * UNDEFINED is never returned; this when must cover every com.galtedor.vana.model.Gender value.
     */
    fun fromGender(gender: com.galtedor.vana.model.Gender): Gender = when (gender) {
      com.galtedor.vana.model.Gender.MALE -> MALE
      com.galtedor.vana.model.Gender.FEMALE -> FEMALE
    }

  }

}
