/*
 * Produces the now-playing metadata stream for one radio station. The server source is polled by
 * re-subscribing to it 15 seconds after each completion. Only the first result with no API
 * metadata ends the polling, and that result is not emitted. Each result is mapped into a
 * MetadataResponse, and consecutive equal responses are dropped. When the server stream completes,
 * concat switches to ICY metadata read from the player. Any error that gets past the retry logic
 * is replaced by a single empty response dated now.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.api.APIResponse;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RxMasterMetadataObservable {

    private static final String TAG = "RxMasterMetadataObservable";
    private static final long SERVER_METADATA_REPEAT_SECONDS = 15;
    private static final int SERVER_FAILED_RETRIES = 2;

    public static Observable<MetadataResponse> observeMetadata(LocalRemotePlayer player, long radioId, String country) {

        // Operator order matters here. repeatWhen restarts a completed request, and takeWhile
        // stops that repetition. distinctUntilChanged compares each response with the previous one
        // using MetadataResponse's equals. retryWhen sits last, so a retry restarts the whole
        // polling chain.
        Observable<MetadataResponse> serverMetadataObservable = RxServerMetadataObservable.getObservable(radioId)
                .repeatWhen(completed -> completed.delay(SERVER_METADATA_REPEAT_SECONDS, TimeUnit.SECONDS))
                .takeWhile(serverResult -> serverResult.getApiMetadata() != null)
                .map((serverResult) -> parseApiMetadata(serverResult, country))
                .distinctUntilChanged()
                .retryWhen((errors) -> retryAttemptsWithDelay(errors, SERVER_METADATA_REPEAT_SECONDS, SERVER_FAILED_RETRIES));

        Observable<MetadataResponse> icyMetadataObservable = RxIcyMetadataObservable.getObservable(player, country);

        // concat subscribes to the ICY source only after the server stream completes.
        // onErrorReturnItem turns an error from either source into one empty response followed by
        // completion.
        return Observable.concat(serverMetadataObservable, icyMetadataObservable)
                .onErrorReturnItem(
                        MetadataResponse.Companion.emptyResponse(country, Utils.getCurrentDate()));
    }

    // Private methods

    private static MetadataResponse parseApiMetadata(RxServerMetadataResult serverResult, String country) {

        APIResponse.RadioMetadata apiMetadata = serverResult.getApiMetadata();

        if (apiMetadata == null) {
            return MetadataResponse.Companion.emptyResponse(country, serverResult.getRequestDate());
        } else {
            return new MetadataResponse(
                    apiMetadata.artistName,
                    apiMetadata.trackName,
                    apiMetadata.artworkUrlLarge,
                    apiMetadata.metadata,
                    apiMetadata.itunesSongId,
                    apiMetadata.previewUrl,
                    country,
                    serverResult.getRequestDate()
            );
        }
    }

    /**
     * Implementation of retryWhen delay that receives the actual retry id and return a new value
     */
    private static Observable<?> retryAttemptsWithDelay(Observable<?> errorObservable, long delayInSeconds, int count) {

        // Each upstream error is paired with the next index of range(0, count) and answered with a
        // timer. When that timer fires, retryWhen re-subscribes. Once the range is used up, the
        // zipped stream completes, and the completion of the handler stream completes the server
        // stream instead of raising an error.
        Observable<Integer> retry = Observable.range(0, count);
        Observable<Integer> zipped = Observable.zip(errorObservable, retry, (error, retryCount) -> retryCount);

        return zipped.flatMap(retryCount -> Observable.timer(delayInSeconds, TimeUnit.SECONDS));
    }
}
