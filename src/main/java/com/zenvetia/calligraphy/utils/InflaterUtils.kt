/*
 * Two shortcuts to LayoutInflater.from: one takes the parent's context, so inflated rows get its
 * theme; the other takes any context.
 */
package com.zenvetia.calligraphy.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

object InflaterUtils {
    /** The inflater of the parent's context, for views that go into [parent]. */
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}

fun Context.getLayoutInflate(): LayoutInflater = LayoutInflater.from(this)
