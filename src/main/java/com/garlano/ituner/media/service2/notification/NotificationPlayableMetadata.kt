package com.garlano.ituner.media.service2.notification

/** The playable as the notification shows it: its title and its description (subtitle). */
data class NotificationPlayableMetadata(val title: CharSequence?, val description: CharSequence?)
