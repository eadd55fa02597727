/*
 * Shows a compact player bar that mirrors playback. updateUi reads metadata and playback state
 * from the controller that csmSession exposes, falls back to the app's current-station LiveData,
 * and uses the result to drive the Lottie animations, the play/pause icon, the artwork, the
 * favorite icon and the texts. onCreateView stores the view, and onViewCreated builds csmSession
 * with a weakly held callback and wires the click listeners. onStart and onStop pair
 * csmSession.i() and l() with broadcast registration. updateUi runs on both start and resume, so
 * the view must exist before it does anything.
 */
package com.tordato.countryradios.common.miniplayer

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.billingclient.api.x
import com.garlano.ituner.BaseRadioApplication
import com.garlano.ituner.ad.natives.DelegatingClickListener
import com.garlano.ituner.application.activities.WeakMediaCallback
import com.garlano.ituner.media.service2.session.mapping.PlayableMetadata
import com.garlano.ituner.repositories.FavoritesRepository
import com.garlano.mytuner.dataprovider.helpers.BroadcastHelper
import com.garlano.player.playlist.parser.AppUnlockHolder
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.screens.player.SlidingPlayerActivity
import com.tordato.countryradios.screens.regions.detail.MetadataMappers
import com.tordato.radios.ua.R
import com.criteo.publisher.csm.w
import com.criteo.publisher.logging.c
import com.facebook.internal.d
import com.facebook.internal.y
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference

class MiniPlayerFragment : Fragment() {

    /**
     * The repository is created on first use, which happens in updateUi only once metadata is
     * found; every later favorite lookup reuses it.
     */
    val repositoryLazy = lazy { FavoritesRepository() }

    /**
     * Registered in onStart for two event actions and unregistered in onStop, so it receives only
     * while the fragment is started.
     */
    val playerEventReceiver = d(this, 7)

    lateinit var csmSession: w
    /**
     * Reads csmSession, so using it before onViewCreated assigns the lateinit throws
     * UninitializedPropertyAccessException. A null result makes updateUi skip every button,
     * artwork and text update.
     */
    val mediaController: x?
        get() = csmSession.d_3 as x?

    val currentStationLiveData = CountryRadiosApplication.instance.currentStationLiveData
    var miniPlayerView: MiniPlayerView? = null

    companion object {
        @JvmStatic
        fun updateFavoriteButton(miniPlayerView: MiniPlayerView, isFavorite: Boolean) {
            val binding = miniPlayerView.binding
            binding?.let {
                val favoriteIconResId = if (isFavorite) R.drawable.icon_player_favorite_yes_v2 else R.drawable.icon_player_favorite_no_v2
                binding.favoriteButton.setImageResource(favoriteIconResId)
            }
        }
    }

    fun updateUi() {
        // Returns early until onCreateView has set the view.
        val miniPlayerView = miniPlayerView ?: return

        val mediaController = mediaController
        // Controller metadata wins; the LiveData station is used only when there is no controller
        // or it yields no metadata.
        val mediaData = mediaController?.z()?.let {
            PlayableMetadata(
                MetadataMappers.playableIdOf(it),
                it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
                it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
                it.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
            )
        } ?: currentStationLiveData.value?.let { MetadataMappers.toPlayableMetadata(it, null) }

        val playbackState = mediaController?.B()?.state
        val binding = miniPlayerView.binding

        // A null state or any state not listed here falls to else and leaves both animations as
        // they were.
        when (playbackState) {
            PlaybackStateCompat.STATE_CONNECTING -> {
                binding?.run {
                    actionGroup.clearAnimation()
                    y.x(actionGroup, rootLayout, 0L, 14)
                }
                binding?.run {
                    playingLottie.playAnimation()
                    barsLottie.run { c(); progress = 0f; setAnimation(R.raw.miniplayer_bars_off) }
                }
            }
            PlaybackStateCompat.STATE_PLAYING -> {
                binding?.run {
                    barsLottie.run {
                        setAnimation(R.raw.miniplayer_bars_on)
                        playAnimation()
                    }
                    playingLottie.run { c(); progress = 0f }
                }
            }
            PlaybackStateCompat.STATE_ERROR -> {
                binding?.run { playingLottie.run { c(); progress = 0f } }
                binding?.run { barsLottie.run { c(); progress = 0f; setAnimation(R.raw.miniplayer_bars_off) } }

                // Resets both animations to their idle frame, then fades every view of actionGroup
                // from alpha 0 to 1 over 300 ms.
                val animDuration = 300L
                binding?.run {
                    actionGroup.clearAnimation()
                    val endAction = com.applovin.adview.a_2(this, 8)
                    // Fade the group's views in; only the last animation runs the end action
                    val views = actionGroup.referencedIds.map { rootLayout.getViewById(it) }
                    // With three referenced ids, indices 0 and 1 get null and index 2 gets
                    // endAction, so it is attached exactly once.
                    views.forEachIndexed { index, view ->
                        val isLastAnimation = index == views.lastIndex
                        view.apply {
                            alpha = 0f
                            visibility = View.VISIBLE
                        }.animate().alpha(1f)
                            .setDuration(animDuration)
                            .withEndAction(if (isLastAnimation) endAction else null)
                    }
                }
            }
            PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED -> {
                binding?.run { playingLottie.run { c(); progress = 0f } }
                binding?.run { barsLottie.run { c(); progress = 0f; setAnimation(R.raw.miniplayer_bars_off) } }
            }
            else -> {}
        }

        if (mediaController != null) {
            // The icon comes from the boolean c.t returns for the same state, independently of the
            // state branch above.
            val isPrimaryControlPlaying = c.t(mediaController.B())

            binding?.playPauseButton?.apply {
                setImageResource(if (isPrimaryControlPlaying) R.drawable.icon_player_pause else R.drawable.icon_player_play)
            }

            if (mediaData != null) {
                miniPlayerView.hasPlayableGroup.visibility = View.VISIBLE

                val iconUrl = mediaData.iconUri
                // A blank icon URI skips loading and leaves the previous image in place.
                if (!iconUrl.isBlank()) {
                    Picasso.get()
                        .load(iconUrl)
                        .placeholder(R.drawable.icon_stations_white)
                        .into(miniPlayerView.playableIcon)
                }

                updateFavoriteButton(miniPlayerView, repositoryLazy.value.isFavorite(mediaData.playableId))

                miniPlayerView.tvTitle.text = mediaData.title
                miniPlayerView.tvSubtitle.text = mediaData.subtitle
            } else {
                // Without metadata the default stations icon is shown, while the title and
                // subtitle keep their previous text.
                Picasso.get()
                    .load(R.drawable.icon_stations_white)
                    .into(miniPlayerView.playableIcon)
            }
        }

        // Visibility depends only on mediaData, so a LiveData station alone keeps the bar shown
        // even without a controller.
        val isPlaying = mediaData != null
        miniPlayerView.root.visibility = if (isPlaying) View.VISIBLE else View.GONE
    }

