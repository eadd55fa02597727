/*
 * Shows a compact player bar with the current station's title, play/pause, favorite, and a
 * pro/equalizer button, and relays taps to the media session. The fragment connects to
 * MediaService2 through MyMediaBrowserConnection in onStart and disconnects in onStop.
 * mediaController is set only while the connection reports it is connected. Broadcasts, purchase
 * updates, and metadata or playback-state changes all end in setupPlayerViews, which rereads the
 * controller's current state and redraws the bar. The broadcast receiver and purchase listener are
 * registered in onStart and removed in onStop.
 */
package com.tordato.countryradios.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlano.coreprovider.billing.BillingModule;
import com.garlano.ituner.MyApplication;
import com.garlano.ituner.ad.AdManager;
import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.ituner.billing.BillingUseCase;
import com.garlano.ituner.media.service2.MediaService2;
import com.garlano.ituner.media.service2.connection.MyMediaBrowserConnection;
import com.garlano.ituner.media.service2.session.MusicMetadata;
import com.garlano.ituner.media.service2.session.PlaybackStateUtils;
import com.garlano.ituner.media.service2.session.mapping.MapServiceToActivity;
import com.garlano.ituner.utils.Utils;
import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.db.objects.Playable;
import com.garlano.mytuner.dataprovider.db.objects.UserSelectedEntity;
import com.garlano.mytuner.dataprovider.helpers.EventsHelper;
import com.tordato.countryradios.screens.player.PlayerActivity;
import com.tordato.radios.ua.R;

