package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A liquid that fills the view from the bottom up to a percentage, its top a wave running
 * sideways, with a text in the middle. Setting a level pours the liquid in from empty.
 */
public class WaveProgressView extends View {

    private static final float WAVE_HEIGHT = 8f;
    private static final long POUR_MS = 1500;
    /** Milliseconds a wave takes to run one wave length. */
    private static final long WAVE_MS = 1500;
    private static final long FRAME_MS = 16;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mIsInit;
    private String mText = "";
    /** The level set, 0 to 100, and when the pour up to it began. */
    private int mCurrent;
    private long mPourStart;
    /** Redraws the running wave while there is liquid. */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mCurrent > 0) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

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
        mCurrent = Math.max(0, Math.min(100, current));
        mPourStart = SystemClock.uptimeMillis();
        removeCallbacks(mFrame);
        post(mFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        long now = SystemClock.uptimeMillis();
        float level = mCurrent * Math.min(1f, (now - mPourStart) / (float) POUR_MS);
        if (level > 0) {
            float top = h - h * level / 100f;
            float waveLength = w / 2f;
            float phase = (now % WAVE_MS) / (float) WAVE_MS;
            mPath.reset();
            mPath.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double angle = 2 * Math.PI * (x / waveLength + phase);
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
