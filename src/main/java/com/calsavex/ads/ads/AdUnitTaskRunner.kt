/*
 * A single `Runnable` whose `run` switches on `classId` to many unrelated tasks. The target types
 * include AndroidX widgets, preferences, LiveData, Room, ViewPager, Glide and this package's ad
 * classes. `target` is cast to the type named in each branch's comment, so a wrong pairing throws
 * `ClassCastException`. Two secondary constructors fix selector 24 for a `Palette.Builder` and 26
 * for an `HtmlAd`. Most branches run once, but selector 5 reposts itself every animation frame
 * until scrolling ends, and selector 28 loops on a blocking queue. `checkUpdatedTable` serves only
 * selector 13.
 */
package com.calsavex.ads.ads

import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.appcompat.app.ToolbarActionBar
import androidx.appcompat.graphics.drawable.DrawableContainerCompat
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.DropDownListView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.AutoScrollHelper.ClampedScroller
import androidx.core.widget.ListViewAutoScrollHelper
import androidx.core.widget.ListViewCompat.Api19Impl
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.LiveData
import androidx.media3.exoplayer.upstream.Loader
import androidx.palette.graphics.Palette
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.calsavex.ads.DioGenericActivity
import com.calsavex.ads.ads.components.Container
import com.calsavex.ads.ads.components.CustomWebView
import com.calsavex.ads.ads.supers.HtmlAd
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.ActiveResources
import com.obrazo.sdk.utils.ForegroundObserver
import com.obrazo.sdk.workers.TrackingManager
import com.iab.omid.library.displayio.adsession.AdEvents
import com.tappx.a.p5
import com.tappx.a.w0

import org.json.JSONException
import org.json.JSONObject

/**
 * `classId` is a `var`, so the selector can change after construction and before the task runs.
 */
class AdUnitTaskRunner(val target: Any?, var classId: Int): Runnable {

    constructor(builder: Palette.Builder) : this(builder, 24)

    constructor(ad: HtmlAd) : this(ad, 26)

