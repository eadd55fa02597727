/*
 * Shows a two-button toggle for the listing format in which exactly one of the list or grid
 * buttons is visible at a time. Clicking the visible button switches to the other format. The
 * state lives in isListType. setListingType updates it along with button visibility and, when
 * asked, informs the registered listener.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.garlano.coreprovider.ads.databinding.ListingTypeBinding
import com.tordato.radios.ua.R

class ListingTypeView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private val binding: ListingTypeBinding
    private var listener: OnListTypeSelectedListener? = null
    private var isListType = false

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.cr_include_list_format, this)
        val gridButton = findViewById<ImageButton>(R.id.ib_listing_type_grid)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.ib_listing_type_grid)))
        val listButton = findViewById<ImageButton>(R.id.ib_listing_type_list)
            ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(R.id.ib_listing_type_list)))
        binding = ListingTypeBinding(
            this,
            gridButton,
            listButton
        )
        // The initial state is applied without notifying, since no listener can be registered yet
        // during construction.
        setListingType(isListType, false)
        // The list button is shown while isListType is true, so clicking it switches to grid and
        // notifies the listener; the grid button does the reverse.
        binding.ibListingTypeList.setOnClickListener { isListType = false; setListingType(false, true) }
        binding.ibListingTypeGrid.setOnClickListener { isListType = true; setListingType(true, true) }
    }

    fun setListingType(isListType: Boolean, notifyListener: Boolean) {
        this.isListType = isListType
        if (isListType) {
            binding.ibListingTypeList.visibility = View.VISIBLE
            binding.ibListingTypeGrid.visibility = View.INVISIBLE
        } else {
            binding.ibListingTypeList.visibility = View.INVISIBLE
            binding.ibListingTypeGrid.visibility = View.VISIBLE
        }
        // With no listener set, or one set back to null, a change updates only the buttons.
        if (notifyListener && listener != null) listener!!.onListTypeSelected(isListType)
    }

    override fun setEnabled(isEnabled: Boolean) {
        // Both buttons follow the view's enabled state, so a disabled toggle ignores clicks.
        binding.ibListingTypeList.isEnabled = isEnabled
        binding.ibListingTypeGrid.isEnabled = isEnabled
        super.setEnabled(isEnabled)
    }

    fun setOnListTypeSelected(listener: OnListTypeSelectedListener?) {
        this.listener = listener
    }

    companion object {
        const val DEFAULT_LISTING_TYPE = 0
    }
}
