package com.garlano.ituner.media.service2.dependencies.reachability

/** The answer of a ReachabilityVerifier. */
interface ReachabilityListener {
    fun onNetworkReachable()

    fun onNetworkUnreachable()
}
