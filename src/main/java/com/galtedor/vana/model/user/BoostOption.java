/*
 * Boost choices, each tied to the ItemType the user must hold; for example, HEART needs
 * ItemType.HEART.
 */
package com.galtedor.vana.model.user;

import com.galtedor.vana.model.badge.ItemType;

public enum BoostOption {
    DOUBLE_HEART(ItemType.DOUBLE_HEART), HEART(ItemType.HEART), BOOST(ItemType.BOOST);

    private final ItemType requiredItem;

    BoostOption(ItemType requiredItem) {
        this.requiredItem = requiredItem;
    }

    public final ItemType getRequiredItem() {
        return requiredItem;
    }
}
