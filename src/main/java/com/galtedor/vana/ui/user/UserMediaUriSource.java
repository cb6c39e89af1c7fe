/*
 * Produces a media Uri for a given QuestionType asynchronously, as an RxJava Single.
 */
package com.galtedor.vana.ui.user;

import android.net.Uri;

import com.galtedor.vana.model.user.QuestionType;

import io.reactivex.Single;

public interface UserMediaUriSource {
    Single<Uri> fetchMediaUri(QuestionType type);
}
