package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.widget.ListAdapter;

import com.lornevex.news.activity.R;

/**
 * AbstractRtiSlideExpandableListAdapter for item views of layout expandable_list_item:
 * the toggle button is R.id.expandable_toggle_button and the target R.id.expandable.
 */
public class SlideExpandableRtiListAdapter extends AbstractRtiSlideExpandableListAdapter {

	public SlideExpandableRtiListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	@Override
	public View getExpandToggleButton(View parent) {
		return parent.findViewById(R.id.expandable_toggle_button);
	}

	@Override
	public View getExpandableView(View parent) {
		return parent.findViewById(R.id.expandable);
	}
}