    override fun run() {
        when (classId) {
            //AdUnit::class
            0 -> {
                w0.b.getInstance()
                val adUnit = target as AdUnit

                val omAdSession = adUnit.omAdSession
                val omAdEvents = adUnit.omAdEvents

                // An OM impression fires only when the unit has a live OM session. A missing
                // `AdEvents` object is created from that session, and any error is printed rather
                // than thrown.
                when (omAdSession) {
                    null ->{}
                    else -> {
                        try {
                            val aE = omAdEvents
                                ?: (AdEvents.createAdEvents(omAdSession))

                            aE.impressionOccurred()

                            Log.i("com.calsavex.ads.ads", "OM impression event")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            //ToolbarActionBar::class
            1 -> {
                val toolbar = target as ToolbarActionBar
                val mWindowCallback: Window.Callback = toolbar.mWindowCallback
                val menu: Menu = toolbar.getMenu()
                val mb = menu as? MenuBuilder
                // Item-change dispatch is paused while the menu is rebuilt, so observers see one
                // update instead of many. The `finally` block restarts it even if a callback
                // throws.
                mb?.stopDispatchingItemsChanged()
                try {
                    menu.clear()
                    // If the window callback refuses either to create or to prepare the panel, the
                    // menu is cleared again, so no half-built menu is left.
                    if ((!mWindowCallback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
                                || !mWindowCallback.onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL, null,
                            menu
                        ))
                    ) {
                        menu.clear()
                    }
                } finally {
                    mb?.startDispatchingItemsChanged()
                }
            }

            //DrawableContainerCompat::class
            2 -> {
                val dCCompat = target as DrawableContainerCompat

                // Animation is restarted before the drawable is invalidated, so the next draw uses
                // the animated state.
                dCCompat.animate(true)
                dCCompat.invalidateSelf()
            }

            //DropDownListView::class
            3 -> {
                val dDListView = target as DropDownListView
                // The pending hover runnable is cleared before the drawable state is refreshed.
                dDListView.mResolveHoverRunnable = null
                dDListView.drawableStateChanged()
            }

            //Toolbar::class
            4 -> {
                val toolbar = target as Toolbar

                // Nothing happens when the toolbar has no menu view or no presenter yet.
                toolbar.mMenuView?.let {
                    it.mPresenter?.showOverflowMenu()
                }
            }

            //ListViewAutoScrollHelper::class
            5 -> {
                // On the first frame after a reset, the scroller starts. If the helper is not
                // animating, the scroller is null and the branch does nothing.
                val mScroller = (target as ListViewAutoScrollHelper).let {
                    if (it.mAnimating) {
                        if (it.mNeedsReset) {
                            it.mNeedsReset = false
                            (it.mScroller as ClampedScroller).start()
                        }

                        it.mScroller
                    } else null
                }

                when (mScroller) {
                    null -> {}
                    else -> {
                        // Scrolling is finished once a stop time exists and the current time is
                        // past that stop time plus the ramp-down period.
                        val finishedScrolling = (mScroller as ClampedScroller).mStopTime > 0
                                && AnimationUtils.currentAnimationTimeMillis() > ((mScroller).mStopTime + mScroller.mEffectiveRampDown)

                        when ((finishedScrolling || !(target as ListViewAutoScrollHelper).shouldAnimate())) {
                            true -> (target as ListViewAutoScrollHelper).mAnimating = false
                            else -> {
                                (target as ListViewAutoScrollHelper).let {
                                    // A single `ACTION_CANCEL` goes to the target view, so it
                                    // drops any touch it was tracking before auto-scrolling moves
                                    // it.
                                    if (it.mNeedsCancel) {
                                        it.mNeedsCancel = false
                                        val now = SystemClock.uptimeMillis()
                                        val e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                                        it.`mTarget$androidx$core$widget$AutoScrollHelper`.onTouchEvent(e)
                                        e.recycle()
                                    }

                                    // The factor -4v² + 4v, equal to 4v(1 − v), is 0 at v = 0 and
                                    // v = 1 and peaks at 1 when v = 0.5. For example, 16 ms
                                    // elapsed at v = 0.5 with a target velocity of 0.5 scrolls 8
                                    // pixels. A delta time of 0 means `start()` never ran, and the
                                    // code throws.
                                    val dt = when (mScroller.mDeltaTime == 0L) {
                                        true -> throw RuntimeException("Cannot compute scroll delta before calling start()")
                                        else -> {
                                            val time = AnimationUtils.currentAnimationTimeMillis()
                                            val value = (mScroller).getValueAt(time)
                                            val elapsedSinceLastUpdate = (time - mScroller.mDeltaTime)
                                            mScroller.mDeltaTime = time


                                            (elapsedSinceLastUpdate * (-4f * value * value + 4f * value)
                                                    * mScroller.mTargetVelocityY).toInt()
                                        }
                                    }

                                    Api19Impl.scrollListBy(it.mTarget, dt)
                                    // Reposts this same runnable for the next animation frame.
                                    // Scrolling continues only through this repost.
                                    ViewCompat.postOnAnimation(it.`mTarget$androidx$core$widget$AutoScrollHelper`, this)
                                }
                            }
                        }
                    }
                }
            }

            //ViewDragHelper::class
            6 -> {
                val viewDrageHelper = target as ViewDragHelper
                // Returns the drag helper to the idle state.
                viewDrageHelper.setDragState(ViewDragHelper.STATE_IDLE)
            }

            //LiveData::class
            7 -> {
                // The pending value is swapped out under `mDataLock`, and the field is reset to
                // `NOT_SET` so the next `postValue` schedules a new run. `setValue` then runs
                // outside the lock.
                val lData = (target as LiveData<Any?>).let {
                    synchronized(it.mDataLock) {
                        val newValue = it.mPendingData
                        it.mPendingData = LiveData.NOT_SET
                        newValue
                    }
                }

                (target as LiveData<Any?>).setValue(lData)
            }

            //Loader.ReleaseCallback::class
            8 -> {
                (target as Loader.ReleaseCallback).onLoaderReleased()
            }

            //EditTextPreferenceDialogFragmentCompat::class
            9 -> {
                (target as EditTextPreferenceDialogFragmentCompat).scheduleShowSoftInputInner()
            }

            //PreferenceFragmentCompat::class
            10 -> {
                (target as PreferenceFragmentCompat).mList.let {
                    // The list reports itself as the focusable view now available.
                    it.focusableViewAvailable(it)
                }
            }

            //PreferenceGroup::class
            11 -> {
                // Clears the recycled-id cache while holding the lock on this runnable.
                synchronized(this) {
                    (target as PreferenceGroup).mIdRecycleCache.clear()
                }
            }

            //PreferenceGroupAdapter::class
            12 -> {
                (target as PreferenceGroupAdapter).updatePreferences()
            }

            //InvalidationTracker::class
            13 -> {
                // Holding the database close lock keeps the database from closing mid-check. Each
                // early `return` still passes through `finally`, which unlocks it.
                val tracker = target as InvalidationTracker
                val lock = tracker.database.closeLock
                lock.lock()
                val tablesToSync: Set<Int> = try {
                    if (!tracker.ensureInitialization()) {
                        return
                    }
                    // `compareAndSet` clears the pending flag atomically, so of two queued runs
                    // only one does the refresh.
                    if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                        return
                    }
                    if (tracker.database.inTransaction()) {
                        return
                    }
                    val db = tracker.database.openHelper.writableDatabase
                    // A non-exclusive transaction lets readers continue while invalidated tables
                    // are read and reset.
                    db.beginTransactionNonExclusive()
                    try {
                        val invalidatedTables = checkUpdatedTable()
                        db.setTransactionSuccessful()
                        invalidatedTables
                    } finally {
                        db.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }

                if (tablesToSync.isNotEmpty()) {
                    // Each observer receives the same set of invalidated table ids while the
                    // observer map is locked.
                    synchronized(tracker.observerMap) {
                        for (entry in tracker.observerMap) {
                            entry.value.notifyByTableInvalidStatus(tablesToSync)
                        }
                    }
                }
            }

            //ViewPager::class
            14 -> {
                (target as ViewPager).let {
                    // The pager returns to idle scroll state before `populate` re-lays out its
                    // pages.
                    it.setScrollState(ViewPager.SCROLL_STATE_IDLE)
                    it.populate()
                }
            }

            //FragmentStateAdapter::class
            15 -> {
                (target as FragmentStateAdapter).let {
                    // The grace period ends before fragment cleanup, so `gcFragments` may remove
                    // fragments that it was holding back.
                    it.mIsInGracePeriod = false
                    it.gcFragments()
                }
            }

            //DioGenericActivity::class
            16 -> {
                (target as DioGenericActivity).let {
                    // The app id is copied only when both "appId" and "cpnId" extras are present.
                    // `doExtRedirect` gets the "clk" extra, which is null when that extra is
                    // absent.
                    it.f = true
                    val i = it.intent

                    if (i.hasExtra("appId") && i.hasExtra("cpnId")) {
                        it.a = i.getStringExtra("appId")
                        i.getStringExtra("cpnId")
                    }

                    val clickUrl = i.getStringExtra("clk")
                    it.doExtRedirect(clickUrl)
                }
            }

            //DioGenericActivity.c::class
            17 -> {
                (target as DioGenericActivity.c).let {
                    it.k.f = true
                    // `View.GONE` also removes the progress view from layout, unlike `INVISIBLE`.
                    it.j.apply {
                        visibility = View.GONE
                    }
                }
            }

            //Interstitial.InterstitialVast.a::class
            18 -> {
                (target as Interstitial.InterstitialVast.a).let {
                    // The video view is detached only if it still has a parent.
                    if ((it.a as Headline.HeadlineVideo).b.parent != null) {
                        ((it.a as Headline.HeadlineVideo).b.parent as ViewGroup).removeView((it.a as Headline.HeadlineVideo).b)
                    }
                }
            }

            //Infeed.InfeedHtml::class
            19 -> {
                ((target as Infeed.InfeedHtml).webView).destroy()
            }

            //Interscroller.InterscrollerDisplayAd::class
            20 -> {
                ((target as Interscroller.InterscrollerDisplayAd).webView).destroy()
            }

            //Infeed.InfeedHtml.b::class
            21 -> {
                // The event with code 100 is triggered only once the ad has a container.
                val htmlAd: HtmlAd = (target as Infeed.InfeedHtml.b).a as Interstitial.InterstitialHtml
                if (htmlAd.container != null) {
                    htmlAd.collectAndTriggerEvent(100)
                }
            }

            //Interstitial.InterstitialVast.a::class
            22 -> {
                ((target as Interstitial.InterstitialVast.a).a as Interstitial.InterstitialVast).activity?.finish()
            }

            //Container::class
            23 -> {
                // Calls `Container.a` with this container and 1500.
                Container.a(target as Container, 1500)
            }

            //Palette.Builder::class
            24 -> {
                (target as Palette.Builder).let {
                    val region = it.mRegion.b
                    if (region != null) {
                        // The view is added at child index 1. The runnable stored in `mFilters` is
                        // then removed from the region's queue, so it will not run later.
                        region.addView(it.mTargets as RelativeLayout, 1)
                        it.mRegion.b.removeCallbacks(it.mFilters as AdUnitTaskRunner)
                    }
                }
            }

            //p5.c::class
            25 -> {
                // Injects a `window.MRAID_ENV` object with version, sdk name and sdk version into
                // the ad's WebView. WebView calls like `evaluateJavascript` must happen on the
                // WebView's own thread.
                val htmlAd = ((target as p5.c).a_5 as CustomWebView).a
                val mraidEnv = JSONObject()
                try {
                    mraidEnv.put("version", "3.0")
                    mraidEnv.put("sdk", "com.calsavex SDK")
                    mraidEnv.put("sdkVersion", "4.7.9.4")
                    val script = "window.MRAID_ENV = " + mraidEnv.toString() + ";"
                    htmlAd.webView.evaluateJavascript(script, HtmlAd.b(1))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            //HtmlAd::class
            26 -> {
                (target as HtmlAd).closeAd()
            }

            //RequestManager::class
            27 -> {
                (target as RequestManager).let {
                    // Registers the request manager as a listener on its own lifecycle.
                    it.lifecycle.addListener(it)
                }
            }

            //ActiveResources::class
            28 -> {
                // This blocks on the reference queue until the resources are shut down; after an
                // interrupt it restores the flag and checks again, so it needs a thread of its own.
                while (!(target as ActiveResources).isShutdown) {
                    try {
                        (target as ActiveResources).cleanupActiveReference(
                            (target as ActiveResources).resourceReferenceQueue.remove() as ActiveResources.ResourceWeakReference
                        )
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            //ForegroundObserver::class
            else -> TrackingManager.startTracking((target as  ForegroundObserver).a)
        }
    }

    /**
     * Collects the ids in column 0 of every modification-log row marked invalidated. The cleanup
     * statement runs only when at least one row is found.
     */
    fun checkUpdatedTable(): Set<Int> {
        val tracker = target as InvalidationTracker
        val invalidatedTableIds = buildSet {
            tracker.database.query(
                SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    add(
                        cursor.getInt(0)
                    )
                }
            }
        }

        if (!invalidatedTableIds.isEmpty()) {
            // If the cleanup statement is unset, `checkNotNull` throws `IllegalStateException`.
            // Selector 13 catches it and treats the refresh as producing an empty set.
            checkNotNull(tracker.cleanupStatement).executeUpdateDelete()
        }

        return invalidatedTableIds
    }
}
