package cn.com.jalrenia.xuexiyouxi.widget.explosion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A see-through layer over a whole window in which views burst into pieces. explode(view) hides
 * the view at once and, where it stood, scatters pieces in the view's own colours, which fly
 * outwards, fall and fade out over a second. The layer takes no touches.
 */
public class ExplosionField extends View {

    private static final long DURATION = 1000;
    private static final long FRAME_MS = 16;
    /** Pieces per side of the grid a view is cut into. */
    private static final int GRID = 12;

    private final List<Explosion> mExplosions = new ArrayList<Explosion>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private final int[] mLocation = new int[2];
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (int i = mExplosions.size() - 1; i >= 0; i--) {
                Explosion explosion = mExplosions.get(i);
                float f = Math.min(1f, (float) (now - explosion.start) / DURATION);
                // Fast at first, slowing to a stop.
                explosion.fraction = 1 - (1 - f) * (1 - f);
                if (f >= 1) {
                    mExplosions.remove(i);
                }
            }
            invalidate();
            if (!mExplosions.isEmpty()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    private ExplosionField(Context context) {
        super(context);
    }

    /** Lays a new field over the activity's whole window, above its content. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Hides view and bursts it into pieces where it stood. */
    public void explode(View view) {
        int w = view.getWidth(), h = view.getHeight();
        view.getLocationInWindow(mLocation);
        float left = mLocation[0], top = mLocation[1];
        getLocationInWindow(mLocation);
        left -= mLocation[0];
        top -= mLocation[1];
        Bitmap bitmap = null;
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        view.setVisibility(View.INVISIBLE);
        if (bitmap == null) {
            return;
        }
        Explosion explosion = new Explosion();
        float cw = (float) w / GRID, ch = (float) h / GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int color = bitmap.getPixel((int) ((i + 0.5f) * cw), (int) ((j + 0.5f) * ch));
                if (Color.alpha(color) == 0) {
                    continue;
                }
                Piece p = new Piece();
                p.color = color;
                p.x = left + (i + 0.5f) * cw;
                p.y = top + (j + 0.5f) * ch;
                p.radius = Math.max(2f, Math.min(cw, ch) / 2);
                // Outwards from the view's centre, faster the further out, plus some scatter.
                float dx = p.x - (left + w / 2f), dy = p.y - (top + h / 2f);
                p.vx = dx * (1 + mRandom.nextFloat()) + (mRandom.nextFloat() - 0.5f) * w;
                p.vy = dy * (1 + mRandom.nextFloat()) - mRandom.nextFloat() * h;
                explosion.pieces.add(p);
            }
        }
        bitmap.recycle();
        explosion.start = SystemClock.uptimeMillis();
        mExplosions.add(explosion);
        if (mExplosions.size() == 1) {
            postDelayed(mFrame, FRAME_MS);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Explosion explosion : mExplosions) {
            float f = explosion.fraction;
            // Pieces fly out, are pulled down as they go, and fade in the last half.
            float gravity = getHeight() / 2f * f * f;
            int alpha = f < 0.5f ? 255 : (int) (255 * (1 - f) * 2);
            for (Piece p : explosion.pieces) {
                mPaint.setColor(p.color);
                mPaint.setAlpha(Color.alpha(p.color) * alpha / 255);
                canvas.drawCircle(p.x + p.vx * f, p.y + p.vy * f + gravity, p.radius * (1 - f / 2), mPaint);
            }
        }
    }

    private static class Explosion {
        final List<Piece> pieces = new ArrayList<Piece>();
        long start;
        float fraction;
    }

    private static class Piece {
        int color;
        float x, y, vx, vy, radius;
    }
}
