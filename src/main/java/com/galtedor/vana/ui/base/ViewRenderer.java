package com.galtedor.vana.ui.base;

import android.view.View;
import android.view.ViewGroup;

public interface ViewRenderer<T> {

    void draw(T data);

    /**
     * {@link RendererHost} 와 함께 사용되는 메소드
     */
    View createView(ViewGroup container);

    void onAttach();

    void onDetach();

}
