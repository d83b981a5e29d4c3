package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private Paint mPaint;
    private Rect mTextBound = new Rect();
    private boolean isGradient = false;
    private LinearGradient mLinearGradient;
    private int[] gradientColors = new int[2];
 
    public GradientTextView(Context context) {  
        this(context, null);  
    }
 
    public GradientTextView(Context context, AttributeSet attrs) {  
        this(context, attrs, 0);  
    }
 
    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
	    // An unset colour attribute reads as -1, which onDraw treats as "no gradient colour".
	    // Opaque white is also -1 as an int, so it counts as unset too.
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_GradientTextView, defStyle, 0);
	    int lc = a.getColor(R.styleable.stl_GradientTextView_stl_leftColor, -1);
	    int rc = a.getColor(R.styleable.stl_GradientTextView_stl_rightColor, -1);
	    a.recycle();
	    gradientColors[0] = lc;
	    gradientColors[1] = rc;
          
    }

	public void setGradient(boolean isGradient){
		this.isGradient = isGradient;
		/** 通知view重绘 */  
		this.invalidate();
	}

	public void setGradientColor(int lc, int rc) {
		gradientColors[0] = lc;
		gradientColors[1] = rc;
		mLinearGradient = genLinearGradient();
		this.invalidate();
	}
 
	/**
	 * This replaces TextView's drawing rather than adding to it. There is no super.onDraw call, so
	 * only this single centred line of text is painted.
	 */
	@Override  
	protected void onDraw(Canvas canvas) {  
          
		// getPaint() returns the view's own paint, so a shader set here stays on it until the next
		// draw changes it.
		mPaint = getPaint();
		String mTipText = getText().toString();
 
		/** 得到绘制文字的宽高 */  
		mPaint.getTextBounds(mTipText, 0, mTipText.length(), mTextBound);
		// The gradient applies only when it is switched on and both colours differ from -1.
		// Otherwise the plain text colour is used.
		if (isGradient && -1 != gradientColors[0] && -1 != gradientColors[1]) {
		/** 设置渐变 */  
			int lastHeight = mViewHeight;
			mViewWidth = getMeasuredWidth();
			mViewHeight = getMeasuredHeight();
			// The gradient is cached here and built again when the height changes, since it follows
			// the text's place. setGradientColor rebuilds it whenever the colours change.
			if(null == mLinearGradient || lastHeight != mViewHeight){
				mLinearGradient = genLinearGradient();
			}
			mPaint.setShader(mLinearGradient);
		} else {
			// The shader must be cleared, or a gradient from an earlier draw would stay on the
			// shared paint.
			mPaint.setShader(null);
		}

		/** 绘制文字 */  
		canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2,  
		        getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);  
	}  
 
	/**
	 * The gradient runs vertically from gradientColors[0] to gradientColors[1] over one text size
	 * centred in the view's last drawn height, where onDraw puts the text, and is clamped beyond
	 * that. In an 80px view with a 40px text size, it runs from y=20 to y=60.
	 */
	private LinearGradient genLinearGradient() {
		float top = (mViewHeight - getPaint().getTextSize()) / 2;
		return new LinearGradient(
			    0.0f, top, 0.0f,
				top + getPaint().getTextSize(),
			    gradientColors,
			    new float[]{0.0f, 1.0f},
			    Shader.TileMode.CLAMP);
	}
 
}
