/*
 * Stateless Function singleton that unwraps a prompt-forms response to its list of forms for use
 * in an RxJava map.
 */
package com.galtedor.vana.data.promptCache;

import com.galtedor.vana.data.common.dto.RespWrappedData;
import com.galtedor.vana.data.userPrompt.dto.RespPromptForm;
import com.galtedor.vana.data.userPrompt.dto.RespPromptForms;

import io.reactivex.functions.Function;

import java.util.List;

final class FormsExtractor<T, R> implements Function {
    public static final FormsExtractor INSTANCE;

    public final List<RespPromptForm> apply(RespWrappedData<RespPromptForms> response) {
        // A null data payload throws NullPointerException here, failing the stream.
        return response.getData().getForms();
    }

    @Override
    public Object apply(Object o) {
        // Bridges the raw Function signature to the typed overload; any other argument type fails
        // with ClassCastException.
        return apply((RespWrappedData) o);
    }

    FormsExtractor() {
    }

    static {
        INSTANCE = new FormsExtractor();
    }
}
