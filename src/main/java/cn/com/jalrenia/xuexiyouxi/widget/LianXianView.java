/*
 * Lays out the letters as square cells in two columns and lets a drag join a left cell to a right
 * one. The constructor loads a background and one picture per letter, onSizeChanged places the
 * cells once the size is known, and onDraw paints the pending line before the cells. Touch events
 * share mFrom, mX and mY: a down over a left cell sets mFrom and plays that letter's sound, later
 * events move the line's end, and an up over a right cell sends the match result before mFrom
 * returns to -1.
 */
package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

/**
 * The line-drawing board of LianZhiMu: the first half of the letters stands in a column on the
 * left, the second half on the right. The child pulls a line from a left letter to a right one;
 * on release over a right letter the handler gets message 2 with a Boolean telling whether the
 * two letters are the same. A release elsewhere drops the line.
 */
public class LianXianView extends View {

    /**
     * Side of each square cell in pixels; a cell's centre also sits this far in from the left or
     * right edge.
     */
    private static final int CELL = 120;

    private final List<String> mLetters;
    private final Handler mHandler;
    private final SoundPool mSoundPool;
    private final Map<String, Integer> mSoundPoolMap;
    private final Drawable mCellBg;
    private final Drawable[] mLetterImages;
    /**
     * mCells[i] is the square of mLetters[i], so both share indices, and the first half of the
     * indices forms the left column.
     */
    private final Rect[] mCells;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsClick = true;
    /** The left letter the line starts from, -1 when no line is being drawn. */
    private int mFrom = -1;
    private float mX, mY;

    public LianXianView(Context context, List<String> letters, Handler handler, SoundPool soundPool,
            Map<String, Integer> soundPoolMap, String bgName) {
        super(context);
        mLetters = letters;
        mHandler = handler;
        mSoundPool = soundPool;
        mSoundPoolMap = soundPoolMap;
        mCellBg = T.getImageFromAssets(context, bgName + ".dll");
        mLetterImages = new Drawable[letters.size()];
        mCells = new Rect[letters.size()];
        for (int i = 0; i < letters.size(); i++) {
            // A letter whose picture is not found keeps a null image and shows only its
            // background.
            mLetterImages[i] = T.getImageFromAssets(context, "tzm_" + letters.get(i) + ".dll");
            mCells[i] = new Rect();
        }
        mLinePaint.setColor(Color.rgb(255, 120, 0));
        mLinePaint.setStrokeWidth(10);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Turns taking lines on or off. */
    public void setIsClick(boolean isClick) {
        mIsClick = isClick;
        if (!isClick) {
            mFrom = -1;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int rows = mLetters.size() / 2;
        for (int i = 0; i < mLetters.size(); i++) {
            int row = i % rows;
            int cx = i < rows ? CELL : w - CELL;
            // Rows split the height evenly, each centre mid-band: with 6 letters (3 rows) and h =
            // 600, rows centre at y = 100, 300 and 500, and letters 0 and 3 face each other on row
            // 0.
            int cy = h * (2 * row + 1) / (2 * rows);
            mCells[i].set(cx - CELL / 2, cy - CELL / 2, cx + CELL / 2, cy + CELL / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn before the cells, so the cell at its start covers that end.
        if (mFrom >= 0) {
            canvas.drawLine(mCells[mFrom].centerX(), mCells[mFrom].centerY(), mX, mY, mLinePaint);
        }
        for (int i = 0; i < mLetters.size(); i++) {
            if (mCellBg != null) {
                mCellBg.setBounds(mCells[i]);
                mCellBg.draw(canvas);
            }
            if (mLetterImages[i] != null) {
                Rect r = new Rect(mCells[i]);
                // An inset of CELL / 8 (15 px) leaves a 90 px picture framed by the 120 px
                // background.
                r.inset(CELL / 8, CELL / 8);
                mLetterImages[i].setBounds(r);
                mLetterImages[i].draw(canvas);
            }
        }
    }

    private int cellAt(float x, float y, boolean left) {
        int rows = mLetters.size() / 2;
        // Only the wanted side is searched, so a line cannot start on the right or end on the
        // left.
        for (int i = left ? 0 : rows; i < (left ? rows : mLetters.size()); i++) {
            if (mCells[i].contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsClick) {
            // Still consumes the event, so touches do not reach views beneath while the board is
            // locked.
            return true;
        }
        mX = event.getX();
        mY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mFrom = cellAt(mX, mY, true);
            if (mFrom >= 0) {
                Constant.playSound(getContext(), mSoundPool, mSoundPoolMap, mLetters.get(mFrom));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mFrom >= 0) {
                int to = cellAt(mX, mY, false);
                if (to >= 0) {
                    // Letters are compared by text, so any right cell holding the same letter
                    // counts as a match.
                    mHandler.sendMessage(mHandler.obtainMessage(2, mLetters.get(mFrom).equals(mLetters.get(to))));
                }
            }
            mFrom = -1;
            break;
        default:
            break;
        }
        // Moves fall to default and only update mX and mY; this redraw makes the line follow the
        // finger.
        invalidate();
        return true;
    }
}
