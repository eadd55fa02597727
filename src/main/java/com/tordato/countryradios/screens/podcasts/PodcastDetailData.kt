package com.tordato.countryradios.screens.podcasts

import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

/** A podcast's page: its description and its episodes, chained for continuous play. */
data class PodcastDetailData(val description: String, val episodes: List<PodcastEpisode>?)
