package com.galtedor.vana.ui.base;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * {@link Function1} 람다 함수를 {@link Consumer}에 바인딩시키는 클래스입니다.
 */
public final class Function1Consumer implements Consumer {

    private final Function1 function;

    public Function1Consumer(@NotNull Function1 function) {
        this.function = function;
    }

    /**
     * @param t argument
     */
    @Override
    public final void accept(@NotNull final Object t) {
        // The function's return value is discarded.
        function.invoke(t);
    }

}
