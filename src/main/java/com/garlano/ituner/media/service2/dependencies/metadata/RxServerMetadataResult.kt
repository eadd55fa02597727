package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.mytuner.dataprovider.api.APIResponse
import java.util.Date

/** One answer of the app server's now-playing request: the entry (null when it has none) and when it was asked. */
class RxServerMetadataResult(val apiMetadata: APIResponse.RadioMetadata?, val requestDate: Date)
