/*
 * Turns a list of country codes into an Epoxy list that starts a new group under a letter header
 * whenever the first letter of the country name changes. The caller passes the list to
 * setCountryCodeList, which stores it and schedules buildModels. Headers use
 * SignCountryHeaderViewModel_. Inside a group, every row but the last uses
 * SignCountryItemViewModel_, and the group's last row uses SignCountryLastItemViewModel_. Grouping
 * looks only at neighbouring entries, so the list's order decides the groups.
 */
package com.galtedor.vana.ui.sign.phone.country

import android.view.View
import com.airbnb.epoxy.AsyncEpoxyController
import com.galtedor.vana.model.sign.CountryCode
import com.galtedor.vana.ui.sign.phone.country.item.SignCountryHeaderViewModel_
import com.galtedor.vana.ui.sign.phone.country.item.SignCountryItemViewModel_
import com.galtedor.vana.ui.sign.phone.country.item.SignCountryLastItemViewModel_

class SignCountryListController(
    private val itemClickAction: (CountryCode) -> Unit
) : AsyncEpoxyController() {
    /**
     * Holds the list from the latest setCountryCodeList call. It starts empty, so a build before
     * any call adds no models.
     */
    private var countryCodeList: List<CountryCode> = emptyList()

    fun setCountryCodeList(countryCodeList: List<CountryCode>) {
        this.countryCodeList = countryCodeList
        requestModelBuild()
    }

    override fun buildModels() {
        // Starts as '0', so the first country always gets a header unless its name begins with
        // '0'. Each countryName must be non-empty because first() throws on an empty string.
        var firstAlphabet = '0'

        for (i in countryCodeList.indices) {
            val countryCode = countryCodeList[i]
            val country = countryCode.countryName
            val e164Code = countryCode.countryCodeWithPrefix
            val emoji = countryCode.icon.code
            val alphabet = country.first()

            if (firstAlphabet != alphabet) {
                firstAlphabet = alphabet
                SignCountryHeaderViewModel_().apply {
                    // The header id is the letter's character code, for example 'A' gives 65. Rows
                    // use country plus e164Code as their id.
                    id(firstAlphabet.toInt())
                    countryFirstAlphabet(firstAlphabet.toString())
                }.addTo(this)
            }

            // The last entry of each alphabet group uses its own item view
            val nextAlphabet = countryCodeList.getOrNull(i + 1)?.countryName?.firstOrNull()
            // The list [Albania, Algeria, Benin] yields header A, item Albania, last item Algeria,
            // header B, last item Benin.
            if (nextAlphabet == null || alphabet != nextAlphabet) {
                SignCountryLastItemViewModel_().apply {
                    id(country + e164Code)
                    country(country)
                    e164Code(e164Code)
                    emoji(emoji)
                    itemClickListener(View.OnClickListener { itemClickAction(countryCode) })
                }.addTo(this)

            } else {
                SignCountryItemViewModel_().apply {
                    id(country + e164Code)
                    country(country)
                    e164Code(e164Code)
                    emoji(emoji)
                    itemClickListener(View.OnClickListener { itemClickAction(countryCode) })
                }.addTo(this)
            }
        }
    }
}
