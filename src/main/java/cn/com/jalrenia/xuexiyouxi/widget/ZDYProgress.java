package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ten-round progress bar of a game: a row of ten cells, filled from the left one cell per
 * round. It starts empty, and each setStep() fills the next cell, up to all ten.
 */
public class ZDYProgress extends View {

    private static final int STEPS = 10;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** Cells filled so far, 0 to 10. */
    private int mStep;

    public ZDYProgress(Context context) {
        this(context, null);
    }

    public ZDYProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.rgb(120, 72, 40));
        mCellPaint.setColor(Color.rgb(250, 240, 220));
        mDonePaint.setColor(Color.rgb(255, 160, 0));
    }

    /** Fills the next cell: one more round has begun. */
    public void setStep() {
        if (mStep < STEPS) {
            mStep++;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = h / 2;
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mTrackPaint);
        float pad = h / 6;
        float cell = (w - pad) / STEPS;
        for (int i = 0; i < STEPS; i++) {
            mRect.set(pad + i * cell, pad, (i + 1) * cell, h - pad);
            float cr = mRect.height() / 3;
            canvas.drawRoundRect(mRect, cr, cr, i < mStep ? mDonePaint : mCellPaint);
        }
    }
}
