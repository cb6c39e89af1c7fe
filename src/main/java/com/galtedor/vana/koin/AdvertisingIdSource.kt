package com.galtedor.vana.koin

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the advertising id and completes, or signals an error when the id is null.
 *
 * @see AdvertisingIdClient.getAdvertisingIdInfo
 */
internal class AdvertisingIdSource(
    private val context: Context
) : ObservableOnSubscribe<String> {
    /**
     * getAdvertisingIdInfo blocks and throws when called on the main thread, so subscription must
     * happen off it.
     */
    override fun subscribe(subscriber: ObservableEmitter<String>) {
        val advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).id
        // A null id becomes an error rather than an empty emission.
        if (advertisingId != null) {
            subscriber.onNext(advertisingId)
        } else {
            subscriber.onError(NullPointerException("Advertising id is null"))
        }
        subscriber.onComplete()
    }
}
