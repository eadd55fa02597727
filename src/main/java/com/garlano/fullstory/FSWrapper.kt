/*
 * page returns a new FSWrapperPage holding only the name on every call; unmask leaves the view
 * untouched.
 */
package com.garlano.fullstory

import android.view.View
import com.garlano.fullstory.page.FSWrapperPage

/**
 * The app's door to FullStory session recording. The FullStory SDK is not part of this build, so
 * pages are only named and views are left as they are.
 */
object FSWrapper {
    @JvmStatic
    fun page(name: String): FSWrapperPage = FSWrapperPage(name)

    fun unmask(view: View) = Unit
}
