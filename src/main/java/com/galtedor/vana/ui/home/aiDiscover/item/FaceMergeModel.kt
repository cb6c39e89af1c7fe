/*
 * A Gson-mapped face merge record with an id, a merge id and a status, each an empty string until
 * parsed.
 */
package com.galtedor.vana.ui.home.aiDiscover.item

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.Identifiable

@Keep
class FaceMergeModel : Identifiable<String> {
    /**
     * SerializedName ties each property to its JSON key, so renaming a Kotlin property does not
     * break parsing.
     */
    @SerializedName("id")
    override var id: String = ""

    @SerializedName("mergeId")
    var mergeId: String = ""

    @SerializedName("status")
    var status: String = ""
}
