package com.galtedor.vana.ui.base;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * {@link Function1} 람다 함수를 {@link Consumer}에 바인딩시키는 클래스입니다.
 */
public final class Function1Subscriber implements Consumer {

    private final Function1 function;

    public Function1Subscriber(@NotNull Function1 function) {
        this.function = function;
    }

    /**
     * @param value argument
     */
    @Override
    public final void accept(@NotNull Object value) {
        // The function's return value is discarded.
        function.invoke(value);
    }

}
