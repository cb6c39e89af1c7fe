package com.galtedor.vana.model.inventory;

import java.util.Iterator;
import java.util.Set;

public final class InventoryChecks {
    /**
     * Finds the first item of the given type and returns whether it is active.
     */
    public static final boolean hasActiveItem(Set<ActiveItemModel> items, InventoryItemType type) {
        // Only the first item matching the type counts; a later active duplicate is ignored, and
        // no match returns false.
        Iterator<ActiveItemModel> iterator = items.iterator();

        ActiveItemModel found;
        while(true) {
            if (iterator.hasNext()) {
                ActiveItemModel element = iterator.next();
                if (!(element.getType() == type)) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        ActiveItemModel item = found;
        // An empty set or no matching type gives false rather than null.
        return item == null ? false : item.isActive();
    }

    /**
     * Whether any item of the given type is in the set, active or not.
     */
    public static final boolean containsType(Set<ActiveItemModel> items, InventoryItemType type) {
        for (ActiveItemModel item : items) {
            if (item.getType() == type) {
                return true;
            }
        }
        return false;
    }
}
