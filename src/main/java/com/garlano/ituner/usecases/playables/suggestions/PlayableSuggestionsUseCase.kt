/*
 * Builds the suggestion list by joining three sources and then filtering lazily; each source is
 * queried in full before the filtering starts.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.ituner.repositories.PlayablesRepository
import com.garlano.ituner.usecases.playables.PrimaryPlayablesUseCase
import com.garlano.ituner.usecases.playables.SecondaryPlayablesUseCase
import com.garlano.mytuner.dataprovider.db.objects.Radio

/**
 * Radios to suggest: relatives of the recently played radios first, then the top radios, then the
 * closest ones; never a radio just played or one marked unavailable.
 */
class PlayableSuggestionsUseCase(
    private val playablesRepository: PlayablesRepository,
    private val primaryPlayables: PrimaryPlayablesUseCase,
    private val secondaryPlayables: SecondaryPlayablesUseCase
) {
    operator fun invoke(count: Int = SUGGESTIONS_COUNT): List<Radio> {
        val recents = playablesRepository.getRecentRadios()
        // The top and closest lists ask for count plus the number of recents, so that enough
        // remain after the recents are filtered out; for example, count 4 with 3 recents requests
        // 7 from each.
        val candidates = recents.flatMap { playablesRepository.getRelatedRadios(it, count) } +
                primaryPlayables(count + recents.size) + secondaryPlayables(count + recents.size)
        return candidates.asSequence()
            .filter { it !in recents && !it.isStatusUnavailable }
            .distinct()
            .take(count)
            .toList()
    }

    companion object {
        const val SUGGESTIONS_COUNT = 4
    }
}
