/*
 * Binds parallel lists of record ids, item types, titles and play URLs to news rows, with an
 * optional selection checkbox on each row. The constructor decodes the ad picture once into
 * adBitmap and fills mChecked with one false flag per title. getView builds a fresh news_rowlayout
 * row on every call and styles it by item type; for title rows it wires the checkbox to write its
 * state back into mChecked. setVisible switches the checkboxes on or off for rows built
 * afterwards, and clear releases the ad bitmap along with the items.
 */
package com.lornevex.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornevex.news.activity.R;
import com.lornevex.news.utils.ImageUtils;
import com.lornevex.news.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewAdapter extends ArrayAdapter<String> {

    private ArrayList<String> titleArray;

    private ArrayList<String> newsItemTypes;

    private ArrayList<String> recordIds;
    private ArrayList<String> playUrls;
    /**
     * Holds one selection flag per row position. getView reads and writes it by index, so it must
     * stay as long as the title list.
     */
    private List<Boolean> mChecked;

    private boolean visible = false;// 是否显示选择按钮，如显示为true不显示为false，默认不显示

    public List<Boolean> getmChecked() {
        return mChecked;
    }

    /**
     * A replacement list must hold a flag for every row position, because getView calls
     * get(position) when checkboxes are shown and the click listener calls set(p, ...).
     */
    public void setmChecked(List<Boolean> mChecked) {
        this.mChecked = mChecked;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The change takes effect only for rows built afterwards, so the list must be redrawn, for
     * example through notifyDataSetChanged, before existing rows show or hide their checkboxes.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * recordIds, newsItemTypes and playUrls must be at least as long as titles, since getView
     * indexes all four by the same position. The ad bitmap is decoded here once and shared by
     * every ad row, and the flags start unselected.
     */
    public NewsListViewAdapter(Context context, ArrayList<String> recordIds, ArrayList<String> newsItemTypes, ArrayList<String> titles, ArrayList<String> playUrls) {
        super(context, android.R.layout.simple_list_item_1, titles);
        this.titleArray = titles;
        this.recordIds = recordIds;
        this.newsItemTypes = newsItemTypes;
        this.playUrls = playUrls;
        adBitmap = ImageUtils.readBitMap(getContext().getApplicationContext().getFilesDir().toString(), getContext().getString(R.string.ad_file_name));
        mChecked = new ArrayList<Boolean>();
        for (int i = 0; i < titles.size(); i++) {
            mChecked.add(false);
        }
    }

    /**
     * The remaining constructors only forward to ArrayAdapter. They leave the lists, mChecked and
     * adBitmap null, so getView returns bare inflated rows and clear skips the recycle.
     */
    public NewsListViewAdapter(Context context, int resource) {
        super(context, resource);

    }

    public NewsListViewAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

    }

    public NewsListViewAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);

    }

    public NewsListViewAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);

    }

    public NewsListViewAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);

    }

    public NewsListViewAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);

    }

    public static void main(String[] args) {

    }

    /**
     * This single bitmap is shown by every ad row until clear recycles it.
     */
    private Bitmap adBitmap;

    /**
     * 选中后的view的容器
     */

    class ViewHolder {
        private CheckBox selected;
        private TextView recordId;
        private TextView textView01;

        public ViewHolder(CheckBox selected, TextView recordId, TextView textView01) {
            super();
            this.selected = selected;
            this.recordId = recordId;
            this.textView01 = textView01;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.news_rowlayout, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.textview01);
        TextView record_id = (TextView) rowView.findViewById(R.id.record_id);
        TextView play_url = (TextView) rowView.findViewById(R.id.play_url);
        TextView news_item_type = (TextView) rowView.findViewById(R.id.news_item_type);

        ImageView imageBG = (ImageView) rowView.findViewById(R.id.imageviewBG);
        ImageView soundIcon = (ImageView) rowView.findViewById(R.id.sound_icon);
        ImageView adImageView = (ImageView) rowView.findViewById(R.id.ad_imageview);
        RelativeLayout newsRowIdLayout = (RelativeLayout) rowView.findViewById(R.id.news_row_id);
        CheckBox selected = (CheckBox) rowView.findViewById(R.id.item_select);
        if (titleArray != null) {
            // A title without text marks a placeholder row. Every part of the row is hidden, the
            // row view itself is set to GONE, and neither a tag nor a checkbox listener is
            // attached.
            if (!StringUtils.hasText(titleArray.get(position))) {
                adImageView.setImageResource(R.drawable.tabbar_bg);
                adImageView.setVisibility(View.INVISIBLE);
                imageBG.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                soundIcon.setVisibility(View.GONE);
                newsRowIdLayout.setVisibility(View.INVISIBLE);
                rowView.setVisibility(View.GONE);
            } else {
                // Ad rows ("A" in any case) show only the shared adBitmap and hide the checkbox.
                // No click listener is attached to them, so this row never writes its mChecked
                // flag.
                if (newsItemTypes.get(position).equalsIgnoreCase("A")) {
                    textView.setVisibility(View.GONE);
                    soundIcon.setVisibility(View.GONE);
                    imageBG.setVisibility(View.GONE);
                    adImageView.setVisibility(View.VISIBLE);
                    selected.setVisibility(View.GONE);
                    adImageView.setImageBitmap(adBitmap);
                    record_id.setText(recordIds.get(position));
                    news_item_type.setText(newsItemTypes.get(position));

                } else {
                    // FT and FS are matched case-sensitively while P and T ignore case. Any other
                    // type, such as "ft" or "X", shows gray_sound and keeps the sound icon only
                    // when its play URL passes StringUtils.hasText.
                    if ("FT".equals(newsItemTypes.get(position))) {
                        imageBG.setVisibility(View.INVISIBLE);
                        soundIcon.setImageResource(R.drawable.white_bottom_black_arrow);
                    } else if ("FS".equals(newsItemTypes.get(position))) {
                        imageBG.setVisibility(View.VISIBLE);
                        imageBG.setBackgroundResource(R.drawable.sound_big);
                        soundIcon.setVisibility(View.INVISIBLE);
                    } else if ("P".equalsIgnoreCase(newsItemTypes.get(position))) {
                        imageBG.setImageResource(R.drawable.orangephoto);
                        soundIcon.setVisibility(View.GONE);
                    } else if ("T".equalsIgnoreCase(newsItemTypes.get(position))) {
                        imageBG.setImageResource(R.drawable.news);
                        soundIcon.setVisibility(View.GONE);
                    } else {
                        imageBG.setImageResource(R.drawable.gray_sound);
                        if(!StringUtils.hasText(playUrls.get(position))){
                            soundIcon.setVisibility(View.GONE);
                        }
                    }
                    textView.setText(titleArray.get(position));
                    record_id.setText(recordIds.get(position));
                    news_item_type.setText(newsItemTypes.get(position));
                    // The play URL is stored in the row's play_url text view next to the id and
                    // type, so a handler holding the row can read all three back.
                    play_url.setText(playUrls.get(position));
                    ViewHolder mHolder = new ViewHolder(selected, record_id, textView);
                    // The position is copied into a final local so the anonymous listener can
                    // capture it. On each click, the listener stores the box's new checked state
                    // at that index.
                    final int p = position;
                    mHolder.selected.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox check = (CheckBox) v;
                            mChecked.set(p, check.isChecked());
                        }
                    });
                    // Rows are rebuilt on every call, so a shown checkbox takes its state from
                    // mChecked; without this step a selection would be lost when the row scrolls
                    // back into view.
                    if (visible) {
                        mHolder.selected.setVisibility(View.VISIBLE);
                        mHolder.selected.setChecked(mChecked.get(position));

                    } else {
                        mHolder.selected.setVisibility(View.GONE);
                    }
                    // Only title rows get this tag. Ad and placeholder rows keep a null tag, so
                    // code reading getTag must allow for that.
                    rowView.setTag(mHolder);
                }
            }
        }
        return rowView;
    }

    /**
     * Besides removing the items, clear frees the ad bitmap's pixels. The null check covers
     * adapters built by the forwarding constructors, and the isRecycled check skips a bitmap that
     * has already been released.
     */
    @Override
    public void clear() {
        super.clear();
        if(adBitmap!=null&&!adBitmap.isRecycled()){
            adBitmap.recycle();
        }
    }
}
