/*
 * Supplies RadioList entries to a spinner and writes each entry's title into the TextView found by
 * textViewId. The closed spinner inflates resource, and the open drop-down list inflates
 * itemResource. Both reuse convertView when one is given. getItemId reports each entry's objectId,
 * or -1 when the position holds nothing.
 */
package com.tordato.countryradios.screens.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.garlano.mytuner.dataprovider.db.objects.RadioList
import timber.log.Timber

class RegionSpinnerAdapter(
    context: Context,
    val resource: Int,
    val itemResource: Int,
    val textViewId: Int,
) : ArrayAdapter<RadioList>(context, itemResource) {

    init {
        setDropDownViewResource(itemResource)
    }

    /**
     * Throws if the itemResource layout has no view with textViewId, or if the position has no
     * item, because of the two non-null assertions.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = if (convertView == null) {
            LayoutInflater.from(context).inflate(itemResource, parent, false)
        } else {
            convertView
        }
        val textView = view.findViewById<TextView>(textViewId)!!
        val item = getItem(position)!!
        textView.text = item.getTitle(context)

        return view
    }

    override fun getItemId(position: Int): Long {
        // Falls back to -1 when there is no item or no id at this position
        val itemId = getItem(position)?.objectId
            ?: run {
                Timber.d("calling getItemId() with invalid position=$position (size=$count)")
                return -1
            }
        return itemId
    }

    /**
     * Binds the same way as the drop-down, but a new view comes from resource, so the closed
     * spinner can look different from the list rows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = if (convertView == null) {
            LayoutInflater.from(context).inflate(resource, parent, false)
        } else {
            convertView
        }
        val textView: TextView = view.findViewById(textViewId)!!
        val item = getItem(position)!!
        textView.text = item.getTitle(context)

        return view
    }
}
