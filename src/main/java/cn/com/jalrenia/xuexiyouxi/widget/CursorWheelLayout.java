package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A wheel of items set round a circle. The cursor sits at the top of the wheel: the item that
 * rests under it is the selected one. The user turns the wheel by dragging it, and on release it
 * settles on the nearest item; tapping an item turns that item to the cursor. Each settling, and
 * the first resting of a new adapter's item 0, is told to the OnMenuSelectedListener.
 */
public class CursorWheelLayout extends ViewGroup {

    /** The adapter that gives the wheel its items. */
    public interface CycleWheelAdapter {
        int getCount();

        /** A view for the item at position; convertView is an old item view it may reuse, or null. */
        View getView(View convertView, int position);
    }

    public interface OnMenuSelectedListener {
        void onItemSelected(CursorWheelLayout parent, View view, int pos);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(View view, int pos);
    }

    /** The cursor's angle: straight up, in degrees clockwise from the x axis. */
    private static final float CURSOR_ANGLE = -90f;
    private static final long FRAME_MS = 16;
    /** The cursor's radius, in item sizes: a little wider than the item it rings. */
    private static final float CURSOR_SIZE = 0.6f;

    private CycleWheelAdapter mAdapter;
    private OnMenuSelectedListener mOnMenuSelectedListener;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /** The angle of item 0; item i lies mStartAngle + i * 360 / count. */
    private float mStartAngle = CURSOR_ANGLE;
    private float mLastX, mLastY;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    /** The turn under way after a drag or tap: from which angle, by how much, to which item. */
    private float mSettleFrom, mSettleBy;
    private long mSettleStart, mSettleMs;
    private int mSettlePos;
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CursorWheelLayout(Context context) {
        this(context, null);
    }

    public CursorWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWheelPaint.setColor(Color.argb(90, 255, 255, 255));
        mCursorPaint.setColor(Color.argb(200, 255, 200, 40));
        setWillNotDraw(false);
    }

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        mOnMenuSelectedListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Puts the adapter's items on the wheel with item 0 under the cursor, and tells the listener
     * (once the current event is done, so a listener set just after this call hears it) that the
     * wheel rests on item 0.
     */
    public void setAdapter(CycleWheelAdapter adapter) {
        removeCallbacks(mSettle);
        removeAllViews();
        mAdapter = adapter;
        mStartAngle = CURSOR_ANGLE;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final View child = adapter.getView(null, i);
            final int pos = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onItemClick(v, pos);
                    }
                    settleOn(pos);
                }
            });
            addView(child);
        }
        if (count > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter == adapter) {
                        notifySelected(0);
                    }
                }
            });
        }
    }

    private float itemAngle() {
        return 360f / getChildCount();
    }

    private int itemSize() {
        return Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int spec = MeasureSpec.makeMeasureSpec(itemSize(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = itemSize();
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        float radius = Math.min(r - l, b - t) / 2f - size * CURSOR_SIZE;
        for (int i = 0; i < getChildCount(); i++) {
            double angle = Math.toRadians(mStartAngle + i * itemAngle());
            int x = (int) (cx + radius * Math.cos(angle) - size / 2f);
            int y = (int) (cy + radius * Math.sin(angle) - size / 2f);
            getChildAt(i).layout(x, y, x + size, y + size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int size = itemSize();
        canvas.drawCircle(cx, cy, Math.min(cx, cy), mWheelPaint);
        // the cursor: a ring behind the slot at the top of the wheel
        canvas.drawCircle(cx, size * CURSOR_SIZE, size * CURSOR_SIZE, mCursorPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            // a move beyond the slop turns the wheel instead of clicking the item under it
            if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                mDragging = true;
                return true;
            }
            return false;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startTouch(event);
            return true;
        case MotionEvent.ACTION_MOVE:
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            double last = Math.toDegrees(Math.atan2(mLastY - cy, mLastX - cx));
            double now = Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx));
            mStartAngle += (float) normalize(now - last);
            mLastX = event.getX();
            mLastY = event.getY();
            mDragging = true;
            requestLayout();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                mDragging = false;
                settleOn(nearestToCursor());
            }
            return true;
        default:
            return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        removeCallbacks(mSettle);
        mDownX = mLastX = ev.getX();
        mDownY = mLastY = ev.getY();
        mDragging = false;
    }

    /** Degrees folded into (-180, 180]. */
    private static double normalize(double degrees) {
        degrees %= 360;
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        return degrees;
    }

    private int nearestToCursor() {
        int best = 0;
        double bestDistance = 360;
        for (int i = 0; i < getChildCount(); i++) {
            double distance = Math.abs(normalize(mStartAngle + i * itemAngle() - CURSOR_ANGLE));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    /** Turns the wheel the short way until item pos is under the cursor, then selects it. */
    private void settleOn(int pos) {
        mSettleFrom = mStartAngle;
        mSettleBy = -(float) normalize(mStartAngle + pos * itemAngle() - CURSOR_ANGLE);
        mSettleMs = (long) (Math.abs(mSettleBy) * 4) + 100;
        mSettlePos = pos;
        mSettleStart = SystemClock.uptimeMillis();
        removeCallbacks(mSettle);
        post(mSettle);
    }

    /** Moves the settling turn on to the present time, slowing down towards its end. */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            float done = Math.min(1f, (SystemClock.uptimeMillis() - mSettleStart) / (float) mSettleMs);
            mStartAngle = mSettleFrom + mSettleBy * (1 - (1 - done) * (1 - done));
            requestLayout();
            if (done < 1) {
                postDelayed(this, FRAME_MS);
            } else {
                notifySelected(mSettlePos);
            }
        }
    };

    private void notifySelected(int pos) {
        if (mOnMenuSelectedListener != null && pos < getChildCount()) {
            mOnMenuSelectedListener.onItemSelected(this, getChildAt(pos), pos);
        }
    }
}
