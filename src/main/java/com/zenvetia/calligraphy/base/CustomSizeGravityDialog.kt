/*
 * A dialog fragment base that sizes and places its window every time it starts. The width is full
 * or wrapped, and the height, gravity and animation are the ones given. The background is
 * transparent, so only the content's own drawing shows.
 */
package com.zenvetia.calligraphy.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment

/** A dialog whose window takes the given height, gravity, width (full or its content's) and animation. */
open class CustomSizeGravityDialog(
    private val height: Int,
    private val gravity: Int,
    private val fullWidth: Boolean,
    @StyleRes private val windowAnimation: Int
) : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // With no dialog or window, all the settings are skipped.
        dialog?.window?.apply {
            setLayout(if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT, height)
            setGravity(gravity)
            setWindowAnimations(windowAnimation)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
