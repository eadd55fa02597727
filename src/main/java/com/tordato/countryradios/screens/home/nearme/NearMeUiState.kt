/*
 * Marks the near-me page's states; Loading is the only one declared here.
 */
package com.tordato.countryradios.screens.home.nearme

/** What the near-me page shows: loading, the stations (NearMeUiStateSuccess) or a failure (NearMeUiStateFailedUnknown). */
interface NearMeUiState {
    object Loading : NearMeUiState
}
