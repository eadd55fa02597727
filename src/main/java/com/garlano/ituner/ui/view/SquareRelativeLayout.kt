/*
 * Sizes a RelativeLayout cell from its width: onMeasure keeps the width it is given and forces the
 * height to width times ratio, exactly.
 */
package com.garlano.ituner.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A grid cell whose height is its width times the ratio that [setRatio] takes, its share of the
 * row (1 / the cells it spans): square when it spans one.
 */
class SquareRelativeLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var ratio = 1f

    fun setRatio(ratio: Float) {
        // An unchanged ratio skips requestLayout, so binding the same value again does not trigger
        // a relayout.
        if (this.ratio != ratio) {
            this.ratio = ratio
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, width 300 and ratio 0.5 give a height of 150; the parent's height spec is
        // ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY))
    }
}
