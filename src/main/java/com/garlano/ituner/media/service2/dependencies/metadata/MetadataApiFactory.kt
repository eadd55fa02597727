package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.mytuner.dataprovider.db.objects.Music

/**
 * The song lookup for a stream title. There is no song catalogue service here: the lookup reads
 * the title itself, "Artist - Song", and keys the song by that text.
 */
object MetadataApiFactory {
    @JvmStatic
    fun createMetadataApi(): MetadataApi = TitleMetadataApi()

    interface MetadataApi {
        fun getMetadata(lang: String, region: String?, query: String): Music
    }

    private class TitleMetadataApi : MetadataApi {
        override fun getMetadata(lang: String, region: String?, query: String): Music {
            val parts = query.split(" - ", limit = 2)
            return Music().apply {
                if (parts.size == 2 && parts[0].isNotBlank() && parts[1].isNotBlank()) {
                    artist = parts[0].trim()
                    name = parts[1].trim()
                    id = query.hashCode().toLong() and 0xffffffffL
                }
                countryCode = region
            }
        }
    }
}
