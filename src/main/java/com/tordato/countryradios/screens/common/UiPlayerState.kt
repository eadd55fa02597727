/*
 * Pairs the playback flag with the playable item, which may be null.
 */
package com.tordato.countryradios.screens.common

import com.garlano.mytuner.dataprovider.db.objects.Playable

data class UiPlayerState(
    val isPlaying: Boolean,
    val currentPlayable: Playable?
)
