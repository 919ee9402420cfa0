/*
 * Robolectric tests of TouchImageViewActivity and its TouchImageView under en. openViewer reaches
 * the viewer by tapping the first headline picture of MainActivity, then waits until the view is
 * laid out and has its picture. The tests feed the view gestures built by pinch, drag and touch,
 * and read the image matrix's scale and x offset through matrix. The fields hold the running
 * test's viewer and image and the event clock that touch advances.
 */
package com.lornevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lornevex.news.activity.MainActivity;
import com.lornevex.news.activity.TouchImageViewActivity;
import com.lornevex.news.view.TouchImageView;

import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Photo viewer (picture, pinch zoom and drag, description dialog, close). */
@Config(qualifiers = "en")
public class PhotoViewerTest extends AppTestCase {
	private TouchImageViewActivity viewer;
	private TouchImageView image;
	/**
	 * Event time in milliseconds; touch only ever adds to it, so each event is later than the
	 * last.
	 */
	private long time;

	@Test
	public void headlinePictureZoomsDragsShowsItsDescriptionAndCloses() throws Exception {
		openViewer();
		URL picture = new URL(service.baseUrl() + "rti/img/en_lantern.png");
		// The drawable keeps the picture's own pixel width, read straight from the test service
		// with ImageIO.
		assertEquals(ImageIO.read(picture).getWidth(), image.getDrawable().getIntrinsicWidth());
		assertEquals("Lantern festival test lighting", text(viewer.findViewById(R.id.photo_description)));

		// This is the scale when the picture just fits, and the zoom checks compare against it.
		float fit = matrix(Matrix.MSCALE_X);
		pinch(200, 300);
		// The zoom starts when the spread reaches 200 px and follows it to 300, so the scale grows
		// by 300 / 200 = 1.5.
		assertEquals(1.5f, matrix(Matrix.MSCALE_X) / fit, 0.01f);
		float x = matrix(Matrix.MTRANS_X);
		drag(-60);
		assertEquals(x - 60, matrix(Matrix.MTRANS_X), 0.5f);
		// Neither the pinch nor the drag counts as a tap, so no dialog is shown yet.
		assertNull(ShadowDialog.getLatestDialog());

		// A down and an up at the same point make a tap, which shows the description dialog.
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_UP, 160, 200);
		Dialog description = ShadowDialog.getLatestDialog();
		assertTrue(description.isShowing());
		assertEquals("Organisers switched on the lanterns for a first test evening.",
				text(description.findViewById(R.id.photo_description)));
		description.dismiss();
		// The more button shows the same dialog again.
		click(viewer, R.id.more_btn);
		assertTrue(description.isShowing());

		click(viewer, R.id.close_image);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void unzoomedPictureStaysAndZoomStopsAtFourTimesAndAtThePictureEdges() {
		openViewer();
		float fit = matrix(Matrix.MSCALE_X);
		float x = matrix(Matrix.MTRANS_X);
		// At the fitting scale, a drag does not move the picture.
		drag(100);
		assertEquals(x, matrix(Matrix.MTRANS_X), 0.01f);

		pinch(200, 1000);
		// A spread from 200 to 1000 asks for 5 times, but the scale stops at 4 times the fit.
		assertEquals(4f, matrix(Matrix.MSCALE_X) / fit, 0.01f);
		drag(5000);
		// A drag far to the right stops with the picture's left edge at the view's left, which is
		// offset 0.
		assertEquals(0f, matrix(Matrix.MTRANS_X), 0.5f);
	}

	@Test
	public void viewerOpensBeforeItsPictureArrives() throws Exception {
		try (HeldPicture picture = new HeldPicture("en_lantern.png")) {
			// The viewer is started straight from an intent with only photo_url, before the held
			// picture is released.
			viewer = (TouchImageViewActivity) host.start(new Intent(RuntimeEnvironment.getApplication(),
					TouchImageViewActivity.class).putExtra("photo_url", picture.url));
			image = viewer.findViewById(R.id.main_image);
			picture.release.countDown();
			assertTrue(settle(() -> image.getDrawable() != null));
			assertTrue(picture.releasedInTime);
		}
	}

	/** Opens the photo viewer from the first headline picture of the foreign-language main screen. */
	private void openViewer() {
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.viewflipper);
		viewer = (TouchImageViewActivity) host.next();
		image = viewer.findViewById(R.id.main_image);
		settle(() -> image.getWidth() > 0 && image.getDrawable() != null);
	}

	/** Two fingers on the picture touch 150 px apart, spread to `from` (the zoom begins), then to `to`. */
	private void pinch(float from, float to) {
		// Pointer index 1 shifted into the action marks the down and up of the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, 85, 200);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 85, 200, 235, 200);
		// Both fingers stay centred on x 160, so only the spread between them changes.
		touch(MotionEvent.ACTION_MOVE, 160 - from / 2, 200, 160 + from / 2, 200);
		touch(MotionEvent.ACTION_MOVE, 160 - to / 2, 200, 160 + to / 2, 200);
		touch(MotionEvent.ACTION_POINTER_UP | second, 160 - to / 2, 200, 160 + to / 2, 200);
		touch(MotionEvent.ACTION_UP, 160 - to / 2, 200);
	}

	private void drag(float dx) {
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		touch(MotionEvent.ACTION_MOVE, 160 + dx, 200);
		touch(MotionEvent.ACTION_UP, 160 + dx, 200);
	}

	/** Sends the image a touch event with one pointer per x, y pair. */
	private void touch(int action, float... xy) {
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = i;
			pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 500; // apart enough that taps never make a double tap
		image.dispatchTouchEvent(MotionEvent.obtain(0, time, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private float matrix(int value) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		// values holds the 3 by 3 matrix row by row, and MSCALE_X and MTRANS_X pick the x scale
		// and the x offset.
		return values[value];
	}

	private static String text(android.view.View view) {
		return ((TextView) view).getText().toString();
	}
}
