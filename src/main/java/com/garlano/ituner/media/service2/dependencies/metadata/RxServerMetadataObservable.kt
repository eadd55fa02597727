package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.utils.Utils
import io.reactivex.Observable

/**
 * A station's now-playing entry from the app server. There is no such server here: it answers that
 * it has no entry, so the titles come from the stream itself (RxIcyMetadataObservable).
 */
object RxServerMetadataObservable {
    @JvmStatic
    fun getObservable(radioId: Long): Observable<RxServerMetadataResult> =
        Observable.fromCallable { RxServerMetadataResult(null, Utils.getCurrentDate()) }
}
