/*
 * Sends synthetic touch events to ZoomImageView and reads its image matrix to check double-tap
 * zoom, drag limits and pinch zoom. Every test starts with a 100x50 bitmap in a view laid out at
 * 200x200. touch builds one MotionEvent from x,y pairs and advances a shared clock by 50 ms per
 * event. doubleTap adds a 1000 ms gap afterwards, so later taps are not joined to it. matrix
 * copies the nine matrix values for the asserts.
 */
package com.calteria.statusdp.common.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 100x50 picture in a 200x200 ZoomImageView: fitted at twice its size, 50 px from the top. */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

    private ZoomImageView view;
    private long time = 1000;

    @Before
    public void setUp() {
        view = new ZoomImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 200, 200);
    }

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private void touch(int action, float... xy) {
        // Each x,y pair is one pointer, so the pointer count is half the array length and pointer
        // ids run from 0 in order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 50;
        // Every event shares downTime 1000 and takes its eventTime from the clock; meta state,
        // buttons, device, edge flags, source and flags are 0, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(1000, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(event);
        // Returns the event to MotionEvent's pool once the view has handled it.
        event.recycle();
    }

    private void doubleTap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        time += 1000;
    }

    @Test
    public void doubleTapZoomsInOnThePointAndBackOut() {
        doubleTap(100, 100);
        float[] zoomed = matrix();
        // The fitted picture maps image x to 2x and image y to 2y+50, so the tap at (100,100) is
        // image point (50,25). Zooming to 5x keeps that point under the finger: 100-5*50 = -150
        // and 100-5*25 = -25.
        assertEquals(5f, zoomed[Matrix.MSCALE_X], 0.001f);
        assertEquals(-150f, zoomed[Matrix.MTRANS_X], 0.001f);
        assertEquals(-25f, zoomed[Matrix.MTRANS_Y], 0.001f);

        doubleTap(100, 100);
        float[] fitted = matrix();
        // Back to the fit: 2x scale makes the picture 200x100, centred vertically at (200-100)/2 =
        // 50.
        assertEquals(2f, fitted[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, fitted[Matrix.MTRANS_X], 0.001f);
        assertEquals(50f, fitted[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void aZoomedPictureIsDraggedButLeavesNoGapAtItsEdge() {
        // The fitted picture is exactly as wide as the view, so a horizontal drag leaves it in
        // place.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        touch(MotionEvent.ACTION_UP, 150, 100);
        assertEquals("a fitted picture does not move", 0f, matrix()[Matrix.MTRANS_X], 0.001f);
        time += 1000;

        doubleTap(100, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 140, 100);
        // Zoomed, the translation is -150; a 40 px drag to the right gives -110.
        assertEquals(-110f, matrix()[Matrix.MTRANS_X], 0.001f);
        // A further 160 px would give +50 and open a gap on the left, so the translation is held
        // at 0. At 5x the picture is 500 wide, so translation stays between -300 and 0.
        touch(MotionEvent.ACTION_MOVE, 300, 100);
        touch(MotionEvent.ACTION_UP, 300, 100);
        assertEquals("the left edge stays at the view's edge", 0f, matrix()[Matrix.MTRANS_X], 0.001f);
    }

    @Test
    public void pinchingApartZoomsIn() {
        touch(MotionEvent.ACTION_DOWN, 50, 100);
        // The pointer index 1 is shifted into the action for the second finger's down. The fingers
        // are 200 px apart here, then 300 and 400, so the picture should grow from its 2x fit.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
        touch(MotionEvent.ACTION_MOVE, 0, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, -50, 100, 350, 100);

        assertTrue("zoomed: " + matrix()[Matrix.MSCALE_X], matrix()[Matrix.MSCALE_X] > 2.5f);
    }
}
