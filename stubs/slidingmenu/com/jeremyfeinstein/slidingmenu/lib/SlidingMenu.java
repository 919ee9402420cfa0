/*
 * Small stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu),
 * written for this app. It has only the members BaseActivity calls: the menu
 * layout is shown beside the activity's content and toggle() shows or hides it.
 * There is no touch sliding and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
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

	private int behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		// swallow touches so the content below the shown menu gets none
		setClickable(true);
	}

	/** Only LEFT: the menu shows on the left. */
	public void setMode(int mode) {
	}

	/** No-op: the stand-in does not slide with touches. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** No-op: the stand-in draws no shadow. */
	public void setShadowWidthRes(int dimenRes) {
	}

	/** No-op: the stand-in draws no shadow. */
	public void setShadowDrawable(int drawableRes) {
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
	}

	/** No-op: the stand-in does not fade. */
	public void setFadeDegree(float degree) {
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
}
