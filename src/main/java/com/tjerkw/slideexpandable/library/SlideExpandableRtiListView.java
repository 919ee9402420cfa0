/*
 * Keeps the wrapping SlideExpandableRtiListAdapter in a field so collapse, click handling and
 * instance-state saving all go through the same adapter. Saving nests the ListView's own state
 * inside the adapter's SavedState. Restoring unwraps it, hands the inner state to the ListView and
 * the rest to the adapter. setAdapter must run before state is restored, or the expansion part is
 * dropped.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that wraps its adapter in a SlideExpandableRtiListAdapter and can make
 * a click on an item expand or collapse the item, by manually triggering a click on its toggle button.
 */
class SlideExpandableRtiListView extends ListView {
	private SlideExpandableRtiListAdapter adapter;

	public SlideExpandableRtiListView(Context context) {
		super(context);
	}

	public SlideExpandableRtiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideExpandableRtiListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean collapse() {
		// Returns false when no adapter has been set; otherwise it returns the adapter's result
		// for closing the last opened item.
		return adapter != null ? adapter.collapseLastOpen() : false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Each call builds a new wrapper, so expansion state held by an earlier wrapper is
		// discarded.
		this.adapter = new SlideExpandableRtiListAdapter(adapter);
		super.setAdapter(this.adapter);
	}

	/**
	 * enables expanding on click
	 */
	public void enableExpandOnItemClick() {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The cast relies on the wrapper installed by setAdapter; clicking the row's
				// toggle button runs the same expand or collapse logic as a direct tap.
				SlideExpandableRtiListAdapter adapter = (SlideExpandableRtiListAdapter) getAdapter();
				adapter.getExpandToggleButton(view).performClick();
			}
		});
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
        return adapter != null ? adapter.onSaveInstanceState(super.onSaveInstanceState()) : super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A plain ListView state, such as one saved before an adapter was set, goes straight to
        // the superclass.
        if (!(state instanceof AbstractRtiSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            AbstractRtiSlideExpandableListAdapter.SavedState ss = (AbstractRtiSlideExpandableListAdapter.SavedState)state;
            super.onRestoreInstanceState(ss.getSuperState());
            if (adapter != null) {
                adapter.onRestoreInstanceState(ss);
            }
        }
    }
	
}
