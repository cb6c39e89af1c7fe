package com.galtedor.vana.ui.metered;

/**
 * Three no-argument hooks, onStart, onSuccess and onCancel, for a listener following a product
 * purchase.
 */
public interface ProductPurchaseListener {
    void onCancel();

    void onStart();

    void onSuccess();
}
