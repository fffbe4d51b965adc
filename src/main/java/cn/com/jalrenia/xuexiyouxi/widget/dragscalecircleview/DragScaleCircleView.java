package cn.com.jalrenia.xuexiyouxi.widget.dragscalecircleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle over its view that the user drags by its inside to move it and by its edge to make it
 * larger or smaller; it always stays inside the view. It starts in the middle of the view.
 * Touches off the circle are not taken, so views below still get them.
 */
public class DragScaleCircleView extends View {

    /** How far from the edge, in px, a touch still takes the edge. */
    private static final float EDGE = 30f;
    private static final float MIN_RADIUS = 40f;
    private static final int NONE = 0, MOVE = 1, SCALE = 2;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCenterX, mCenterY, mRadius;
    private int mMode = NONE;
    private float mLastX, mLastY;

    public DragScaleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(0x40FFFFFF);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(4);
        mEdgePaint.setColor(Color.RED);
    }

    /** The square the circle fills, in this view's pixels. */
    public RectF getCroppedRect() {
        return new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius,
                mCenterY + mRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRadius == 0) {
            mCenterX = w / 2f;
            mCenterY = h / 2f;
            mRadius = Math.min(w, h) / 6f;
        } else {
            keepInside();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            float d = distance(x, y);
            if (Math.abs(d - mRadius) <= EDGE) {
                mMode = SCALE;
            } else if (d < mRadius) {
                mMode = MOVE;
            } else {
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMode == MOVE) {
                mCenterX += x - mLastX;
                mCenterY += y - mLastY;
            } else if (mMode == SCALE) {
                mRadius = Math.max(MIN_RADIUS, distance(x, y));
            }
            keepInside();
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mMode = NONE;
            break;
        default:
            break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mFillPaint);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mEdgePaint);
        canvas.drawCircle(mCenterX, mCenterY, 4, mEdgePaint);
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - mCenterX, y - mCenterY);
    }

    /** Shrinks the circle to fit the view, then moves it back inside. */
    private void keepInside() {
        mRadius = Math.min(mRadius, Math.min(getWidth(), getHeight()) / 2f);
        mCenterX = Math.max(mRadius, Math.min(getWidth() - mRadius, mCenterX));
        mCenterY = Math.max(mRadius, Math.min(getHeight() - mRadius, mCenterY));
    }
}
