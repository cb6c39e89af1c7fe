/*
 * Orders prompt form categories by the string form of their titles in natural string order, as
 * used for sorting categories in UserProfileRepository.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.model.user.prompt.UserPromptFormCategory

import kotlin.comparisons.compareValues

class UserPromptFormCategoryComparator : Comparator<UserPromptFormCategory> {
    override fun compare(category1: UserPromptFormCategory, category2: UserPromptFormCategory): Int {
        return compareValues(category1.title.toString(), category2.title.toString())
    }
}
