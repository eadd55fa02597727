package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.mytuner.dataprovider.db.greendao.GDAOStream
import com.garlano.mytuner.dataprovider.db.objects.Music
import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The song lookup for a stream title: asks the metadata server, which answers a [Music] as JSON.
 * The server lives at the stream host setting (see GDAOStream.resolveStreamHost), under /metadata.
 */
object MetadataApiFactory {
    private val client = OkHttpClient()
    private val gson = Gson()

    @JvmStatic
    fun createMetadataApi(): MetadataApi = HttpMetadataApi()

    interface MetadataApi {
        fun getMetadata(lang: String, region: String?, query: String): Music
    }

    /** The metadata server's address for [path]. */
    internal fun serverUrl(path: String): HttpUrl =
        HttpUrl.get(GDAOStream.resolveStreamHost("${GDAOStream.STREAM_HOST}/metadata/$path"))

    /** The server's JSON answer at [url] as a [type]; null when the answer is JSON null. */
    internal fun <T> get(url: HttpUrl, type: Class<T>): T? =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            gson.fromJson(response.body()!!.charStream(), type)
        }

    private class HttpMetadataApi : MetadataApi {
        override fun getMetadata(lang: String, region: String?, query: String): Music {
            val url = serverUrl("song").newBuilder()
                .addQueryParameter("lang", lang)
                .addQueryParameter("region", region)
                .addQueryParameter("query", query)
                .build()
            return get(url, Music::class.java) ?: throw IOException("No answer for $url")
        }
    }
}
