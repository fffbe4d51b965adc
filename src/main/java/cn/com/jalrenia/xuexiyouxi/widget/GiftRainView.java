package cn.com.jalrenia.xuexiyouxi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A rain of pictures ("gifts") falling from the top of the view. Each gift shows the asset
 * "<name>.dll" of one of the names given and carries that name as its tag. While it rains, a gift
 * that falls out at the bottom comes back in at the top, so every gift can still be caught. A tap
 * on a gift, while taps are allowed, sends the handler a message with the set what-code and the
 * gift in obj.
 */
public class GiftRainView extends View {

    private static final long FRAME_MS = 16;
    private static final int MIN_SPEED = 120, MAX_SPEED = 240;

    private final List<Gift> mGifts = new ArrayList<Gift>();
    private final Map<String, Drawable> mImages = new HashMap<String, Drawable>();
    private final Random mRandom = new Random();
    private List<String> mNames = new ArrayList<String>();
    private Handler mHandler;
    private int mHandlerIndex;
    private String mAnswer;
    private int mCount;
    private boolean mCanClick = true;
    private boolean mRaining;
    private boolean mFalling;
    private long mLastFrame;

    /** One falling picture. */
    public static class Gift {
        private final String mTag;
        private final Drawable mImage;
        private final int mSize;
        /** Where across the view it falls, 0 (left edge) to 1 (right edge). */
        private float mAcross;
        private float mY;
        /** Pixels a second. */
        private final float mSpeed;

        Gift(String tag, Drawable image, int size, float across, float y, float speed) {
            mTag = tag;
            mImage = image;
            mSize = size;
            mAcross = across;
            mY = y;
            mSpeed = speed;
        }

        /** The name of the picture, e.g. "shuiguo_xigua". */
        public String getTag() {
            return mTag;
        }
    }

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastFrame) / 1000f;
            mLastFrame = now;
            for (int i = mGifts.size() - 1; i >= 0; i--) {
                Gift g = mGifts.get(i);
                g.mY += g.mSpeed * seconds;
                if (g.mY > getHeight()) {
                    if (mRaining) {
                        g.mY = -g.mSize;
                        g.mAcross = mRandom.nextFloat();
                    } else {
                        mGifts.remove(i);
                    }
                }
            }
            invalidate();
            if (mGifts.isEmpty()) {
                mFalling = false;
            } else {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public GiftRainView(Context context) {
        this(context, null);
    }

    public GiftRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /** The what-code of the message a tap sends. */
    public void setHandlerIndex(int handlerIndex) {
        mHandlerIndex = handlerIndex;
    }

    /** The kind to catch: a gift whose tag starts with it and "_" is an answer. */
    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    /** How many gifts the next rain drops. */
    public void setCount(int count) {
        mCount = count;
    }

    /** The picture names the next rain shares among its gifts, each at least once. */
    public void setImages(List<String> names) {
        mNames = new ArrayList<String>(names);
    }

    /** Starts a new rain of the set count of gifts, entering from above one after another. */
    public void startRain() {
        mGifts.clear();
        for (int i = 0; i < mCount && !mNames.isEmpty(); i++) {
            String name = mNames.get(i % mNames.size());
            Drawable image = mImages.get(name);
            if (image == null) {
                image = T.getImageFromAssets(getContext(), name + ".dll");
                mImages.put(name, image);
            }
            int size = image != null && image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : 100;
            float y = -size - mRandom.nextFloat() * Math.max(getHeight(), size * 2);
            float speed = MIN_SPEED + mRandom.nextFloat() * (MAX_SPEED - MIN_SPEED);
            mGifts.add(new Gift(name, image, size, mRandom.nextFloat(), y, speed));
        }
        mRaining = true;
        fall();
    }

    /** The number of gifts now falling that are answers. */
    public int getAnswerGiftCount() {
        int count = 0;
        for (Gift g : mGifts) {
            if (g.mTag.split("_")[0].equals(mAnswer)) {
                count++;
            }
        }
        return count;
    }

    /** Takes a caught gift out of the rain. */
    public void deleteOneGift(Gift gift) {
        mGifts.remove(gift);
        invalidate();
    }

    /** Ends the rain and clears the view at once. */
    public void stopRainNow() {
        mRaining = false;
        mGifts.clear();
        removeCallbacks(mFrame);
        mFalling = false;
        invalidate();
    }

    /** Ends the rain but lets the gifts still in the view fall out. */
    public void stopRainDely() {
        mRaining = false;
    }

    /** Clears the view and forgets the pictures loaded, so the next rain loads its own. */
    public void init() {
        stopRainNow();
        mImages.clear();
    }

    private void fall() {
        if (!mFalling && !mGifts.isEmpty()) {
            mFalling = true;
            mLastFrame = SystemClock.uptimeMillis();
            postDelayed(mFrame, FRAME_MS);
        }
    }

    private int left(Gift g) {
        return (int) (g.mAcross * Math.max(0, getWidth() - g.mSize));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Gift g : mGifts) {
            if (g.mImage != null) {
                int left = left(g), top = (int) g.mY;
                g.mImage.setBounds(left, top, left + g.mSize, top + g.mSize);
                g.mImage.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || !mCanClick || mHandler == null) {
            return false;
        }
        // The gift drawn last lies on top, so it is the one tapped.
        for (int i = mGifts.size() - 1; i >= 0; i--) {
            Gift g = mGifts.get(i);
            int left = left(g);
            if (event.getX() >= left && event.getX() < left + g.mSize
                    && event.getY() >= g.mY && event.getY() < g.mY + g.mSize) {
                mHandler.sendMessage(mHandler.obtainMessage(mHandlerIndex, g));
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFrame);
        mFalling = false;
        super.onDetachedFromWindow();
    }
}
