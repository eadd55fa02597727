package com.garlano.ituner.media.service2

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Radio
import kotlin.random.Random

/**
 * Plays a similar radio to [failedRadio]
 * @param failedRadio the radio that should be similar to the one to be played
 */
internal fun playSuggestedRadio(presenter: MediaService2Presenter,
                                failedRadio: Radio) {
    // Related radios marked unavailable are filtered out before one is chosen.
    val relatedRadios = Radio.getRelated(MyApplication.getInstance().daoSession,
            failedRadio.id,
            failedRadio.country, 5)
            .filter { !it.isStatusUnavailable }
    // With no candidate left nothing plays and nothing is reported; otherwise one is picked at
    // random.
    if (relatedRadios.isNotEmpty()) {
        presenter.prepareAndPlay(relatedRadios.random(Random.Default), null)
    }
}
