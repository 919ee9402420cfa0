/*
 * Shows two parallel string arrays as list rows. Each row's text is the two values at that
 * position joined by two spaces, and its icon alternates between a sound picture and an image
 * picture by row parity; each getView call inflates a new rowlayout row.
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

public class MainListViewAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final CharSequence[] values1;
    private final CharSequence[] values2;

    /**
     * The row count comes from values1, and getView indexes values2 by the same position, so
     * values2 must be at least as long as values1.
     */
    public MainListViewAdapter(Context context, String[] values1, String[] values2) {
        super(context, android.R.layout.simple_list_item_1, values1);
        this.context = context;
        this.values1 = values1;
        this.values2 = values2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowview = inflater.inflate(R.layout.rowlayout, parent, false);
        TextView textview = (TextView) rowview.findViewById(R.id.textview01);
        ImageView ImageView = (ImageView) rowview.findViewById(R.id.imageview01);
        ImageView ImageViewBG = (ImageView) rowview.findViewById(R.id.imageviewBG);
        String s1 = values1[position].toString();

        String s2 = values2[position].toString();

        // For the non-negative positions a list passes, (position + 2) % 2 equals position % 2.
        // Position 4 gives 0 and the sound icon, and position 3 gives 1 and the image icon; the
        // background is the same in both cases.
        if ((position + 2) % 2 == 0) {

            ImageViewBG.setBackgroundResource(R.drawable.newsapp_english_01_image_b);
            ImageView.setImageResource(R.drawable.newsapp_english_01_sound);

        } else if ((position + 2) % 2 == 1) {
            ImageViewBG.setBackgroundResource(R.drawable.newsapp_english_01_image_b);
            ImageView.setImageResource(R.drawable.newsapp_english_01_image);
        }

        textview.setText(s1 + "  " + s2);
        return rowview;
    }
}
