/*
 * Saves a small bitmap into the ads folder of the app's files directory with FileUtils.saveImg and
 * reads it back with ImageUtils.readBitMap. It also checks that reading a file that is not there
 * gives null.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lornevex.news.utils.FileUtils;
import com.lornevex.news.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad picture saved at start and read back by the news lists' ad rows. */
@RunWith(RobolectricTestRunner.class)
public class AdPictureFilesTest {
	private final String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/ads";

	@Test
	public void savedAdPictureIsReadBack() {
		Bitmap ad = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		ad.eraseColor(Color.RED);

		FileUtils.saveImg(dir, "rti_ad.png", ad);
		Bitmap read = ImageUtils.readBitMap(dir, "rti_ad.png");

		// Comparing "4x3" as a single string shows both sides of a wrong size in one failure
		// message.
		assertEquals(4 + "x" + 3, read.getWidth() + "x" + read.getHeight());
		// A middle pixel still being red shows the pixels survived the PNG round trip.
		assertEquals(Color.RED, read.getPixel(1, 1));
	}

	@Test
	public void noPictureGivesNull() {
		// This relies on rti_ad.png being absent from the folder when this test runs.
		assertNull(ImageUtils.readBitMap(dir, "rti_ad.png"));
	}
}
