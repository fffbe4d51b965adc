package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line through given points that is drawn only up to a part of its length, from its first point
 * on. Animating "percentage" from 0 to 1 draws the line out, from 1 to 0 takes it back (the
 * fishing line of AiDiaoYu).
 */
public class AnimatedPathView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mShown = new Path();
    private final PathMeasure mMeasure = new PathMeasure();
    /** The part of the path shown, 0 to 1. */
    private float mPercentage;

    public AnimatedPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.DKGRAY);
    }

    /** Sets the points, in this view's pixels, that the line runs through in order. */
    public void setPath(float[][] points) {
        mPath.reset();
        mPath.moveTo(points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) {
            mPath.lineTo(points[i][0], points[i][1]);
        }
        mMeasure.setPath(mPath, false);
        invalidate();
    }

    public void setPercentage(float percentage) {
        mPercentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mShown.reset();
        mMeasure.getSegment(0, mMeasure.getLength() * mPercentage, mShown, true);
        canvas.drawPath(mShown, mPaint);
    }
}
