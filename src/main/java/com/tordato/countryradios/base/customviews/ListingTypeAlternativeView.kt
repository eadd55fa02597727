/*
 * Two-button toggle between grid and list layouts. Construction inflates the layout, looks up both
 * buttons and wraps them in a binding. Each click goes through changeState, which records the
 * mode, sets which binding view is selected and notifies the registered listener. The view starts
 * in list mode (useGrid false), applied without notifying anyone.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import com.garlano.android.inflater
import com.tordato.countryradios.databinding.ActivitySplashCrBinding
import com.tordato.radios.ua.R

class ListingTypeAlternativeView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    private val binding: ActivitySplashCrBinding
    private var useGrid = false
    private var selectedListener: OnListTypeSelected? = null

    init {
        context.inflater.inflate(R.layout.cr_include_list_format_alternative, this)
        // Fails fast, naming the missing resource, if the inflated layout lacks either button,
        // rather than failing later on a null view.
        val gridButton = findViewById<ImageButton>(R.id.ib_listing_type_grid)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.ib_listing_type_grid)
            )
        val listButton = findViewById<ImageButton>(R.id.ib_listing_type_list)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.ib_listing_type_list)
            )
        binding = ActivitySplashCrBinding(this, gridButton, listButton, 1)
        // Applies the initial list selection silently; no listener can be registered yet while
        // init runs.
        changeState(useGrid, false)

        listButton.setOnClickListener {
            changeState(false, true)
        }
        gridButton.setOnClickListener {
            changeState(true, true)
        }
    }

    /**
     * Passing callListener false lets callers sync the visual state from outside without echoing
     * the change back through the listener.
     */
    fun changeState(usesGrid: Boolean, callListener: Boolean) {
        useGrid = usesGrid
        binding.secondView.isSelected = !usesGrid
        binding.firstView.isSelected = usesGrid
        if (callListener) {
            selectedListener?.onListTypeSelected(usesGrid)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        binding.secondView.isEnabled = enabled
        binding.firstView.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setOnListTypeSelected(selectedListener: OnListTypeSelected) {
        this.selectedListener = selectedListener
    }

    fun interface OnListTypeSelected {
        fun onListTypeSelected(usesGrid: Boolean)
    }
}
