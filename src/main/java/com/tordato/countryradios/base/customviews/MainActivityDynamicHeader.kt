/*
 * Builds the main screen header in one of three layouts, chosen once at construction from remote
 * configuration. It then exposes the country, settings, listing-type and optional favorites
 * buttons, so callers need not know which layout was used. In the two favorites layouts the views
 * come from a generated binding. In the layout without favorites they are looked up by id, and a
 * missing one throws. The search bar binding is kept private and is reached only through
 * setOnSearchClickListener.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.databinding.MainHeaderBinding
import com.tordato.countryradios.databinding.MainHeaderLayoutBinding
import com.tordato.radios.ua.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class MainActivityDynamicHeader(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * Binding for the search bar part of the header, whichever layout was inflated.
     */
    private val binding: MainHeaderBinding
    val listingType: ListingTypeView
    val countryButton: ImageButton
    val btnSettings: ImageButton
    /**
     * Null only in the layout without favorites, so callers must check it before use.
     */
    val btnFavorites: ImageButton?

    val appIcon: ImageView? get() = null

    init {
        val inflater = LayoutInflater.from(context)
        // The version is decided from the configuration values present when this view is inflated;
        // values fetched later do not rebuild an existing header.
        when (getHeaderVersion()) {
            HeaderVersion.WithFavoritesNormal -> {
                val binding = MainHeaderLayoutBinding.inflate(inflater, this)
                this.binding = binding.header
                this.btnFavorites = binding.btnFavorites
                this.listingType = binding.listingType
                this.countryButton = binding.countryButton
                this.btnSettings = binding.btnSettings
            }
            HeaderVersion.WithFavoritesGold -> {
                val binding = MainHeaderLayoutBinding.inflate(inflater, this)
                // Same layout as the normal case; only the favorites icon is swapped for the gold
                // drawable.
                binding.btnFavorites.setImageResource(R.drawable.icon_favorites_toolbar_gold)
                this.binding = binding.header
                this.btnFavorites = binding.btnFavorites
                this.listingType = binding.listingType
                this.countryButton = binding.countryButton
                this.btnSettings = binding.btnSettings
            }
            HeaderVersion.WithoutFavorites -> {
                val mainHeaderWithoutFavoritesView = inflater.inflate(R.layout.cr_main_header_without_favorites, this, false)
                addView(mainHeaderWithoutFavoritesView)
                this.btnSettings = mainHeaderWithoutFavoritesView.findViewById<ImageButton>(R.id.btn_settings)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(mainHeaderWithoutFavoritesView.resources.getResourceName(R.id.btn_settings)))
                this.countryButton = mainHeaderWithoutFavoritesView.findViewById<AppCompatImageButton>(R.id.ib_current_country)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(mainHeaderWithoutFavoritesView.resources.getResourceName(R.id.ib_current_country)))
                // The actions container is not kept, but looking it up still makes a missing
                // container fail at construction.
                mainHeaderWithoutFavoritesView.findViewById<LinearLayout>(R.id.list_actions_container)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(mainHeaderWithoutFavoritesView.resources.getResourceName(R.id.list_actions_container)))
                this.listingType = mainHeaderWithoutFavoritesView.findViewById<ListingTypeView>(R.id.ordering_bar)
                    ?: throw NullPointerException("Missing required view with ID: ".plus(mainHeaderWithoutFavoritesView.resources.getResourceName(R.id.ordering_bar)))
                this.btnFavorites = null
                this.binding = MainHeaderBinding.bind(
                    mainHeaderWithoutFavoritesView.findViewById<View>(R.id.search_bar)
                        ?: throw NullPointerException("Missing required view with ID: ".plus(mainHeaderWithoutFavoritesView.resources.getResourceName(R.id.search_bar)))
                )
            }
        }
    }

    private fun getHeaderVersion(): HeaderVersion {
        // In layout edit mode the application singleton is not consulted, so previews always get
        // the layout without favorites.
        if (!isInEditMode) {
            val app = CountryRadiosApplication.instance
            val remoteConfigManager = app.remoteConfigManager
            if (remoteConfigManager.isFavoritesButtonEnabled()) {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                val value = remoteConfig.getValue("SHOW_AI_NEWS_BUTTON_HIGHLIGHTS")
                // Worked example: with favorites enabled and SHOW_AI_NEWS_BUTTON_HIGHLIGHTS coming
                // from the remote or default source as true, the result is WithFavoritesGold. A
                // static source, or a value that cannot be parsed as a boolean, gives
                // WithFavoritesNormal.
                return if (when (value.source) {
                        FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT ->
                            runCatching { value.asBoolean() }.getOrDefault(false)
                        else ->
                            false
                    }) {
                    HeaderVersion.WithFavoritesGold
                } else {
                    HeaderVersion.WithFavoritesNormal
                }
            }
        }
        return HeaderVersion.WithoutFavorites
    }

    fun setOnSearchClickListener(listener: OnClickListener?) {
        // When the binding has no search bar layout, the listener is not set anywhere and the call
        // does nothing.
        if (this.binding.searchBarLayout != null) {
            this.binding.searchBarLayout.setOnClickListener(listener)
        }
    }
}
