/*
 * Android service that plays one audio stream through a single MediaPlayer, steered by start
 * intents with the PLAY, PAUSE or GOTO action. Its state lives in public static fields that other
 * code reads, and each status change posts an UPDATE_STATUS message to mHdr. The first PLAY after
 * setup prepares asynchronously and onPrepared starts playback; a later PLAY resumes with start().
 * Completion and errors reset the player and set isIni, so the next PLAY prepares from scratch.
 */
package com.lornevex.news.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.lornevex.news.activity.R;

import java.io.IOException;

public class MusicPlayerService extends Service implements OnPreparedListener, OnErrorListener, OnInfoListener,
    OnCompletionListener {
  public static final String MUSIC_PLAY = "com.lornevex.news.activity.act.PLAY";
  public static final String MUSIC_PAUSE = "com.lornevex.news.activity.act.PAUSE";
  public static final String MUSIC_GOTO = "com.lornevex.news.activity.act.GOTO";

  public static final int UPDATE_STATUS = 0;

  /**
   * When true the next PLAY creates and prepares the player; when false it resumes with start().
   */
  public static boolean isIni = true;
  public static boolean isPlay = false;
  public static boolean isPause = false;
  /**
   * Starts true; cleared when a PLAY begins preparing or buffering ends, and set again when
   * buffering starts, on error and on release or replay.
   */
  public static boolean hasErr = true;

  /**
   * Filled from PLAY intent extras; releasePlayer clears playPath and playType but replayPlayer
   * keeps them.
   */
  public static String playPath = "";
  public static String playTitle = "";
  public static String playSubTitle = "";
  public static String playStatus = "";
  public static String playType = "";
  public static String playLang = "";
  public static String playMainStatus = "";
  /**
   * updateStatus sends to this with no null check, and onCreate already posts a status, so it
   * needs assigning first.
   */
  public static Handler mHdr = null;

  private MediaPlayer musicPlayer = null;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (musicPlayer != null) {

      Log.d("Player", "not null");
    } else {
      Log.d("Player", "null");

      initPlayer();
    }
    Log.d("Player", "Create");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releasePlayer();
    Log.d("Player", "Destroy");
  }

  /**
   * Builds an idle player, routes its four callbacks to this service, holds a partial wake lock
   * during playback and posts a loading status.
   */
  public void initPlayer() {
    musicPlayer = new MediaPlayer();
    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    musicPlayer.setOnPreparedListener(this);
    musicPlayer.setOnErrorListener(this);
    musicPlayer.setOnInfoListener(this);
    musicPlayer.setOnCompletionListener(this);
    musicPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    playStatus = getString(R.string.loading);
    updateStatus();
  }

  /**
   * Does nothing once the player is null; otherwise frees it, leaves the foreground and resets
   * state so the next PLAY re-initialises.
   */
  public void releasePlayer() {
    if (musicPlayer != null) {
      musicPlayer.release();
      playPath = "";
      musicPlayer = null;
      playType = "";
      stopForeground(true);
      isPlay = false;
      hasErr = true;
      Log.d("Player", "Release");
      isIni = true;
      playMainStatus = "stop";
    }
  }

  /**
   * Differs from releasePlayer by keeping playPath and playType and by posting a stop status.
   */
  public void replayPlayer() {
    if (musicPlayer != null) {
      musicPlayer.release();
      musicPlayer = null;
      stopForeground(true);
      isPlay = false;
      hasErr = true;
      Log.d("Player", "RePlay");
      isIni = true;
      playMainStatus = "stop";
      playStatus = getString(R.string.stop);
      updateStatus();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Android passes a null intent when it restarts a sticky service; there is no action to handle
    // then.
    if (intent == null) {
      Log.d("RTI NEWS", "MusicPlayerService: onStartCommand(): intent is null");
      return super.onStartCommand(intent, flags, startId);
    }

    if (intent.getAction().equals(MUSIC_PLAY)) {
      playMainStatus = "playing";
      playPath = intent.getStringExtra("playPath");
      playTitle = intent.getStringExtra("playTitle");
      playSubTitle = intent.getStringExtra("playSubTitle");
      playStatus = intent.getStringExtra("playStatus");
      playType = intent.getStringExtra("playType");
      
      
      if (isIni) {
        hasErr = false;
        if (musicPlayer != null) {
          Log.d("Player", "Player is not null");
        } else {
          Log.d("Player", "Player is null");
          initPlayer();

        }
        // Cleared before the data source is set; if that fails, onError calls releasePlayer, which
        // sets it back to true.
        isIni = false;
        try {
          Log.d("RTI NEWS", "MusicPlayerService: onStartCommand(): playPath: " + playPath);
          musicPlayer.setDataSource(playPath);
          musicPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
          e.printStackTrace();
          // Synchronous failures go through onError so state resets as for player errors;
          // IOException maps to MEDIA_ERROR_IO, the rest to MEDIA_ERROR_UNKNOWN.
          onError(musicPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (SecurityException e) {
          e.printStackTrace();
          onError(musicPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalStateException e) {
          e.printStackTrace();
          onError(musicPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IOException e) {
          e.printStackTrace();
          onError(musicPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
        }
      } else {
        isPlay = true;
        isPause = false;
        if (musicPlayer != null) {
          musicPlayer.start();
        }
      }
      Log.d("Player", "Start Play " + playPath + " " + playTitle + " " + playSubTitle + " " + playStatus + " " + playType);
    } else if (intent.getAction().equals(MUSIC_PAUSE)) {
      if (musicPlayer != null) {
        // The player and isIni are kept, so the next PLAY resumes with start() instead of
        // preparing again.
        musicPlayer.pause();
      }
      isPlay = false;
      isPause = true;
      Log.d("Player", "Start Pause");
    } else if (intent.getAction().equals(MUSIC_GOTO)) {
      Log.d("Player", "Start Seek");
    }
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    replayPlayer();
  }

  @Override
  public boolean onInfo(MediaPlayer mp, int what, int extra) {
    // Buffering start and end switch status between loading and playing along with isPlay and
    // hasErr.
    if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
      Log.d("Player", "infor: MEDIA_INFO_UNKNOWN");
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
      playStatus = getString(R.string.playing);
      updateStatus();
      isPlay = true;
      hasErr = false;
      Log.d("Player", "infor: MEDIA_INFO_BUFFERING_END");
    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
      playStatus = getString(R.string.loading);
      updateStatus();
      isPlay = false;
      hasErr = true;

      Log.d("Player", "infor: MEDIA_INFO_BUFFERING_START");
    }
    return false;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_ERROR_IO) {
      Log.d("Player", "infor: MEDIA_ERROR_IO");
    } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
      Log.d("Player", "infor: MEDIA_INFO_BUFFERING_END");
    } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
      Log.d("Player", "infor: MEDIA_ERROR_TIMED_OUT");
    } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
      Log.d("Player", "infor: MEDIA_ERROR_UNKNOWN");
    } else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
      Log.d("Player", "infor: MEDIA_ERROR_UNSUPPORTED");
    }
    playStatus = getString(R.string.erroring);
    playStatus = getString(R.string.erroring);
    updateStatus();

    hasErr = true;
    releasePlayer();

    // Should onCompletion follow, replayPlayer finds musicPlayer null and does nothing; calls from
    // onStartCommand ignore this result.
    return false;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    Log.d("Player", "Prepared");
    // isPlay stays false here; only a BUFFERING_END info or a resuming PLAY sets it.
    playStatus = getString(R.string.playing);
    updateStatus();
    mp.start();

  }

  /**
   * Sends an empty message whose what is UPDATE_STATUS from a new thread; it carries no data, so
   * the handler has to read the static fields.
   */
  public void updateStatus() {
    new Thread() {
      @Override
      public void run() {
        super.run();
        Message m = new Message();
        m.what = UPDATE_STATUS;

        mHdr.sendMessage(m);
      }
    }.start();
  }

}
