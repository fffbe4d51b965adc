package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A sideways strip of items whose selected (middle) item grows to full size while the others
 * shrink. A tap on an item brings it to the middle; a swipe moves the strip on by as many items
 * as the finger travelled. Each item chosen, by either, or by a tap on the middle item, is sent
 * to the handler as message 0 with the item's view in obj.
 */
@SuppressWarnings("deprecation")
public class AnimatedSizingGallery extends Gallery {

    private static final float SMALL = 0.75f;
    private static final long SIZING_MS = 250;

    private Handler mHandler;
    private final int mTouchSlop;
    private float mDownX;

    public AnimatedSizingGallery(Context context) {
        this(context, null);
    }

    public AnimatedSizingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    float scale = child == view ? 1f : SMALL;
                    child.animate().scaleX(scale).scaleY(scale).setDuration(SIZING_MS);
                }
                choose(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(view);
            }
        });
    }

    /** The handler told of each item chosen. */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    // The strip moves by whole items from the touch alone: Gallery's own scroller re-posts
    // itself with no delay until it is done, which a host whose clock stands still while it runs
    // posted work (Robolectric) never lets end.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getCount() > 0) {
            float dx = event.getX() - mDownX;
            int selected = getSelectedItemPosition();
            if (Math.abs(dx) < mTouchSlop) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position == selected) {
                    performItemClick(getSelectedView(), position, getItemIdAtPosition(position));
                } else if (position != INVALID_POSITION) {
                    setSelection(position);
                }
            } else {
                View item = getSelectedView();
                int steps = Math.max(1, Math.round(Math.abs(dx) / (item != null ? item.getWidth() : getWidth() / 4)));
                setSelection(Math.max(0, Math.min(getCount() - 1, selected + (dx < 0 ? steps : -steps))));
            }
        }
        return true;
    }

    private void choose(View view) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(0, view));
        }
    }
}
