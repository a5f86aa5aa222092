package com.talravel.facechanger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An overlay on the photo holding a sticker or rendered text in image: one finger drags it, two
 * fingers pinch it larger or smaller, a frame shows it selected from the first touch until
 * disableAll(), and a tap without a drag performs its click.
 */
public class OverlayView extends FrameLayout {

	public ImageView image;
	/**
	 * Distance in pixels one finger must travel before the touch counts as a drag, not a tap.
	 */
	int touchSlop;
	float downX, downY, startSpan;
	int startWidth, startHeight;
	boolean moved;

	public OverlayView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		image = new ImageView(context);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// room for the selection frame around the image
		setPadding(4, 4, 4, 4);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			moved = false;
			GradientDrawable frame = new GradientDrawable();
			frame.setStroke(4, Color.YELLOW);
			setBackground(frame);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger means the gesture is never a tap, so lifting does not click.
			moved = true;
			// The size scales by current span over this one: a span going from 50 to 100 doubles a
			// 40-wide image to 80.
			startSpan = span(event);
			startWidth = image.getWidth();
			startHeight = image.getHeight();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the drag goes on from the finger that stays
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			downX = event.getX(stays);
			downY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float ratio = span(event) / startSpan;
				image.setLayoutParams(new LayoutParams((int) (startWidth * ratio),
						(int) (startHeight * ratio)));
			} else if (moved || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				moved = true;
				// The view follows the finger, so the finger stays at downX, downY within it.
				setX(getX() + event.getX() - downX);
				setY(getY() + event.getY() - downY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved)
				performClick();
			break;
		}
		// Every touch is consumed, so views beneath the overlay never receive it.
		return true;
	}

	/**
	 * Uses only the first two pointers; any third finger is ignored.
	 */
	private float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/** Clears the selection frame. */
	public void disableAll() {
		setBackground(null);
	}
}
