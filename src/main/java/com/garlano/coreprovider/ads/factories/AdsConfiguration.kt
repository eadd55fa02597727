/*
 * Ad unit configuration plus two lookups the ad factories share; for example, priorities [a, b, c]
 * with configurations for c and a give the order [a, c].
 */
package com.garlano.coreprovider.ads.factories

/** An ad unit of one network; [network] is the key that the priority lists name. */
data class AdsConfiguration(val network: String, val priority: Int, val adUnitId: String)

/** The priority list's networks that have a configuration, in the list's order. */
fun networksInOrder(priorities: List<String>, configurations: List<AdsConfiguration>): List<String> =
    priorities.filter { network -> configurations.any { it.network == network } }

/**
 * Takes the first match, so duplicate networks resolve to the earliest; no match throws
 * IllegalArgumentException.
 */
fun configurationFor(networkName: String, configurations: List<AdsConfiguration>): AdsConfiguration =
    requireNotNull(configurations.firstOrNull { it.network == networkName }) { "No ad configuration for $networkName" }
