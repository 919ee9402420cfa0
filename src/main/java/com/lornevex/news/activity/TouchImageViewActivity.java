/*
 * Shows one picture downloaded from a URL, with its title below it and a longer description in a
 * dialog. onCreate builds the dialog, reads the URL, title and description from the intent extras,
 * rewrites the URL through a proxy when the country code is "CN", and starts a GetImageTask whose
 * result is placed in the zoomable view. Tapping the picture or the more button opens the dialog,
 * and the close button ends the activity. onDestroy recycles the kept bitmap and cancels and drops
 * the task.
 */
package com.lornevex.news.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornevex.news.R;
import com.lornevex.news.activity.base.BaseActivity;
import com.lornevex.news.detector.GetImageTask;
import com.lornevex.news.utils.NetworkUtils;
import com.lornevex.news.view.TouchImageView;

public class TouchImageViewActivity extends BaseActivity {
    private ImageView moreBtn;

    private String url = null;
    private String title = null;
    private String desc = null;

    private TouchImageView img = null;
    private TextView photoDescription = null;
    private TextView dialogPhotoDescription = null;
    private ImageButton closeImage = null;

    private Dialog dialog;

    private Bitmap tempBitmap;
    private GetImageTask getImageTask;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_touch_image_view);

        dialog = new Dialog(TouchImageViewActivity.this, R.style.PhotoDescriptionDialog);
        dialog.setContentView(R.layout.photo_description_layout);

        Window dialogWindow = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display display = m.getDefaultDisplay(); // the size of screen
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes half the screen height, e.g. a 1920 px tall display gives a 960 px
        // dialog; the width is left as the dialog style sets it.
        p.height = (int) (display.getHeight() * 0.5); // height ratio
        dialogWindow.setAttributes(p);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // the picture downloads off the main looper and shows when it arrives
        this.getImageTask = new GetImageTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                tempBitmap = bitmap;
                if (tempBitmap != null) {
                    img.setImageBitmap(tempBitmap);
                }
            }
        };

        // Without extras, url, title and desc all stay null.
        if (bundle != null) {
            this.url = bundle.getString(getString(R.string.photo_url));
            this.title = bundle.getString(getString(R.string.photo_title));
            this.desc = bundle.getString(getString(R.string.photo_desc));
        }

        img = (TouchImageView) findViewById(R.id.main_image);
        photoDescription = (TextView) findViewById(R.id.photo_description);

        closeImage = (ImageButton) findViewById(R.id.close_image);

        dialogPhotoDescription = (TextView) dialog.findViewById(R.id.photo_description);
        dialogPhotoDescription.setMovementMethod(new ScrollingMovementMethod());

        moreBtn = (ImageView) findViewById(R.id.more_btn);

        // The proxy rewrite has to come before execute below, so the download uses the rewritten
        // address.
        if ("CN".equals(getCountryCode())) {
            String target_url = getRtiProxyUrl();
            this.url = NetworkUtils.replaceRealUri(url, target_url);
        }

        getImageTask.execute(url);

        // The description is only filled in when a title exists; with a null title both text views
        // keep whatever the layout gives them.
        if (title != null) {
            photoDescription.setText(title);
            dialogPhotoDescription.setText(desc);
        }

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    @Override
    protected void getReady() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onDestroy() {
        clearResource();
        super.onDestroy();
    }

    /**
     * Releases the picture and the download, and is called only from onDestroy; afterwards
     * getImageTask is null, so nothing may touch it once the activity is being destroyed.
     */
    private void clearResource() {
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
        getImageTask.cancel(true);
        getImageTask.recycle();

        tempBitmap = null;
        getImageTask = null;

        url = null;
    }
}
