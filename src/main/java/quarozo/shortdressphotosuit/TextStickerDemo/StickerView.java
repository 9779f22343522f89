/*
 * Draws one sticker through its own matrix in a view as large as its parent, plus a border and two
 * handles while the controls show. On a down it hit-tests the delete handle, then the resize
 * handle, then the image in the drawable's own coordinates. Moves then rebuild the matrix from the
 * copy saved at down. Every down first asks the listener to hide all controls, so only the touched
 * sticker shows them afterwards.
 */
package quarozo.shortdressphotosuit.TextStickerDemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A sticker over the photo. The view covers its whole parent and draws its image through a
 * matrix; touches that miss the image go on to the views beneath. While its controls show, it has
 * a border, a delete handle on the top left corner and a resize and rotate handle on the bottom
 * right one. A drag on the image moves it.
 */
public class StickerView extends ImageView {

    private static final int NONE = 0, DRAG = 1, RESIZE = 2;
    private static final float HANDLE_DP = 12;

    private final StickerControls.StickerControlsListener listener;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF center = new PointF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This radius is both the drawn size of the handles and how near a touch must be to hit one.
     * At density 2 it is 24 px, and the border is a sixth of that.
     */
    private final float handleRadius;
    private boolean controlsHidden;
    /**
     * Set after the first layout has fitted and centred the image, so later size changes do not
     * undo the user's moves.
     */
    private boolean placed;
    private int mode = NONE;
    private float startDistance, startAngle;

    public StickerView(Context context, StickerControls.StickerControlsListener listener) {
        super(context);
        this.listener = listener;
        handleRadius = HANDLE_DP * context.getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.MATRIX);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleRadius / 6);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setControlItemsHidden(boolean hidden) {
        controlsHidden = hidden;
        invalidate();
    }

    /** The image's corners as they stand now: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // A drawable must be set before this view is drawn or touched, because this method reads
        // it without a check.
        Drawable d = getDrawable();
        float[] points = {0, 0, d.getIntrinsicWidth(), 0,
                d.getIntrinsicWidth(), d.getIntrinsicHeight(), 0, d.getIntrinsicHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable d = getDrawable();
        if (!placed && d != null && w > 0 && h > 0) {
            // A new sticker starts in the middle, made smaller if it is larger than the parent.
            float scale = Math.min(1f, Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2, (h - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controlsHidden) {
            return;
        }
        float[] c = corners();
        Path border = new Path();
        border.moveTo(c[0], c[1]);
        for (int i = 2; i < c.length; i += 2) {
            border.lineTo(c[i], c[i + 1]);
        }
        border.close();
        canvas.drawPath(border, borderPaint);
        canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
        canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete handle is tested first, and only while the controls show. It removes
                // the view at once.
                if (!controlsHidden && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                startMatrix.set(matrix);
                start.set(x, y);
                if (!controlsHidden && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    // The midpoint of opposite corners stays the image's centre under any mix of
                    // scale, turn and shift, so resizing and turning pivot there.
                    center.set((c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
                    startDistance = (float) Math.hypot(x - center.x, y - center.y);
                    startAngle = angle(x, y);
                    mode = RESIZE;
                    return true;
                }
                // The touch is mapped back through the inverse matrix into the drawable's own
                // pixels, so the bounds test works whatever the turn or scale. At scale 0.5
                // shifted by (100, 50), a touch at (150, 100) maps to (100, 100).
                Matrix inverse = new Matrix();
                matrix.invert(inverse);
                float[] p = {x, y};
                inverse.mapPoints(p);
                Drawable d = getDrawable();
                // This runs before the hit test, so a miss still hides this sticker's controls,
                // and a hit hides the others before this sticker shows its own.
                listener.onHideControls();
                // When a down returns false, this view gets no further events of the gesture, and
                // the parent offers the touch to the views beneath.
                if (p[0] < 0 || p[1] < 0 || p[0] > d.getIntrinsicWidth() || p[1] > d.getIntrinsicHeight()) {
                    // Not on this sticker: the touch goes on to the views beneath.
                    return false;
                }
                setControlItemsHidden(false);
                mode = DRAG;
                return true;
            case MotionEvent.ACTION_MOVE:
                matrix.set(startMatrix);
                if (mode == DRAG) {
                    matrix.postTranslate(x - start.x, y - start.y);
                } else if (mode == RESIZE) {
                    // The scale is the ratio of distances to the centre, and the rotation is the
                    // change of angle, both about the centre and starting from the matrix saved at
                    // down. Moving the handle from 50 px at 45 degrees to 100 px at 135 degrees
                    // doubles the size and turns the sticker a quarter round.
                    float scale = (float) Math.hypot(x - center.x, y - center.y) / startDistance;
                    matrix.postScale(scale, scale, center.x, center.y);
                    matrix.postRotate(angle(x, y) - startAngle, center.x, center.y);
                }
                setImageMatrix(matrix);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        return true;
    }

    /** The angle in degrees of the line from the image's centre to (x, y). */
    private float angle(float x, float y) {
        // Because y grows downward on screen, a larger angle lies further clockwise, which is the
        // way postRotate turns.
        return (float) Math.toDegrees(Math.atan2(y - center.y, x - center.x));
    }
}
