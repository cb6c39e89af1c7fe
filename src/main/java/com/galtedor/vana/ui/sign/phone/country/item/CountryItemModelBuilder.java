/*
 * Chainable builder contract for one country row model. It sets the row's id, name, emoji, E.164
 * code and click listener, and each setter returns the builder.
 */
package com.galtedor.vana.ui.sign.phone.country.item;

import android.view.View;

public interface CountryItemModelBuilder {
    CountryItemModelBuilder id(CharSequence id);

    CountryItemModelBuilder country(CharSequence country);

    CountryItemModelBuilder emoji(CharSequence emoji);

    CountryItemModelBuilder e164Code(CharSequence e164Code);

    CountryItemModelBuilder itemClickListener(View.OnClickListener itemClickListener);
}
