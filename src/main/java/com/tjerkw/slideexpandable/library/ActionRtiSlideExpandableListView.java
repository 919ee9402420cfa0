package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SlideExpandableRtiListView that reports clicks on its items to an OnActionClickListener.
 */
public class ActionRtiSlideExpandableListView extends SlideExpandableRtiListView {
	private OnActionClickListener listener;

	/**
	 * Listener called when an item of the list is clicked.
	 */
	public interface OnActionClickListener {
		void onClick(View listView, View buttonview, int position);
	}

	public ActionRtiSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionRtiSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionRtiSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItemActionListener(OnActionClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Item click (performItemClick): after any OnItemClickListener, the action listener is called
	 * with this list, the item's toggle button and the item's position.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean handled = super.performItemClick(view, position, id);
		if (listener != null) {
			View button = ((AbstractRtiSlideExpandableListAdapter) getAdapter()).getExpandToggleButton(view);
			listener.onClick(this, button, position);
			handled = true;
		}
		return handled;
	}
}
