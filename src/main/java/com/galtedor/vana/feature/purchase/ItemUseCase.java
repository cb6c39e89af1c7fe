package com.galtedor.vana.feature.purchase;

import i.a.b0;

import kotlin.Unit;

/**
 * Uses one item; the stream emits Unit on success.
 */
public interface ItemUseCase {

  b0<Unit> useItem();

}
