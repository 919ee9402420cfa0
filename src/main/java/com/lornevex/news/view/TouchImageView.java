package com.lornevex.news.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView showing its picture fitted to the view, which the user can zoom
 * with two fingers (1x to 4x) and drag while zoomed. A plain tap still goes to
 * the OnClickListener.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /** The matrix drawing the picture: fit-center times the user's zoom and drag. */
    private Matrix matrix;
    /** The current zoom, relative to the fitted picture. */
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    private int touchSlop;

    private float startX, startY, lastX, lastY;
    /** Whether the current touch has dragged or zoomed, so it is not a tap. */
    private boolean moved;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                moved = true;
                matrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(),
                        detector.getFocusY() - getPaddingTop());
                keepInside();
                return true;
            }
        });
        setClickable(true);
        setScaleType(ScaleType.MATRIX);
        fitPicture();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitPicture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Show the whole picture centred in the view, unzoomed. */
    private void fitPicture() {
        if (matrix == null) {
            return; // called by the ImageView constructor before init()
        }
        Drawable d = getDrawable();
        scale = MIN_SCALE;
        matrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && contentWidth() > 0 && contentHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    /** Centre the picture where it is smaller than the view, else leave no empty edge. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            matrix.postTranslate(correction(r.left, r.right, contentWidth()),
                    correction(r.top, r.bottom, contentHeight()));
        }
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startX = lastX = event.getX();
            startY = lastY = event.getY();
            moved = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            moved = true; // a second finger: never a tap
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // continue the drag with a finger that stays down
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
            break;
        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            float y = event.getY();
            if (!moved && Math.hypot(x - startX, y - startY) > touchSlop) {
                moved = true;
            }
            if (moved && !scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > MIN_SCALE) {
                matrix.postTranslate(x - lastX, y - lastY);
                keepInside();
            }
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
            if (!moved) {
                performClick();
            }
            break;
        default:
            break;
        }
        return true;
    }
}
