/*
 * A callback usable as a Kotlin lambda; true means the list type was chosen.
 */
package com.tordato.countryradios.base.customviews

fun interface OnListTypeSelectedListener {
    fun onListTypeSelected(isListType: Boolean)
}
