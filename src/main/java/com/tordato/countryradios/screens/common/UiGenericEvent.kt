package com.tordato.countryradios.screens.common

/** A one-off event of a screen (a message to show); the screens here post none. */
sealed class UiGenericEvent
