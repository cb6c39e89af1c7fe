/*
 * A Koin component that also builds a Koin module; its nested static helper lets implementers get
 * the Koin instance through KoinComponent's default implementation.
 */
package com.galtedor.vana.koin;

public interface KoinComponentBuilder extends org.koin.core.KoinComponent {

    org.koin.core.module.Module build();

    final class DefaultImpls {
        /**
         * Delegates to KoinComponent.DefaultImpls.getKoin with this builder as the component.
         */
        public static org.koin.core.Koin getKoin(KoinComponentBuilder koinComponentBuilder) {
            return org.koin.core.KoinComponent.DefaultImpls.getKoin(koinComponentBuilder);
        }
    }
}
