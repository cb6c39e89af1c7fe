/*
 * Wraps timed items as a set, so items that are equal collapse to one when built through the
 * factory.
 */
package com.galtedor.vana.model.badge

interface ItemSet {

    val items: Set<TimedItem>

    companion object Factory {

        fun create(items: Iterable<TimedItem>): ItemSet =
            Dto(items.toSet())

        private data class Dto(
            override val items: Set<TimedItem>
        ) : ItemSet
    }
}
