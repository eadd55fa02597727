/*
 * Loading and Failed use Nothing, so with the out variance they fit a request of any data type.
 */
package com.tordato.countryradios.base.viewmodel

/** The state of an asynchronous load that a screen shows. */
sealed class AppAsyncRequest<out T> {
    object Loading : AppAsyncRequest<Nothing>()
    data class Success<T>(val data: T) : AppAsyncRequest<T>()
    data class Failed(val error: Throwable) : AppAsyncRequest<Nothing>()
}
