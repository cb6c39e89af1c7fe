/*
 * Chainable builder contract for a message row that carries text, loading and failed flags, and a
 * click listener; every setter returns the builder.
 */
package com.galtedor.vana.ui.chat.model;

import android.view.View;

public interface FailedMessageModelBuilder {

    FailedMessageModelBuilder id(CharSequence id);

    FailedMessageModelBuilder message(CharSequence message);

    FailedMessageModelBuilder loading(boolean loading);

    FailedMessageModelBuilder failed(boolean failed);

    FailedMessageModelBuilder failedClickListener(View.OnClickListener listener);

}
