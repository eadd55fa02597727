package com.tordato.countryradios.screens.home.nearme

/** What the near-me page shows: loading, the stations (NearMeUiState$Success) or a failure (NearMeUiState$FailedUnknown). */
interface NearMeUiState {
    object Loading : NearMeUiState
}
