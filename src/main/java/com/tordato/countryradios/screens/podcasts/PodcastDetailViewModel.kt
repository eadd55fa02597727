/*
 * Loads a podcast's description and episodes on the IO dispatcher and publishes the result through
 * a read-only LiveData as Loading, then Success or Failed. Loading starts once at construction and
 * can be restarted with loadData, which cancels any earlier job first. onCleared cancels the
 * running job. Episodes are linked into a playback chain before they are published.
 */
package com.tordato.countryradios.screens.podcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PodcastDetailViewModel(val podcast: Podcast) : ViewModel() {

    /**
     * Lets ViewModelProvider build this view model with its podcast argument; it returns this type
     * whatever class is requested.
     */
    class Factory(val podcast: Podcast) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PodcastDetailViewModel(podcast) as T
        }
    }

    val mutableDetailRequest = MutableLiveData<AppAsyncRequest<PodcastDetailData>>()
    val detailRequest: LiveData<AppAsyncRequest<PodcastDetailData>> = mutableDetailRequest.readOnly
    var loadJob: Job? = null

    init {
        loadData()
    }

    fun loadData() {
        // Cancelling first, together with the isActive checks below, keeps a superseded load from
        // posting over a newer one.
        loadJob?.cancel()
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                // Get the Podcast details
                val dbPod = PodcastsRepository.getInstance().getLocalPodcast(podcast.id)

                // Get the episodes and build the queue
                val episodes = PodcastsRepository.getInstance().getEpisodesForPodcast(dbPod.id!!, true)
                // For episodes [A, B, C] this sets A.next=B, B.previous=A, B.next=C and
                // C.previous=B; A's previous and C's next are left as they were.
                var prev: Playable? = null
                if (episodes != null) {
                    for (episode in episodes) {
                        if (prev != null) {
                            prev.nextPlayable = episode
                            episode.previousPlayable = prev
                        }
                        prev = episode
                    }
                }

                val data = PodcastDetailData(
                    dbPod.description ?: "",
                    episodes,
                )
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Success(data))
                }
            } catch (t: Throwable) {
                // A cancelled job posts nothing, even when its cancellation surfaces here as an
                // exception.
                if (isActive) {
                    mutableDetailRequest.postValue(AppAsyncRequest.Failed(t))
                }
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }
}
