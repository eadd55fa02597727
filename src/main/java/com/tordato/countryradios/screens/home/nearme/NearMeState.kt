/*
 * The two steps a near-me load reports to its ContentListener.
 */
package com.tordato.countryradios.screens.home.nearme

enum class NearMeState { LOADING, LOADED }
