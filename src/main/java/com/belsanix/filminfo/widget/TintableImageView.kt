package com.belsanix.filminfo.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import xin.dayukeji.chengguo.R

/**
 * An ImageView that tints its drawable with the colour its tint list gives for the current state
 * (selected, pressed, …); without a tint the drawable shows as it is.
 */
class TintableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        AppCompatImageView(context, attrs, defStyle) {

    private val tintList: ColorStateList?

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0)
        tintList = a.getColorStateList(R.styleable.TintableImageView_tint)
        a.recycle()
        updateTint()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateTint()
    }

    private fun updateTint() {
        val tint = tintList ?: return clearColorFilter()
        setColorFilter(tint.getColorForState(drawableState, tint.defaultColor), PorterDuff.Mode.SRC_IN)
    }
}
