/*
 * Lets a Kotlin one-argument function serve as an RxJava Consumer by invoking it with each
 * accepted item unchanged.
 */
package com.galtedor.vana.ui.dialog.prompt;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class PromptEventConsumer implements Consumer {

	public PromptEventConsumer(Function1 callback) {
		this.callback = callback;
	}

	@Override
	public final void accept(Object it) {
		this.callback.invoke(it);
	}
	private final Function1 callback;
}
