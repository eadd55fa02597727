/*
 * A podcast episode filled by Gson from JSON and played as a seekable, pausable stream from its
 * media URL. Call setPodcastData after parsing. Without it, the image URL is empty and neither
 * report saves an event. Equality and hashing use the media URL instead of the id. reportError and
 * reportSuccess turn the inherited start and play dates into an event saved through
 * AppPodcastEvent.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import com.garlano.mytuner.dataprovider.db.greendao.DaoSession;
import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;
import com.google.gson.annotations.SerializedName;

import java.io.FileDescriptor;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PodcastEpisode extends Playable {

    /**
     * The target size text: 400 gives "400x400b".
     */
    private static final String SIZE_TARGET_FORMAT = "%1$dx%1$db";
    /**
     * Matches size segments such as "100x100b" inside the artwork URL.
     */
    private static final String SIZE_REGEX = "\\d+x\\d+b";
    /**
     * Medium date style in the default locale, fixed when the class loads and shared by every
     * episode.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private static final long serialVersionUID = 7221644555389964947L;

    @SerializedName("id") public Long mId;
    @SerializedName("media_url") public String mMediaUrl;
    @SerializedName("title") public String mTitle;
    /**
     * Publish time in seconds since the epoch, multiplied by 1000 wherever a Date is built from
     * it.
     */
    @SerializedName("parsed_date") public Long mParsedDateSeconds;
    @SerializedName("rank") public long mRanking;

    private String mFormattedPublishDate;
    private Long mPodcastId;
    private String mPodcastArtworkUrl;

    public void setPodcastData(Long podcastId, String artworkUrl) {
        mPodcastId = podcastId;
        mPodcastArtworkUrl = artworkUrl;
    }

    //======================================================================================================================================================================================================

    @Override
    public FileDescriptor getFileDescriptor() {
        // There is no file descriptor; the media is reached through getUrls instead.
        return null;
    }

    @Override
    public long getFileDescriptorLength() {
        return -1;
    }

    @Override
    public long getFileDescriptorOffset() {
        return -1;
    }

    @Override
    public Music getMusic() {
        return null;
    }

    @Override
    public int getPlayerTypeFlags() { return PLAYER_SEEKABLE; }

    @Override
    public boolean isPausable() { return true; }

    //======================================================================================================================================================================================================

    @Override
    public boolean equals(Object o) {
        // Overrides Playable's class-and-id equality: two episodes are equal when their media URLs
        // match, even if their ids differ. hashCode below hashes the same field to stay
        // consistent.
        if (!(o instanceof PodcastEpisode))
            return false;

        PodcastEpisode episode = (PodcastEpisode) o;
        return mMediaUrl.equals(episode.mMediaUrl);
    }

    @Override
    public long getObjectId() {
        return mId;
    }

    @Override
    public String getImageURL(boolean isAndroidTv) {
        // Uses a default image size of 400.
        return getImageURL(isAndroidTv, 400);
    }

    @Override
    public String getImageURL(boolean isAndroidTv, int imageSize) {
        // Replaces every size segment in the URL. At size 400, ".../100x100bb.jpg" becomes
        // ".../400x400bb.jpg", because the regex takes "100x100b" and leaves the extra "b". A
        // missing artwork URL gives an empty string.
        String imageSizeStr = String.format(Locale.US, SIZE_TARGET_FORMAT, imageSize);
        return (mPodcastArtworkUrl != null) ? mPodcastArtworkUrl.replaceAll(SIZE_REGEX, imageSizeStr) : "";
    }

    @Override
    public CharSequence getTitle(Context context) {
        return mTitle;
    }

    @Override
    public CharSequence getSubTitle(Context context) {
        // Formats the date once and caches the text on this instance.
        if (mFormattedPublishDate == null) {
            Date publishDate = new Date(mParsedDateSeconds * 1000);
            mFormattedPublishDate = DATE_FORMAT.format(publishDate);
        }

        return mFormattedPublishDate;
    }

    @Override
    public String getSearchString() {
        // Appends the publish time's Date.toString() text, so the date words also become part of
        // the search string.
        return mTitle + " " + new Date(mParsedDateSeconds * 1000);
    }

    @Override
    public long getRank() {
        return mRanking;
    }

    //======================================================================================================================================================================================================

    public Long getPodcastId() {
        return mPodcastId;
    }

    @Override
    public List<StreamWrapper> getUrls() {
        // Returns a one-element list that wraps the media URL.
        List<StreamWrapper> urls = new ArrayList<StreamWrapper>();

        URLWrapper wrapper = new URLWrapper(mMediaUrl);
        StreamWrapper streamWrapper = new StreamWrapper(wrapper);
        urls.add(streamWrapper);

        return urls;
    }

    @Override
    public int hashCode() {
        return mMediaUrl.hashCode();
    }

    @Override
    public int getSelectedEntityType() {
        // Reports the podcast-episode subtype constant as its selected-entity type.
        return UserSelectedEntity.SUBTYPE_PODCAST_EPISODE;
    }

    /**
     * Saves a failed-play event only when a podcast id is set and a start date exists. A missing
     * play date falls back to the start date, so an error before playback began still carries a
     * date.
     */
    public void reportError(DaoSession session) {
        String startDate = null;
        if (getStartDate() != null)
            startDate = DateTimeHelpers.formatDateToServer(getStartDate());

        String playDate = null;
        if (getPlayDate() != null)
            playDate = DateTimeHelpers.formatDateToServer(getPlayDate());

        if (mPodcastId != null && startDate != null) {
            AppPodcastEvent event = new AppPodcastEvent();
            event.setPodcastId(mPodcastId);
            event.setEpisodeId(mId);
            event.setSuccess(false);
            event.setStartDate(startDate);
            event.setPlayDate(playDate != null ? playDate : startDate);
            AppPodcastEvent.save(session, event);
        }
    }

    public void reportSuccess(DaoSession session, long play_time_ms) {
        String startDate = null;
        if (getStartDate() != null)
            startDate = DateTimeHelpers.formatDateToServer(getStartDate());

        String playDate = null;
        if (getPlayDate() != null)
            playDate = DateTimeHelpers.formatDateToServer(getPlayDate());

        // Unlike reportError, this requires both dates. Time played is stored in whole seconds by
        // integer division, so 90500 ms becomes 90.
        if (mPodcastId != null && startDate != null && playDate != null) {
            AppPodcastEvent event = new AppPodcastEvent();
            event.setPodcastId(mPodcastId);
            event.setEpisodeId(mId);
            event.setStartDate(startDate);
            event.setTimePlayed(play_time_ms / 1000);
            event.setPlayDate(playDate);
            event.setSuccess(true);
            AppPodcastEvent.save(session, event);
        }
    }
}
