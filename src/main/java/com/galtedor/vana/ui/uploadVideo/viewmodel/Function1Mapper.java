/*
 * Adapts a Kotlin Function1 into an RxJava mapping Function, so apply returns whatever the wrapped
 * mapper produces for each input value.
 */
package com.galtedor.vana.ui.uploadVideo.viewmodel;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

final class Function1Mapper<T, R> implements Function<T, R> {
    private final Function1<T, R> mapper;

    Function1Mapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final R apply(T t) {
        return mapper.invoke(t);
    }
}
