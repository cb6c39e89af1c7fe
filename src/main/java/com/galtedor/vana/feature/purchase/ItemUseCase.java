/*
 * Represents using one item, emitting Kotlin's Unit when the use goes ahead.
 */
package com.galtedor.vana.feature.purchase;

import io.reactivex.Observable;

import kotlin.Unit;

public interface ItemUseCase {

  Observable<Unit> useItem();

}
