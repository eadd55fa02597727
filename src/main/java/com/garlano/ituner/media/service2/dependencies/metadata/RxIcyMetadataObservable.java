/*
 * Turns the in-stream metadata strings a player reports into MetadataResponse objects built from a
 * metadata API lookup. observeIcyMetadata wraps the player's listener callback in an Observable.
 * getObservable drops empty and repeated strings and sends each remaining one to
 * fetchAppleMetadata, which runs the blocking API call inside a Single. A failed lookup becomes an
 * empty response for the same region, so the outer stream keeps running. Disposing the
 * subscription removes the player's metadata listener.
 */
package com.garlano.ituner.media.service2.dependencies.metadata;

import com.garlano.ituner.media.player.LocalRemotePlayer;
import com.garlano.ituner.media.player.listeners.MetadataListener;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.db.objects.Music;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class RxIcyMetadataObservable {

    private static final String TAG = "RxIcyMetadataObservable";

    private RxIcyMetadataObservable() {
    }

    public static Observable<MetadataResponse> getObservable(LocalRemotePlayer localRemotePlayer, final String country) {
        // Subscribing on the main thread makes addMetadataListener run there, and the later steps
        // run on the io scheduler. distinctUntilChanged drops only a string equal to the one just
        // before it, so A, A, B gives two lookups and A, B, A gives three.
        return observeIcyMetadata(
                localRemotePlayer)
                .subscribeOn(
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(
                        Schedulers.io())
                .filter(
                        s -> !s.isEmpty())
                .distinctUntilChanged()
                .flatMap(
                        metadata -> fetchAppleMetadata(country, metadata));
    }

    public static ObservableSource<MetadataResponse> fetchAppleMetadata(final String region, final String metadata) {
        // Taken when flatMap calls this method, before the request starts, so the parsed response
        // and the empty response carry the same time.
        final Date requestDate = Utils.getCurrentDate();
        return getAppleMetadataFromApi(metadata, region)
                .map(appleMetadata -> parseAppleMetadata(appleMetadata, metadata, region, requestDate))
                .onErrorReturnItem(MetadataResponse.Companion.emptyResponse(region, requestDate))
                .toObservable();
    }

    private static MetadataResponse parseAppleMetadata(Music music, String rawMetadata, String country, Date requestDate) {
        return new MetadataResponse(music.getArtist(), music.getName(), music.getImageURL(true), rawMetadata, music.getId(), music.getStreamUrl(), country, requestDate);
    }

    private static Single<Music> getAppleMetadataFromApi(final String metadata, final String region) {
        return Single.fromCallable(() -> {
            Music music = null;
            try {
                // The language is fixed to "en". Lowercasing first lets "(Live)" match as well:
                // "Song (Live)" becomes "song (live)", then "song ", then "song".
                music = MetadataApiFactory.createMetadataApi().getMetadata("en", region, metadata.toLowerCase().replace("(live)", "").trim());

                // A result with no name or artist is turned into an error, so the caller receives
                // the empty response.
                if (music.getName() == null ||
                        music.getArtist() == null)
                    throw new NullPointerException();

                if (music.getId() == null) {
                    // In RxJava 2, Single.fromCallable signals a NullPointerException for a null
                    // result, so a result with no id also ends as the empty response.
                    return null;
                }

                // This branch only adds a log line, because both paths return the same object.
                if (music.getStreamUrl() != null &&
                        music.getStreamUrl().length() > 0) {
                    Utils.log(TAG, "found SAVED mytuner: name: " + music.getName() + "artist: " + music.getArtist());
                    return music;
                }

            } catch (Exception error) {
                Utils.log(TAG, "error: " + error);
                // Rethrown so the Single fails and onErrorReturnItem takes over.
                throw error;
            }
            return music;
        });
    }

    private static Observable<String> observeIcyMetadata(final LocalRemotePlayer localRemotePlayer) {
        // Every subscription registers its own new listener on the player, and disposing it calls
        // removeMetadataListener.
        return Observable.create((ObservableOnSubscribe<String>) emitter ->
                localRemotePlayer.addMetadataListener(new PlayerMetadataListener(emitter)))
                .doOnDispose(() ->
                        localRemotePlayer.removeMetadataListener());
    }

    public static class PlayerMetadataListener implements MetadataListener {

        private ObservableEmitter<String> emitter;

        public PlayerMetadataListener(ObservableEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onMetadataUpdate(String metadata) {
            // Keeps the listener from emitting after the subscriber has disposed.
            if (!emitter.isDisposed()) {
                emitter.onNext(metadata);
            }
        }
    }
}
