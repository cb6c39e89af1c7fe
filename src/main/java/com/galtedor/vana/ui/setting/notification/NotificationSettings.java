/*
 * Holds an in-memory on/off flag for each push category, starting with every category on, and
 * exposes the flags through per-category getters and setters. The setters change only the map;
 * nothing reaches the repository until the Completable from saveDisabledSettings is subscribed,
 * and that call sends the categories currently switched off. resetAll switches off each category
 * the repository emits. While the save runs, isApplying reports true.
 */
package com.galtedor.vana.ui.setting.notification;

import com.galtedor.vana.notification.MetadataRepository;
import com.galtedor.vana.rx.RxExtensionsKt;
import com.galtedor.vana.rx.RxUtils;
import com.galtedor.vana.model.config.PushCategory;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class NotificationSettings {

    private final MetadataRepository repository;

    /**
     * Insertion-ordered, so it follows enum declaration order. The setters add or overwrite
     * entries, and nothing in this class removes keys.
     */
    private final Map<PushCategory, Boolean> enabledByType;
    /**
     * True from the moment the save is subscribed until it completes, fails or is disposed.
     */
    private boolean applying;

    public NotificationSettings(MetadataRepository repository) {
        this.repository = repository;
        // Every category starts enabled
        PushCategory[] categories = PushCategory.values();
        // Kotlin's mapCapacity sizes the map for the element count without a rehash. With four
        // categories it gives 6, which coerceAtLeast raises to 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(categories.length), 16);
        Map<PushCategory, Boolean> initial = new LinkedHashMap<>(capacity);
        for (PushCategory category : categories) {
            Pair<PushCategory, Boolean> pair = TuplesKt.to(category, Boolean.TRUE);
            initial.put(pair.getFirst(), pair.getSecond());
        }
        // toMutableMap copies into a new LinkedHashMap, which keeps the enum order.
        enabledByType = MapsKt.toMutableMap(initial);
    }

    /**
     * Throws instead of defaulting to false when a category has no entry. The constructor adds an
     * entry for each PushCategory value.
     */
    private boolean getEnabled(PushCategory category) {
        Boolean value = enabledByType.get(category);
        if (value == null) {
            throw new IllegalArgumentException("Required value was null.");
        }

        return value;
    }

    private void setEnabled(PushCategory type, boolean enabled) {
        enabledByType.put(type, enabled);
    }

    public final Completable saveDisabledSettings() {
        // Built at call time, not at subscription, so flags changed after the call are not
        // included in the save.
        Map<PushCategory, Boolean> disabled = new LinkedHashMap<>();
        Iterator<Entry<PushCategory, Boolean>> iterator = enabledByType.entrySet().iterator();

        while (true) {
            if (!iterator.hasNext()) {
                // Only the keys reach the repository, and every collected value is false. With
                // NEW_HEART off and the rest on, the set passed is {NEW_HEART}.
                return RxExtensionsKt.ioToMain(
                        repository.setEnabledTypes(disabled.keySet())
                                .doOnSubscribe(
                                        new Consumer<Disposable>() {
                                            public final void accept(Disposable subscription) {
                                                applying = true;
                                            }
                                        })
                                .doFinally(
                                        new Action() {
                                            public final void run() {
                                                applying = false;
                                            }
                                        }));
            }

            Entry<PushCategory, Boolean> entry = iterator.next();
            if (!entry.getValue().booleanValue()) {
                disabled.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public final boolean isNewDoubleHeartEnabled() {
        return getEnabled(PushCategory.NEW_DOUBLE_HEART);
    }

    public final void setNewDoubleHeartEnabled(boolean value) {
        setEnabled(PushCategory.NEW_DOUBLE_HEART, value);
    }

    public final boolean isNewHeartEnabled() {
        return this.getEnabled(PushCategory.NEW_HEART);
    }

    public final void setNewHeartEnabled(boolean value) {
        setEnabled(PushCategory.NEW_HEART, value);
    }

    public final boolean isUpdateChatroomEnabled() {
        return this.getEnabled(PushCategory.UPDATE_CHATROOM);
    }

    public final void setUpdateChatroomEnabled(boolean value) {
        this.setEnabled(PushCategory.UPDATE_CHATROOM, value);
    }

    public final boolean isNewMatchEnabled() {
        return this.getEnabled(PushCategory.NEW_MATCH);
    }

    public final void setNewMatchEnabled(boolean value) {
        this.setEnabled(PushCategory.NEW_MATCH, value);
    }

    public final boolean isApplying() {
        return this.applying;
    }

    /**
     * Lazy: no flag changes until the result is subscribed. Each category emitted by observeTypes
     * is set to false, and the Completable ends when that stream completes or fails.
     */
    public final Completable resetAll() {
        return RxUtils.subscribeOnIoAndObserveOnMainThread(repository.observeTypes())
                .doOnNext(
                        new Consumer<PushCategory>() {
                            public final void accept(PushCategory it) {
                                enabledByType.put(it, false);
                            }
                        })
                .ignoreElements();
    }
}
