/*
 * Defines a holder for one ViewBinding, plus a factory for the implementation shown: bind stores a
 * binding, clear2 drops it, and the getters either return null or throw when nothing is held.
 */
package com.galtedor.vana.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link androidx.viewbinding.ViewBinding} 바인딩 객체를 보관합니다.
 */
public interface ViewBindingHolder<VB extends androidx.viewbinding.ViewBinding> {

    /**
     * Shared factory; create() returns a fresh, empty holder on each call.
     */
    ViewBindingHolder.ViewBindingHolderFactory factory = ViewBindingHolderFactory.instance;

    void bind(@NotNull VB binding);

    /**
     * 보관 중인 바인딩을 해제합니다.
     */
    void clear2();

    /**
     * {@linkplain VB} 바인딩 객체를 조회
     * @return 바인딩된 값이 없으면 null 값이 됩니다.
     */
    @Nullable
    VB getBinding();

    /**
     * {@linkplain VB} 바인딩 객체를 조회
     * @return 바인딩된 값이 없으면 {@see IllegalArgumentException} 이 발생합니다.
     */
    @NotNull
    VB getRequireBinding() throws NullPointerException;

    final class ViewBindingHolderFactory {

        static final ViewBindingHolderFactory instance = new ViewBindingHolderFactory();

        private ViewBindingHolderFactory() {}

        public final <VB extends androidx.viewbinding.ViewBinding> ViewBindingHolder<VB> create() {
            return new ViewBindingHolder.ViewBindingHolderImpl<>();
        }

    }

    final class ViewBindingHolderImpl<VB extends androidx.viewbinding.ViewBinding> implements ViewBindingHolder<VB> {

        /**
         * Null until bind is called, and null again after clear2.
         */
        private VB binding;

        @Override
        public void bind(@NotNull VB binding) {
            // A second bind overwrites the first binding without notice.
            this.binding = binding;
        }

        @Override
        public void clear2() {
            this.binding = null;
        }

        @Override
        @Nullable
        public VB getBinding() {
            return this.binding;
        }

        @Override
        @NotNull
        public VB getRequireBinding() throws NullPointerException {
            VB binding = this.binding;
            // Any access before bind or after clear2 fails here instead of returning null.
            if (binding == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return binding;
        }

    }

}
