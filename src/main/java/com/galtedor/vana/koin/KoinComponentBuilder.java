package com.galtedor.vana.koin;

public interface KoinComponentBuilder extends org.koin.core.KoinComponent {

    org.koin.core.module.Module build();

    final class ScopeHelper {
        /**
         * Delegates to KoinComponent.DefaultImpls.getKoin with this builder as the component.
         */
        public static org.koin.core.Koin toScope(KoinComponentBuilder koinComponentBuilder) {
            return org.koin.core.KoinComponent.DefaultImpls.getKoin(koinComponentBuilder);
        }
    }
}
