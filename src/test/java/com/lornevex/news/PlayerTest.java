/*
 * Drives the player panel under Robolectric by opening the Programs section of the main screen and
 * recording every ShadowMediaPlayer the app creates, so each test can inspect the newest one.
 * chooseProgram registers the create listener, launches MainActivity, expands the second section
 * row and clicks a program row. playProgram then waits until that player has started, the status
 * reads Playing and the panel animation is over. The tests check status texts, player state,
 * stream volume, panel visibility, the error and reload path, favourites read back through
 * DBHelper, and the Chinese screen's hidden favourite button.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornevex.news.activity.ChtMainActivity;
import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.WelcomeActivity;
import com.lornevex.news.helper.DBHelper;
import com.lornevex.news.objects.xml.NewsContent;
import com.lornevex.news.service.MusicPlayerService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Player panel and MusicPlayerService (open/close, play, pause, status, volume, reload, favourite). */
@Config(qualifiers = "en")
public class PlayerTest extends AppTestCase {
	/**
	 * Holds the shadow of each player created after chooseProgram set the listener, in creation
	 * order; player() reads the last entry, so after a reload the second entry is the new stream.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private MainActivity main;

	@Test
	public void panelPlaysPausesSetsTheVolumeAndCloses() {
		// Position 1 is the second program row; the panel is expected to show its title and to
		// have opened that program's mp3 on the test server.
		playProgram(1);
		View panel = main.findViewById(R.id.music_player);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Programs", text(R.id.radio));
		assertEquals("Music from the Island", text(R.id.radioTitle));
		assertEquals(DataSource.toDataSource(service.baseUrl() + "rti/media/prog_music.mp3"), player().getDataSource());

		// The start button toggles, so from Playing the first click pauses and the second resumes;
		// the player state is checked through settle because it may lag behind the status text.
		click(main, R.id.startBtn);
		assertEquals("Paused", text(R.id.radioStatus));
		assertTrue(settle(() -> player().getState() == State.PAUSED));
		click(main, R.id.startBtn);
		assertEquals("Playing", text(R.id.radioStatus));
		assertTrue(settle(() -> player().getState() == State.STARTED));

		((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(3);
		// Progress 3 on the seek bar must give STREAM_MUSIC volume 3, so bar progress and volume
		// steps are expected to be the same units.
		assertEquals(3, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		click(main, R.id.audio_upbtn);
		// Both waits also require isAnimated to be false, so the next click does not land while
		// the panel is still sliding.
		assertTrue(settle(() -> panel.getVisibility() == View.INVISIBLE && !main.isAnimated));
		click(main, R.id.musicbtn);
		assertTrue(settle(() -> panel.getVisibility() == View.VISIBLE && !main.isAnimated));
	}

	@Test
	public void afterAPlaybackErrorReloadPlaysTheProgramAgain() {
		playProgram(0);
		// Fires the error listener with a server-died error on the playing stream; the app must
		// then show the error text and swap the start button for the replay button.
		player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertTrue(settle(() -> "Playback error".equals(text(R.id.radioStatus))));
		assertEquals(View.VISIBLE, main.findViewById(R.id.replayBtn).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.startBtn).getVisibility());

		click(main, R.id.replayBtn);
		// Reload must create a second player instead of reusing the failed one, hence exactly 2
		// entries, and the new player must open the same program's stream (position 0 is
		// prog_today).
		assertTrue(settle(() -> players.size() == 2 && player().getState() == State.STARTED
				&& "Playing".equals(text(R.id.radioStatus))));
		assertEquals(DataSource.toDataSource(service.baseUrl() + "rti/media/prog_today.mp3"), player().getDataSource());
	}

	@Test
	public void aStreamThatCannotBeOpenedShowsThePlaybackError() {
		// setDataSource on this URL now throws IOException, so the failure happens while opening;
		// chooseProgram is used because playProgram would wait for Playing forever.
		ShadowMediaPlayer.addException(DataSource.toDataSource(service.baseUrl() + "rti/media/prog_today.mp3"),
				new IOException("unreachable"));
		chooseProgram(0);
		assertTrue(settle(() -> "Playback error".equals(text(R.id.radioStatus))));
		assertEquals(View.VISIBLE, main.findViewById(R.id.replayBtn).getVisibility());
	}

	@Test
	public void aClosedScreenNoLongerListensForCalls() {
		Activity welcome = host.start(WelcomeActivity.class);
		// host.next starts the following screen and, per AppHost.start, pauses, stops and destroys
		// the welcome screen if it is finishing; its phone listener must then be unregistered,
		// leaving LISTEN_NONE.
		host.next();
		TelephonyManager phone = (TelephonyManager) welcome.getSystemService(Context.TELEPHONY_SERVICE);
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}

	@Test
	public void favouriteAddsAndRemovesThePlayingProgram() {
		// The favourite button toggles: the first click stores the playing program, the second
		// deletes it; the stored sound URL must equal MusicPlayerService.playPath, the path of
		// what is playing.
		playProgram(2);
		DBHelper db = new DBHelper(main);
		click(main, R.id.fav);
		assertEquals("Added to My Favorites", ShadowToast.getTextOfLatestToast());
		// Favourites are read back under the "en" language key, matching the English screen the
		// item was added from.
		List<NewsContent> favourites = db.getAllFavorite("en");
		assertEquals(1, favourites.size());
		assertEquals("Learn Chinese in Five Minutes", favourites.get(0).getNewsTitle());
		assertEquals(MusicPlayerService.playPath, favourites.get(0).getSound().get(0).getPlayURL());

		click(main, R.id.fav);
		assertEquals("Removed from My Favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(db.getAllFavorite("en").isEmpty());
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void chinesePanelOffersNoFavourite() {
		ChtMainActivity cht = launch(ChtMainActivity.class);
		// Waits until the favourite view exists, because the Chinese screen must have the button
		// in its layout but keep it INVISIBLE.
		settle(() -> cht.findViewById(R.id.fav) != null);
		assertEquals(View.INVISIBLE, cht.findViewById(R.id.fav).getVisibility());
	}

	/** Starts the app, opens the Programs section and plays the program at position (panel open, playing). */
	private void playProgram(int position) {
		chooseProgram(position);
		// All four conditions must hold together; the list check comes first so player() is never
		// called on an empty list.
		assertTrue(settle(() -> !players.isEmpty() && player().getState() == State.STARTED
				&& "Playing".equals(text(R.id.radioStatus)) && !main.isAnimated));
	}

	/** Starts the app, opens the Programs section and chooses the program at position. */
	private void chooseProgram(int position) {
		// The listener has to be set before launch so the app's first player is captured; without
		// it players stays empty and player() fails.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		main = launch(MainActivity.class);
		ListView sections = main.findViewById(R.id.list);
		// The main list has two section rows; index 1 is the Programs section, whose toggle
		// expands its child list of programs.
		settle(() -> sections.getChildCount() == 2);
		sections.getChildAt(1).findViewById(R.id.expandable_toggle_button).performClick();
		ListView programs = sections.getChildAt(1).findViewById(R.id.main_child_list);
		// Waits until the row at position exists before clicking it, since the program list fills
		// after the section opens.
		settle(() -> programs.getChildCount() > position);
		shadowOf(programs).performItemClick(position);
	}

	private ShadowMediaPlayer player() {
		// Fails with IndexOutOfBoundsException when no player has been captured yet.
		return players.get(players.size() - 1);
	}

	private String text(int id) {
		// Reads from main, so it works only after chooseProgram has set main.
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
