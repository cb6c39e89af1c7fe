/*
 * Declares chainable setters for a face model: a string id, an image URI string, a RectF face
 * region and a no-argument click callback.
 */
package com.galtedor.vana.ui.home.aiDiscover.epoxy.discover;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AiDiscoverFaceModelBuilder {
    AiDiscoverFaceModelBuilder id(CharSequence id);

    AiDiscoverFaceModelBuilder imageUriString(String imageUriString);

    AiDiscoverFaceModelBuilder faceRegion(RectF faceRegion);

    AiDiscoverFaceModelBuilder onClickListener(Function0<Unit> onClickListener);
}
