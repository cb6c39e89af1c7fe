/*
 * Fluent contract for a product card with an id, an image, and title and subtitle given as int
 * IDs.
 */
package com.galtedor.vana.ui.profile.main.product;

public interface ProductModelBuilder {
   ProductModelBuilder id(CharSequence id);

   ProductModelBuilder image(int imageResId);

   ProductModelBuilder subTitleText(int subTitleResId);

   ProductModelBuilder titleText(int titleResId);
}
