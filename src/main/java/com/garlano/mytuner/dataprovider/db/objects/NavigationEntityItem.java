/*
 * Defines what a navigation list needs from an item: an id, image URLs with an optional size, a
 * title and subtitle built with a Context, search text and a sort rank. The interface extends
 * Serializable.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import android.content.Context;

import java.io.Serializable;

public interface NavigationEntityItem extends Serializable {
	public long getObjectId();
	public String getImageURL(boolean isAndroidTv);
	public String getImageURL(boolean isAndroidTv, int imageSize);
    public CharSequence getTitle(Context context);
	public CharSequence getSubTitle(Context context);
	public String getSearchString();
	public long getRank();
}
