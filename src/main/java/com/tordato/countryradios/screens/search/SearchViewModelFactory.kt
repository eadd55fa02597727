/*
 * Builds a SearchViewModel on the given repository whatever class is requested. The unchecked cast
 * only holds when the caller asks for SearchViewModel, as SearchFragment's navGraphViewModels
 * does.
 */
package com.tordato.countryradios.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tordato.countryradios.repositories.search.SearchRepository

class SearchViewModelFactory(private val repository: SearchRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SearchViewModel(repository) as T
    }
}
