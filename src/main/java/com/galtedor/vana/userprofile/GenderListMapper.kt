/*
 * RxJava mapper turning a gender identities response into items, each built from an entry's id and
 * text; a null list yields an empty list.
 */
package com.galtedor.vana.userprofile

import com.galtedor.vana.data.meta.dto.RespGenderIdentitiesDto
import com.galtedor.vana.model.sign.GenderIdentitiesItem

import io.reactivex.functions.Function

object GenderListMapper : Function<RespGenderIdentitiesDto, List<GenderIdentitiesItem>> {
    override fun apply(dto: RespGenderIdentitiesDto): List<GenderIdentitiesItem> {
        return dto.genderIdentitiesList.orEmpty().map { GenderIdentitiesItem(it.id, it.text) }
    }
}
