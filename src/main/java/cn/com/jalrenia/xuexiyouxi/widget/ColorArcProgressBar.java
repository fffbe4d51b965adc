package cn.com.jalrenia.xuexiyouxi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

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

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mCurValues;
    private ValueAnimator mAnimator;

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
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, Math.min(values, MAX_VALUES));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurValues = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** Holds the value where it is. */
    public void pauseAnimation() {
        if (mAnimator != null) {
            mAnimator.pause();
        }
    }

    /** Lets a held value run on. */
    public void resumeAnimation() {
        if (mAnimator != null) {
            mAnimator.resume();
        }
    }

    public float getCurValues() {
        return mCurValues;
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
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE * mCurValues / MAX_VALUES, false, mArcPaint);
        float y = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(String.valueOf((int) mCurValues), getWidth() / 2f, y, mTextPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
