/*
 * Maps a device's AndroidId to a Completable, so callers see only completion or failure.
 */
package com.galtedor.vana.feature.completable;

import com.galtedor.vana.model.identity.AndroidId;

import io.reactivex.Completable;

public interface CompletableMapper {

  Completable toCompletable(final AndroidId androidId);
}
