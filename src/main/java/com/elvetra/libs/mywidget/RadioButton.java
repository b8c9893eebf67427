/*
 * Draws a custom radio button on a canvas instead of using a drawable: a stroked ring, a filled
 * inner thumb and a faded ripple disc, all centred in the view. Touch events set touchState and
 * lastTouchTime, and onDraw turns the time since that stamp into ripple and thumb sizes over a 200
 * ms window. onDraw keeps calling postInvalidate while a press or release animation runs.
 * Measuring forces each side to at least the library's minimum dimension resources.
 */
package com.elvetra.libs.mywidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DimenRes;
import com.elvetra.libs.StyleableRes;

public class RadioButton extends CompoundButton {
	private int uncheckedColor;
	private int checkedColor;
	private int minWidth;
	private int minHeight;
	private int borderRadius;
	private int thumbRadius;
	private int rippleRadius;

	private int touchState = 1; // 1 -> release, 2 -> press, 3 -> toggled

	/**
	 * Time in milliseconds at which the current touch state began; onDraw measures animation
	 * progress from it.
	 */
	private long lastTouchTime;
	private int strokeWidth;
	/**
	 * paint strokes the border ring, paint2 fills the faded ripple, and paint3 fills the thumb,
	 * always in the checked color.
	 */
	private Paint paint, paint2;

	private boolean cancelled;
	/**
	 * Taken on ACTION_DOWN in parent coordinates, so it stays fixed while the finger moves.
	 */
	private Rect touchBounds;
	private Paint paint3;

	public RadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Each attribute color falls back to the library color resource when unset; the TypedArray
		// is recycled as soon as both are read.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.RadioButton);
		uncheckedColor = a.getColor(StyleableRes.RadioButton_radio_color, getResources().getColor(ColorRes.radio_color));
		checkedColor = a.getColor(StyleableRes.RadioButton_radio_checked_color, getResources().getColor(ColorRes.radio_checked_color));
		a.recycle();

		minWidth = getResources().getDimensionPixelSize(DimenRes.radio_width);
		minHeight = getResources().getDimensionPixelSize(DimenRes.radio_height);
		borderRadius = getResources().getDimensionPixelSize(DimenRes.radio_border_radius);

		thumbRadius = getResources().getDimensionPixelSize(DimenRes.radio_thumb_radius);
		rippleRadius = getResources().getDimensionPixelSize(DimenRes.radio_ripple_radius);
		strokeWidth = getResources().getDimensionPixelSize(DimenRes.radio_stroke_width);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint3.setColor(checkedColor);

	}

	public RadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sides are passed on as EXACTLY, so the superclass takes exactly the sizes computed
		// below.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(measureWidth(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(measureHeight(heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	/**
	 * An exact spec is kept but raised to minWidth; AT_MOST and UNSPECIFIED both give minWidth and
	 * ignore the offered size. For example, EXACTLY 10 px with a 48 px minimum gives 48.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize < minWidth ? minWidth : specSize;
		} else {
			result = minWidth;
		}
		return result;
	}

	/**
	 * Same rule as measureWidth, using minHeight.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize < minHeight ? minHeight : specSize;
		} else {
			result = minHeight;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps the later MOVE and UP events of the gesture coming
		// to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelled = false;
			touchState = 2;
			touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
			lastTouchTime = System.currentTimeMillis();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// An UP after the finger has left the bounds does nothing, so dragging out aborts the
			// toggle.
			if (!cancelled) {
				touchState = 3;
				setChecked(!isChecked());
				lastTouchTime = System.currentTimeMillis();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The event point is view-local, so getLeft and getTop are added to compare it with
			// the parent-coordinate touchBounds.
			if (!touchBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
				cancelled = true;
				touchState = 1;
				lastTouchTime = System.currentTimeMillis();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// This resets the visuals but leaves cancelled as it is; the next DOWN clears it.
			touchState = 1;
			invalidate();
			break;
		}

		return true;
	}

	/**
	 * Keeps RGB and scales alpha to 20%, rounded: an opaque 255 becomes 51.
	 */
	private int fadedColor(int color) {
		int alpha = (int) Math.round(Color.alpha(color) * 0.2f);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		return Color.argb(alpha, red, green, blue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int rippleRadius = 0;
		int rippleAlpha = 255;
		// These locals shadow the fields; the thumb starts at 0 when unchecked, and the ripple
		// stays hidden unless a state below sets its radius.
		int thumbRadius = isChecked() ? this.thumbRadius : 0;
		long curDuration = System.currentTimeMillis() - lastTouchTime;
		int timeDuration = 200;

		switch (touchState) {
		case 1:
			break;
		// The ripple grows linearly for 200 ms and then holds full size; with a 20 px ripple
		// radius, 100 ms in gives 100*20/200 = 10. postInvalidate keeps redrawing for as long as
		// the press lasts.
		case 2:
			paint2.setAlpha(255);
			rippleRadius = curDuration < timeDuration ? Math.round(curDuration * this.rippleRadius / timeDuration)
					: this.rippleRadius;
			postInvalidate();
			break;
		case 3:
			// The ripple shrinks and fades while the thumb grows if now checked, or shrinks if
			// not. At 50 ms, alpha is 255*150/200 = 191 in integer math, and the ripple radius is
			// three quarters of full size.
			if (curDuration < timeDuration) {
				int alpha = Math.round(255 * (timeDuration - curDuration) / timeDuration);
				rippleAlpha = alpha;
				rippleRadius = Math.round(this.rippleRadius * (timeDuration - curDuration) / timeDuration);
				thumbRadius = isChecked() ? Math
						.round(this.thumbRadius * curDuration / timeDuration) : Math
						.round(this.thumbRadius * (timeDuration - curDuration) / timeDuration);
			} else {
				// Once 200 ms have passed, the state returns to idle with the ripple hidden, and
				// the next frame enters case 1, which posts no more redraws.
				touchState = 1;
				rippleAlpha = 0;
			}
			postInvalidate();
			break;
		}

		// Only the colors differ between the branches; the ring always uses the same stroke style
		// and width.
		if (isChecked()) {
			paint2.setColor(fadedColor(checkedColor));
			paint.setColor(checkedColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
		} else {
			paint2.setColor(fadedColor(uncheckedColor));
			paint.setColor(uncheckedColor);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
		}

		// Scales the faded alpha by rippleAlpha; for example, 51 * 191 / 255 rounds to 38.
		paint2.setAlpha(Math.round(paint2.getAlpha() * rippleAlpha / 255f));

		// All three circles share the view centre and are drawn ripple, ring, thumb, so the thumb
		// lies on top.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, rippleRadius, paint2);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, paint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, thumbRadius, paint3);
	}

	/**
	 * Recomputes the drawable state and schedules a redraw so the ring and thumb match the current
	 * checked state.
	 */
	public void refreshState() {
		drawableStateChanged();
		refreshDrawableState();
		invalidate();

	}
}