public class MiniPlayerFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView and used without a null check in onStart and onStop, so it relies on
     * the view being created before the fragment starts.
     */
    @Nullable
    public MyMediaBrowserConnection mediaBrowserConnection;
    /**
     * Non-null only between onConnected and onDisconnected, so every use checks it for null first.
     */
    @Nullable
    public MediaControllerCompat mediaController;
    public View mPlayerWrapper;
    public TextView mTvTitle;
    public TextView mTvSubtitle;
    public ImageButton mIbPlayStop;
    public View mIbPlayStopWrapper;
    public ImageButton mIbFavorite;
    public ImageButton mIbMore;
    public ImageButton mIbPro;
    public BillingModule billingModule;

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = getActivity();
        int id = v.getId();
        // Tapping the whole bar and tapping the "more" button both open the full player screen.
        if (id == R.id.ib_icon_more ||
                id == R.id.cr_player) {
            startActivity(new Intent(activity, PlayerActivity.class));
        } else if (id == R.id.ib_icon_play) {
            if (mediaController != null) {
                // Only isPlaying decides here, so any state it rejects, for example a paused
                // state, sends play.
                if (PlaybackStateUtils.isPlaying(mediaController.getPlaybackState())) {
                    mediaController.getTransportControls().pause();
                } else {
                    mediaController.getTransportControls().play();
                }
            }
            // Requested on every play/pause tap, even when there is no controller.
            AdManager.getInstance().showInterstitialForZapping();
        } else if (id == R.id.ib_icon_fav) {
            if (mediaController != null) {
                // The result is delivered through a Handler on the main looper, so the callback
                // can change the button image directly.
                mediaController.sendCommand("COMMAND_TOGGLE_FAVORITE", null, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        // The command is asynchronous, so the fragment may already be detached
                        // when the result arrives.
                        if (isDetached()) return;

                        // A result code of 0 means the toggle succeeded
                        if (resultCode == 0) {
                            // Bundle.getBoolean returns false when the key is absent, which shows
                            // the outline icon.
                            boolean isFavorite = resultData.getBoolean("COMMAND_VALUE_TOGGLE_FAVORITE");
                            mIbFavorite.setImageResource(isFavorite ? R.drawable.cr_grid_action_favorite_filled : R.drawable.cr_grid_action_favorite);
                        }
                    }
                });
            }
        } else if (id == R.id.ib_icon_pro) {
            // Free users are sent to the purchase flow, and paid users get the equalizer dialog
            // instead. Only the purchase branch checks that the activity is non-null.
            if (AppSettingsManager.getInstance().isFree()) {
                FragmentActivity a = getActivity();
                if (a != null) {
                    BillingUseCase.INSTANCE.triggerAppPurchase(billingModule, a, AppSettingsManager.getInstance().getProUrl(), "pro_upgrade");
                }
            } else Utils.showEqualizerDialog(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cr_fragment_miniplayer, container, false);

        mPlayerWrapper = view.findViewById(R.id.cr_player);
        mTvTitle = view.findViewById(R.id.tv_title);
        // TextView runs marquee scrolling only while the view is selected or focused, so long
        // titles can scroll without focus.
        mTvTitle.setSelected(true);
        mTvSubtitle = view.findViewById(R.id.tv_subtitle);
        mTvSubtitle.setSelected(true);
        mIbPlayStop = view.findViewById(R.id.ib_icon_play);
        mIbFavorite = view.findViewById(R.id.ib_icon_fav);
        mIbMore = view.findViewById(R.id.ib_icon_more);
        mIbPro = view.findViewById(R.id.ib_icon_pro);
        mIbPlayStopWrapper = view.findViewById(R.id.ib_icon_play_wrapper);

        mPlayerWrapper.setOnClickListener(this);
        mIbPlayStop.setOnClickListener(this);
        mIbFavorite.setOnClickListener(this);
        mIbMore.setOnClickListener(this);
        mIbPro.setOnClickListener(this);

        billingModule = MyApplication.getInstance().getBillingModule();

        // A new connection is built for each created view. Its listeners are attached here, before
        // onStart calls connect.
        mediaBrowserConnection = new MyMediaBrowserConnection(getContext(), MediaService2.class);
        mediaBrowserConnection.setConnectionListener(new BrowserConnectionListener());
        mediaBrowserConnection.addMediaControllerListener(new BrowserDataListener());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupPlayerViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Until onConnected fires, the controller may still be null. In that case the refresh
        // below hides the bar and updates only the pro button.
        mediaBrowserConnection.connect();
        setupPlayerViews();

        // Both actions are handled by mEventsReceiver and are unregistered in onStop.
        EventsHelper.registerReceiver(getActivity(), mEventsReceiver, "com.garlano.mytuner.events.USER_SELECTED_UPDATE", "com.garlano.mytuner.location.LOCATION_UPDATED");
        billingModule.addPurchaseListener(purchaseListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with connect in onStart; onDisconnected clears the controller when the connection
        // reports it.
        mediaBrowserConnection.disconnect();

        EventsHelper.unregisterReceiver(getActivity(), mEventsReceiver);
        billingModule.removePurchaseListener(purchaseListener);
    }

    /**
     * A purchase or restore can change isFree, so any purchase event redraws the pro button along
     * with the rest of the bar.
     */
    public BillingModule.PurchaseListener purchaseListener = (price, isRestore) -> setupPlayerViews();

    public class BrowserConnectionListener implements MyMediaBrowserConnection.ConnectionListener {
        @Override
        public void onConnected() {
            // setupPlayerViews is called right away so the bar shows the session's state without
            // waiting for the next change.
            mediaController = mediaBrowserConnection.getMediaController();
            setupPlayerViews();
        }

        @Override
        public void onDisconnected() {
            mediaController = null;
        }
    }

    public class BrowserDataListener implements MyMediaBrowserConnection.DataListener {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            setupPlayerViews();
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            setupPlayerViews();
        }
    }

    public final BroadcastReceiver mEventsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.garlano.mytuner.events.USER_SELECTED_UPDATE":
                    // Only the favorite icon is refreshed, because a user-selection change does
                    // not affect the title or the playback state.
                    if (mediaController != null) {
                        MediaMetadataCompat metadata = mediaController.getMetadata();
                        DaoSession daoSession = MyApplication.getInstance().getDaoSession();
                        Playable playable = MapServiceToActivity.toPlayable(metadata, daoSession);
                        if (playable != null) {
                            boolean isFavorite = UserSelectedEntity.isFavorite(daoSession, playable);
                            mIbFavorite.setImageResource(isFavorite ? R.drawable.cr_grid_action_favorite_filled : R.drawable.cr_grid_action_favorite);
                        }
                    }
                    break;
                case "com.garlano.mytuner.location.LOCATION_UPDATED":
                    setupPlayerViews();
                    break;
            }
        }
    };

    /**
     * Rereads everything from the controller on each call, so repeated calls are harmless, and the
     * order of the many callers does not matter.
     */
    public final void setupPlayerViews() {
        final FragmentActivity activity = getActivity();

        if (mediaController != null) {
            PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            MediaMetadataCompat metadata = mediaController.getMetadata();

            // Loading counts as playing for the icon, so the pause image shows while the stream
            // buffers.
            boolean isPlaying = PlaybackStateUtils.isLoadingOrPlaying(playbackState);
            mIbPlayStop.setImageResource(isPlaying ? R.drawable.mytuner_vec_pause : R.drawable.mytuner_vec_play);

            DaoSession daoSession = MyApplication.getInstance().getDaoSession();
            // If no playable can be mapped from the metadata, the title, subtitle, and favorite
            // icon keep their previous values.
            Playable playable = MapServiceToActivity.toPlayable(metadata, daoSession);

            if (playable != null) {
                boolean isFav = UserSelectedEntity.isFavorite(daoSession, playable);

                mIbFavorite.setImageResource(isFav ? R.drawable.cr_grid_action_favorite_filled : R.drawable.cr_grid_action_favorite);
                mTvTitle.setText(playable.getTitle(activity));
                mTvSubtitle.setText(playable.getSubTitle(activity));

                MusicMetadata musicMetadata = MapServiceToActivity.toMusicMetadata(metadata);
                // The song text replaces the station subtitle only when song metadata exists and
                // playback is active. While paused, the subtitle stays as the playable's own
                // subtitle.
                if (!musicMetadata.isEmpty() && PlaybackStateUtils.isPlaying(playbackState)) {
                    String displayString = musicMetadata.getDisplayString();
                    if (displayString != null) {
                        mTvSubtitle.setText(displayString);
                    }
                }
            }
        }

        // The bar is visible only when the controller has metadata. With no controller or no
        // current item, it is set to GONE.
        final boolean hasCurrentSong = (mediaController != null && mediaController.getMetadata() != null);
        mPlayerWrapper.setVisibility(hasCurrentSong ? View.VISIBLE : View.GONE);

        // Only the paid branch forces the button visible. In the free branch the button keeps its
        // current visibility.
        if (AppSettingsManager.getInstance().isFree()) {
            mIbPro.setImageResource(R.drawable.mytuner_vec_no_ads);
        } else {
            mIbPro.setImageResource(R.drawable.mytuner_vec_equalizer);
            mIbPro.setVisibility(View.VISIBLE);
        }

        final boolean isLoading = mediaController != null && PlaybackStateUtils.isLoading(mediaController.getPlaybackState());

        // startAnimation is called on every refresh while loading, so each metadata or state
        // change restarts the rotation from the beginning.
        if (isLoading) {
            if (mIbPlayStopWrapper != null)
                mIbPlayStopWrapper.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.infinite_rotation));
        } else {
            if (mIbPlayStopWrapper != null)
                mIbPlayStopWrapper.clearAnimation();
        }
    }
}
