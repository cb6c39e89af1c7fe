/*
 * Builder contract for a country-list header model. Every setter returns the builder, so calls can
 * chain.
 */
package com.galtedor.vana.ui.sign.phone.country.item;

public interface CountryHeaderModelBuilder {
    CountryHeaderModelBuilder id(Number... ids);
    CountryHeaderModelBuilder countryFirstAlphabet(CharSequence countryFirstAlphabet);
}
