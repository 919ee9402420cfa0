/*
 * Extends the content screen for sound items: after the parent's onCreate, initAudio reads the
 * play URL of the first video entry. If that URL has text, tapping the sound-play image stops
 * audio and opens NewsVideoActivity with the URL. Otherwise playback starts half a second later by
 * filling this activity's play fields and the static MusicPlayerService fields and then calling
 * toggleOpenControl. The action bar menu comes from audio_content.
 */
package com.lornevex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.lornevex.news.service.MusicPlayerService;
import com.lornevex.news.utils.StringUtils;

/**
 * Audio Content Activity
 */
public class AudioContentActivity extends ContentActivity {

	private String videoUrl = null;
	int maxSound = 0;
	int curVolume = 0;
	int soundCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initAudio();
	}

	public void initAudio() {
		// Index 0 is read without a check, so newsContent must hold at least one video entry.
		this.videoUrl = this.newsContent.getVideo().get(0).getPlayURL();
		this.getSoundPlayImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.hasText(videoUrl)) {
					// The player is reset and the service stopped before the video screen opens,
					// so sound and video do not play together.
					resetPlayer();
					stopService();
					Intent intent = new Intent();
					intent.putExtra(getString(R.string.video_url),
							newsContent.getVideo().get(0).getPlayURL());
					intent.setClass(getFromContext(), NewsVideoActivity.class);
					startActivity(intent);
				}
			}
		});

		// no video: start playing the sound after a short delay
		if(!StringUtils.hasText(this.videoUrl)) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Title, subtitle and type are written both here and to static
					// MusicPlayerService fields; playPath, taken from the first sound entry, is
					// set only on this activity.
					playTitle = (String)getNewsContentBoard().getText();
					MusicPlayerService.playTitle = playTitle;
					playPath = newsContent.getSound().get(0).getPlayURL();
					playSubTitle = newsContent.getNewsTitle();
					MusicPlayerService.playSubTitle = playSubTitle;
					playType = "live";
					MusicPlayerService.playType = playType;


					toggleOpenControl();
				}
			}, 500);
		}
	}

	/*
	 * Options Menu
	 */

	/**
	 * 動態產生 option menu(於ActionBar)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.audio_content, menu);
		return true;
	}

}
