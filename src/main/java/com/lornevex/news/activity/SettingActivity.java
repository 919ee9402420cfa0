/*
 * Shows the settings screen by inflating the board layout into the inherited board container and
 * setting its heading to the settings menu label. disableAll passes only to the base class's
 * title-bar toggle.
 */
package com.lornevex.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevex.news.activity.base.AbstractMenuFunctionActivity;

public class SettingActivity extends AbstractMenuFunctionActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup vg=(ViewGroup) findViewById(R.id.board_layout);
		// Passing vg as the root attaches the inflated board to it, so the lookup of news_board on
		// the next line can find the view.
		inflater.inflate(R.layout.board_layout, vg);
		TextView show_text=(TextView) findViewById(R.id.news_board);
		show_text.setText(getString(R.string.setting_menu));
	}
	
	

	public static void main(String[] args) {

	}

	@Override
	protected void disableAll(boolean openTF) {
		super.disableTitleFunc(openTF);
	}
	
	


}
