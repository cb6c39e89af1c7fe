/*
 * Defines the three hooks a BaseBillingDialog is handed on open, close and cancel, and keeps one
 * shared default policy inside the Companion. The getter returns that same object on every call.
 */
package com.galtedor.vana.ui.freetrial;

public interface DismissPolicy {
    /**
     * Lets callers reach the companion through the interface without naming INSTANCE.
     */
    DismissPolicy.Companion Companion = DismissPolicy.Companion.INSTANCE;

    void onClose(BaseBillingDialog<?> dialog);

    void onCancel(BaseBillingDialog<?> dialog);

    void onOpen(BaseBillingDialog<?> dialog);

    public static final class Companion {
        public static final DismissPolicy.Companion INSTANCE;
        private static final DismissPolicy dismissPolicy;

        public final DismissPolicy getDismissPolicy() {
            return dismissPolicy;
        }

        private Companion() {
        }

        static {
            // INSTANCE and the default policy are both set once in this block, so the getter sees
            // a non-null policy after the class is loaded.
            DismissPolicy.Companion companion = new DismissPolicy.Companion();
            INSTANCE = companion;
            // Default policy: only a cancel dismisses the dialog.
            dismissPolicy = new DismissPolicy() {
                @Override
                public void onOpen(BaseBillingDialog<?> dialog) {
                }

                @Override
                public void onClose(BaseBillingDialog<?> dialog) {
                }

                @Override
                public void onCancel(BaseBillingDialog<?> dialog) {
                    dialog.dismiss();
                }
            };
        }
    }
}
