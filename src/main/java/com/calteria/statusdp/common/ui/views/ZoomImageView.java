package com.calteria.statusdp.common.ui.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageView that fits its picture into the view, and lets the user pinch or double-tap to zoom
 * (up to four times the fitted size) and drag the zoomed picture; the picture never leaves a gap
 * at an edge it covers.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * The zoom a double tap reaches from the fitted picture.
     */
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * matrix holds the whole picture transform. bounds is reused so touch handling allocates no
     * rect.
     */
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted picture: 1 is fitted.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports scrolls and taps only for gestures whose down event
                // returned true.
                return true;
            }

            // Zooming out uses 1 / scale, so scale lands exactly on 1. For example, at 3.2 the
            // factor is 0.3125.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap zooms in on the tapped point, or back out to the fitted picture.
                zoomBy(scale > 1f ? 1f / scale : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging only pans when zoomed. At fitted size the picture stays where fitImage
                // put it.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps this view receiving the rest of
        // each gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // The constructor of ImageView sets a drawable before the detectors exist.
        if (drawable == null || gestureDetector == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // Any new drawable or view size drops the zoom back to fitted.
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // scale stays within 1 to MAX_SCALE. For example, at 3 a factor of 2 is clamped to 4, so
        // the matrix is scaled by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // Scaling about the focus point keeps the pixel under the fingers or tap in place.
        matrix.postScale(target / scale, target / scale, focusX, focusY);
        scale = target;
        keepInView();
    }

    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // bounds becomes the picture's rectangle on screen under the current matrix.
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()),
                offset(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Centres a side that is shorter than the view; a longer side is moved to close a gap at
     * either edge.
     */
    private static float offset(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            // For example, a side spanning 100 to 700 in a view 1000 wide moves by (1000 - 600) /
            // 2 - 100 = 100, so it spans 200 to 800.
            return (viewSize - (end - start)) / 2f - start;
        }
        // A gap before the start moves the side back to 0. For example, start 50 gives -50.
        if (start > 0) {
            return -start;
        }
        // A gap after the end moves the side forward. For example, end 900 in a view 1000 wide
        // gives 100.
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
