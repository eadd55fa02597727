package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.utils.Utils
import com.garlano.mytuner.dataprovider.api.APIResponse
import io.reactivex.Observable

/**
 * A station's now-playing entry from the app server's metadata lookup (/metadata/radio/<id>): an
 * [APIResponse.RadioMetadata] as JSON, or JSON null when the server has no entry for the station.
 */
object RxServerMetadataObservable {
    @JvmStatic
    fun getObservable(radioId: Long): Observable<RxServerMetadataResult> =
        Observable.fromCallable {
            val requestDate = Utils.getCurrentDate()
            val url = MetadataApiFactory.serverUrl("radio/$radioId")
            RxServerMetadataResult(MetadataApiFactory.get(url, APIResponse.RadioMetadata::class.java), requestDate)
        }
}
