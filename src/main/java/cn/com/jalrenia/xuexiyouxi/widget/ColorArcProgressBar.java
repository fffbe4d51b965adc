package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge: an arc of 270 degrees on a scale of 0 to 100, coloured from green to red, with its
 * value as a number in the middle. The value runs up to the one set and back down again, over
 * and over, until paused.
 */
public class ColorArcProgressBar extends View {

    private static final float MAX_VALUES = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float ARC_WIDTH = 24f;
    private static final long FRAME_MS = 16;
    /** Milliseconds the value takes to climb from 0 to the top, and to fall back. */
    private static final long RUN_MS = 2000;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mTopValues;
    private long mStartTime;
    /** When the value was held, or -1 while it runs. */
    private long mPausedAt = -1;
    /** Redraws the gauge while its value runs. */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mPausedAt < 0) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(ARC_WIDTH);
        mBackPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackPaint.setColor(Color.argb(120, 255, 255, 255));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ARC_WIDTH);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    /** Starts the value running from 0 up to values and back, without end. */
    public void setCurrentValues(float values) {
        mTopValues = Math.min(values, MAX_VALUES);
        mStartTime = SystemClock.uptimeMillis();
        mPausedAt = -1;
        removeCallbacks(mFrame);
        post(mFrame);
    }

    /** Holds the value where it is. */
    public void pauseAnimation() {
        if (mPausedAt < 0) {
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    /** Lets a held value run on from where it was held. */
    public void resumeAnimation() {
        if (mPausedAt >= 0) {
            mStartTime += SystemClock.uptimeMillis() - mPausedAt;
            mPausedAt = -1;
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    /** The value now: it climbs for RUN_MS, falls for RUN_MS, and so on. */
    public float getCurValues() {
        long now = mPausedAt >= 0 ? mPausedAt : SystemClock.uptimeMillis();
        long t = (now - mStartTime) % (2 * RUN_MS);
        return mTopValues * (t < RUN_MS ? t : 2 * RUN_MS - t) / RUN_MS;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = ARC_WIDTH / 2;
        mArcRect.set(half, half, w - half, h - half);
        // green at the start of the arc (135 degrees), red at its end (45 degrees)
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f,
                new int[] {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN},
                new float[] {0f, 0.4f, 0.75f, 1f});
        Matrix matrix = new Matrix();
        matrix.setRotate(START_ANGLE, w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        mArcPaint.setShader(gradient);
        mTextPaint.setTextSize(Math.min(w, h) / 4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mBackPaint);
        float values = getCurValues();
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * values / MAX_VALUES, false, mArcPaint);
        float y = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(String.valueOf((int) values), getWidth() / 2f, y, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }
}
