package com.talravel.facechanger;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A pager page's image: a pinch zooms it, and while zoomed one finger drags it; at its normal size
 * the pager keeps the sideways swipe that turns the page.
 */
public class TouchImageView extends ImageView {

	/**
	 * Zoom and pan on top of the fitted image; scale tracks the zoom factor alone.
	 */
	Matrix zoom = new Matrix();
	float scale = 1f, lastX, lastY;
	ScaleGestureDetector detector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector d) {
						// from the fitted size up to five times it
						float next = Math.max(1f, Math.min(5f, scale * d.getScaleFactor()));
						// The ratio brings the total to the clamped value, so it stays within 1 to
						// 5; at 4, a factor of 1.5 gives 5 and a ratio of 1.25.
						zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
						scale = next;
						applyZoom();
						return true;
					}
				});
	}

	/** The fitted image as FIT_CENTER shows it, then the zoom on top. */
	void applyZoom() {
		Drawable d = getDrawable();
		// Back at 1, any pan is dropped, so the image returns to its centred fit.
		if (scale == 1f || d == null) {
			zoom.reset();
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		Matrix m = new Matrix();
		// The base fit is recomputed from the view's current size on every call.
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		m.postConcat(zoom);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// A pan needs zoom, one finger and no pinch running, so one gesture never both scales and
		// drags.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f
				&& !detector.isInProgress() && event.getPointerCount() == 1) {
			zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
			applyZoom();
		}
		// after a finger lifts, the drag goes on from the one that stays
		int stays = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& event.getActionIndex() == 0 ? 1 : 0;
		// Updated on every event, including DOWN, so each MOVE pans only by its own delta.
		lastX = event.getX(stays);
		lastY = event.getY(stays);
		// While zoomed the drag is the image's; at normal size the pager may take the swipe.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}
}
