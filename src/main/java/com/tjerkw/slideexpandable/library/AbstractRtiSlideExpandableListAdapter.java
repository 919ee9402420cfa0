package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * ListAdapter that wraps another ListAdapter and makes each item view expandable:
 * a click on the item's toggle button shows its expandable target and hides the
 * target of the item opened before. At most one item is open at a time.
 * Only the toggle button gets a click listener, so views inside the target
 * (e.g. a child list) keep handling their own clicks.
 */
public abstract class AbstractRtiSlideExpandableListAdapter implements ListAdapter {
	private final ListAdapter wrapped;
	/** position of the open item, or -1 if none is open */
	private int openPosition = -1;
	/** target view of the open item while it is shown, or null */
	private View openTarget;
	private OnBuildListener builtListener;
	private OnClickCatListener catClickListener;

	/**
	 * Listener called each time an item's view is built (in getView).
	 */
	public interface OnBuildListener {
		void onBuilt(View button, View target, int position);
	}

	/**
	 * Listener called after a toggle button was clicked and its item expanded or collapsed.
	 */
	public interface OnClickCatListener {
		void onClick(View button, View target, int position);
	}

	public AbstractRtiSlideExpandableListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * @return the button of the item view that expands and collapses the item
	 */
	public abstract View getExpandToggleButton(View parent);

	/**
	 * @return the view of the item view that is shown when the item is expanded
	 */
	public abstract View getExpandableView(View parent);

	public void setBuiltListener(OnBuildListener listener) {
		this.builtListener = listener;
	}

	public void setCatClickListener(OnClickCatListener listener) {
		this.catClickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = wrapped.getView(position, convertView, parent);
		final View button = getExpandToggleButton(view);
		final View target = getExpandableView(view);
		if (position == openPosition) {
			target.setVisibility(View.VISIBLE);
			openTarget = target;
		} else {
			target.setVisibility(View.GONE);
			if (target == openTarget) {
				openTarget = null; // recycled for another item
			}
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openPosition == position) {
					collapseLastOpen();
				} else {
					collapseLastOpen();
					target.setVisibility(View.VISIBLE);
					openPosition = position;
					openTarget = target;
				}
				if (catClickListener != null) {
					catClickListener.onClick(button, target, position);
				}
			}
		});
		if (builtListener != null) {
			builtListener.onBuilt(button, target, position);
		}
		return view;
	}

	/**
	 * Collapses the open item, if any.
	 * @return true if an item was open
	 */
	public boolean collapseLastOpen() {
		if (openPosition == -1) {
			return false;
		}
		if (openTarget != null) {
			openTarget.setVisibility(View.GONE);
		}
		openPosition = -1;
		openTarget = null;
		return true;
	}

	public Parcelable onSaveInstanceState(Parcelable superState) {
		SavedState ss = new SavedState(superState);
		ss.openPosition = openPosition;
		return ss;
	}

	public void onRestoreInstanceState(SavedState state) {
		openPosition = state.openPosition;
		openTarget = null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return wrapped.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		wrapped.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		wrapped.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}

	/**
	 * List view state that also keeps the open item's position.
	 */
	static class SavedState extends View.BaseSavedState {
		private int openPosition = -1;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			openPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(openPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
