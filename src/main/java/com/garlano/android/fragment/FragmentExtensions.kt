/*
 * Ties values to the fragment's view lifecycle: observeOnDestroyView hooks the destroy event of
 * the view's lifecycle, and viewBinding uses that hook to clear the binding it stores.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Runs [onDestroyView] when the fragment's current view is destroyed. */
fun Fragment.observeOnDestroyView(onDestroyView: () -> Unit) {
    // Reading viewLifecycleOwner throws while the fragment has no view, so this must run once the
    // view exists.
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = onDestroyView()
    })
}

/**
 * A view binding that the fragment sets once its view exists; it is dropped with the view, so the
 * fragment holds no view after onDestroyView.
 */
fun <T : Any> Fragment.viewBinding(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: throw IllegalStateException("${property.name} is read outside the fragment's view lifecycle")

    // Each set stores the binding and adds one more observer to the current view's lifecycle, so a
    // binding set for a later view is cleared with that view.
    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
        thisRef.observeOnDestroyView { binding = null }
    }
}
