/*
 * Lets ad code fetch keywords without knowing where they come from.
 */
package com.garlano.coreprovider.ads

/** The keywords that ad requests carry; null when there are none. */
interface AdKeywordsProvider {
    val adKeywords: Iterable<String>?
}
