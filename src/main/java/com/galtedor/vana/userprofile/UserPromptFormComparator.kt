/*
 * Orders prompt forms by their ids in natural order, as used when sorting a category's forms.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.model.user.prompt.UserPromptForm

import kotlin.comparisons.compareValues

class UserPromptFormComparator : Comparator<UserPromptForm> {

    override fun compare(form1: UserPromptForm, form2: UserPromptForm): Int {
        return compareValues(form1.id, form2.id)
    }

}
