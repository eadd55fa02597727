/*
 * Callback of AppOpenAdBase.show for dismissal, failure with a message, or success.
 */
package com.garlano.coreprovider.ads.appopen

interface AppOpenAdShowListener {
    fun onDismiss()
    fun onShowFailed(error: String)
    fun onShowSuccess()
}
