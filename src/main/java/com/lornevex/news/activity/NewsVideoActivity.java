/*
 * Plays a video full screen in landscape. The URL comes from the launching intent's extras, under
 * the key named by the video_url string resource, and is passed through getRealUrl before
 * playback. A spinner dialog stays up until the player is prepared, which starts playback, or
 * reports an error. The close button finishes the activity, and onDestroy dismisses the dialog.
 */
package com.lornevex.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lornevex.news.activity.base.BaseActivity;

public class NewsVideoActivity extends BaseActivity {

    private VideoView mVideoView = null;
    private ImageButton closeVideo;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video);

        // If the intent has no extras, url stays null and is still passed to getRealUrl.
        String url = null;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            url = bundle.getString(getString(R.string.video_url));
        }
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoView = (VideoView) findViewById(R.id.video_play);
        closeVideo = (ImageButton) findViewById(R.id.close_video);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("讀取中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Shown before loading starts. Only the prepared and error listeners below dismiss it
        // during playback.
        progressDialog.show();
        MediaController controll = new MediaController(this);
        controll.setMediaPlayer(mVideoView);
        url = getRealUrl(url);
        mVideoView.setVideoPath(url);
        mVideoView.setMediaController(controll);
        mVideoView.requestFocus();
        // Playback starts only once the media is prepared, not right after setVideoPath.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                progressDialog.dismiss();
                mp.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog.dismiss();
                // Returning false marks the error as unhandled, so the default error handling
                // still runs after the dialog closes.
                return false;
            }
        });
        controll.show();
        closeVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsVideoActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.news_video, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity when it closes before
        // preparation or error.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * No setup or refresh work is needed for video playback.
     */
    @Override
    protected void getReady() {}

    @Override
    protected void refreshData() {}

}
