/*
 * Wires a MediaRouteButton to the Google Cast framework through CastButtonFactory, using the given
 * context.
 */
package com.garlano.coreprovider.cast

import android.content.Context

import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory

object GoogleCastMediaButton {
    fun setup(applicationContext: Context, mediaButton: MediaRouteButton) {
        CastButtonFactory.setUpMediaRouteButton(applicationContext, mediaButton)
    }
}
