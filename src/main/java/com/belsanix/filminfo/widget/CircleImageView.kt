/*
 * Each draw rebuilds the clip path from the current size, so the circle follows resizes. For
 * example, a 200×100 view gets a circle at (100, 50) with radius 50.
 */
package com.belsanix.filminfo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that draws its image inside the largest circle that fits its bounds.
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        AppCompatImageView(context, attrs, defStyle) {

    private val clip = Path()

    init {
        // CENTER_CROP fills the bounds, so the clipped disc has no empty edges.
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
