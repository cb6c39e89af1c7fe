package com.galtedor.vana.tracker

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Collections

/**
 * What this session did to other users before the server reflects it: hearted (first seen),
 * double hearted (read), and reported users, whose ids are published on [updates].
 */
class ReadStateTracker private constructor() {

    private val firstSeen = Collections.synchronizedSet(mutableSetOf<String>())
    private val read = Collections.synchronizedSet(mutableSetOf<String>())
    private val shown = Collections.synchronizedSet(mutableSetOf<String>())
    private val saved = Collections.synchronizedSet(mutableSetOf<String>())

    private val updateSubject = PublishSubject.create<String>()

    val updates: Observable<String> get() = updateSubject

    fun markFirstSeen(id: String) {
        firstSeen += id
    }

    fun markRead(id: String) {
        read += id
    }

    fun isFirstSeen(id: String): Boolean = id in firstSeen

    fun isRead(id: String): Boolean = id in read

    fun isShown(id: String): Boolean = id in shown

    fun isSaved(id: String): Boolean = id in saved

    fun publish(id: String) {
        updateSubject.onNext(id)
    }

    private fun reset() {
        firstSeen.clear()
        read.clear()
        shown.clear()
        saved.clear()
    }

    companion object {
        @JvmField
        val instance = ReadStateTracker()

        @JvmStatic
        fun clear() = instance.reset()
    }
}
