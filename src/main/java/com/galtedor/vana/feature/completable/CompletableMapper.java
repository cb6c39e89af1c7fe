package com.galtedor.vana.feature.completable;

import com.galtedor.vana.model.identity.AndroidId;

import i.a.c;

/**
 * Turns a device identity into a Completable action.
 */
public interface CompletableMapper {

  c toCompletable(final AndroidId androidId);
}
