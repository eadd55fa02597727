/*
 * Two receiver extensions: weak wraps its receiver in a new WeakReference on every read, and
 * inflater gives the context's LayoutInflater.
 */
package com.garlano.android

import android.content.Context
import android.view.LayoutInflater
import java.lang.ref.WeakReference

/** A weak reference to the receiver, for callbacks that must not keep a screen alive. */
val <T> T.weak: WeakReference<T>
    get() = WeakReference(this)

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)
