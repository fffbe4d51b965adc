package cn.com.jalrenia.xuexiyouxi.widget.brokenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * An overlay, laid over the views it may break, that breaks a view like glass: the view is hidden
 * and drawn here instead, cracks run out from its centre, then it falls apart in pieces that drop
 * below the screen. It takes no touches itself. A BrokenClickListener starts a break; the
 * BrokenCallback hears its stages.
 */
public class BrokenView extends View {

    private static final long FRAME_MS = 16;

    private boolean enable = true;
    private BrokenCallback callback;
    private final Random random = new Random();

    /** The break under way: the hidden view, its picture and its place in this view. */
    private View target;
    private Bitmap snapshot;
    private int targetLeft, targetTop;
    private PointF[] rim;
    private List<Piece> pieces;
    private Paint crackPaint;
    private Paint outlinePaint;
    private int breakDuration;
    private int fallDuration;
    private long startTime;
    private boolean falling;
    private float crack;
    private float fall;

    public BrokenView(Context context) {
        super(context);
    }

    /** While false, clicks break nothing. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setCallback(BrokenCallback callback) {
        this.callback = callback;
    }

    /** Breaks v into complexity pieces, unless disabled or a break is under way. */
    void breakView(View v, Paint paint, int breakDuration, int fallDuration, int complexity) {
        if (!enable || target != null || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        snapshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(snapshot));
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        v.getLocationInWindow(there);
        targetLeft = there[0] - here[0];
        targetTop = there[1] - here[1];
        makePieces(v.getWidth(), v.getHeight(), Math.max(3, complexity));
        crackPaint = paint;
        outlinePaint = new Paint(paint);
        outlinePaint.setStyle(Paint.Style.STROKE);
        this.breakDuration = breakDuration;
        this.fallDuration = fallDuration;
        crack = 0;
        fall = 0;
        falling = false;
        target = v;
        v.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onStart(v);
        }
        startTime = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    /** Moves the break on to the present time: cracking, then falling, then done. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (target == null) {
                return;
            }
            long t = SystemClock.uptimeMillis() - startTime;
            if (!falling) {
                crack = Math.min(1f, t / (float) Math.max(1, breakDuration));
                if (t >= breakDuration) {
                    falling = true;
                    if (callback != null) {
                        callback.onFalling(target);
                    }
                }
            }
            if (falling) {
                fall = Math.min(1f, (t - breakDuration) / (float) Math.max(1, fallDuration));
                if (t >= breakDuration + fallDuration) {
                    View broken = target;
                    target = null;
                    pieces = null;
                    snapshot = null;
                    invalidate();
                    if (callback != null) {
                        callback.onFallingEnd(broken);
                    }
                    return;
                }
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    /**
     * Cuts the w x h picture into n wedges round its centre: rays at about even angles run to the
     * edge, and each wedge takes the corners that lie between its two rays.
     */
    private void makePieces(int w, int h, int n) {
        float cx = w / 2f;
        float cy = h / 2f;
        double[] angles = new double[n];
        for (int i = 0; i < n; i++) {
            angles[i] = (i + 0.3 + random.nextDouble() * 0.4) * 360.0 / n;
        }
        rim = new PointF[n];
        for (int i = 0; i < n; i++) {
            rim[i] = toEdge(cx, cy, angles[i]);
        }
        double[] cornerAngles = new double[4];
        PointF[] corners = {new PointF(w, h), new PointF(0, h), new PointF(0, 0), new PointF(w, 0)};
        for (int k = 0; k < 4; k++) {
            cornerAngles[k] = angleOf(corners[k].x - cx, corners[k].y - cy);
        }
        pieces = new ArrayList<Piece>();
        for (int i = 0; i < n; i++) {
            double from = angles[i];
            double to = i + 1 < n ? angles[i + 1] : angles[0] + 360;
            Path path = new Path();
            path.moveTo(cx, cy);
            path.lineTo(rim[i].x, rim[i].y);
            double[] between = new double[4];
            int count = 0;
            for (int k = 0; k < 4; k++) {
                double a = cornerAngles[k] < from ? cornerAngles[k] + 360 : cornerAngles[k];
                if (a < to) {
                    between[count++] = a;
                }
            }
            Arrays.sort(between, 0, count);
            for (int k = 0; k < count; k++) {
                PointF c = toEdge(cx, cy, between[k]);
                path.lineTo(c.x, c.y);
            }
            PointF end = rim[(i + 1) % n];
            path.lineTo(end.x, end.y);
            path.close();
            double middle = Math.toRadians((from + to) / 2);
            Piece piece = new Piece();
            piece.path = path;
            piece.pivotX = cx + (float) Math.cos(middle) * w / 4;
            piece.pivotY = cy + (float) Math.sin(middle) * h / 4;
            // pieces drift outward from the centre as they drop, turning as they go
            piece.driftX = (float) Math.cos(middle) * w * (0.5f + random.nextFloat());
            piece.turn = (random.nextFloat() - 0.5f) * 360;
            piece.lag = random.nextFloat() * 0.3f;
            pieces.add(piece);
        }
    }

    private static double angleOf(float dx, float dy) {
        double a = Math.toDegrees(Math.atan2(dy, dx));
        return a < 0 ? a + 360 : a;
    }

    /** The point where the ray from (cx, cy) at degrees meets the edge of the 2cx x 2cy box. */
    private static PointF toEdge(float cx, float cy, double degrees) {
        double r = Math.toRadians(degrees);
        double cos = Math.cos(r);
        double sin = Math.sin(r);
        double t = Math.min(Math.abs(cos) < 1e-9 ? Double.MAX_VALUE : cx / Math.abs(cos),
                Math.abs(sin) < 1e-9 ? Double.MAX_VALUE : cy / Math.abs(sin));
        return new PointF((float) (cx + cos * t), (float) (cy + sin * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null || snapshot == null) {
            return;
        }
        canvas.save();
        canvas.translate(targetLeft, targetTop);
        float cx = snapshot.getWidth() / 2f;
        float cy = snapshot.getHeight() / 2f;
        if (!falling) {
            canvas.drawBitmap(snapshot, 0, 0, null);
            for (PointF p : rim) {
                canvas.drawLine(cx, cy, cx + (p.x - cx) * crack, cy + (p.y - cy) * crack, crackPaint);
            }
        } else {
            float drop = Math.max(Utils.screenHeight, getHeight()) + snapshot.getHeight();
            for (Piece piece : pieces) {
                float t = Math.max(0, (fall - piece.lag) / (1 - piece.lag));
                canvas.save();
                canvas.translate(piece.driftX * t, drop * t * t);
                canvas.rotate(piece.turn * t, piece.pivotX, piece.pivotY);
                canvas.clipPath(piece.path);
                canvas.drawBitmap(snapshot, 0, 0, null);
                canvas.drawPath(piece.path, outlinePaint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    private static class Piece {
        Path path;
        float pivotX, pivotY;
        float driftX;
        float turn;
        float lag;
    }
}
