/*
 * Builds an AdMobBanner on a Robolectric activity, with no keywords and a listener that ignores
 * both outcomes. It then loads, destroys and loads the banner again. The assertions check that
 * destroy empties the first AdView and that the second load leaves its child in a new AdView.
 */
package com.garlano.coreprovider.ads.banners

import android.app.Activity
import android.os.Looper
import com.garlano.coreprovider.ads.AdKeywordsProvider
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A banner destroyed and loaded again before the main looper runs keeps its new view. */
@RunWith(RobolectricTestRunner::class)
class AdMobBannerTest {
    @Test
    fun reloadRightAfterDestroyKeepsTheNewView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = AdMobBanner("banner", activity, object : AdKeywordsProvider {
            override val adKeywords: Iterable<String>? = null
        }, 320, 50, "unit")
        val listener = object : BannerListener {
            override fun onLoadSuccess() = Unit
            override fun onLoadError() = Unit
        }
        banner.load(false, listener)
        shadowOf(Looper.getMainLooper()).idle()
        // The first AdView is kept so its children can still be checked after destroy.
        val old = banner.banner as AdView

        banner.destroy()
        // The load comes straight after destroy, with the looper idled only afterwards, so any
        // work destroy left queued runs after the new load and must not clear the new view.
        banner.load(false, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, old.childCount)
        assertEquals(1, (banner.banner as AdView).childCount)
    }
}
