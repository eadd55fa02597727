/*
 * Base type for anything the player can play. Subclasses supply the file descriptor or stream URLs
 * and the player flags. This class keeps the links to neighbouring playables and the start, play
 * and end times. Identity is the concrete class plus getObjectId.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.garlano.mytuner.dataprovider.helpers.DateTimeHelpers;

import java.io.FileDescriptor;
import java.util.Date;
import java.util.List;

public abstract class Playable implements NavigationEntityItem, UserSelectable {
	/**
	 * Bit flags combined in getPlayerTypeFlags; NORMAL is the empty set.
	 */
	public static final int PLAYER_NORMAL = 0;
	public static final int PLAYER_SEEKABLE = 1;
	public static final int PLAYER_RECORDABLE = 2;

	private static final long serialVersionUID = -1589094981643071885L;
	private Playable mNextPlayable;
	private Playable mPreviousPlayable;
	private Date mStartDate;
	private Date mEndDate;
	private Date mPlayDate;

	public Playable() {
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Playable)) {
			return false;
		}

		if (this == o) {
			return true;
		}

		Playable other = (Playable) o;
		// Equal only for the same concrete class and object id, so two subclasses sharing an id
		// stay unequal. hashCode uses just the id, which agrees with this rule.
		return getClass().equals(other.getClass()) && getObjectId() == other.getObjectId();
	}

	@Override
	public int hashCode() {
		return Long.valueOf(getObjectId()).hashCode();
	}

	public abstract FileDescriptor getFileDescriptor();

	public abstract long getFileDescriptorLength();

	public abstract long getFileDescriptorOffset();
	
	public Date getEndDate() {
		return mEndDate;
	}

	public Playable getNextPlayable() {
		return mNextPlayable;
	}
	
	public Date getPlayDate() {
		return mPlayDate;
	}

	public Playable getPreviousPlayable() {
		return mPreviousPlayable;
	}

	public abstract Music getMusic();

	public abstract int getPlayerTypeFlags();

	public Date getStartDate() {
		return mStartDate;
	}

	public abstract List<StreamWrapper> getUrls();

	public abstract boolean isPausable();

	public boolean isSeekable() {
		// Masks the seekable bit: flags 3 (seekable plus recordable) give true, and flags 2 give
		// false.
		return (getPlayerTypeFlags() & PLAYER_SEEKABLE) == PLAYER_SEEKABLE;
	}

    /**
     * The default never reports a limit at any position.
     */
    public boolean testReachedLimit(long position) {
		return false;
	}
	
	public void setEndDateToNow() {
		// Only the first call records the time, and later calls keep it. The play and start date
		// setters below work the same way.
		if (mEndDate == null)
			mEndDate = DateTimeHelpers.getCurrentDate();
	}

	public void setNextPlayable(Playable nextPlayable) {
		// Sets only this side of the link; the other playable's previous link is left as it was.
		mNextPlayable = nextPlayable;
	}
	
	
	public void setPlayDateToNow() {
		if (mPlayDate == null)
			mPlayDate = DateTimeHelpers.getCurrentDate();
	}

	public void setPreviousPlayable(Playable previousPlayable) {
		mPreviousPlayable = previousPlayable;
	}

	public void setStartDateToNow() {
		if (mStartDate == null)
			mStartDate = DateTimeHelpers.getCurrentDate();
	}

	@Override
	public String toString() {
		// Passes a null Context to getTitle, so a subclass title must work without one.
		return getClass().getSimpleName() + " - " + getObjectId() + " (" + getTitle(null).toString() + ")";
	}

}
