/*
 * Has one constant, so AlternativeWithoutIcon is the only value it can take.
 */
package com.tordato.countryradios.base.customviews

/** Which search header SearchDynamicHeaderView inflates. */
enum class SearchHeaderVersion {
    AlternativeWithoutIcon
}
