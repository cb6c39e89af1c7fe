/*
 * Chainable builder contract for a country row view. Like the model builder, it sets id, name,
 * emoji, E.164 code and click listener, and returns itself.
 */
package com.galtedor.vana.ui.sign.phone.country.item;

import android.view.View;

public interface CountryItemViewBuilder {
    CountryItemViewBuilder id(CharSequence id);

    CountryItemViewBuilder country(CharSequence country);

    CountryItemViewBuilder emoji(CharSequence emoji);

    CountryItemViewBuilder e164Code(CharSequence e164Code);

    CountryItemViewBuilder itemClickListener(View.OnClickListener itemClickListener);
}
