package com.galtedor.vana.util.bundle

/**
 * Insertion-ordered set that drops its oldest element once it holds more than maxSize.
 */
class BoundedSet<E>(private val maxSize: Int) : LinkedHashSet<E>() {

    override fun add(element: E): Boolean {
        val added = super.add(element)
        if (size > maxSize) {
            remove(iterator().next())
        }
        return added
    }
}
