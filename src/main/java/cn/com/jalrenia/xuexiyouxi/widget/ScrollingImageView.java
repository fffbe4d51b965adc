package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A picture that scrolls sideways without end: each frame it moves speed pixels to the left, and
 * what leaves on the left comes back in on the right. The view takes the picture's size.
 */
public class ScrollingImageView extends View {

    private final Bitmap mBitmap;
    private final int mSpeed;
    private int mOffset;

    public ScrollingImageView(Context context, Bitmap bitmap, int speed) {
        super(context);
        mBitmap = bitmap;
        mSpeed = speed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mBitmap.getWidth(), widthMeasureSpec),
                resolveSize(mBitmap.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = mBitmap.getWidth();
        mOffset = (mOffset + mSpeed) % width;
        canvas.drawBitmap(mBitmap, -mOffset, 0, null);
        canvas.drawBitmap(mBitmap, width - mOffset, 0, null);
        postInvalidateOnAnimation();
    }
}
