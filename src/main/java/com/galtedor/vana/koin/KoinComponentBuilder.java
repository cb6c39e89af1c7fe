package com.galtedor.vana.koin;

public interface KoinComponentBuilder extends q.b.b.c {

    q.b.b.h.a build();

    final class ScopeHelper {
        /**
         * Delegates to q.b.b.c.a.a with this builder as the component.
         */
        public static q.b.b.a toScope(KoinComponentBuilder koinComponentBuilder) {
            return q.b.b.c.a.a(koinComponentBuilder);
        }
    }
}
