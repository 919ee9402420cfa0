/*
 * Small stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu),
 * written for this app. It has only the members BaseActivity calls: the menu
 * layout is shown beside the activity's content and toggle() shows or hides it.
 * There is no touch sliding and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private int behindOffset;
	private float fadeDegree;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		// swallow touches so the content below the shown menu gets none
		setClickable(true);
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int dimenRes) {
		shadowWidth = getResources().getDimensionPixelSize(dimenRes);
	}

	public void setShadowDrawable(int drawableRes) {
		shadow = getResources().getDrawable(drawableRes);
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
	}

	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/** Inflates the menu layout as this view's only child. */
	public void setMenu(int layoutRes) {
		removeAllViews();
		addView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
	}

	/**
	 * Adds this view, hidden, to the activity's content frame after the
	 * existing content: on the left (only LEFT is supported), as wide as the
	 * screen minus the behind offset, so activity.findViewById finds the
	 * menu's views. slideStyle is accepted and otherwise ignored.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		content.addView(this, new FrameLayout.LayoutParams(Math.max(width, 0),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/** Shows the menu if hidden, hides it if shown, and tells the listener. */
	public void toggle() {
		if (isMenuShowing()) {
			setVisibility(View.GONE);
			if (closedListener != null) closedListener.onClosed();
		} else {
			setVisibility(View.VISIBLE);
			bringToFront();
			if (openedListener != null) openedListener.onOpened();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		this.closedListener = listener;
	}

	/** No-op: this stand-in has no touch handling, so no ignored views. */
	public void clearIgnoredViews() {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0) {
			// shadow strip along the menu's right edge, toward the content
			shadow.setBounds(getWidth() - shadowWidth, 0, getWidth(), getHeight());
			shadow.draw(canvas);
		}
	}
}
