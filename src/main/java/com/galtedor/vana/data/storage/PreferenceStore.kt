/*
 * Wraps a SharedPreferences instance that subclasses supply, giving typed reads and writes that
 * report each change to registered callbacks. The instance is held weakly and rebuilt through
 * createPreferences once it has been collected. Each write reads the old value, applies the edit,
 * reads the new value and notifies listeners with both.
 */
package com.galtedor.vana.data.storage

import android.content.SharedPreferences
import timber.log.Timber
import java.lang.ref.WeakReference

abstract class PreferenceStore {
    /**
     * Each callback receives the key, the old value and the new value, and runs on the writing
     * thread in set iteration order.
     */
    private val listeners = mutableSetOf<(String, Any?, Any?) -> Unit>()

    private var preferencesRef: WeakReference<SharedPreferences>? = null
    /**
     * Under the shared lock, this reuses the weakly held instance, or calls createPreferences
     * again once the instance has been collected, and then stores a fresh weak reference to the
     * result.
     */
    private val preferences: SharedPreferences
        get() {
            synchronized(lock) {
                val preferences = preferencesRef?.get()
                        ?: createPreferences()
                preferencesRef = WeakReference(preferences)
                return preferences
            }
        }

    protected fun size(): Int = preferences.all.size

    protected fun containsKey(key: String): Boolean =
            preferences.contains(key)

    /**
     * Returns null when the key is absent, so callers cannot tell a missing key from a failed
     * read.
     */
    private fun <T> readValue(key: String): T? =
            if (containsKey(key)) {
                try {
                    // T is erased, so this cast only filters out null.
                    @Suppress("UNCHECKED_CAST")
                    preferences.all[key] as? T
                } catch (ex: ClassCastException) {
                    Timber.i(ex, "Data integrity has been broken!!")
                    null
                }
            } else {
                null
            }

    protected fun putString(key: String, value: String?): String? =
            commitAndNotify(preferences.edit(), key) { it.putString(key, value) }

    protected fun getString(key: String, defaultValue: String?): String? =
            readValue<String>(key) ?: defaultValue

    protected fun putInt(key: String, value: Int): Int? =
            commitAndNotify(preferences.edit(), key) { it.putInt(key, value) }

    protected fun putBoolean(key: String, value: Boolean): Boolean? =
            commitAndNotify(preferences.edit(), key) { it.putBoolean(key, value) }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean =
            readValue<Boolean>(key) ?: defaultValue

    protected fun <T> remove(key: String): T? =
            removeAndNotify(preferences.edit(), key)

    private fun <T> commitAndNotify(editor: SharedPreferences.Editor, key: String, editorAction: (SharedPreferences.Editor) -> Unit): T? {
        val old = readValue<T>(key)
        editorAction.invoke(editor)
        // apply updates the in-memory map at once and writes to disk in the background, so the
        // read below already sees the new value.
        editor.apply()
        val new = readValue<T>(key)
        // Listeners hear only real changes: putInt("k", 3) when 3 is already stored leaves old and
        // new equal, so no one is notified, yet the call still returns 3.
        if (old != new) {
            notifyListeners(key, old, new)
        }
        return new
    }

    private fun <T> removeAndNotify(editor: SharedPreferences.Editor, key: String): T? {
        val old = readValue<T>(key)
        editor.remove(key).apply()
        // Listeners are told even when the key was absent, with null as both the old and the new
        // value.
        notifyListeners(key, old, null)
        return old
    }

    /**
     * Returns the count taken before removal, and every key is removed with the same editor and
     * reported to listeners one by one.
     */
    protected fun clear(): Int {
        val size = size()
        preferences.edit().apply {
            preferences.all.forEach {
                removeAndNotify<Any>(this, it.key)
            }
        }
        return size
    }


    private fun notifyListeners(key: String, old: Any?, new: Any?) {
        listeners.forEach { it(key, old, new) }
    }

    /**
     * Called on first access and again whenever the weak reference has been cleared, so it may run
     * more than once.
     */
    abstract fun createPreferences(): SharedPreferences

    companion object {
        /**
         * One lock serves every instance of every subclass, so access to preferences is serialized
         * across all of them.
         */
        private val lock = Any()
    }
}
