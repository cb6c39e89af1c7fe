/*
 * Implements that mapping by registering the device with the action repository.
 */
package com.galtedor.vana.feature.completable;

import com.galtedor.vana.data.blocklist.ActionRepository;
import com.galtedor.vana.model.identity.AndroidId;

import io.reactivex.Completable;

public final class RepositoryCompletableMapper implements CompletableMapper {

  private final ActionRepository repository;

  public RepositoryCompletableMapper(final ActionRepository repository) {
    this.repository = repository;
  }

  @Override
  public Completable toCompletable(final AndroidId androidId) {
    // Unwraps the id to its string through getAndroidId and returns the repository's Completable
    // unchanged, adding no error handling or retry.
    return repository.registerDevice(androidId.getAndroidId());
  }
}
