/*
 * Replacement for the outside library pl.droidsonroids.gif (android-gif-drawable): the library
 * that registries serve needs Android-only native code, which this host can't load. Written from
 * its callers in this app: the platform's ImageDecoder decodes the GIF's frames.
 */
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An animated GIF, decoded from its bytes, that plays its frames in a loop from the start. The
 * platform decodes it (an AnimatedImageDrawable for a GIF of many frames, a still for one frame)
 * and this drawable draws what it decoded.
 */
public class GifDrawable extends Drawable implements Drawable.Callback {

    private final Drawable mFrames;

    /** Throws an IOException when the bytes are not a GIF the platform can decode. */
    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes.length < 6 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        mFrames = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
        mFrames.setCallback(this);
        if (mFrames instanceof Animatable) {
            ((Animatable) mFrames).start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mFrames.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mFrames.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrames.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrames.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mFrames.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrames.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // Each new frame of the platform's drawable redraws this one.
    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
