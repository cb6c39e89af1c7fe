/*
 * Package-private RxJava Consumer that hands each accepted item to a Kotlin function, dropping its
 * return value.
 */
package com.galtedor.vana.ui.dialog.viewModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

final class ViewModelEventConsumer implements Consumer {

	ViewModelEventConsumer(Function1 callback) {
		this.callback = callback;
	}

	@Override
	public final void accept(Object it) {
		this.callback.invoke(it);
	}

	private final Function1 callback;
}
