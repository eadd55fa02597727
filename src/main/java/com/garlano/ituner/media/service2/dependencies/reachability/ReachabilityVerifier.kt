package com.garlano.ituner.media.service2.dependencies.reachability

/**
 * Generic interface for the implementations of the different reachability verifiers that we use
 */
interface ReachabilityVerifier {
    /**
     * Check for network connectivity
     */
    fun verify(listener : ReachabilityListener)
}
