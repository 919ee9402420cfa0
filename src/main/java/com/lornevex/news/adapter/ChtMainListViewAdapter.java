/*
 * Binds four parallel lists (record ids, item types, titles and picture names) to list rows, one
 * row per title. Each getView call inflates a fresh cht_rowlayout row and picks its look from the
 * item type at that position. Type "A" shows an ad image read from the app's files directory.
 * Other types show the title with a type-specific icon, and an empty title hides the row. The
 * record id and type are also written into the row's record_id and news_item_type text views, so
 * code holding the row can read them back.
 */
package com.lornevex.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevex.news.activity.R;
import com.lornevex.news.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChtMainListViewAdapter extends ArrayAdapter<String> {

	private ArrayList<String> titleArray;
	private ArrayList<String> newsItemTypes;
	private ArrayList<String> recordIds;
	private ArrayList<String> picArray;

	/**
	 * Only this constructor fills the fields. getCount and getView read titleArray, recordIds and
	 * newsItemTypes by the same position, so recordIds and newsItemTypes must hold at least as
	 * many entries as titles.
	 */
	public ChtMainListViewAdapter(Context context, ArrayList<String> recordIds, ArrayList<String> newsItemTypes, ArrayList<String> titles, ArrayList<String> picArray) {
		super(context, android.R.layout.simple_list_item_1, titles);
		this.titleArray = titles;

		this.recordIds = recordIds;
		this.newsItemTypes = newsItemTypes;
		this.picArray = picArray;
	}

	/**
	 * These constructors only forward to ArrayAdapter and leave the lists null, so getCount, which
	 * calls titleArray.size(), needs an adapter built by the first constructor.
	 */
	public ChtMainListViewAdapter(Context context, int resource) {
		super(context, resource);
	}

	public ChtMainListViewAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
	}

	public ChtMainListViewAdapter(Context context, int textViewResourceId, String[] objects) {
		super(context, textViewResourceId, objects);
	}

	public ChtMainListViewAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	public ChtMainListViewAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public ChtMainListViewAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public static void main(String[] args) {
	}

	/**
	 * The count comes from titleArray rather than the superclass's item list; with the first
	 * constructor both are the same titles list. Each call also logs the size under the tag RTI
	 * NEWS.
	 */
	@Override
	public int getCount() {
		Log.d("RTI NEWS", String.valueOf(titleArray.size()));
		return titleArray.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.cht_rowlayout, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.textview01);
		TextView record_id = (TextView) rowView.findViewById(R.id.record_id);
		TextView news_item_type = (TextView) rowView.findViewById(R.id.news_item_type);

		ImageView imageBG = (ImageView) rowView.findViewById(R.id.imageviewBG);
		ImageView soundIcon = (ImageView) rowView.findViewById(R.id.sound_icon);
		ImageView adImageView = (ImageView) rowView.findViewById(R.id.ad_imageview);
		RelativeLayout cht_row_id = (RelativeLayout) rowView.findViewById(R.id.cht_row_id);
		if (titleArray != null) {
			// An empty title marks a placeholder row, which the else branch hides. Because the
			// comparison starts from the literal, a null title counts as non-empty and goes on to
			// the type checks.
			if (!"".equalsIgnoreCase(titleArray.get(position))) {
				// Type "A", in any letter case, shows the ad image in place of the title. The ad
				// file is read from the files directory on every call, so each ad row decodes it
				// again.
				if (newsItemTypes.get(position).equalsIgnoreCase("A")) {
					imageBG.setVisibility(View.GONE);
					adImageView.setVisibility(View.VISIBLE);
					adImageView.setImageBitmap(ImageUtils.readBitMap(getContext().getApplicationContext().getFilesDir()
							.toString() , getContext().getString(R.string.ad_file_name)));
					textView.setVisibility(View.GONE);
					soundIcon.setVisibility(View.GONE);
					record_id.setText(recordIds.get(position));
					news_item_type.setText(newsItemTypes.get(position));

				} else {
					// FT and FS are matched case-sensitively while P and T ignore case. For
					// example, "ft" falls through to the last branch and shows gray_sound, with
					// the sound icon left as the layout defines it.
					if ("FT".equals(newsItemTypes.get(position))) {
						imageBG.setVisibility(View.INVISIBLE);
						soundIcon.setImageResource(R.drawable.white_bottom_black_arrow);
					} else if ("FS".equals(newsItemTypes.get(position))) {
						imageBG.setVisibility(View.VISIBLE);
						imageBG.setBackgroundResource(R.drawable.sound_big);
						soundIcon.setVisibility(View.INVISIBLE);
					} else if (newsItemTypes.get(position).equalsIgnoreCase("P")) {
						imageBG.setImageResource(R.drawable.orangephoto);
						soundIcon.setVisibility(View.GONE);
					} else if (newsItemTypes.get(position).equalsIgnoreCase("T")) {
						imageBG.setImageResource(R.drawable.news);
						soundIcon.setVisibility(View.GONE);
					} else {
						imageBG.setImageResource(R.drawable.gray_sound);
					}
					textView.setText(titleArray.get(position));
					record_id.setText(recordIds.get(position));
					news_item_type.setText(newsItemTypes.get(position));
				}

			} else {
				// The placeholder is hidden at several levels, from the ad image and text up to
				// the row view itself, which is set to GONE.
				adImageView.setImageResource(R.drawable.tabbar_bg);
				adImageView.setVisibility(View.INVISIBLE);
				imageBG.setVisibility(View.GONE);
				textView.setVisibility(View.GONE);
				cht_row_id.setVisibility(View.INVISIBLE);
				rowView.setVisibility(View.GONE);

			}

		}

		return rowView;
	}
}