    /**
     * Logs the open through the application's analytics manager before starting the activity;
     * requireActivity throws if the fragment is detached.
     */
    fun openPlayerDetail() {
        val activity = requireActivity()
        (activity.application as BaseRadioApplication).analyticsManager.openedPlayerDetail()

        val intent = Intent(activity, SlidingPlayerActivity::class.java)
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the created view for onViewCreated and updateUi.
        return MiniPlayerView(inflater.context).also { miniPlayerView = it }
    }

    override fun onResume() {
        super.onResume()

        updateUi()
    }

    override fun onStart() {
        super.onStart()

        // Balanced by csmSession.l() in onStop.
        csmSession.i()

        updateUi()

        miniPlayerView?.let {
            val isPro = AppUnlockHolder.appUnlockManager.isUnlocked()
            // Throws if the view has no binding at this point.
            val binding = it.binding!!
            binding.run {
                val context = rootLayout.context
                // Only the pro branch makes the button visible; otherwise its visibility stays as
                // the layout set it.
                if (isPro) {
                    proButton.setImageResource(R.drawable.player_mini_equalizer)
                    proButton.contentDescription = context.getString(R.string.TRANS_EQUALIZER)
                    proButton.visibility = View.VISIBLE
                } else {
                    proButton.setImageResource(R.drawable.icon_player_remove_ads_v2)
                    proButton.contentDescription = context.getString(R.string.TRANS_PREF_PRO)
                }
            }
        }

        val activity = requireActivity()
        val userSelectedUpdate = arrayOf(
            "com.garlano.mytuner.events.USER_SELECTED_UPDATE",
            "com.garlano.mytuner.location.LOCATION_UPDATED"
        )
        // The same receiver object is unregistered in onStop, and either action triggers it.
        BroadcastHelper.register(activity, playerEventReceiver, *userSelectedUpdate)
    }

    override fun onStop() {
        super.onStop()

        csmSession.l()

        BroadcastHelper.unregister(requireActivity(), playerEventReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView has already stored the view, so the non-null assertion holds in the normal
        // lifecycle.
        val miniPlayerView = miniPlayerView!!

        // Stays hidden until updateUi finds metadata with a controller; INVISIBLE keeps its layout
        // space.
        miniPlayerView.hasPlayableGroup.visibility = View.INVISIBLE

        // Android only scrolls marquee-ellipsized text while the TextView is selected.
        miniPlayerView.tvTitle.isSelected = true
        miniPlayerView.tvSubtitle.isSelected = true

        // Built here because onStart calls its i() and the controller getter reads it; the
        // WeakReference keeps the callback from holding the fragment reachable.
        csmSession = w(requireContext()).apply {
            val callback = WeakMediaCallback(WeakReference(this@MiniPlayerFragment), 1)
            h_3 = callback
            g(callback)
        }

        miniPlayerView.run {
            // Each MiniPlayerClickListener gets the fragment and a distinct index from 0 to 3; the
            // favorite button uses a separate listener that also receives this view.
            root.setOnClickListener(MiniPlayerClickListener(this@MiniPlayerFragment, 0))
            ibIconMore.setOnClickListener(MiniPlayerClickListener(this@MiniPlayerFragment, 1))
            ibIconPlay.setOnClickListener(MiniPlayerClickListener(this@MiniPlayerFragment, 2))
            ibIconFav.setOnClickListener(DelegatingClickListener(2, this@MiniPlayerFragment, this))
            ibIconPro.setOnClickListener(MiniPlayerClickListener(this@MiniPlayerFragment, 3))
        }
    }
}
