/*
 * Turns an array of menu labels into list rows. Each row is built from a freshly inflated
 * menu_rowlayout, shows its label as text, and uses the same hot icon for every entry.
 */
package com.lornevex.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevex.news.activity.R;

import java.util.List;

public class MenuListViewAdapter extends ArrayAdapter<String> {
	private CharSequence[] values;
	private Context context;

	/**
	 * Only this constructor sets context and values, which getView reads, so rows can only be
	 * built by an adapter made here. The other constructors just forward to ArrayAdapter and leave
	 * both fields null.
	 */
	public MenuListViewAdapter(Context context, String[] values) {
		super(context, android.R.layout.simple_list_item_1, values);
		this.context = context;
		this.values = values;
	}

	public MenuListViewAdapter(Context context, int resource) {
		super(context, resource);
	}

	public MenuListViewAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public MenuListViewAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
	}

	public MenuListViewAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}

	public MenuListViewAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public MenuListViewAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowview = inflater.inflate(R.layout.menu_rowlayout, parent, false);
		TextView textview = (TextView) rowview.findViewById(R.id.menu_item);
		ImageView ImageView = (ImageView) rowview.findViewById(R.id.menu_icon);

		// The inherited getCount counts the same array that was handed to the superclass, so
		// position indexes values directly.
		String s1 = values[position].toString();

		// Every menu entry gets the same hot icon whatever its label or position.
		ImageView.setImageResource(R.drawable.hot);

		textview.setText(s1);
		return rowview;
	}

	public static void main(String[] args) {
	}

}
