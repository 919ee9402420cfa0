/*
 * Opens items from the hot list of the Chinese main screen: item 1 is a sound news that starts its
 * mp3 in the player panel, and item 0 has a video that its sound_play button opens in
 * NewsVideoActivity. openHotItem waits for the row, clicks it and lets host.next start the
 * AudioContentActivity the click asked for. The video test then checks the path, full-screen flag
 * and landscape orientation, and drives the VideoView's prepared listener to see playback start
 * and the loading dialog close.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.VideoView;

import com.lornevex.news.activity.AudioContentActivity;
import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.NewsVideoActivity;
import com.lornevex.news.service.MusicPlayerService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sound and video news (AudioContentActivity plays the sound; its video button opens NewsVideoActivity). */
@Config(qualifiers = "zh-rTW")
public class SoundAndVideoNewsTest extends AppTestCase {

	@Test
	public void soundNewsStartsItsSoundInThePlayer() {
		AudioContentActivity news = openHotItem(1);
		assertEquals("廣播劇新一季開播", text(news, R.id.news_content_title));

		String sound = service.baseUrl() + "rti/media/s102.mp3";
		// playPath is static in MusicPlayerService, so the test waits until it holds the s102 URL
		// and the status text reads the playing label.
		assertTrue(settle(() -> sound.equals(MusicPlayerService.playPath) && "播放中".equals(text(news, R.id.radioStatus))));
		assertEquals("有聲新聞", text(news, R.id.radio));
		assertEquals("廣播劇新一季開播", text(news, R.id.radioTitle));
		assertEquals(View.VISIBLE, news.findViewById(R.id.music_player).getVisibility());
	}

	@Test
	public void videoNewsOpensTheVideoFullScreenAndCloses() throws Exception {
		AudioContentActivity news = openHotItem(0);

		// On the video item the sound_play button opens the video screen instead of playing sound.
		click(news, R.id.sound_play);
		NewsVideoActivity video = (NewsVideoActivity) host.next();
		VideoView view = video.findViewById(R.id.video_play);
		String url = service.baseUrl() + "rti/media/v101.mp4";
		assertEquals(url, shadowOf(view).getVideoPath());
		// Only the FLAG_FULLSCREEN bit is tested, so other window flags do not matter.
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());

		// A loading dialog is expected to be showing until the video is prepared.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A separate MediaPlayer prepared on the same URL is handed to the VideoView's prepared
		// listener, which must start it and dismiss the dialog; AppHost's media info provider lets
		// any data source prepare.
		MediaPlayer device = new MediaPlayer();
		device.setDataSource(url);
		device.prepare();
		shadowOf(view).getOnPreparedListener().onPrepared(device);
		assertTrue(device.isPlaying());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(video, R.id.close_video);
		assertTrue(video.isFinishing());
	}

	/** Opens the item at position of the Chinese main screen's hot list. */
	private AudioContentActivity openHotItem(int position) {
		ChtMainActivity main = launch(ChtMainActivity.class);
		ListView hot = main.findViewById(R.id.cht_main_news_list);
		// Waits until the row at position exists, since the hot list fills after launch.
		settle(() -> hot.getChildCount() > position);
		shadowOf(hot).performItemClick(position);
		return (AudioContentActivity) host.next();
	}
}
