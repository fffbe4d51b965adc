package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A sideways strip of items, scrolled and flung by hand, whose selected (middle) item grows to
 * full size while the others shrink. Each item chosen, by scrolling it to the middle or by
 * tapping it, is sent to the handler as message 0 with the item's view in obj.
 */
@SuppressWarnings("deprecation")
public class AnimatedSizingGallery extends Gallery {

    private static final float SMALL = 0.75f;
    private static final long SIZING_MS = 250;

    private Handler mHandler;

    public AnimatedSizingGallery(Context context) {
        this(context, null);
    }

    public AnimatedSizingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    private void choose(View view) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(0, view));
        }
    }
}
