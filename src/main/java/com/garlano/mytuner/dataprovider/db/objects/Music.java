/*
 * A song record read by Gson. Each field maps to the JSON name in its SerializedName, so Java
 * field names can change freely, but changing those names breaks parsing. All fields are nullable,
 * and the getters return them unchanged. Every field is a String or a Long, so Java serialization
 * covers the whole object.
 */
package com.garlano.mytuner.dataprovider.db.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A song as the metadata service describes it: id, name, artist, cover and preview stream. */
public class Music implements Serializable {
    /**
     * A boxed Long lets a missing id stay null instead of becoming 0.
     */
    @SerializedName("id") private Long mId;
    @SerializedName("name") private String mName;
    @SerializedName("artist") private String mArtist;
    @SerializedName("image_url") private String mImageUrl;
    @SerializedName("country_code") private String mCountryCode;
    @SerializedName("stream_url") private String mStreamUrl;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    /** The cover address; the same for every screen kind. */
    public String getImageURL(boolean isAndroidTv) {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        mStreamUrl = streamUrl;
    }
}
