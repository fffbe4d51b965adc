package cn.com.jalrenia.xuexiyouxi.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A liquid that fills the view from the bottom up to a percentage, its top a moving wave, with a
 * text in the middle. Setting a level pours the liquid in from empty.
 */
public class WaveProgressView extends View {

    private static final float WAVE_HEIGHT = 8f;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mIsInit;
    private String mText = "";
    /** The level shown, 0 to 100; it climbs towards the level set. */
    private float mLevel;
    /** How far the wave has run sideways, 0 to 1 of a wave length. */
    private float mPhase;
    private ValueAnimator mPourAnimator;
    private ValueAnimator mWaveAnimator;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(32);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A mark the owner keeps with the view; the view itself does not read it. */
    public void setIsInit(boolean isInit) {
        mIsInit = isInit;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    /** The liquid's colour, as "#rrggbb". */
    public void setWaveColor(String color) {
        mWavePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Pours the liquid in from empty up to current percent, with text shown in the middle. */
    public void setCurrent(int current, String text) {
        mText = text == null ? "" : text;
        if (mPourAnimator != null) {
            mPourAnimator.cancel();
        }
        mPourAnimator = ValueAnimator.ofFloat(0, Math.max(0, Math.min(100, current)));
        mPourAnimator.setDuration(1500);
        mPourAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLevel = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPourAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWaveAnimator = ValueAnimator.ofFloat(0, 1);
        mWaveAnimator.setDuration(1500);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaveAnimator.setInterpolator(new LinearInterpolator());
        mWaveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                if (mLevel > 0) {
                    invalidate();
                }
            }
        });
        mWaveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        mWaveAnimator.cancel();
        if (mPourAnimator != null) {
            mPourAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mLevel > 0) {
            float top = h - h * mLevel / 100f;
            float waveLength = w / 2f;
            mPath.reset();
            mPath.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double angle = 2 * Math.PI * (x / waveLength + mPhase);
                mPath.lineTo(x, top + WAVE_HEIGHT * (float) Math.sin(angle));
            }
            mPath.lineTo(w, h);
            mPath.close();
            canvas.drawPath(mPath, mWavePaint);
        }
        if (mText.length() > 0) {
            canvas.drawText(mText, w / 2f, h / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }
}
