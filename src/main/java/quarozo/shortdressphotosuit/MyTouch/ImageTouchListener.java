/*
 * Pans and pinch-zooms an ImageView by editing one Matrix and setting it as the view's image
 * matrix after every event. A down records the current matrix and the finger position, and a
 * second finger records the distance and midpoint. Each move rebuilds the matrix from that
 * recorded start, so offsets and scales are measured from the start of the gesture and do not pile
 * up from event to event. The mode field decides whether a move means drag or zoom.
 */
package quarozo.shortdressphotosuit.MyTouch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for the photo's ImageView: one finger drags the photo, two fingers pinch-zoom it
 * around the point between them. The photo first shows whole, as the view's scale type fits it;
 * the first touch takes that fit over as the starting matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    /** Fingers closer than this, in pixels, give no steady zoom. */
    private static final float MIN_ZOOM_DISTANCE = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float startDistance;
    private int mode = NONE;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This runs only on the very first touch. The fitted matrix is copied before the
                // switch to MATRIX, so the photo does not jump, and later touches keep whatever
                // matrix the last gesture left.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                }
                startMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // With fingers this close, the distance ratio in a move would swing wildly for
                // tiny motions, so the gesture stays the drag that the first down started.
                if (startDistance > MIN_ZOOM_DISTANCE) {
                    startMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(startMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Fingers 50 px apart at the second down and 100 px apart now give a scale of
                    // 2, centred on the midpoint recorded at that down.
                    float scale = distance(event) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and moves do nothing until a fresh down.
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
