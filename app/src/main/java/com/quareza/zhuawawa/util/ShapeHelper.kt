package com.quareza.zhuawawa.util

import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/**
 * Gives a TextView a solid background with rounded corners (radius in px). apply and applyShape
 * are other names callers use for setRoundBackground.
 */
object ShapeHelper {
    fun setRoundBackground(view: TextView, color: Int, radius: Float) {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radius
        view.background = drawable
    }

    fun apply(view: TextView, color: Int, radius: Float) = setRoundBackground(view, color, radius)

    fun applyShape(view: TextView, color: Int, radius: Float) = setRoundBackground(view, color, radius)
}
